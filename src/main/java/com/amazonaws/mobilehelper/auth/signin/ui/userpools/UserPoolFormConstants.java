/*
 * Shared sizing and color values for the user pool sign-in form; the pixel sizes are computed once
 * through DisplayUtils.dp when the class loads.
 */
package com.amazonaws.mobilehelper.auth.signin.ui.userpools;

import android.graphics.Color;

import com.amazonaws.mobilehelper.auth.signin.ui.DisplayUtils;

/**
 * Constants associated with the User Pools sign-in form
 */
public final class UserPoolFormConstants {

    /**
     * UserPoolSignInView multiplies the width offered by its parent by this ratio, then caps the
     * result at MAX_FORM_WIDTH_IN_PIXELS.
     */
    public static final double FORM_SIDE_MARGIN_RATIO = 0.85;

    public static final int FORM_BUTTON_COLOR = Color.parseColor("#C25B56");
    public static final int FORM_BUTTON_CORNER_RADIUS = DisplayUtils.dp(5);

    public static final int MAX_FORM_WIDTH_IN_PIXELS = DisplayUtils.dp(300);
}
