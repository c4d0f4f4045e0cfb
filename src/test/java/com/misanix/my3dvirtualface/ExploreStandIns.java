package com.misanix.my3dvirtualface;

import android.content.Context;

import com.amazonaws.mobilehelper.login.mobile.AWSConfiguration;
import com.misanix.my3dvirtualface.Utils.AppData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts stubs/explore-stand-ins.js (DynamoDB and the S3 image buckets on loopback) once per JVM,
 * and points the running app at it through settings: the Cognito credentials cache, the
 * endpoint of MyApplication's DynamoDB clients and AppData's bucket URLs.
 */
public class ExploreStandIns {

    /**
     * Stays null until the process has reported its ports, so later calls skip the start.
     */
    private static String dynamoEndpoint;
    private static String s3Url;

    /**
     * Synchronized so that two callers cannot both see null and start two processes. Everything
     * after the start block runs on every call, because each test's application builds new clients
     * in onCreate.
     */
    public static synchronized void pointAppAtThem(Context context) throws IOException {
        if (dynamoEndpoint == null) {
            Process process = new ProcessBuilder("node", "stubs/explore-stand-ins.js")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String ports = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            Matcher matcher = Pattern.compile("dynamodb=(\\d+) s3=(\\d+)").matcher(String.valueOf(ports));
            if (!matcher.find()) {
                throw new IOException("explore stand-ins did not start: " + ports);
            }
            dynamoEndpoint = "http://127.0.0.1:" + matcher.group(1);
            s3Url = "http://127.0.0.1:" + matcher.group(2) + "/";
        }
        String pool = AWSConfiguration.AMAZON_COGNITO_IDENTITY_POOL_ID;
        context.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE).edit()
                .putString(pool + ".accessKey", "local")
                .putString(pool + ".secretKey", "local")
                .putString(pool + ".sessionToken", "local")
                .putLong(pool + ".expirationDate", System.currentTimeMillis() + 3600000)
                .putString(pool + ".identityId", "us-east-1:local")
                .commit();
        MyApplication.clientManager.ddb().setEndpoint(dynamoEndpoint);
        MyApplication.clientManager.addb().setEndpoint(dynamoEndpoint);
        AppData.exploreImagesUrl = s3Url + "exploreimages/";
        AppData.avatarBitmapBaseUrl = s3Url + "avatar-bitmaps/";
    }

    /**
     * Reloads the sample items ("reset") or empties both tables ("empty").
     */
    public static void load(String what) throws IOException {
        try (InputStream in = new URL(s3Url + what).openStream()) {
            in.readAllBytes();
        }
    }
}
