package com.misanix.my3dvirtualface;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.cognito.UserPool;
import com.amazonaws.mobilehelper.auth.signin.ui.SignInActivity;
import com.amazonaws.services.dynamodbv2.model.AttributeAction;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.AttributeValueUpdate;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.misanix.my3dvirtualface.Activity.ExploreActivity;
import com.misanix.my3dvirtualface.Activity.MainActivity;
import com.misanix.my3dvirtualface.Fragment.AvatarsFragment;
import com.misanix.my3dvirtualface.Fragment.LatestFragment;
import com.misanix.my3dvirtualface.Utils.AppData;
import com.misanix.my3dvirtualface.Utils.PreferenceStore;
import com.misanix.my3dvirtualface.adapter.PopularAvatarAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    MainActivity main;
    ExploreActivity explore;
    PreferenceStore session = new PreferenceStore();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs after main is built because it needs a Context, and the clients it re-aims belong
        // to the application Robolectric created for this test.
        ExploreStandIns.pointAppAtThem(main);
        // Reloads the sample items so that changes one test makes to them do not carry into the
        // next.
        ExploreStandIns.load("reset");
    }

    /**
     * Only writes the two preference values; no sign-in through the identity provider takes place.
     */
    private void signIn(String user) {
        session.saveLoginStatus(main, true);
        session.saveUserId(main, user);
    }

    /**
     * Set by openFeed to the last feed opened, so a test can call onRefresh on it or look up its
     * no-data view.
     */
    private Fragment feedFragment;

    /**
     * Each call clicks the explore menu item on main and builds a new ExploreActivity from the
     * intent main started, replacing explore. It returns the feed of the first attached fragment
     * of the wanted type and fails if there is none.
     */
    private RecyclerView openFeed(Class<? extends Fragment> type) throws Exception {
        shadowOf(main).clickMenuItem(R.id.explore);
        explore = Robolectric.buildActivity(ExploreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (Fragment fragment : explore.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                feedFragment = fragment;
                final View view = fragment.getView();
                final RecyclerView feed = view.findViewById(R.id.avatarHomeRecyclerview);
                // Waits for either bound rows or the visible no-data view, so a feed over an empty
                // table returns too.
                TestSupport.waitFor(() -> feed.getChildCount() > 0 || view.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
                return feed;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Visits every adapter position through row, because the RecyclerView holds views only for
     * laid-out positions. Sorting makes the result independent of scan order; as strings,
     * "owner10" sorts before "owner2".
     */
    private static List<String> owners(RecyclerView feed) {
        List<String> owners = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            owners.add(text(row(feed, i), R.id.tv_user));
        }
        Collections.sort(owners);
        return owners;
    }

    /**
     * Scrolling and idling first gets a holder bound for that position; otherwise
     * findViewHolderForAdapterPosition gives null for positions off screen.
     */
    private static View row(RecyclerView feed, int position) {
        feed.scrollToPosition(position);
        TestSupport.idle();
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(RecyclerView feed, String owner) {
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            if (text(row(feed, i), R.id.tv_user).equals(owner)) {
                return row(feed, i);
            }
        }
        throw new AssertionError(owner + " not in the feed");
    }

    /**
     * Reads one item by its string key "index" and returns the named attribute, or null when the
     * item lacks it.
     */
    private static AttributeValue attribute(String table, String index, String name) {
        Map<String, AttributeValue> item = MyApplication.clientManager.ddb()
                .getItem(table, Collections.singletonMap("index", new AttributeValue(index))).getItem();
        return item.get(name);
    }

    /**
     * Always writes to "popular-avatars", whichever feed the test opened.
     */
    private static void update(String index, String name, AttributeValueUpdate update) {
        MyApplication.clientManager.ddb().updateItem("popular-avatars",
                Collections.singletonMap("index", new AttributeValue(index)), Collections.singletonMap(name, update));
    }

    private static boolean likedBy(String table, String index, String user) {
        AttributeValue likes = attribute(table, index, "likes");
        return likes != null && likes.getSS().contains(user);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void popularFeedLeavesOutBlockedAvatarsAndPagesOnScroll() throws Exception {
        signIn("tester");
        RecyclerView feed = openFeed(LatestFragment.class);
        View first = row(feed, "owner1");
        assertEquals("2026-11-01", text(first, R.id.tv_created));
        assertEquals("2", text(first, R.id.totalLikes));
        assertEquals("2", text(first, R.id.totalCommnets));
        // The like button's tag holds its state: "like" while the signed-in user is not among the
        // likers and "liked" once they are, as in owner2's sample item.
        assertEquals("like", first.findViewById(R.id.likeButton).getTag());
        assertEquals("liked", row(feed, "owner2").findViewById(R.id.likeButton).getTag());
        final ImageView image = row(feed, "owner2").findViewById(R.id.imageView);
        // Holds once the image view's drawable is one of Glide's classes, which marks the remote
        // image as loaded.
        TestSupport.waitFor(() -> image.getDrawable().getClass().getName().startsWith("com.bumptech.glide"));
        int firstPage = feed.getAdapter().getItemCount();
        // The first page is one bounded read; later items arrive only through scrolling.
        assertTrue(firstPage <= 10);

        feed.scrollToPosition(0);
        // Scrolls 50 pixels per check so that the feed keeps nearing its end and asks for the next
        // page. The count of 11 is owner1 to owner12 without owner3, which the sample items block
        // for this user.
        TestSupport.waitFor(() -> {
            feed.scrollBy(0, 50);
            return feed.getAdapter().getItemCount() == 11;
        });
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            if (i != 3) {
                expected.add("owner" + i);
            }
        }
        Collections.sort(expected);
        assertEquals(expected, owners(feed));

        signIn("shy");
        // Adds the second user to "blockers" on the first 10 items a scan returns. With 12 items
        // in the table, the reopened feed must read past the wholly blocked page and show the 2
        // that are left.
        for (Map<String, AttributeValue> item : MyApplication.clientManager.ddb().scan(new ScanRequest("popular-avatars").withLimit(10)).getItems()) {
            update(item.get("index").getS(), "blockers", new AttributeValueUpdate(new AttributeValue().withSS("shy"), AttributeAction.ADD));
        }
        assertEquals("a first page all blocked is read past", 2, openFeed(LatestFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void refreshReloadsAndAnEmptyTableOrAFailedScanShowsNoData() throws Exception {
        RecyclerView feed = openFeed(LatestFragment.class);
        // With nobody signed in, the first page fills to 10 rows.
        assertEquals(10, feed.getAdapter().getItemCount());
        ExploreStandIns.load("empty");
        ((LatestFragment) feedFragment).onRefresh();
        // After the table is emptied, a refresh must clear the rows already shown.
        TestSupport.waitFor(() -> feed.getAdapter().getItemCount() == 0);

        RecyclerView empty = openFeed(LatestFragment.class);
        View noData = feedFragment.getView().findViewById(R.id.nodata);
        assertEquals(View.VISIBLE, noData.getVisibility());
        ExploreStandIns.load("reset");
        ((LatestFragment) feedFragment).onRefresh();
        // A feed that opened empty may have no adapter yet, so the wait checks for it before
        // counting children.
        TestSupport.waitFor(() -> empty.getAdapter() != null && empty.getChildCount() > 0);
        assertEquals(View.GONE, noData.getVisibility());
        // All 12 sample items appear when nobody is signed in, against 11 for the signed-in user
        // in the first test.
        TestSupport.waitFor(() -> {
            empty.scrollBy(0, 50);
            return empty.getAdapter().getItemCount() == 12;
        });
        MyApplication.clientManager.ddb().deleteTable("avatar-bitmaps");
        TestSupport.waitFor(() -> !MyApplication.clientManager.ddb().listTables().getTableNames().contains("avatar-bitmaps"));
        openFeed(AvatarsFragment.class);
        assertEquals(View.VISIBLE, feedFragment.getView().findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void avatarBitmapsFeedShowsTheOtherTableWithItsImages() throws Exception {
        signIn("carol");
        RecyclerView feed = openFeed(AvatarsFragment.class);
        assertEquals(Arrays.asList("maker1", "maker2", "maker3"), owners(feed));
        View first = row(feed, "maker1");
        assertEquals("1", text(first, R.id.totalLikes));
        assertEquals("1", text(first, R.id.totalCommnets));
        // The sample items list this user among maker1's likers, so the row starts as liked.
        assertEquals("liked", first.findViewById(R.id.likeButton).getTag());
        final ImageView image = first.findViewById(R.id.imageView);
        TestSupport.waitFor(() -> image.getDrawable().getClass().getName().startsWith("com.bumptech.glide"));
    }

    @Test
    public void likeAndUnlikeChangeTheCountAtOnceAndTheTablesLikes() throws Exception {
        signIn("tester");
        RecyclerView feed = openFeed(LatestFragment.class);
        View row = row(feed, "owner1");
        final ImageView like = row.findViewById(R.id.likeButton);
        // The count and tag change at once on the click, before the table write. The wait then
        // needs the button clickable again and the user present in the stored "likes" set.
        like.performClick();
        assertEquals("3", text(row, R.id.totalLikes));
        assertEquals("liked", like.getTag());
        TestSupport.waitFor(() -> like.isClickable() && likedBy("popular-avatars", "p01", "tester"));
        like.performClick();
        assertEquals("2", text(row, R.id.totalLikes));
        assertEquals("like", like.getTag());
        TestSupport.waitFor(() -> like.isClickable() && !likedBy("popular-avatars", "p01", "tester"));

        Map<String, AttributeValue> notASet = new HashMap<>();
        notASet.put("index", new AttributeValue("p01"));
        notASet.put("likes", new AttributeValue("not a string set"));
        // putItem replaces the whole item and leaves "likes" a plain string rather than a string
        // set. The click still shows "liked" at once, and the tag must fall back to "like" when
        // the write does not go through.
        MyApplication.clientManager.ddb().putItem("popular-avatars", notASet);
        like.performClick();
        assertEquals("liked", like.getTag());
        TestSupport.waitFor(() -> "like".equals(like.getTag()));

        // A like in the bitmap feed is stored in "avatar-bitmaps" under that item's index.
        final ImageView other = row(openFeed(AvatarsFragment.class), "maker2").findViewById(R.id.likeButton);
        other.performClick();
        TestSupport.waitFor(() -> other.isClickable() && likedBy("avatar-bitmaps", "b2", "tester"));
    }

    @Test
    public void signedOutLikeAsksToLoginAndSigningInStoresTheProfile() throws Exception {
        // Registers and confirms a user in the identity manager's user pool, with the code from
        // TestSupport, so the sign-in screen later has an account to accept.
        UserPool pool = MyApplication.identityManager.getUserPoolProvider().getUserPool();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("email", "eve@mail.example");
        attributes.put("gender", "female");
        pool.signUp("Eve", "pw", attributes);
        pool.confirmSignUp("Eve", TestSupport.issuedCode("Eve"));
        RecyclerView feed = openFeed(LatestFragment.class);
        View row = row(feed, "owner1");
        // Nobody is signed in, so the like only raises a snackbar with an OK action and the count
        // stays at 2.
        row.findViewById(R.id.likeButton).performClick();
        assertEquals("Please Login First", TestSupport.snackbarText(explore, "OK"));
        assertEquals("2", text(row, R.id.totalLikes));

        // The snackbar's OK starts the sign-in activity. The test builds that activity from the
        // intent, fills in user name and password, and clicks the first child of the user pool
        // sign-in view.
        TestSupport.snackbarAction(explore, "OK").performClick();
        Intent started = shadowOf(explore).getNextStartedActivity();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started).setup().get();
        ((EditText) signIn.findViewById(R.id.signInUserName)).setText("Eve");
        ((EditText) signIn.findViewById(R.id.signInPassword)).setText("pw");
        ((ViewGroup) signIn.findViewById(R.id.user_pool_sign_in_view_id)).getChildAt(0).performClick();
        // A successful sign-in finishes the activity and stores the login flag, the user id, and
        // the gender and email from the pool's attributes.
        assertTrue(signIn.isFinishing());
        assertTrue(session.getLoginStatus(main));
        assertEquals("Eve", session.getUserId(main));
        assertEquals("female", session.getGender(main));
        assertEquals("eve@mail.example", session.getEmail(main));
    }

    @Test
    public void commentIsAppendedToTheTableAndAnEmptyOneOnlyClosesTheBox() throws Exception {
        signIn("tester");
        RecyclerView feed = openFeed(LatestFragment.class);
        View row = row(feed, "owner4");
        View box = row.findViewById(R.id.comntlinearlayout);
        // A send with empty text only hides the comment box, and the count stays at 0.
        row.findViewById(R.id.writeComment).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        row.findViewById(R.id.sendComment).performClick();
        assertEquals(View.GONE, box.getVisibility());
        assertEquals("0", text(row, R.id.totalCommnets));

        row.findViewById(R.id.writeComment).performClick();
        ((TextView) row.findViewById(R.id.comment_text_input)).setText("Lovely");
        row.findViewById(R.id.sendComment).performClick();
        // The count changes only after the write, so the test waits for it; the box is hidden
        // again.
        TestSupport.waitFor(() -> "1".equals(text(row, R.id.totalCommnets)));
        assertEquals(View.GONE, box.getVisibility());
        // Comments are stored as a list of maps with "username" and "comment" entries. This item
        // had none, so the new comment is the first.
        Map<String, AttributeValue> comment = attribute("popular-avatars", "p04", "comments").getL().get(0).getM();
        assertEquals("tester", comment.get("username").getS());
        assertEquals("Lovely", comment.get("comment").getS());

        // Once the login flag is cleared, send raises the same snackbar as a signed-out like.
        session.saveLoginStatus(main, false);
        row.findViewById(R.id.sendComment).performClick();
        assertEquals("Please Login First", TestSupport.snackbarText(explore, "OK"));
    }

    @Test
    public void countsOpenTheCommentsAndLikersUnlessZero() throws Exception {
        RecyclerView feed = openFeed(LatestFragment.class);
        View row = row(feed, "owner1");
        // Clicking a nonzero comment count opens a dialog with one row per comment, each showing
        // the commenter and the text.
        row.findViewById(R.id.totalCommnets).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        ListView list = comments.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("alice", "Nice face!"), TestSupport.texts(list.getAdapter().getView(0, null, list), new ArrayList<String>()));
        // The likers dialog holds the names as its adapter items; they are sorted because the
        // set's order is not fixed.
        row.findViewById(R.id.totalLikes).performClick();
        ListView likers = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_likes_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < likers.getAdapter().getCount(); i++) {
            names.add((String) likers.getAdapter().getItem(i));
        }
        Collections.sort(names);
        assertEquals(Arrays.asList("alice", "bob"), names);

        // owner4 has no comments or likes, so clicking both counts opens no dialog and the latest
        // dialog stays the same object.
        Dialog last = ShadowDialog.getLatestDialog();
        View none = row(feed, "owner4");
        none.findViewById(R.id.totalCommnets).performClick();
        none.findViewById(R.id.totalLikes).performClick();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSendsTheImageAndAShortLinkToWhatsApp() throws Exception {
        String text = "Hey Check this Pic in 3D Avatar With My 3D Virtual Face App at here.\n";
        RecyclerView feed = openFeed(LatestFragment.class);
        row(feed, "owner1").findViewById(R.id.share).performClick();
        assertShared(text + "https://links.example/");

        row(openFeed(AvatarsFragment.class), "maker1").findViewById(R.id.share).performClick();
        assertShared(text + "https://share-links.example/");

        // A gallery whose inserts return null stands for a device that cannot store the image;
        // sharing must then toast and dismiss its dialog.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new GalleryWithoutStorage());
        row(openFeed(LatestFragment.class), "owner1").findViewById(R.id.share).performClick();
        TestSupport.waitFor(() -> "Please Try Again Later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the toasts first means the wait sees this share's own toast, which comes
        // because the image URL now points at a missing path.
        ShadowToast.reset();
        AppData.exploreImagesUrl += "missing/";
        row(openFeed(LatestFragment.class), "owner1").findViewById(R.id.share).performClick();
        TestSupport.waitFor(() -> "Please Try Again Later.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A gallery that takes no image, as on a device without storage: every insert gives null.
     */
    private static class GalleryWithoutStorage extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The share goes out as a chooser wrapping an ACTION_SEND intent with a JPEG stream, aimed at
     * the package checked below. Its text must start with the given prefix, and the link must
     * carry no "apn=" parameter.
     */
    private void assertShared(String textStart) throws Exception {
        // The chooser can start later than the click, so the test waits for it.
        TestSupport.waitFor(() -> shadowOf(explore).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(explore).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("com.whatsapp", send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith(textStart));
        assertFalse(shared, shared.contains("apn="));
    }

    @Test
    public void openedAvatarIsShownOnTheStartScreenWithItsAccessoriesAndExploreCloses() throws Exception {
        // Accessories are added to faceFrame from child 2 onward: owner2's hat and moustache make
        // 4 children, and maker1's glasses alone make 3, so a second avatar replaces the earlier
        // accessories rather than adding to them.
        FrameLayout face = main.findViewById(R.id.faceFrame);
        row(openFeed(LatestFragment.class), "owner2").findViewById(R.id.imageView).performClick();
        TestSupport.waitFor(() -> explore.isFinishing());
        assertNotNull(((ImageView) main.findViewById(R.id.faceView)).getDrawable());
        assertEquals(4, face.getChildCount());
        assertEquals(R.drawable.hat, shadowOf(((ImageView) face.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.moustache, shadowOf(((ImageView) face.getChildAt(3)).getDrawable()).getCreatedFromResId());

        row(openFeed(AvatarsFragment.class), "maker1").findViewById(R.id.imageView).performClick();
        TestSupport.waitFor(() -> explore.isFinishing());
        assertEquals(3, face.getChildCount());
        assertEquals(R.drawable.glasses, shadowOf(((ImageView) face.getChildAt(2)).getDrawable()).getCreatedFromResId());

        List<Map<Integer, String>> opened = new ArrayList<>();
        // Replacing the static listener captures what the click hands over; the accessories map is
        // keyed by slot number, and slot 2 holds the moustache.
        PopularAvatarAdapter.avatarListener = (audio, bitmap, accessories, table, index) -> opened.add(accessories);
        row(openFeed(LatestFragment.class), "owner2").findViewById(R.id.imageView).performClick();
        TestSupport.waitFor(() -> !opened.isEmpty());
        assertEquals("accessories by slot number", "moustache", opened.get(0).get(2));
    }

    @Test
    public void anAvatarThatCannotBeOpenedSaysSoAndExploreStays() throws Exception {
        // Cutting the accessories JSON off after its first key makes it unparseable, so opening
        // owner1 fails.
        update("p01", "accessories", new AttributeValueUpdate(new AttributeValue("{\"1\":"), AttributeAction.PUT));
        row(openFeed(LatestFragment.class), "owner1").findViewById(R.id.imageView).performClick();
        assertOpenFailed();
        // A broken image base URL makes the download fail, here for the popular feed and below for
        // the bitmap feed.
        AppData.exploreImagesUrl += "missing/";
        row(openFeed(LatestFragment.class), "owner2").findViewById(R.id.imageView).performClick();
        assertOpenFailed();
        AppData.avatarBitmapBaseUrl += "missing/";
        row(openFeed(AvatarsFragment.class), "maker1").findViewById(R.id.imageView).performClick();
        assertOpenFailed();
    }

    /**
     * A failed open shows this toast, leaves the latest dialog hidden and keeps Explore open;
     * clearing the toasts lets the next wait count from zero.
     */
    private void assertOpenFailed() throws Exception {
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Something Went Wrong. Please Try Again.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(explore.isFinishing());
        ShadowToast.reset();
    }
}
