package com.amazonaws.mobilehelper.auth.signin;

import com.amazonaws.cognito.UserPool;
import com.amazonaws.mobilehelper.auth.IdentityProvider;

import java.util.Map;

/**
 * Signs users up, confirms them and signs them in through the Cognito user pool, and holds the
 * signed-in user.
 */
public class CognitoUserPoolsSignInProvider implements IdentityProvider {

    private final UserPool userPool = new UserPool();
    private String userName;
    private Map<String, String> userAttributes;

    public UserPool getUserPool() {
        return userPool;
    }

    public void signIn(String userName, String password) {
        userAttributes = userPool.signIn(userName, password);
        this.userName = userName;
    }

    @Override
    public String getDisplayName() {
        return userName;
    }

    @Override
    public Map<String, String> getUserAttributes() {
        return userAttributes;
    }
}
