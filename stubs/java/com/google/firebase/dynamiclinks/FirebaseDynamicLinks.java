/*
 * Stand-in for Firebase Dynamic Links, which is not served here. It shortens a long link on the
 * device instead of on Firebase's server: the short link keeps the long link's scheme and host
 * and ends in a code computed from the whole long link.
 */
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
