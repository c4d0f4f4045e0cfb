package com.amazonaws.mobilehelper.login.mobile;

import com.amazonaws.mobilehelper.auth.IdentityManager;

/**
 * The process-wide mobile client, made on first use, holding the identity manager.
 */
public class AWSMobileClient {

    private static AWSMobileClient instance;

    private final IdentityManager identityManager = new IdentityManager();

    public static synchronized AWSMobileClient defaultMobileClient() {
        if (instance == null) {
            instance = new AWSMobileClient();
        }
        return instance;
    }

    public IdentityManager getIdentityManager() {
        return identityManager;
    }
}
