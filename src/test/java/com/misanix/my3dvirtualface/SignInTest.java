/*
 * Robolectric tests for the user-pool sign-up, confirmation and sign-in screens that MainActivity
 * opens. The helpers chain the screens: openSignIn starts sign-in through the shared identity
 * manager, next builds whichever screen SignInActivity started for result, and each test passes
 * results back with receiveResult, because Robolectric does not deliver them itself. Sign-in
 * callbacks are collected in outcomes, so a test can tell a reported success or failure apart from
 * a refusal that only shows a toast. setUp must reset Glide before MainActivity is built.
 */
package com.misanix.my3dvirtualface;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.amazonaws.mobilehelper.auth.signin.ui.SignInActivity;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpActivity;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpConfirmActivity;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpConfirmView;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.UserPoolSignInView;
import com.amazonaws.mobilehelper.login.SignInHandler;
import com.amazonaws.mobilehelper.util.SignInResultListener;
import com.misanix.my3dvirtualface.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Built fresh before every test; it starts sign-in and is the context for the sign-in form
     * measured at the end.
     */
    MainActivity main;
    /**
     * A success adds "signed in on " plus the activity's simple name, and a failure adds its error
     * text. An empty list means neither callback fired.
     */
    List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Done before MainActivity is built, so no image load left over from an earlier test holds
        // back this activity's loads.
        TestSupport.resetGlide();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Starts sign-in from main with the listener wrapped in a SignInHandler. It then builds
     * SignInActivity from the intent that call started, so the screen gets whatever extras the
     * identity manager put on it.
     */
    private SignInActivity openSignIn() {
        MyApplication.identityManager.signInOrSignUp(false, main, new SignInHandler(new SignInResultListener() {
            @Override
            public void onSignInSuccess(Activity activity, String provider) {
                outcomes.add("signed in on " + activity.getClass().getSimpleName());
            }

            @Override
            public void onSignInFailure(Activity activity, String error) {
                outcomes.add(error);
            }
        }));
        // getNextStartedActivity consumes that intent. It is null if signInOrSignUp started
        // nothing.
        return Robolectric.buildActivity(SignInActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Takes the next intent that from started for result, asserts it targets type, and builds that
     * activity from it. The component check fails the test at once if the flow went to a different
     * screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Casts without checking, so an id whose view is not an EditText throws ClassCastException.
     */
    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static void fillSignUp(SignUpActivity signUp, String name, String number) {
        type(signUp, R.id.emailField, name + "@mail.example");
        type(signUp, R.id.fb_first_nameField, name);
        type(signUp, R.id.passwordField, " secret ");
        type(signUp, R.id.input_number, number);
        signUp.findViewById(R.id.agree).performClick();
    }

    @Test
    public void signUpChecksEachFieldInOrder() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        String[][] steps = {
                {"Email address required", "emailField", "ana@@mail"},
                {"Email address is not valid", "emailField", "ana@Mail.Box.example"},
                {"Firstname required", "fb_first_nameField", "Ana"},
                {"Password required", "passwordField", "   "},
                {"Password required", "passwordField", "pw"},
                {"Mobile Number required", "input_number", "9876543210"},
                {"Accept Privacy Policy.", null, null},
        };
        for (String[] step : steps) {
            signUp.signUp(null);
            // The message is read beside the Snackbar's "CLOSE" action. The activity must stay
            // open after each refusal.
            assertEquals(step[0], TestSupport.snackbarText(signUp, "CLOSE"));
            assertFalse(signUp.isFinishing());
            if (step[1] != null) {
                // Fields are named in the table, so their ids are looked up by name. An unknown
                // name gives 0, and findViewById then returns null.
                type(signUp, signUp.getResources().getIdentifier(step[1], "id", signUp.getPackageName()), step[2]);
            }
        }
        // The policy box is the only requirement left, so this submit finishes the activity with
        // RESULT_OK.
        signUp.findViewById(R.id.agree).performClick();
        signUp.signUp(null);
        assertTrue(signUp.isFinishing());
        Intent result = shadowOf(signUp).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // The username extra carries the first name, given_name is empty, and the 10-digit number
        // comes back with "+91" put in front.
        assertEquals("Ana", result.getStringExtra("username"));
        assertEquals("pw", result.getStringExtra("password"));
        assertEquals("", result.getStringExtra("given_name"));
        assertEquals("ana@Mail.Box.example", result.getStringExtra("email"));
        assertEquals("+919876543210", result.getStringExtra("phone_number"));
    }

    @Test
    public void numberWithACountryCodeIsKept() {
        // A number typed with a leading plus, spaces included, is returned unchanged, and so is
        // the padded password.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fillSignUp(signUp, "Ben", "+44 20 7946 0000");
        signUp.signUp(null);
        assertEquals("+44 20 7946 0000", shadowOf(signUp).getResultIntent().getStringExtra("phone_number"));
        assertEquals(" secret ", shadowOf(signUp).getResultIntent().getStringExtra("password"));
    }

    @Test
    public void privacyLinkOpensThePolicyInTheBrowserWithoutACustomTab() {
        // Clicking the terms view must start a plain ACTION_VIEW intent whose data is the
        // R.string.privacy address.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.terms).performClick();
        Intent opened = shadowOf(signUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(signUp.getString(R.string.privacy)), opened.getData());
    }

    @Test
    public void signUpConfirmWithTheIssuedCodeThenSignIn() {
        // Walks the whole flow: sign up, a wrong code, the right code, a wrong password, then the
        // right password. Each screen's result goes back to signIn by hand.
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.signUp).performClick();
        SignUpActivity signUp = next(signIn, SignUpActivity.class);
        fillSignUp(signUp, "Cleo", "9000000001");
        signUp.signUp(null);
        // The request intent must compare equal to the one started for result, so Robolectric can
        // find its request code; naming the same class is what makes it match.
        shadowOf(signIn).receiveResult(new Intent(signIn, SignUpActivity.class), Activity.RESULT_OK, shadowOf(signUp).getResultIntent());

        SignUpConfirmActivity confirm = next(signIn, SignUpConfirmActivity.class);
        SignUpConfirmView form = confirm.findViewById(R.id.signup_confirm_view);
        assertEquals("Cleo", form.getUserNameEditText().getText().toString());
        form.getConfirmCodeEditText().setText("x" + TestSupport.issuedCode("Cleo"));
        confirm.confirmAccount(null);
        shadowOf(signIn).receiveResult(new Intent(signIn, SignUpConfirmActivity.class), Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        assertEquals("Invalid verification code provided, please try again.", ShadowToast.getTextOfLatestToast());

        // After a refused code, signIn starts the confirm screen again, and next asserts that it
        // did.
        confirm = next(signIn, SignUpConfirmActivity.class);
        form = confirm.findViewById(R.id.signup_confirm_view);
        form.getConfirmCodeEditText().setText(TestSupport.issuedCode("Cleo"));
        confirm.confirmAccount(null);
        shadowOf(signIn).receiveResult(new Intent(signIn, SignUpConfirmActivity.class), Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        // After a confirmed code, signIn fills its user name field with the new user.
        assertEquals("Cleo", ((EditText) signIn.findViewById(R.id.signInUserName)).getText().toString());

        // The sign-in button has no id and is found as the first child of the form.
        Button signInButton = (Button) ((ViewGroup) signIn.findViewById(R.id.user_pool_sign_in_view_id)).getChildAt(0);
        type(signIn, R.id.signInPassword, "wrong");
        signInButton.performClick();
        assertEquals("Incorrect username or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        // A wrong password only shows a toast: the activity stays open and no failure callback
        // reaches outcomes.
        assertTrue(outcomes.isEmpty());

        type(signIn, R.id.signInPassword, " secret ");
        signInButton.performClick();
        // The success callback gets SignInActivity itself, and the profile then holds the name and
        // email typed at sign-up.
        assertEquals("[signed in on SignInActivity]", outcomes.toString());
        assertEquals("Cleo", MyApplication.identityManager.getIdentityProfile().getUserName());
        assertEquals("Cleo@mail.example", MyApplication.identityManager.getIdentityProfile().getUserEmail());
    }

    @Test
    public void unconfirmedUserIsRefusedAndBackCancels() {
        // Skips the sign-up screen and feeds signIn a made-up result with just a username and
        // password.
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.signUp).performClick();
        Intent registered = new Intent().putExtra("username", "Dev").putExtra("password", "pw");
        shadowOf(signIn).receiveResult(new Intent(signIn, SignUpActivity.class), Activity.RESULT_OK, registered);
        type(signIn, R.id.signInUserName, "Dev");
        type(signIn, R.id.signInPassword, "pw");
        ((ViewGroup) signIn.findViewById(R.id.user_pool_sign_in_view_id)).getChildAt(0).performClick();
        assertEquals("User is not confirmed.", ShadowToast.getTextOfLatestToast());

        // Backing out finishes sign-in without calling either callback.
        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());
        assertTrue(outcomes.isEmpty());
    }

    @Test
    public void signInFormTakesAtMostEightyFivePercentOr300DpAndWiresItsButtonOnce() {
        UserPoolSignInView form = new UserPoolSignInView(main);
        Button button = (Button) form.getChildAt(0);
        button.setMinWidth(10000);
        assertNull(shadowOf(button).getOnClickListener());
        // Sizes are dp times the rounded density. At density 2, for example, 200 dp is 400 px and
        // 85% of that is 340 px.
        int density = Math.round(main.getResources().getDisplayMetrics().density);
        form.measure(View.MeasureSpec.makeMeasureSpec(200 * density, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(170 * density, form.getMeasuredWidth());
        View.OnClickListener wired = shadowOf(button).getOnClickListener();
        assertNotNull(wired);
        form.measure(View.MeasureSpec.makeMeasureSpec(1000 * density, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(300 * density, form.getMeasuredWidth());
        assertSame(wired, shadowOf(button).getOnClickListener());
    }
}
