package com.amazonaws.mobilehelper.util;

import android.app.Activity;

/**
 * The outcome of a sign-in: hamojha on success, namojna on failure, each with the sign-in
 * activity.
 */
public interface bapunulistener {
    void hamojha(Activity activity, String provider);

    void namojna(Activity activity, String error);
}
