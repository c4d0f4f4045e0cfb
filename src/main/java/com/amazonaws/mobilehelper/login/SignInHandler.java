package com.amazonaws.mobilehelper.login;

import android.app.Activity;

import com.amazonaws.mobilehelper.auth.DefaultSignInResultHandler;
import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.util.SignInResultListener;

public class SignInHandler extends DefaultSignInResultHandler {

    private SignInResultListener listener;

    public SignInHandler(SignInResultListener listener) {

        this.listener = listener;
    }

    /**
     * A null provider is reported as a failure. An exception thrown inside onSignInSuccess also
     * ends in onSignInFailure, so both callbacks can run for one success.
     */
    @Override
    public void onSuccess(final Activity callerActivity, IdentityProvider identityProvider) {

        try {
            if (identityProvider != null) {
                listener.onSignInSuccess(callerActivity,"");
            }else{
                listener.onSignInFailure(callerActivity,"Please Try Again Later...");
            }
        } catch (Exception e) {
            listener.onSignInFailure(callerActivity,"Please Try Again Later...");

        }

    }

    @Override
    public boolean onCancel(Activity activity) {
        return true;
    }


}
