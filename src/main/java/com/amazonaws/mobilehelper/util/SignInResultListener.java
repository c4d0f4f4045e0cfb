package com.amazonaws.mobilehelper.util;

import android.app.Activity;

/**
 * The outcome of a sign-in, each with the sign-in activity.
 */
public interface SignInResultListener {
    void onSignInSuccess(Activity activity, String provider);

    void onSignInFailure(Activity activity, String error);
}
