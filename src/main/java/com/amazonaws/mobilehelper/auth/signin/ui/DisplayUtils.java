package com.amazonaws.mobilehelper.auth.signin.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Sizes and backgrounds for the sign-in form.
 */
public class DisplayUtils {

    /**
     * Pixels for a size in dp on this device's screen.
     */
    public static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Drawable getRoundedRectangleBackground(int cornerRadius, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(cornerRadius);
        background.setColor(color);
        return background;
    }
}
