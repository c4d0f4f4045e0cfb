/*
 * Collects sign-up details, checks them in a fixed order, and hands them back to the launching
 * activity as a result intent; it does not register anything itself. onCreate binds a Custom Tabs
 * service whose client is kept in mClient, and loadCustomTabs uses that client to show the privacy
 * page when the terms text is tapped; onDestroy unbinds it. signUp, wired from the layout, shows
 * one Snackbar for the first failing check. On success it shows the progress dialog, puts the
 * email, first name, password and prefixed phone number into extras, and finishes with RESULT_OK.
 */
package com.amazonaws.mobilehelper.auth.signin.ui.userpools;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.design.widget.Snackbar;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.my3dvirtualface.R;

public class SignUpActivity extends Activity {

    private EditText emailField;
    private EditText passwordField;
    private EditText numberField;
    private TextView terms;
    private EditText firstNameField;
    /**
     * Set only when the Custom Tabs service connects and cleared on disconnect, so it stays null
     * until the asynchronous bind completes.
     */
    private CustomTabsClient mClient;
    private CheckBox agree;
    private ProgressDialog progressDialog;
    /**
     * Kept so that onDestroy can unbind the same connection object that onCreate bound.
     */
    private CustomTabsServiceConnection connection;

    /**
     * Opens a session on the connected client; if mClient is still null this throws, and
     * loadCustomTabs catches the exception.
     */
    private CustomTabsSession getSession(String url)
    {
        return mClient.newSession(new CustomTabsCallback()
        {
            @Override
            public void onNavigationEvent(int navigationEvent, Bundle extras)
            {
                super.onNavigationEvent(navigationEvent, extras);

            }
        });
    }

    /**
     * Builds the Share menu action: a plain-text send intent whose text is the page URL, then the
     * app name and a store link built from this package name, wrapped in a PendingIntent with
     * request code 0 and no flags.
     */
    private PendingIntent createShareIntent(String url)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Official website of Sam Rivera");
        intent.putExtra(Intent.EXTRA_TEXT, url + "\nGet Amazing  " + getString(R.string.app_name) + " App at here : \n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
        return PendingIntent.getActivity(SignUpActivity.this, 0, intent, 0);
    }

    /**
     * Opens url in a custom tab with the accent toolbar colour, a Share menu item and slide
     * animations. Any exception while building or launching, including a null mClient before the
     * service connects, falls back to a plain ACTION_VIEW intent for the same URI.
     */
    public void loadCustomTabs(String url)
    {
        try
        {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession(url));
            builder.setToolbarColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorAccent));
            builder.addMenuItem("Share", createShareIntent(url));
            builder.setStartAnimations(SignUpActivity.this, R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(SignUpActivity.this, R.anim.slide_in_left, R.anim.slide_out_right);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(SignUpActivity.this, Uri.parse(url));

        }catch (Exception e)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);

        // Binds to the Custom Tabs service of the named browser package; the client arrives later
        // through the callback, so a tap on the terms text can come before mClient is set.
        CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", connection = new CustomTabsServiceConnection()
        {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient)
            {
                mClient = customTabsClient;
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName)
            {
                mClient = null;
            }
        });


        // Created here but shown only from signUp; onDestroy dismisses it.
        progressDialog = new ProgressDialog(SignUpActivity.this, R.style.MyTheme);
        progressDialog.setMessage("Please Wait..");

        terms= (TextView) findViewById(R.id.terms);
         emailField = (EditText) findViewById(R.id.emailField);
        firstNameField= (EditText) findViewById(R.id.fb_first_nameField);
        numberField= (EditText) findViewById(R.id.input_number);
        passwordField= (EditText) findViewById(R.id.passwordField);

        final Typeface myTypeface = Typeface.createFromAsset(getAssets(), "3d.otf");

        passwordField.setTypeface(myTypeface);
        agree = (CheckBox)findViewById(R.id.agree);


        // Tapping the terms text opens the URL held in the privacy string resource.
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomTabs(SignUpActivity.this.getString(R.string.privacy));

            }
        });




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not stay attached to a destroyed window, then releases
        // the service binding made in onCreate.
        progressDialog.dismiss();
        unbindService(connection);
    }

    /**
     * Sign up provided no field is empty, the email address is valid and the privacy policy is accepted.
     * @param view The Sign Up button view object.
     */
    public void signUp(final View view) {
        // Every field is trimmed before the checks, so input made only of spaces counts as empty.
        final String email = emailField.getText().toString().trim();
        final String firstName = firstNameField.getText().toString().trim();
        final String password = passwordField.getText().toString().trim();
        final String phoneNumber = numberField.getText().toString().trim();

        // The checks run in order and stop at the first failure, so only one message shows at a
        // time; for example, an empty email and an empty password give just "Email address
        // required".
        if(email.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Email address required", Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
        }
       else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            Snackbar.make(findViewById(android.R.id.content), "Email address is not valid", Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();

        }
        else if(firstName.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Firstname required", Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
        }
       else if(password.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Password required", Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
        }
       else if(phoneNumber.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Mobile Number required", Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
        }

        else if(!agree.isChecked())
      {
          Snackbar.make(findViewById(android.R.id.content), "Accept Privacy Policy.", Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
              }
          }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
      }

        else{

            // Shown only if it is not already showing, then made non-cancelable; it is dismissed
            // later in onDestroy, after finish.
            if(!progressDialog.isShowing()){
                progressDialog.show();
                progressDialog.setMessage("Please Wait..");
                progressDialog.setCancelable(false);

            }

        // Reads the password again without trimming, so the returned password keeps leading and
        // trailing spaces even though the empty check used the trimmed text.
        final String pass = passwordField.getText().toString();
        String fullNumber;
        // Numbers without a country code are taken as Indian numbers
        if(!phoneNumber.contains("+"))
        {
            // Any number without a plus sign gets the prefix, so "12345" becomes "+9112345"; a
            // plus anywhere in the text, not only at the start, leaves the number unchanged.
            fullNumber = "+91" + phoneNumber;
        }
        else
        {
            fullNumber = phoneNumber;
        }
        final String lastName = "";

        // The result puts the first name under the username key and an empty string under
        // given_name, alongside the email, password and prefixed phone number.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("username", firstName);
        returnIntent.putExtra("password", pass);
        returnIntent.putExtra("given_name", lastName);
        returnIntent.putExtra("email", email);
        returnIntent.putExtra("phone_number", fullNumber);

        setResult(RESULT_OK, returnIntent);
        finish();
    }
}}
