package com.amazonaws.mobilehelper.auth.user;

import android.graphics.Bitmap;

import com.amazonaws.mobilehelper.auth.IdentityProvider;

import java.io.IOException;
import java.util.Map;

/**
 * Interface for access to profile information about a user using a particular
 * identity provider.
 */
public interface IdentityProfile {

    /**
     * Load profile information from a particular identity provider.
     *
     * @param provider Provider of the profile information
     * @return An implementation of the IdentityProfile with information loaded
     *         from the provider
     * @throws ProfileRetrievalException If an error occurs during load, this
     *          exception is thrown
     */
    IdentityProfile loadProfileInfo(IdentityProvider provider) throws ProfileRetrievalException;

    /**
     * Download the user profile picture.  Up to the implementation to provide
     * retrieval of profile pictures.
     *
     * @throws IOException If there is an error obtaining the user's profile
     *          image
     */
    void loadUserImage() throws IOException;

    /**
     * @return User's name
     */
    String getUserName();

    /**
     * @return User's gender
     */
    String getUserGender();

    /**
     * @return User's email address
     */
    String getUserEmail();

    /**
     *  @return User's profile image
     */
    Bitmap getUserImage();

    /**
     * @return URL of the user's profile image
     */
    String getUserImageUrl();

    /**
     * @return A map of custom attributes for the user profile
     */
    Map<String, String> getCustomProfileAttributesMap();
}
