package com.amazonaws.mobilehelper.auth;

import android.app.Activity;

/**
 * Hears how a sign-in started by IdentityManager.signInOrSignUp ends.
 */
public abstract class DefaultSignInResultHandler {

    /**
     * The user signed in; callerActivity is the sign-in screen.
     */
    public abstract void onSuccess(Activity callerActivity, IdentityProvider provider);

    /**
     * The user left the sign-in screen. Returns true to let it close.
     */
    public abstract boolean onCancel(Activity activity);
}
