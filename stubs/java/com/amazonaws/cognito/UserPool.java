/*
 * Stand-in for the Amazon Cognito user pool service, which cannot be reached here. It keeps its
 * users in memory: sign up issues a confirmation code, which a real pool sends by email and this
 * one writes to the log (tag "UserPool"); confirm checks that code; sign in checks the password
 * of a confirmed user. Refusals throw AmazonClientException with the pool's message.
 */
package com.amazonaws.cognito;

import android.util.Log;

import com.amazonaws.AmazonClientException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class UserPool {

    private static class User {
        String password;
        Map<String, String> attributes;
        String confirmationCode;
        boolean confirmed;
    }

    private final Map<String, User> users = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public synchronized void signUp(String userName, String password, Map<String, String> attributes) {
        if (users.containsKey(userName)) {
            throw new AmazonClientException("User already exists");
        }
        User user = new User();
        user.password = password;
        user.attributes = new HashMap<>(attributes);
        user.confirmationCode = String.format("%06d", random.nextInt(1000000));
        users.put(userName, user);
        Log.i("UserPool", "Confirmation code for " + userName + ": " + user.confirmationCode);
    }

    public synchronized void confirmSignUp(String userName, String confirmationCode) {
        User user = users.get(userName);
        if (user == null) {
            throw new AmazonClientException("User does not exist.");
        }
        if (!user.confirmationCode.equals(confirmationCode)) {
            throw new AmazonClientException("Invalid verification code provided, please try again.");
        }
        user.confirmed = true;
    }

    /**
     * Returns the user's attributes when the password is right and the user confirmed.
     */
    public synchronized Map<String, String> signIn(String userName, String password) {
        User user = users.get(userName);
        if (user == null || !user.password.equals(password)) {
            throw new AmazonClientException("Incorrect username or password.");
        }
        if (!user.confirmed) {
            throw new AmazonClientException("User is not confirmed.");
        }
        return user.attributes;
    }
}
