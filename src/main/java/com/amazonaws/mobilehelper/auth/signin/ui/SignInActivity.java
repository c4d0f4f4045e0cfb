package com.amazonaws.mobilehelper.auth.signin.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.amazonaws.AmazonClientException;
import com.amazonaws.cognito.UserPool;
import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpActivity;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpConfirmActivity;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.misanix.my3dvirtualface.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in screen: user name, password and the user-pool sign-in button, with a way to sign
 * up. A sign-up registers the user with the pool and goes on to confirm the code it issued.
 */
public class SignInActivity extends Activity {

    private static final int SIGN_UP_REQUEST = 1;
    private static final int CONFIRM_REQUEST = 2;

    /**
     * Left showing while the confirm screen is open; SignUpConfirmActivity closes it on BACK.
     */
    public static ProgressDialog progressDialog;

    private IdentityManager identityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        identityManager = AWSMobileClient.defaultMobileClient().getIdentityManager();
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setMessage("Please Wait..");
        findViewById(R.id.signUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SignInActivity.this, SignUpActivity.class), SIGN_UP_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        UserPool userPool = identityManager.getUserPoolProvider().getUserPool();
        String userName = data.getStringExtra("username");
        try {
            if (requestCode == SIGN_UP_REQUEST) {
                Map<String, String> attributes = new HashMap<>();
                for (String attribute : new String[]{"given_name", "email", "phone_number"}) {
                    attributes.put(attribute, data.getStringExtra(attribute));
                }
                userPool.signUp(userName, data.getStringExtra("password"), attributes);
                confirm(userName);
            } else if (requestCode == CONFIRM_REQUEST) {
                progressDialog.dismiss();
                userPool.confirmSignUp(userName, data.getStringExtra("verification_code"));
                ((EditText) findViewById(R.id.signInUserName)).setText(userName);
                Toast.makeText(this, "Sign up confirmed. Please sign in.", Toast.LENGTH_LONG).show();
            }
        } catch (AmazonClientException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            if (requestCode == CONFIRM_REQUEST) {
                // A refused code opens the confirm screen again.
                confirm(userName);
            }
        }
    }

    private void confirm(String userName) {
        progressDialog.show();
        startActivityForResult(new Intent(this, SignUpConfirmActivity.class).putExtra("username", userName), CONFIRM_REQUEST);
    }

    @Override
    public void onBackPressed() {
        if (identityManager.getResultHandler().onCancel(this)) {
            super.onBackPressed();
        }
    }
}
