/*
 * Drives the app by hand rather than asserting anything: both screens come from a single test
 * method. Each screen is waited on with TestSupport.waitFor, which runs the main looper and polls
 * until its images or list are ready, and then passed to show. Native graphics mode lets drawing
 * the decor view produce real pixels for the PNG files.
 */
package com.misanix.my3dvirtualface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.misanix.my3dvirtualface.Activity.ExploreActivity;
import com.misanix.my3dvirtualface.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the Explore stand-ins, opens the launcher screen under
 * Robolectric, prints the texts it shows and writes target/start-screen.png, then opens Explore
 * from its menu and does the same (target/explore-screen.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ExploreStandIns.pointAppAtThem(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the first accessory thumbnail has a drawable, so the shot shows loaded
        // images; it fails after 20 seconds.
        TestSupport.waitFor(() -> {
            RecyclerView accessories = main.findViewById(R.id.accessoryList);
            return accessories.getChildCount() > 0 && ((ImageView) accessories.getChildAt(0)).getDrawable() != null;
        });
        show(main, "start-screen");

        shadowOf(main).clickMenuItem(R.id.explore);
        Intent explore = shadowOf(main).getNextStartedActivity();
        final Activity feeds = Robolectric.buildActivity(ExploreActivity.class, explore).setup().get();
        TestSupport.waitFor(() -> {
            RecyclerView list = feeds.findViewById(R.id.avatarHomeRecyclerview);
            return list.getAdapter() != null && list.getChildCount() > 0;
        });
        // Sleeps one second, then runs the main looper once, since a condition that is always true
        // returns after one idle pass. Work posted during that second is drawn into the shot.
        Thread.sleep(1000);
        TestSupport.waitFor(() -> true);
        show(feeds, "explore-screen");
    }

    private static void show(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + TestSupport.texts(screen, new ArrayList<String>()));
        // Sized to the laid-out decor view; a width or height of 0 makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Relative to the working directory; if "target" does not exist, FileOutputStream throws
        // FileNotFoundException.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }
}
