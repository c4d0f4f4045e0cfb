/*
 * Shows the user name passed in by the launching activity next to a verification code field, and
 * returns both in a RESULT_OK intent when Confirm is pressed. Pressing back instead also dismisses
 * the progress dialog that SignInActivity holds statically, which is state the two activities
 * share.
 */
package com.amazonaws.mobilehelper.auth.signin.ui.userpools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amazonaws.mobilehelper.auth.signin.ui.SignInActivity;
import com.misanix.my3dvirtualface.R;

public class SignUpConfirmActivity extends Activity {

    private SignUpConfirmView signUpConfirmView;

    /**
     * Confirm an account with a verification code.
     *
     * @param view The Confirm button view object.
     */
    public void confirmAccount(final View view) {
        // Both values are read untrimmed, exactly as typed.
        final String userName = signUpConfirmView.getUserNameEditText().getText().toString();
        final String confirmCode = signUpConfirmView.getConfirmCodeEditText().getText().toString();

        Intent returnIntentVerify = new Intent();
        returnIntentVerify.putExtra("username", userName);
        returnIntentVerify.putExtra("verification_code", confirmCode);

        // Return with username and confirmation code
        setResult(RESULT_OK, returnIntentVerify);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // The dialog lives in a static field of SignInActivity; it is closed here, only if
        // showing, because backing out ends this step without the OK result.
        if(SignInActivity.progressDialog.isShowing())
        {
            SignInActivity.progressDialog.dismiss();

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_confirm);

        final String userName = getIntent().getStringExtra("username");

        signUpConfirmView = (SignUpConfirmView) findViewById(R.id.signup_confirm_view);
        // Fills the user name from the launch intent's username extra, then focuses the code field
        // so input starts there.
        signUpConfirmView.getUserNameEditText().setText(userName);

        signUpConfirmView.getConfirmCodeEditText().requestFocus();
    }
}
