/*
 * Builds a vertically stacked, centered layout that holds one rounded sign-in button, created in
 * the constructor. onMeasure limits how wide the form may grow. On the first measure pass,
 * onMeasure also hands the button to SignInManager for Cognito user pool sign-in. The
 * isInitialized flag makes that hand-off happen at most once, and it is skipped while the view is
 * shown in the layout editor.
 */
package com.amazonaws.mobilehelper.auth.signin.ui.userpools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amazonaws.mobilehelper.auth.IdentityProviderType;
import com.amazonaws.mobilehelper.auth.signin.SignInManager;
import com.amazonaws.mobilehelper.auth.signin.ui.DisplayUtils;
import com.misanix.my3dvirtualface.R;

/**
 * View for prompting the user to sign in with AWS Cognito User Pools.
 */
public class UserPoolSignInView extends LinearLayout {

    /**
     * Becomes true on the first onMeasure call, so the repeated measure passes that layout
     * performs do not register the button again.
     */
    private boolean isInitialized;

    private Button signInButton;

    /**
     * {@inheritDoc}
     */
    public UserPoolSignInView(Context context) {
        this(context, null);
    }

    /**
     * {@inheritDoc}
     */
    public UserPoolSignInView(Context context,
                              @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * {@inheritDoc}
     */
    public UserPoolSignInView(Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        setId(R.id.user_pool_sign_in_view_id);

        // The constructor creates the button before any measure pass, so initializeIfNecessary
        // always receives a non-null button.
        setupSignInButton(context);
    }

    private void initializeIfNecessary() {
        if (!isInitialized) {
            // The flag is set before the edit-mode check, so a view measured in the editor never
            // tries to register the button later.
            isInitialized = true;
            // The sign-in manager is not set up while shown in the layout editor.
            if (!isInEditMode()) {
                SignInManager.getInstance()
                        .initializeSignInButton(IdentityProviderType.COGNITO_USER_POOL, signInButton);
            }
        }
    }

    private void setupSignInButton(Context context) {
        signInButton = new Button(context);
        signInButton.setTextColor(Color.WHITE);
        signInButton.setText(context.getString(R.string.sign_in_button_text));
        signInButton.setAllCaps(false);
        signInButton.setBackgroundDrawable(
                DisplayUtils.getRoundedRectangleBackground(
                        UserPoolFormConstants.FORM_BUTTON_CORNER_RADIUS,
                        UserPoolFormConstants.FORM_BUTTON_COLOR
                )
        );

        Resources resources = getResources();
        // The button spans the full form width, and its fixed height comes from a dimension
        // resource.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.sign_in_button_height)
        );
        addView(signInButton, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered size is scaled and truncated to an int, then capped. For example, with 400
        // px offered and a 300 px cap, 400 × 0.85 = 340 is capped to 300; with 300 px offered, the
        // limit is 255. AT_MOST lets the layout be narrower than that limit. An offered size of 0
        // gives a limit of 0.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                        Math.min(
                                (int) (MeasureSpec.getSize(widthMeasureSpec) * UserPoolFormConstants.FORM_SIDE_MARGIN_RATIO),
                                UserPoolFormConstants.MAX_FORM_WIDTH_IN_PIXELS
                        ),
                        MeasureSpec.AT_MOST
                ),
                heightMeasureSpec);
        // The hand-off runs after super.onMeasure, so the button is first given to SignInManager
        // during the view's first layout pass rather than at construction.
        initializeIfNecessary();
    }
}
