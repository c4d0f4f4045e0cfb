package com.amazonaws.mobilehelper.auth.signin;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobilehelper.auth.IdentityProviderType;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.misanix.my3dvirtualface.R;

/**
 * Wires sign-in buttons to the identity manager.
 */
public class SignInManager {

    private static final SignInManager instance = new SignInManager();

    public static SignInManager getInstance() {
        return instance;
    }

    /**
     * A tap signs in with the user name and password fields of the screen holding the button. A
     * refused sign-in shows the pool's message and leaves the screen open. The user pool is the
     * only provider type.
     */
    public void initializeSignInButton(IdentityProviderType type, final Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) button.getContext();
                String userName = ((EditText) activity.findViewById(R.id.signInUserName)).getText().toString().trim();
                String password = ((EditText) activity.findViewById(R.id.signInPassword)).getText().toString();
                try {
                    AWSMobileClient.defaultMobileClient().getIdentityManager().signIn(activity, userName, password);
                } catch (AmazonClientException e) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
