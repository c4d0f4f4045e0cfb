/*
 * Lazily builds and hands out AWS service clients: a synchronous and an asynchronous DynamoDB
 * client that share Cognito caching credentials, and an S3 client that uses anonymous credentials.
 * Each accessor checks its own field and, if that field is null, calls initClients. initClients
 * fills all three fields together, so the first call to any accessor builds every client. The
 * stored context is used only to create the credentials provider.
 */
package com.amazonaws.mobilehelper.config;

import android.content.Context;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobilehelper.login.mobile.AWSConfiguration;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.s3.AmazonS3Client;

public class AmazonClientManager {
    private AmazonDynamoDBAsyncClient addb = null;
    private AmazonDynamoDBClient ddb = null;
    private AmazonS3Client s3Client = null;
    private Context context;

    /**
     * Both DynamoDB clients take their region from AWSConfiguration. The S3 client is pinned to
     * AP_SOUTH_1 independently of that configuration.
     */
    private void initClients() {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(this.context, AWSConfiguration.AMAZON_COGNITO_IDENTITY_POOL_ID, AWSConfiguration.AMAZON_COGNITO_REGION);
        this.ddb = new AmazonDynamoDBClient(credentialsProvider);
        this.ddb.setRegion(Region.getRegion(AWSConfiguration.AMAZON_DYNAMODB_REGION));
        this.addb = new AmazonDynamoDBAsyncClient(credentialsProvider);
        this.addb.setRegion(Region.getRegion(AWSConfiguration.AMAZON_DYNAMODB_REGION));
        //s3 client
        AWSCredentials credentials = new AnonymousAWSCredentials();
        this.s3Client = new AmazonS3Client(credentials);
        this.s3Client.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
    }

    /**
     * Only stores the context; no client or credentials provider is created until an accessor
     * runs.
     */
    public AmazonClientManager(Context context) {
        this.context = context;
    }

    /**
     * Ensures ddb exists. Because initClients sets every field together, this call also prepares
     * the clients returned by addb and s3Client.
     */
    public void validateCredentials() {
        if (ddb == null) {
            initClients();
        }
    }

    private void validateAddb(){
        if (addb == null) {
            initClients();
        }
    }

    private void validateClient(){
        if (s3Client == null) {
            initClients();
        }
    }

    public AmazonDynamoDBAsyncClient addb(){
        validateAddb();
        return this.addb;
    }

    public AmazonDynamoDBClient ddb() {
        validateCredentials();
        return this.ddb;
    }

    public AmazonS3Client s3Client(){
        validateClient();
        return this.s3Client;
    }
}
