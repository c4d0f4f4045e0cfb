/*
 * Checks My Faces, the grid of saved faces kept as encoded bitmaps among PreferenceStore's
 * favourites. Tests save faces directly into the store and open the screen from MainActivity's
 * menu. They then tick faces for deletion, tap one to show it on the start screen, or close the
 * screen; with nothing saved, the screen shows the no-data view.
 */
package com.misanix.my3dvirtualface;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.misanix.my3dvirtualface.Activity.MainActivity;
import com.misanix.my3dvirtualface.Activity.MyFacesActivity;
import com.misanix.my3dvirtualface.Utils.BitmapCodec;
import com.misanix.my3dvirtualface.Utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFacesTest {

    PreferenceStore store = new PreferenceStore();
    /**
     * Keeps the encodings in saving order, so a test can compare the store's favourites with the
     * faces it expects to remain.
     */
    List<String> faces = new ArrayList<>();
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Face i is 10·i by 12·i pixels, so the faces differ in size: three faces are 10x12, 20x24 and
     * 30x36.
     */
    private void saveFaces(int count) {
        for (int i = 1; i <= count; i++) {
            faces.add(BitmapCodec.encode(Bitmap.createBitmap(10 * i, 12 * i, Bitmap.Config.ARGB_8888)));
            store.addFavourite(RuntimeEnvironment.getApplication(), faces.get(i - 1));
        }
    }

    private MyFacesActivity openMyFaces() {
        shadowOf(main).clickMenuItem(R.id.my_faces);
        MyFacesActivity myFaces = Robolectric.buildActivity(MyFacesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling lets the grid bind its rows before a test reads them.
        TestSupport.idle();
        return myFaces;
    }

    private boolean deleteShown(MyFacesActivity myFaces) {
        return ((Toolbar) myFaces.findViewById(R.id.toolbar_top)).getMenu().findItem(R.id.delete).isVisible();
    }

    @Test
    public void tickedFacesAreDeletedFromTheStoreAndTheGrid() {
        saveFaces(3);
        MyFacesActivity myFaces = openMyFaces();
        RecyclerView grid = myFaces.findViewById(R.id.imageRecyclerView);
        // The grid has two columns and one child per saved face.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        assertEquals(View.GONE, myFaces.findViewById(R.id.nodata).getVisibility());
        assertFalse(deleteShown(myFaces));

        // Ticks faces 1 and 3, and ticks then unticks face 2, so the delete item appears with two
        // faces selected.
        grid.getChildAt(0).findViewById(R.id.recyclerViewCheckBox).performClick();
        grid.getChildAt(2).findViewById(R.id.recyclerViewCheckBox).performClick();
        grid.getChildAt(1).findViewById(R.id.recyclerViewCheckBox).performClick();
        grid.getChildAt(1).findViewById(R.id.recyclerViewCheckBox).performClick();
        assertTrue(deleteShown(myFaces));
        shadowOf(myFaces).clickMenuItem(R.id.delete);
        TestSupport.idle();
        // Only the unticked middle face is left, both in the store and as the grid's one row.
        assertEquals(Arrays.asList(faces.get(1)), store.getFavourites(myFaces));
        assertEquals(1, grid.getChildCount());
        // The row that moved into position 0 must not inherit the tick of the face deleted from
        // there.
        assertFalse("the row left shows no selection", ((CheckBox) grid.getChildAt(0).findViewById(R.id.recyclerViewCheckBox)).isChecked());
    }

    @Test
    public void noFacesShowsNoDataAndDeleteAsksForASelection() {
        MyFacesActivity myFaces = openMyFaces();
        assertEquals(View.VISIBLE, myFaces.findViewById(R.id.nodata).getVisibility());
        // With no face ticked, delete only asks for a selection.
        shadowOf(myFaces).clickMenuItem(R.id.delete);
        assertEquals("Please Select Face", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedFaceIsShownOnTheStartScreenAndMyFacesCloses() {
        saveFaces(2);
        MyFacesActivity myFaces = openMyFaces();
        // The face view starts empty, so a drawable after the tap can only come from the tapped
        // face.
        assertNull(((ImageView) main.findViewById(R.id.faceView)).getDrawable());
        RecyclerView grid = myFaces.findViewById(R.id.imageRecyclerView);
        // Tapping a face's image shows it on the start screen and finishes My Faces at once, with
        // no wait.
        grid.getChildAt(1).findViewById(R.id.recyclerImageView).performClick();
        assertNotNull(((ImageView) main.findViewById(R.id.faceView)).getDrawable());
        assertTrue(myFaces.isFinishing());
    }

    @Test
    public void upAndBackClose() {
        MyFacesActivity myFaces = openMyFaces();
        // The up button and the back key each close the screen; a second instance is opened for
        // the back check.
        shadowOf(myFaces).clickMenuItem(android.R.id.home);
        assertTrue(myFaces.isFinishing());
        myFaces = openMyFaces();
        myFaces.onBackPressed();
        assertTrue(myFaces.isFinishing());
    }
}
