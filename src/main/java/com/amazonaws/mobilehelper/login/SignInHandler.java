package com.amazonaws.mobilehelper.login;

import android.app.Activity;

import com.amazonaws.mobilehelper.auth.DefaultSignInResultHandler;
import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.util.bapunulistener;

public class SignInHandler extends DefaultSignInResultHandler {

    private bapunulistener listener;

    public SignInHandler(bapunulistener listener) {

        this.listener = listener;
    }

    /**
     * A null provider is reported as a failure. An exception thrown inside hamojha also ends in
     * namojna, so both callbacks can run for one success.
     */
    @Override
    public void onSuccess(final Activity callerActivity, IdentityProvider identityProvider) {

        try {
            if (identityProvider != null) {
                listener.hamojha(callerActivity,"");
            }else{
                listener.namojna(callerActivity,"Please Try Again Later...");
            }
        } catch (Exception e) {
            listener.namojna(callerActivity,"Please Try Again Later...");

        }

    }

    @Override
    public boolean onCancel(Activity activity) {
        return true;
    }


}
