package com.amazonaws.mobilehelper.auth;

/**
 * The kinds of sign-in the app offers.
 */
public enum IdentityProviderType {
    COGNITO_USER_POOL
}
