package com.amazonaws.mobilehelper.auth.user;

import android.graphics.Bitmap;

import com.amazonaws.mobilehelper.auth.IdentityProvider;

import java.util.Map;

/**
 * The profile of a user signed in through the user pool: the user name and the attributes given
 * at sign-up. User pools hold no profile picture.
 */
public class UserPoolIdentityProfile implements IdentityProfile {

    private String userName;
    private Map<String, String> attributes;

    @Override
    public IdentityProfile loadProfileInfo(IdentityProvider provider) {
        userName = provider.getDisplayName();
        attributes = provider.getUserAttributes();
        return this;
    }

    @Override
    public void loadUserImage() {
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getUserGender() {
        return attributes.get("gender");
    }

    @Override
    public String getUserEmail() {
        return attributes.get("email");
    }

    @Override
    public Bitmap getUserImage() {
        return null;
    }

    @Override
    public String getUserImageUrl() {
        return null;
    }

    @Override
    public Map<String, String> getCustomProfileAttributesMap() {
        return attributes;
    }
}
