package com.amazonaws.mobilehelper.auth.user;

/**
 * Thrown when a user's profile cannot be loaded from the identity provider.
 */
public class ProfileRetrievalException extends Exception {
}
