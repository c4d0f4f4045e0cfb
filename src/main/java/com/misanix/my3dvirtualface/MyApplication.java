package com.misanix.my3dvirtualface;

import android.app.Application;

import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.amazonaws.mobilehelper.config.AmazonClientManager;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;

/**
 * Creates the AWS clients and the mobile client, with its identity manager, once per process.
 */
public class MyApplication extends Application
{
    public static AmazonClientManager clientManager;
    public static IdentityManager identityManager;

    @Override
    public void onCreate()
    {
        super.onCreate();
        clientManager = new AmazonClientManager(this);
        identityManager = AWSMobileClient.defaultMobileClient().getIdentityManager();
    }
}
