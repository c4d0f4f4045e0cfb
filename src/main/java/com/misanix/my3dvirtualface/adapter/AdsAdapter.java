/*
 * Lists promoted apps from a list of Ads. Each row shows the ad's image and name at a size taken
 * from the screen, and a tap opens the store page for the package id held in the ad's link. The
 * click handler is attached once per created view and looks up the row's current position when
 * tapped.
 */
package com.misanix.my3dvirtualface.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.misanix.my3dvirtualface.Data.Ads;
import com.misanix.my3dvirtualface.R;

import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Ads> ads;
    private Activity activity;
    private RecyclerView recyclerView;


    public AdsAdapter(Activity activity, List<Ads> ads, RecyclerView recyclerView) {

        this.recyclerView = recyclerView;
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return ads == null ? 0 : ads.size();
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdViewHolder adHolder = (AdViewHolder) holder;
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        // Image size follows the screen, not the parent: on a 1080 by 1920 display the image
        // becomes 540 by 640 pixels.
        adHolder.imageView.getLayoutParams().width = width / 2;
        adHolder.imageView.getLayoutParams().height = height / 3;
        // Any failure here is swallowed, and the row keeps whatever image and text it showed
        // before.
        try {
            // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
            // disk.
            Glide.with(activity).load(ads.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(adHolder.imageView);
            adHolder.textView.setText(ads.get(position).getName());
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View v = LayoutInflater.from(this.activity).inflate(R.layout.mp_item, parent, false);
        // Set once, when the view is created. getChildAdapterPosition(v) gives the position the
        // view holds at tap time, so a recycled row opens the right ad.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The outer catch swallows any other failure, such as a position of -1 for a
                // detached view, so the tap then does nothing.
                try {

                    // The market scheme is tried first. When no app handles it,
                    // ActivityNotFoundException sends the same package id to the store's web page.
                    try {
                        AdsAdapter.this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" +
                                        AdsAdapter.this.ads.get(AdsAdapter.this.recyclerView.getChildAdapterPosition(v)).getLink())));
                    } catch (ActivityNotFoundException e) {
                        AdsAdapter.this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" +
                                        AdsAdapter.this.ads.get(AdsAdapter.this.recyclerView.getChildAdapterPosition(v)).getLink())));
                    }
                } catch (Exception e) {

                }
            }
        });
        return new AdViewHolder(v);
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public AdViewHolder(View itemView) {

            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.add);
            textView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
