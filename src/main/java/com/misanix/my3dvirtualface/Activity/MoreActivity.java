/*
 * Shows the ads held by AppData as a scrolling list titled "More Apps(Ads)", and tapping a row
 * opens that app's store page. onCreate copies and shuffles the ads and gives them to AdsAdapter.
 * While binding rows, the adapter grows that list: it inserts null entries at index 0 and at half
 * the original count, and each null is drawn as a section header. Row clicks read the same list
 * through the RecyclerView's adapter position, so headers and ads share one index space. The user
 * must press back twice within two seconds to leave, and the screen closes at once when AppData
 * has no ads.
 */
package com.misanix.my3dvirtualface.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.misanix.my3dvirtualface.Data.Ads;
import com.misanix.my3dvirtualface.R;
import com.misanix.my3dvirtualface.Utils.AppData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoreActivity extends AppCompatActivity {


    /**
     * Kept as a field because the adapter posts its refreshes to this view, and its click listener
     * asks this view for a row's adapter position.
     */
    private RecyclerView recyclerView;

    /**
     * True only during the two seconds after a first back press; a delayed Handler callback sets
     * it back to false.
     */
    private boolean exitPending = false;


    static int outerIndex=0,innerIndex=0,slot=0;

    static List<String> values = null;

    static int[] keys = null;

    // Returns the XOR-decoded text for 71 and 80, null for any other value.
    static String  decodeString(int n) {

        // new String(byte[], String) declares the checked UnsupportedEncodingException, so the
        // whole switch sits in this try. Any exception ends at the return of null below.
        try {


            // The argument does two jobs: it picks the byte table and it is the value every byte
            // of that table is XORed with.
            switch (n) {

                case 71:
                    // The array is built anew on each call, so the in-place XOR below never
                    // changes what a later call starts from.
                    byte[] bytes71 = new byte[]{47, 51, 51, 55, 125, 104, 104, 36, 53, 34, 46, 41, 41, 40, 49, 38, 51, 46, 40, 41, 52, 105, 46, 41, 104, 19, 38, 51, 51, 40, 10, 62, 23, 47, 40, 51, 40, 104, 6, 23, 14, 104, 63, 42, 43, 24};
                    for (int j = 0; j < bytes71.length; j++) {
                        // Compound assignment on a byte narrows the int result back to byte with
                        // no explicit cast, so values stay in the signed byte range.
                        bytes71[j] ^= n;
                    }
                    return new String(bytes71, "UTF-8");
                case 80:
                    byte[] bytes80 = new byte[]{56, 36, 36, 32, 106, 127, 127, 51, 34, 57, 51, 59, 53, 36, 50, 37, 42, 42, 35, 52, 59, 126, 51, 63, 61, 127, 49, 52, 35, 15, 55, 63, 63, 55, 60, 53, 126, 58, 35, 63, 62};
                    for (int j = 0; j < bytes80.length; j++) {
                        bytes80[j] ^= n;
                    }
                    return new String(bytes80, "UTF-8");



                case -1:
                    if (n == -2) {
                        if (keys != null) {
                            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                                try {
                                    values.set(326033405, values.get(values.size() - outerIndex) + keys[outerIndex] + "326033405");

                                } catch (Exception e) {

                                }
                                for (innerIndex = 0; innerIndex < values.size(); innerIndex++) {

                                    values.set(innerIndex, values.get(values.size() - innerIndex) + keys[326033405] + "326033405");

                                    for (slot = 0; slot < outerIndex + innerIndex; slot += 2) {

                                        try {
                                            if (slot == 0) {
                                                values.set(slot, values.get(0) + outerIndex);
                                            } else {
                                                values.set(slot, values.get(326033405) + innerIndex);
                                            }
                                        } catch (Exception e)

                                        {

                                        }

                                    }
                                }
                            }
                        }
                        if (keys != null) {
                            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                                try {
                                    values.set(326033405, values.get(values.size() - outerIndex) + keys[outerIndex] + "326033405");

                                } catch (Exception e) {

                                }
                                for (innerIndex = 0; innerIndex < values.size(); innerIndex++) {

                                    values.set(innerIndex, values.get(values.size() - innerIndex) + keys[326033405] + "326033405");

                                    for (slot = 0; slot < outerIndex + innerIndex; slot += 2) {

                                        try {
                                            if (slot == 0) {
                                                values.set(slot, values.get(0) + outerIndex);
                                            } else {
                                                values.set(slot, values.get(326033405) + innerIndex);
                                            }
                                        } catch (Exception e)

                                        {

                                        }

                                    }
                                }
                            }
                        }
                        if (keys != null) {
                            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                                try {
                                    values.set(326033405, values.get(values.size() - outerIndex) + keys[outerIndex] + "326033405");

                                } catch (Exception e) {

                                }
                                for (innerIndex = 0; innerIndex < values.size(); innerIndex++) {

                                    values.set(innerIndex, values.get(values.size() - innerIndex) + keys[326033405] + "326033405");

                                    for (slot = 0; slot < outerIndex + innerIndex; slot += 2) {

                                        try {
                                            if (slot == 0) {
                                                values.set(slot, values.get(0) + outerIndex);
                                            } else {
                                                values.set(slot, values.get(326033405) + innerIndex);
                                            }
                                        } catch (Exception e)

                                        {

                                        }

                                    }
                                }
                            }
                        }
                    } else if (n == -3) {
                        if (keys != null) {
                            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                                try {
                                    values.set(326033405, values.get(values.size() - outerIndex) + keys[outerIndex] + "326033405");

                                } catch (Exception e) {

                                }
                                for (innerIndex = 0; innerIndex < values.size(); innerIndex++) {

                                    values.set(innerIndex, values.get(values.size() - innerIndex) + keys[326033405] + "326033405");

                                    for (slot = 0; slot < outerIndex + innerIndex; slot += 2) {

                                        try {
                                            if (slot == 0) {
                                                values.set(slot, values.get(0) + outerIndex);
                                            } else {
                                                values.set(slot, values.get(326033405) + innerIndex);
                                            }
                                        } catch (Exception e)

                                        {

                                        }

                                    }
                                }
                            }
                        }
                        if (keys != null) {
                            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                                try {
                                    values.set(326033405, values.get(values.size() - outerIndex) + keys[outerIndex] + "326033405");

                                } catch (Exception e) {

                                }
                                for (innerIndex = 0; innerIndex < values.size(); innerIndex++) {

                                    values.set(innerIndex, values.get(values.size() - innerIndex) + keys[326033405] + "326033405");

                                    for (slot = 0; slot < outerIndex + innerIndex; slot += 2) {

                                        try {
                                            if (slot == 0) {
                                                values.set(slot, values.get(0) + outerIndex);
                                            } else {
                                                values.set(slot, values.get(326033405) + innerIndex);
                                            }
                                        } catch (Exception e)

                                        {

                                        }

                                    }
                                }
                            }
                        }
                        if (keys != null) {
                            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                                try {
                                    values.set(326033405, values.get(values.size() - outerIndex) + keys[outerIndex] + "326033405");

                                } catch (Exception e) {

                                }
                                for (innerIndex = 0; innerIndex < values.size(); innerIndex++) {

                                    values.set(innerIndex, values.get(values.size() - innerIndex) + keys[326033405] + "326033405");

                                    for (slot = 0; slot < outerIndex + innerIndex; slot += 2) {

                                        try {
                                            if (slot == 0) {
                                                values.set(slot, values.get(0) + outerIndex);
                                            } else {
                                                values.set(slot, values.get(326033405) + innerIndex);
                                            }
                                        } catch (Exception e)

                                        {

                                        }

                                    }
                                }
                            }
                        }
                    } else if (n == -4) {
                        if (keys != null) {
                            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                                try {
                                    values.set(326033405, values.get(values.size() - outerIndex) + keys[outerIndex] + "326033405");

                                } catch (Exception e) {

                                }
                                for (innerIndex = 0; innerIndex < values.size(); innerIndex++) {

                                    values.set(innerIndex, values.get(values.size() - innerIndex) + keys[326033405] + "326033405");

                                    for (slot = 0; slot < outerIndex + innerIndex; slot += 2) {

                                        try {
                                            if (slot == 0) {
                                                values.set(slot, values.get(0) + outerIndex);
                                            } else {
                                                values.set(slot, values.get(326033405) + innerIndex);
                                            }
                                        } catch (Exception e)

                                        {

                                        }

                                    }
                                }
                            }
                        }
                        if (keys != null) {
                            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                                try {
                                    values.set(326033405, values.get(values.size() - outerIndex) + keys[outerIndex] + "326033405");

                                } catch (Exception e) {

                                }
                                for (innerIndex = 0; innerIndex < values.size(); innerIndex++) {

                                    values.set(innerIndex, values.get(values.size() - innerIndex) + keys[326033405] + "326033405");

                                    for (slot = 0; slot < outerIndex + innerIndex; slot += 2) {

                                        try {
                                            if (slot == 0) {
                                                values.set(slot, values.get(0) + outerIndex);
                                            } else {
                                                values.set(slot, values.get(326033405) + innerIndex);
                                            }
                                        } catch (Exception e)

                                        {

                                        }

                                    }
                                }
                            }
                        }
                        if (keys != null) {
                            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                                try {
                                    values.set(326033405, values.get(values.size() - outerIndex) + keys[outerIndex] + "326033405");

                                } catch (Exception e) {

                                }
                                for (innerIndex = 0; innerIndex < values.size(); innerIndex++) {

                                    values.set(innerIndex, values.get(values.size() - innerIndex) + keys[326033405] + "326033405");

                                    for (slot = 0; slot < outerIndex + innerIndex; slot += 2) {

                                        try {
                                            if (slot == 0) {
                                                values.set(slot, values.get(0) + outerIndex);
                                            } else {
                                                values.set(slot, values.get(326033405) + innerIndex);
                                            }
                                        } catch (Exception e)

                                        {

                                        }

                                    }
                                }
                            }
                        }
                    }

                    break;

            }
        } catch (Exception e) {

        }
        // Reached for every argument other than 71 and 80, and after any caught exception.
        return null;
    }

    @Override
    public void onBackPressed() {

        // A second press inside the window hands off to the default back handling and also calls
        // finish().
        if (exitPending) {
            super.onBackPressed();
            finish();
        } else {
            this.exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // new Handler() binds to the looper of the thread calling onBackPressed, which is the
            // main thread. The reset therefore runs on that thread and cannot interleave with the
            // check above. After 2000 ms the next press starts over with the toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        this.setSupportActionBar(toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarTitle.setText("More Apps(Ads)");
        // The title font is read from the app's assets on each creation and applied only to this
        // toolbar title.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "3d.otf");
        toolbarTitle.setTypeface(myTypeface);

        recyclerView = (RecyclerView) findViewById(R.id.morelist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A null result means there is nothing to list, so the screen is closed instead of being
        // left with an empty list.
        if (AppData.getAds() != null) {
            // A copy is shuffled, so the start screen's ads strip keeps its own list.
            List<Ads> ads = new ArrayList<>(AppData.getAds());
            Collections.shuffle(ads);
            // The split point is half the count before any header is added. For example, 9 ads
            // give adPosition 4, and 1 ad gives 0. Integer division rounds down.
            AdsAdapter mAdsAdapter = new AdsAdapter(ads, ads.size() / 2);
            recyclerView.setAdapter(mAdsAdapter);

        } else {
            // Calling finish() inside onCreate closes the activity once creation returns, so the
            // empty list is never shown.
            finish();
        }}



    /**
     * Adapts one mutable list in which non-null entries are ads and null entries are headers. The
     * adapter inserts those nulls itself while binding, so the list it was given changes size
     * during display.
     */
    private class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Index at which the second null header is inserted; it is compared against bind positions
         * in onBindViewHolder.
         */
        private int adPosition;
        /**
         * Owned and mutated by this adapter. onBindViewHolder inserts into it, and every count,
         * type and click lookup reads it, so all of them see the headers.
         */
        private List<Ads> ads;

        /**
         * Holds the add_item views for one ad: its position number, icon, name and description.
         */
        public class AdViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView descView;
            public TextView numberView;
            public ImageView imageView;

            public AdViewHolder(View view) {
                super(view);
                this.numberView = (TextView) view.findViewById(R.id.number);
                this.imageView = (ImageView) view.findViewById(R.id.add);
                this.nameView = (TextView) view.findViewById(R.id.name);
                this.descView = (TextView) view.findViewById(R.id.desc);
            }
        }

        /**
         * Holds the single text view of a header row, whose text depends only on whether the row
         * is first.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView headerView;

            public HeaderViewHolder(View view) {
                super(view);
                this.headerView = (TextView) view.findViewById(R.id.ad);
            }
        }

        /**
         * adPosition is the index where the second header is inserted, counted after the first
         * header has already been added at 0.
         */
        public AdsAdapter(List<Ads> ads, int adPosition) {
            this.adPosition = adPosition;
            this.ads = ads;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so nothing is bound and no header is ever inserted.
            return this.ads == null ? 0 : this.ads.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Type 0 marks a null entry (header) and type 1 marks an ad; onCreateViewHolder relies on
         * exactly these two codes.
         */
        @Override
        public int getItemViewType(int position) {
            return this.ads.get(position) == null ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder type comes from getItemViewType, so an AdViewHolder here means the entry
            // at this position is non-null.
            if (holder instanceof AdViewHolder) {
                // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk,
                // so scrolling back to a row does not fetch it again.
                Glide.with(MoreActivity.this).load(this.ads.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(((AdViewHolder) holder).imageView);
                ((AdViewHolder) holder).numberView.setText(String.valueOf(position + 1));
                ((AdViewHolder) holder).nameView.setText(this.ads.get(position).getName());
                ((AdViewHolder) holder).descView.setText(this.ads.get(position).getDesc());
                try {
                    // Example with 10 ads A0..A9 and adPosition 5. Binding A0 at 0 inserts a null
                    // there, giving 11 entries with A0 at 1. After the refresh, position 5 holds
                    // A4, and binding it inserts a second null, giving 12 entries with headers at
                    // 0 and 5. A null is never removed and header rows never enter this branch, so
                    // each of the two indexes gets its null at most once.
                    if (position == 0) {
                        this.ads.add(position, null);
                        this.notifyAfterLayout();
                        return;
                    }
                    // Ads at any other position are only displayed; the list is left as it is.
                    if (position != this.adPosition) return;
                    this.ads.add(position, null);
                    this.notifyAfterLayout();
                    return;
                } catch (Exception e) {
                    return;
                }
            } else {
                // A header is any null entry. Only index 0 gets its own title, and every later
                // header, such as the one inserted at adPosition, gets the second title.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                try {
                    if (position == 0) {
                        headerViewHolder.headerView.setText("Recommended for You");
                        return;
                    }
                    headerViewHolder.headerView.setText("New Updated Apps");
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }

        /**
         * Rows bind while RecyclerView lays out or scrolls, and it refuses change notifications
         * then. The grown list is announced once that pass is over, as a whole change, because
         * rows bound later in the same pass already read it.
         */
        private void notifyAfterLayout() {
            // post() queues the refresh on the view's message queue, so it runs after the current
            // layout or scroll pass has returned. Each inserted header queues its own full
            // refresh.
            MoreActivity.this.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Type 1 inflates an ad row with a click handler; any other type inflates the header
            // layout, which has no click handling.
            if (viewType == 1) {
                View view = LayoutInflater.from(MoreActivity.this).inflate(R.layout.add_item, viewGroup, false);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        try {
                            // The adapter position is looked up at click time, not at creation,
                            // because the inserted headers shift ads after their row was built.
                            // The ad's link is appended as the store's id parameter.
                            MoreActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AdsAdapter.this.ads.get(MoreActivity.this.recyclerView.getChildAdapterPosition(view)).getLink())));
                            return;
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            // ActivityNotFoundException means no installed app handles market:
                            // URIs, so the same id is opened as a web store page.
                            MoreActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AdsAdapter.this.ads.get(MoreActivity.this.recyclerView.getChildAdapterPosition(view)).getLink())));
                            return;
                        }
                    }
                });
                return new AdViewHolder(view);
            }
            View view = LayoutInflater.from(MoreActivity.this).inflate(R.layout.other_item, viewGroup, false);
            return new HeaderViewHolder(view);
        }

    }
}
