package com.amazonaws.mobilehelper.login.mobile;

import com.amazonaws.mobilehelper.config.AWSMobileHelperConfiguration;
import com.amazonaws.regions.Regions;

public class AWSConfiguration {

    // User Agent string values supplied to AWS requests
    public static final String AWS_MOBILEHUB_USER_AGENT =
        "MobileHub" + '/' + "1.0";

    // Service region for Amazon DynamoDB service calls
    public static final Regions AMAZON_DYNAMODB_REGION = Regions.fromName("us-east-1");

    // Service region for Amazon Cognito service calls
    public static final Regions AMAZON_COGNITO_REGION = Regions.fromName("us-east-1");

    // Cognito Identity Pool ID
    public static final String AMAZON_COGNITO_IDENTITY_POOL_ID =
        "YOUR_COGNITO_IDENTITY_POOL_ID";

    // Cognito User Pool ID
    public static final String AMAZON_COGNITO_USER_POOL_ID = "YOUR_COGNITO_USER_POOL_ID";

    // Cognito User Pool Client ID
    public static final String AMAZON_COGNITO_USER_POOL_CLIENT_ID =
        "YOUR_COGNITO_USER_POOL_CLIENT_ID";

    // Cognito User Pool Client Secret
    public static final String AMAZON_COGNITO_USER_POOL_CLIENT_SECRET =
        "YOUR_COGNITO_USER_POOL_CLIENT_SECRET";

    // Google Client ID
    public static final String GOOGLE_CLIENT_ID = "";

    // Prebuilt AWS Mobile Helper Configuration
    private static final AWSMobileHelperConfiguration helperConfiguration =
        new AWSMobileHelperConfiguration.Builder()
            .withCognitoRegion(AWSConfiguration.AMAZON_COGNITO_REGION)
            .withCognitoIdentityPoolId(AWSConfiguration.AMAZON_COGNITO_IDENTITY_POOL_ID)
            .withCognitoUserPool(
                AWSConfiguration.AMAZON_COGNITO_USER_POOL_ID,
                AWSConfiguration.AMAZON_COGNITO_USER_POOL_CLIENT_ID,
                AWSConfiguration.AMAZON_COGNITO_USER_POOL_CLIENT_SECRET)
            .build();

    public static AWSMobileHelperConfiguration getAWSMobileHelperConfiguration()
    {
        // Every call returns the same instance.
        return helperConfiguration;
    }
}
