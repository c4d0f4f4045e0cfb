package com.amazonaws.mobilehelper.auth;

import android.app.Activity;
import android.content.Intent;

import com.amazonaws.mobilehelper.auth.signin.CognitoUserPoolsSignInProvider;
import com.amazonaws.mobilehelper.auth.signin.ui.SignInActivity;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.auth.user.UserPoolIdentityProfile;

/**
 * Starts the sign-in screen, signs the user in through the user pool and keeps the signed-in
 * user's profile.
 */
public class IdentityManager {

    private final CognitoUserPoolsSignInProvider userPoolProvider = new CognitoUserPoolsSignInProvider();
    private DefaultSignInResultHandler resultHandler;
    private IdentityProfile identityProfile;

    /**
     * Opens the sign-in screen; the handler hears how it ends. The screen always offers sign-up
     * too, so signUpFirst, false at every caller, changes nothing.
     */
    public void signInOrSignUp(boolean signUpFirst, Activity callingActivity, DefaultSignInResultHandler handler) {
        resultHandler = handler;
        callingActivity.startActivity(new Intent(callingActivity, SignInActivity.class));
    }

    /**
     * Signs in with the user pool, loads the profile and hands the sign-in screen to the handler.
     * A refused sign-in throws, with the pool's message.
     */
    public void signIn(Activity signInActivity, String userName, String password) {
        userPoolProvider.signIn(userName, password);
        identityProfile = new UserPoolIdentityProfile().loadProfileInfo(userPoolProvider);
        resultHandler.onSuccess(signInActivity, userPoolProvider);
    }

    public CognitoUserPoolsSignInProvider getUserPoolProvider() {
        return userPoolProvider;
    }

    public DefaultSignInResultHandler getResultHandler() {
        return resultHandler;
    }

    public IdentityProfile getIdentityProfile() {
        return identityProfile;
    }
}
