package com.amazonaws.mobilehelper.config;

import com.amazonaws.regions.Regions;

/**
 * The Cognito settings the helper signs in with, made by its Builder.
 */
public class AWSMobileHelperConfiguration {

    private final Regions cognitoRegion;
    private final String cognitoIdentityPoolId;
    private final String cognitoUserPoolId;
    private final String cognitoUserPoolClientId;
    private final String cognitoUserPoolClientSecret;

    private AWSMobileHelperConfiguration(Builder builder) {
        cognitoRegion = builder.cognitoRegion;
        cognitoIdentityPoolId = builder.cognitoIdentityPoolId;
        cognitoUserPoolId = builder.cognitoUserPoolId;
        cognitoUserPoolClientId = builder.cognitoUserPoolClientId;
        cognitoUserPoolClientSecret = builder.cognitoUserPoolClientSecret;
    }

    public static class Builder {
        private Regions cognitoRegion;
        private String cognitoIdentityPoolId;
        private String cognitoUserPoolId;
        private String cognitoUserPoolClientId;
        private String cognitoUserPoolClientSecret;

        public Builder withCognitoRegion(Regions region) {
            cognitoRegion = region;
            return this;
        }

        public Builder withCognitoIdentityPoolId(String poolId) {
            cognitoIdentityPoolId = poolId;
            return this;
        }

        public Builder withCognitoUserPool(String poolId, String clientId, String clientSecret) {
            cognitoUserPoolId = poolId;
            cognitoUserPoolClientId = clientId;
            cognitoUserPoolClientSecret = clientSecret;
            return this;
        }

        public AWSMobileHelperConfiguration build() {
            return new AWSMobileHelperConfiguration(this);
        }
    }
}
