/*
 * Robolectric tests of the start screen that MainActivity shows. They cover its title, its menu
 * and the screen each menu item opens, accessory thumbnails placed on the face, touches reaching
 * the renderer, ad cards opening a store page or a web page, and saving the shown face to My
 * Faces. setUp resets Glide and then builds a fresh MainActivity, so each test reads the screen as
 * it first appears.
 */
package com.misanix.my3dvirtualface;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.my3dvirtualface.Activity.ExploreActivity;
import com.misanix.my3dvirtualface.Activity.MainActivity;
import com.misanix.my3dvirtualface.Activity.MoreActivity;
import com.misanix.my3dvirtualface.Activity.MyFacesActivity;
import com.misanix.my3dvirtualface.Utils.AvatarView;
import com.misanix.my3dvirtualface.Utils.BitmapCodec;
import com.misanix.my3dvirtualface.Utils.MySurfaceView;
import com.misanix.my3dvirtualface.Utils.PreferenceStore;
import com.misanix.my3dvirtualface.adapter.ImageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the item and returns the class of the activity it started. getNextStartedActivity
     * consumes each intent, so calls made one after another each see their own.
     */
    private Class<?> startedBy(int menuItem) {
        shadowOf(main).clickMenuItem(menuItem);
        return shadowOf(shadowOf(main).getNextStartedActivity()).getIntentClass();
    }

    @Test
    public void startShowsTitleFaceAccessoriesAdsAndMenu() {
        assertEquals("My 3D Virtual Face", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        FrameLayout faceFrame = main.findViewById(R.id.faceFrame);
        assertTrue(((AvatarView) faceFrame.getChildAt(0)).getChildAt(0) instanceof MySurfaceView);
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.accessoryList)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.adsList)).getAdapter().getItemCount());

        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar_top)).getMenu();
        assertEquals("My Faces", menu.findItem(R.id.my_faces).getTitle());
        assertEquals("Explore", menu.findItem(R.id.explore).getTitle());
        assertEquals("More Apps", menu.findItem(R.id.more_apps).getTitle());
        // The save item stays hidden until a face has been shown, as the last test does.
        assertFalse("no face to save yet", menu.findItem(R.id.save_face).isVisible());
        assertEquals(MyFacesActivity.class, startedBy(R.id.my_faces));
        assertEquals(ExploreActivity.class, startedBy(R.id.explore));
        assertEquals(MoreActivity.class, startedBy(R.id.more_apps));
    }

    @Test
    public void accessoryThumbnailTapShowsItOnTheFace() throws Exception {
        final RecyclerView accessories = main.findViewById(R.id.accessoryList);
        // Waits for the third thumbnail's drawable and then uses the second; each is laid out at
        // 90 by 90 px.
        TestSupport.waitFor(() -> ((ImageView) accessories.getChildAt(2)).getDrawable() != null);
        ImageView hat = (ImageView) accessories.getChildAt(1);
        assertEquals(90, hat.getWidth());
        assertEquals(90, hat.getHeight());

        hat.performClick();
        FrameLayout faceFrame = main.findViewById(R.id.faceFrame);
        // The click adds a third child to the face frame, an ImageView made from R.drawable.hat.
        assertEquals(3, faceFrame.getChildCount());
        ImageView shown = (ImageView) faceFrame.getChildAt(2);
        assertEquals(R.drawable.hat, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void touchesReachTheRendererAsZeroOneAndTwo() {
        FrameLayout faceFrame = main.findViewById(R.id.faceFrame);
        MySurfaceView surface = (MySurfaceView) ((ViewGroup) faceFrame.getChildAt(0)).getChildAt(0);
        // The renderer reports touches with println, so stdout is captured here and restored in
        // finally, even if a dispatch throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // The arguments are downTime, eventTime, action, x, y and metaState.
            surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 6, 0));
            surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 6, 0));
            surface.dispatchTouchEvent(MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, 5, 6, 0));
            surface.dispatchTouchEvent(MotionEvent.obtain(100, 150, MotionEvent.ACTION_UP, 5, 6, 0));
            surface.dispatchTouchEvent(MotionEvent.obtain(250, 250, MotionEvent.ACTION_DOWN, 5, 6, 0));
        } finally {
            System.setOut(stdout);
        }
        // In multiline mode, the lookahead drops every line that does not start with "In touch",
        // along with its line break. For the five events, six lines remain, with codes 0, 1, 0, 1,
        // 0 and finally 2.
        String touches = printed.toString().replaceAll("(?m)^(?!In touch).*\\R", "");
        assertEquals("In touch 5.0And Y is6.0And isUp is0\n"
                + "In touch 5.0And Y is6.0And isUp is1\n"
                + "In touch 5.0And Y is6.0And isUp is0\n"
                + "In touch 5.0And Y is6.0And isUp is1\n"
                + "In touch 5.0And Y is6.0And isUp is0\n"
                + "In touch 5.0And Y is6.0And isUp is2\n", touches);
    }

    @Test
    public void adCardOpensTheStorePageOrTheWebPageWithoutAStore() {
        RecyclerView ads = main.findViewById(R.id.adsList);
        assertEquals("Sample Puzzle", ((TextView) ads.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Sample Sketch", ((TextView) ads.getChildAt(1).findViewById(R.id.name)).getText().toString());

        ads.getChildAt(1).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.samplesketch"), shadowOf(main).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.example.samplesketch");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a resolver. With checkActivities on, starting an intent that
        // nothing resolves throws, so the second click ends with the web intent instead of the
        // market one.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(main.getApplication()).checkActivities(true);
        ads.getChildAt(1).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void saveToMyFacesAddsTheShownFaceOnlyOnce() {
        // A 40 by 50 bitmap, encoded and handed to the adapter's static listener as option 0;
        // idling then lets the face view and the menu update.
        Bitmap face = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
        ImageAdapter.selectionListener.onOptionChanged(0, BitmapCodec.encode(face));
        TestSupport.idle();
        assertNotNull(((ImageView) main.findViewById(R.id.faceView)).getDrawable());
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar_top)).getMenu().findItem(R.id.save_face).isVisible());

        shadowOf(main).clickMenuItem(R.id.save_face);
        assertEquals("Added to My Faces", ShadowToast.getTextOfLatestToast());
        // A second save shows no new toast, and the stored favourites still count one.
        shadowOf(main).clickMenuItem(R.id.save_face);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, new PreferenceStore().getFavourites(main).size());
    }
}
