package com.misanix.my3dvirtualface;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting for work on real threads (AsyncTask, the DynamoDB clients, Glide) to reach the main
 * looper, and reading what a screen shows: texts, Snackbars, and the user pool's issued codes.
 */
public class TestSupport {

    /**
     * Glide is a process-wide singleton: a load that finished after the last test's main looper
     * was reset would hold back the same load in the next test, so each test starts a new one.
     */
    public static void resetGlide() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The action button of the newest Snackbar with this label; its message is the button's
     * sibling.
     */
    public static Button snackbarAction(Activity activity, String label) {
        idle();
        Button action = null;
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
                action = (Button) view;
            }
        }
        return action;
    }

    public static String snackbarText(Activity activity, String label) {
        return ((TextView) ((ViewGroup) snackbarAction(activity, label).getParent()).getChildAt(0)).getText().toString();
    }

    /**
     * The confirmation code the user pool stand-in issued to this user.
     */
    public static String issuedCode(String userName) {
        Matcher code = Pattern.compile("Confirmation code for " + userName + ": (\\d+)")
                .matcher(ShadowLog.getLogsForTag("UserPool").toString());
        assertTrue(code.find());
        return code.group(1);
    }

    /**
     * The texts of the shown TextViews under view, in layout order.
     */
    public static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                into.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), into);
                }
            }
        }
        return into;
    }
}
