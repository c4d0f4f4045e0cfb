/*
 * Shows avatar records from a DynamoDB table, mapped to PopularBitmaps, in a two-column staggered
 * grid under a banner ad. onCreateView builds the clients and starts the first load, a swipe
 * starts a refresh that replaces the list, and scrolling near the end starts a load that appends
 * the next page. Each of the three tasks scans up to 10 items in the background through scanPage,
 * and hides items that block the logged-in user. Each one then turns the rows into BitmapStrings
 * in onPostExecute on the main thread. They share avatars, adapter, lastEvaluatedKey and hasMore,
 * and these are changed only in those onPostExecute methods.
 */
package com.misanix.my3dvirtualface.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.ScanResultPage;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.s3.AmazonS3;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misanix.my3dvirtualface.Data.BitmapStrings;
import com.misanix.my3dvirtualface.Data.DataClass;
import com.misanix.my3dvirtualface.Data.PopularBitmaps;
import com.misanix.my3dvirtualface.MyApplication;
import com.misanix.my3dvirtualface.R;
import com.misanix.my3dvirtualface.Utils.PreferenceStore;
import com.misanix.my3dvirtualface.adapter.PopularAvatarAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own refresh listener, so onCreateView can register it with the swipe layout
 * directly.
 */
public class LatestFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    AmazonS3 s3Client;
    /**
     * Built in onCreateView, and used by every scan in scanPage, so no task may start before
     * onCreateView has set it.
     */
    DynamoDBMapper dynamoMapper;
    AmazonDynamoDBClient dynamoClient;
    RecyclerView recyclerView;
    PopularAvatarAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Written by the scroll listener on each downward scroll and read only there.
     */
    int visibleCount,firstVisibleItem,totalItemCount;
    /**
     * Serves two purposes: it tells whether more pages exist, and it tells whether no load-more is
     * running. The listener clears it before starting a load, and each successful refresh or
     * load-more sets it again from lastEvaluatedKey.
     */
    boolean hasMore = true;
    ProgressDialog progressDialog;
    StaggeredGridLayoutManager layoutManager;
    /**
     * One slot per span of the two-column layout, filled by findFirstVisibleItemPositions.
     */
    int[] lastPositions = new int[2];
    /**
     * Key of the last item read by the latest successful scan, and null once the table has been
     * read to its end. Load-more passes it as the exclusive start key of the next page.
     */
    Map<String, AttributeValue> lastEvaluatedKey;
    /**
     * The same list object is handed to the adapter. Refresh clears and refills it in place and
     * load-more appends to it, so notifyDataSetChanged is enough and no new list is ever given to
     * the adapter.
     */
    ArrayList avatars = new ArrayList();
    TextView noDataView;
    /**
     * Gives each task the login status and user id for the blockers filter and the liked flag.
     */
    PreferenceStore userSession = new PreferenceStore();

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only a downward scroll (dy > 0) checks for paging, so upward scrolls and layout
            // passes with dy 0 never start a load.
            if(dy > 0){
                visibleCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                // Index 0 is the first visible position in the first column. For example, with 6
                // children attached, a first visible item of 4 and 10 items, 4 + 6 >= 10 starts a
                // load.
                firstVisibleItem = layoutManager.findFirstVisibleItemPositions(lastPositions)[0];
                // If the user has scrolled close enough to the end
                // of our list, load the next page
                if (hasMore && (firstVisibleItem + visibleCount >= totalItemCount)) {
                    // Flag as loading to avoid duplicate requests
                    hasMore = false;
                    // After the first load, hasMore is still its starting value true even when no
                    // key came back. This check is what stops a scan from being started with no
                    // start key, and hasMore then stays false.
                    if(lastEvaluatedKey != null)
                        // Load the next page
                        new LoadMoreTask().execute(lastEvaluatedKey);
                }
            }
        }
    };

    /**
     * Scans one page. A page whose items were all filtered out is skipped while the scan has more,
     * so an empty result means the table holds nothing more to show.
     */
    ScanResultPage<PopularBitmaps> scanPage(DynamoDBScanExpression scanExpression) {
        // The expression passed in is changed in place: its start key moves forward with each
        // skipped page.
        ScanResultPage<PopularBitmaps> result = dynamoMapper.scanPage(PopularBitmaps.class, scanExpression);
        // For example, if 10 items are read and all 10 block the user, the results are empty and a
        // key is set, so the next page is read from that key. The loop stops at the first page
        // with any row, or when the key is null. Each pass is a separate request.
        while (result.getResults().isEmpty() && result.getLastEvaluatedKey() != null) {
            scanExpression.setExclusiveStartKey(result.getLastEvaluatedKey());
            result = dynamoMapper.scanPage(PopularBitmaps.class, scanExpression);
        }
        return result;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner keeps turning until RefreshTask.onPostExecute stops it.
        new RefreshTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_explore, container, false);
        // The ad view is made visible only after an ad has loaded, through the listener below.
        AdView adView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        noDataView = (TextView) v.findViewById(R.id.nodata);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) v.findViewById(R.id.avatarHomeRecyclerview);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        // Two vertical columns, matching the two slots in lastPositions.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout does not move items between columns to close gaps as
        // the list changes.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // The S3 client from the shared client manager is pinned to the US East 1 region.
        s3Client = MyApplication.clientManager.s3Client();
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
        dynamoClient = MyApplication.clientManager.ddb();
        // The mapper has to exist before InitialLoadTask runs below, because its background scan
        // uses it.
        this.dynamoMapper = new DynamoDBMapper(dynamoClient);
        // Shown until InitialLoadTask.onPostExecute dismisses it, whatever the result.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new InitialLoadTask().execute();
        return v;
    }



    /**
     * Re-reads the first page and replaces the list in place. It does not pass a start key, so
     * paging starts again from the top of the table.
     */
    public class RefreshTask extends AsyncTask<Void, Void, ScanResultPage<PopularBitmaps>> {
        /**
         * Runs off the main thread. Any exception during the scan is swallowed and turns into a
         * null result, which leaves the shown list and paging state as they were.
         */
        protected ScanResultPage<PopularBitmaps> doInBackground(Void... dummy) {
            ScanResultPage<PopularBitmaps> result = null;
            try {
                // DynamoDB applies the limit before the filter. A page can therefore hold fewer
                // than 10 items while lastEvaluatedKey is still set. For example, 10 items read
                // with 4 blocked gives 6 results. scanPage reads on past pages left empty.
                DynamoDBScanExpression scanExpression = new DynamoDBScanExpression()
                        .withLimit(10);
                if(userSession.getLoginStatus(getActivity())) {
                    // Hides items whose blockers attribute contains the user's id. The :id
                    // placeholder is bound through the value map below. Without a login, every
                    // scanned item is kept.
                    scanExpression.setFilterExpression("NOT contains(blockers,:id)");
                    Map<String, AttributeValue> eav = new HashMap<String,AttributeValue>();
                    eav.put(":id", new AttributeValue().withS(userSession.getUserId(getActivity())));
                    scanExpression.setExpressionAttributeValues(eav);
                }
                result = scanPage(scanExpression);
            } catch (Exception ignored) { }
            return result;
        }

        protected void onPostExecute(ScanResultPage<PopularBitmaps> result) {
            super.onPostExecute(result);
            // The spinner stops on every outcome, including a failed scan.
            swipeRefresh.setRefreshing(false);
            if(result != null) {
                // The next load-more goes on from the end of this refreshed page.
                lastEvaluatedKey = result.getLastEvaluatedKey();
                List<PopularBitmaps> dataItems = result.getResults();
                ArrayList<DataClass> dataStrings = new ArrayList<>();

                for(int i=0; i<dataItems.size(); i++)
                    dataStrings.add(new DataClass(dataItems.get(i).getIndex(),dataItems.get(i).getBitmapString(),dataItems.get(i).getLikers_name(),dataItems.get(i).getComments(),dataItems.get(i).getCreated(),dataItems.get(i).getOwner_name(),dataItems.get(i).getAccessories(),dataItems.get(i).getAuidioPath()));

                // Cleared only once a result has arrived, so a failed refresh keeps the old rows
                // on screen.
                avatars.clear();

                for(int i=0; i<dataStrings.size(); i++){
                    BitmapStrings bs = new BitmapStrings();
                    bs.setIndex(dataStrings.get(i).getIndex());
                    bs.setBitmapString(dataStrings.get(i).getBitmapString());
                    bs.setAuidioPath(dataStrings.get(i).getAuidioPath());
                    try{
                        boolean liked;
                        // A null likers set, or any exception while checking it, leaves liked
                        // false.
                        if(dataStrings.get(i).getLikers_name() != null && dataStrings.get(i).getLikers_name().contains(userSession.getUserId(getActivity())))
                            liked = true;
                        else
                            liked = false;
                        bs.setLikedOrNot(liked);
                    }
                    catch(Exception e){
                        bs.setLikedOrNot(false);
                    }
                    try{
                        // With a null likers set, size() throws and the count falls back to 0. For
                        // example, 3 likers gives 3.
                        bs.setAvatar_likes(dataStrings.get(i).getLikers_name().size());
                    }catch (Exception e){
                        bs.setAvatar_likes(0);
                    }

                    try{
                        bs.setLikers_name(dataStrings.get(i).getLikers_name());
                    }
                    catch(Exception e){
                        // If setting the likers fails, an empty set is stored in its place.
                        HashSet<String> likers = new HashSet<>();
                        bs.setLikers_name(likers);
                    }
                    bs.setComments(dataStrings.get(i).getComments());
                    bs.setCreated(dataStrings.get(i).getCreated());
                    bs.setUser_name(dataStrings.get(i).getUsername());
                    bs.setAccessories(dataStrings.get(i).getAccessories());
                    avatars.add(bs);
                }
                // A screen that opened with no rows gets its adapter and paging from the first
                // refresh that brings some, as the first load does on a non-empty page.
                if(adapter != null)
                    adapter.notifyDataSetChanged();
                else if(avatars.size() > 0) {
                    adapter = new PopularAvatarAdapter(getActivity(), avatars);
                    recyclerView.setAdapter(adapter);
                    recyclerView.addOnScrollListener(scrollListener);
                }
                // An empty refresh clears the list but leaves the no-data view as it was.
                if(avatars.size() > 0)
                    noDataView.setVisibility(View.GONE);

                // A final page with no key turns paging off until the next refresh.
                if(lastEvaluatedKey != null)
                    hasMore = true;
                else
                    hasMore = false;
            }
        }
    }

    /**
     * Loads the first page into the list, which starts out empty. Unlike the refresh, it does not
     * clear avatars or set hasMore.
     */
    public class InitialLoadTask extends AsyncTask<Void, Void, ScanResultPage<PopularBitmaps>> {
        /**
         * As in the refresh, any scan exception is swallowed and turns into a null result.
         */
        protected ScanResultPage<PopularBitmaps> doInBackground(Void... dummy) {
            ScanResultPage<PopularBitmaps> result = null;
            try {
                DynamoDBScanExpression scanExpression = new DynamoDBScanExpression()
                        .withLimit(10);

                if(userSession.getLoginStatus(getActivity())) {
                    scanExpression.setFilterExpression("NOT contains(blockers,:id)");
                    Map<String, AttributeValue> eav = new HashMap<String,AttributeValue>();
                    eav.put(":id", new AttributeValue().withS(userSession.getUserId(getActivity())));
                    scanExpression.setExpressionAttributeValues(eav);
                }
                result = scanPage(scanExpression);
            } catch (Exception ignored) { }
            return result;
        }

        protected void onPostExecute(ScanResultPage<PopularBitmaps> result) {
            super.onPostExecute(result);

            try{
                // Any exception from dismissing the dialog is ignored, so the rows are still
                // built.
                progressDialog.dismiss();
            }
            catch(Exception e){}

            try{
                // A failed scan and an empty first page both end here. No adapter or scroll
                // listener is attached in either case until a refresh brings rows.
                if(result == null){
                    noDataView.setVisibility(View.VISIBLE);
                }
                else {
                    // Stored even for an empty page, but paging only starts once the scroll
                    // listener is attached.
                    lastEvaluatedKey = result.getLastEvaluatedKey();
                    List<PopularBitmaps> dataItems = result.getResults();
                    ArrayList<DataClass> dataStrings = new ArrayList<>();

                    for(int i=0; i<dataItems.size(); i++)
                        dataStrings.add(new DataClass(dataItems.get(i).getIndex(),dataItems.get(i).getBitmapString(),dataItems.get(i).getLikers_name(),dataItems.get(i).getComments(),dataItems.get(i).getCreated(),dataItems.get(i).getOwner_name(),dataItems.get(i).getAccessories(),dataItems.get(i).getAuidioPath()));

                    // An empty first page means nothing is left to show, so the no-data view shows.
                    if(dataStrings.size() <= 0)
                        noDataView.setVisibility(View.VISIBLE);
                    else {
                        // Each item is mapped to a BitmapStrings entry in the same way as in
                        // RefreshTask, with the same fallbacks for the liked flag, the count and
                        // the likers.
                        for(int i=0; i<dataStrings.size(); i++){
                            BitmapStrings bs = new BitmapStrings();
                            bs.setIndex(dataStrings.get(i).getIndex());
                            bs.setBitmapString(dataStrings.get(i).getBitmapString());
                            bs.setAuidioPath(dataStrings.get(i).getAuidioPath());
                            try{
                                boolean liked;
                                if(dataStrings.get(i).getLikers_name() != null && dataStrings.get(i).getLikers_name().contains(userSession.getUserId(getActivity())))
                                    liked = true;
                                else
                                    liked = false;
                                bs.setLikedOrNot(liked);
                            }
                            catch(Exception e){
                                bs.setLikedOrNot(false);
                            }

                            try{
                                bs.setAvatar_likes(dataStrings.get(i).getLikers_name().size());
                            }catch (Exception e){
                                bs.setAvatar_likes(0);
                            }

                            try{
                                bs.setLikers_name(dataStrings.get(i).getLikers_name());
                            }
                            catch(Exception e){
                                HashSet<String> likers = new HashSet<>();
                                bs.setLikers_name(likers);
                            }
                            bs.setComments(dataStrings.get(i).getComments());
                            bs.setCreated(dataStrings.get(i).getCreated());
                            bs.setUser_name(dataStrings.get(i).getUsername());
                            bs.setAccessories(dataStrings.get(i).getAccessories());
                            avatars.add(bs);
                        }

                        // The adapter is created here on a non-empty first page, else by the first
                        // refresh that brings rows. Later refreshes and load-more reuse it.
                        adapter = new PopularAvatarAdapter(getActivity(), avatars);
                        recyclerView.setAdapter(adapter);
                        recyclerView.addOnScrollListener(scrollListener);
                    }
                }
            }
            catch(Exception e){
                // Any exception while building the rows shows the no-data view. Rows already added
                // to avatars stay in the list, but no adapter is attached.
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes the start key as its single argument and appends the page that follows it.
     */
    public class LoadMoreTask extends AsyncTask<Map<String, AttributeValue>, Void, ScanResultPage<PopularBitmaps>> {
        /**
         * Only the first key is read. The scroll listener always passes exactly one.
         */
        protected ScanResultPage<PopularBitmaps> doInBackground(Map<String, AttributeValue>... lastEvaluatedKeys) {
            ScanResultPage<PopularBitmaps> result = null;
            try {
                // The limit and filter match the other tasks, so every page is built the same way.
                DynamoDBScanExpression scanExpression = new DynamoDBScanExpression()
                        .withLimit(10);

                if(userSession.getLoginStatus(getActivity())) {
                    scanExpression.setFilterExpression("NOT contains(blockers,:id)");
                    Map<String, AttributeValue> eav = new HashMap<String,AttributeValue>();
                    eav.put(":id", new AttributeValue().withS(userSession.getUserId(getActivity())));
                    scanExpression.setExpressionAttributeValues(eav);
                }

                // Scanning starts just after the last item of the previous page.
                scanExpression.setExclusiveStartKey(lastEvaluatedKeys[0]);
                result = scanPage(scanExpression);
            } catch (Exception ignored) { }
            return result;
        }

        protected void onPostExecute(ScanResultPage<PopularBitmaps> result) {
            super.onPostExecute(result);
            // A failed load leaves hasMore false, so scrolling starts no further load until a
            // successful refresh sets it again.
            if(result != null){
                lastEvaluatedKey = result.getLastEvaluatedKey();
                List<PopularBitmaps> dataItems = result.getResults();
                ArrayList<DataClass> dataStrings = new ArrayList<>();

                for(int i=0; i<dataItems.size(); i++)
                    dataStrings.add(new DataClass(dataItems.get(i).getIndex(),dataItems.get(i).getBitmapString(),dataItems.get(i).getLikers_name(),dataItems.get(i).getComments(),dataItems.get(i).getCreated(),dataItems.get(i).getOwner_name(),dataItems.get(i).getAccessories(),dataItems.get(i).getAuidioPath()));

                for(int i=0; i<dataStrings.size(); i++){
                    BitmapStrings bs = new BitmapStrings();
                    bs.setIndex(dataStrings.get(i).getIndex());
                    bs.setBitmapString(dataStrings.get(i).getBitmapString());
                    bs.setAuidioPath(dataStrings.get(i).getAuidioPath());
                    // The liked flag, the like count and the likers are filled with the same
                    // fallbacks as in the other two tasks.
                    try{
                        boolean liked;
                        if(dataStrings.get(i).getLikers_name() != null && dataStrings.get(i).getLikers_name().contains(userSession.getUserId(getActivity())))
                            liked = true;
                        else
                            liked = false;
                        bs.setLikedOrNot(liked);
                    }
                    catch(Exception e){
                        bs.setLikedOrNot(false);
                    }
                    try{
                        bs.setAvatar_likes(dataStrings.get(i).getLikers_name().size());
                    }catch (Exception e){
                        bs.setAvatar_likes(0);
                    }
                    try{
                        bs.setLikers_name(dataStrings.get(i).getLikers_name());
                    }
                    catch(Exception e){
                        HashSet<String> likers = new HashSet<>();
                        bs.setLikers_name(likers);
                    }
                    bs.setComments(dataStrings.get(i).getComments());
                    bs.setCreated(dataStrings.get(i).getCreated());
                    bs.setUser_name(dataStrings.get(i).getUsername());
                    bs.setAccessories(dataStrings.get(i).getAccessories());
                    // Appended after the current rows, so earlier positions in the grid do not
                    // change.
                    avatars.add(bs);
                }
                // The adapter is never null here, because the scroll listener that starts this
                // task is only attached together with the adapter.
                adapter.notifyDataSetChanged();

                // This resets the loading flag: a returned key allows the next load, and a null
                // key ends paging.
                if(lastEvaluatedKey != null)
                    hasMore = true;
                else
                    hasMore = false;
            }
        }

    }

}
