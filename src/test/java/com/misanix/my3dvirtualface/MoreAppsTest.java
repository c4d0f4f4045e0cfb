/*
 * Checks the More Apps screen, which MainActivity opens from its menu and which lists the ads held
 * in AppData. The list mixes two headers into numbered ad rows and opens the store page of a
 * tapped ad. With no ads the screen closes at once, and back has to be pressed twice within a
 * short interval to leave.
 */
package com.misanix.my3dvirtualface;

import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.misanix.my3dvirtualface.Activity.MainActivity;
import com.misanix.my3dvirtualface.Activity.MoreActivity;
import com.misanix.my3dvirtualface.Data.Ads;
import com.misanix.my3dvirtualface.Utils.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MoreActivity openMoreApps() {
        shadowOf(main).clickMenuItem(R.id.more_apps);
        return Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsTheAdsNumberedUnderTwoHeadersAndOpensTheStore() throws Exception {
        MoreActivity more = openMoreApps();
        final RecyclerView list = more.findViewById(R.id.morelist);
        // The 4 sample ads plus 2 headers give 6 rows.
        TestSupport.waitFor(() -> list.getChildCount() == 6);
        List<String> names = new ArrayList<>();
        for (int row = 0; row < 6; row++) {
            List<String> texts = TestSupport.texts(list.getChildAt(row), new ArrayList<String>());
            // The second header sits at half the ad count: 4 ads put it at position 2, and 10 ads
            // put it at 5. Ad rows show their position plus one, headers included, so the ad at
            // position 1 shows "2".
            if (row == 0) {
                assertEquals(Arrays.asList("Recommended for You"), texts);
            } else if (row == 2) {
                assertEquals("the second header at half the ad count", Arrays.asList("New Updated Apps"), texts);
            } else {
                assertEquals(String.valueOf(row + 1), texts.get(0));
                names.add(texts.get(1));
            }
        }
        // Taken before sorting: names.get(1) is the ad at position 3, the row clicked below.
        String clicked = names.get(1);
        names.sort(null);
        assertEquals(Arrays.asList("Sample Music", "Sample Puzzle", "Sample Sketch", "Sample Weather"), names);
        assertFalse("the start screen's ads keep no headers", AppData.getAds().contains(null));

        list.getChildAt(3).performClick();
        // The store link is built from the ad's name with spaces removed and letters lower-cased,
        // so "Sample Music" gives "com.example.samplemusic".
        assertEquals(Uri.parse("market://details?id=com.example." + clicked.replace(" ", "").toLowerCase()),
                shadowOf(more).getNextStartedActivity().getData());
    }

    @Test
    public void moreAdsThanTheScreenHoldsShowEachOnceWithTheSecondHeaderAtHalf() throws Exception {
        List<Ads> ads = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ads.add(new Gson().fromJson("{\"name\": \"App " + i + "\"}", Ads.class));
        }
        AppData.setAds(ads);
        RecyclerView list = openMoreApps().findViewById(R.id.morelist);
        Set<String> shown = new HashSet<>();
        // 10 ads make 12 positions. Each of positions 1 to 11 is scrolled into view before its
        // holder is read, and the set ends with 10 distinct ad names plus the header text.
        for (int row = 1; row < 12; row++) {
            list.scrollToPosition(row);
            TestSupport.idle();
            List<String> texts = TestSupport.texts(list.findViewHolderForAdapterPosition(row).itemView, new ArrayList<String>());
            assertEquals(row == 5 ? "New Updated Apps" : String.valueOf(row + 1), texts.get(0));
            shown.add(texts.get(texts.size() - 1));
        }
        assertEquals(11, shown.size());
    }

    @Test
    public void closesWithoutAds() {
        // With a null ad list, the screen finishes as it opens.
        AppData.setAds(null);
        assertTrue(openMoreApps().isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MoreActivity more = openMoreApps();
        more.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        // Idling for 2100 ms lets the first press lapse, so the second press only toasts again;
        // the third press, right after it, leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        more.onBackPressed();
        assertFalse("the first press has expired", more.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }
}
