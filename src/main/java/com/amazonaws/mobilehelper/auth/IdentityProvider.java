package com.amazonaws.mobilehelper.auth;

import java.util.Map;

/**
 * A way of signing in, holding the signed-in user.
 */
public interface IdentityProvider {

    /**
     * @return The signed-in user's name
     */
    String getDisplayName();

    /**
     * @return The signed-in user's attributes, such as email and gender
     */
    Map<String, String> getUserAttributes();
}
