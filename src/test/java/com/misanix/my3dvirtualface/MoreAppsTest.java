package com.misanix.my3dvirtualface;

import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.misanix.my3dvirtualface.Activity.MainActivity;
import com.misanix.my3dvirtualface.Activity.MoreActivity;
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
import java.util.List;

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
        TestSupport.waitFor(() -> list.getChildCount() == 6);
        List<String> names = new ArrayList<>();
        for (int row = 0; row < 6; row++) {
            List<String> texts = TestSupport.texts(list.getChildAt(row), new ArrayList<String>());
            if (row == 0) {
                assertEquals(Arrays.asList("Recommended for You"), texts);
            } else if (row == 2) {
                assertEquals("the second header at half the ad count", Arrays.asList("New Updated Apps"), texts);
            } else {
                assertEquals(String.valueOf(row + 1), texts.get(0));
                assertEquals(AppData.getAds().get(row).getName(), texts.get(1));
                names.add(texts.get(1));
            }
        }
        names.sort(null);
        assertEquals(Arrays.asList("Sample Music", "Sample Puzzle", "Sample Sketch", "Sample Weather"), names);

        list.getChildAt(3).performClick();
        assertEquals(Uri.parse("market://details?id=" + AppData.getAds().get(3).getLink()),
                shadowOf(more).getNextStartedActivity().getData());
    }

    @Test
    public void closesWithoutAds() {
        AppData.setAds(null);
        assertTrue(openMoreApps().isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MoreActivity more = openMoreApps();
        more.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        more.onBackPressed();
        assertFalse("the first press has expired", more.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }
}
