/*
 * Shows images stored as Base64 strings, decoding each one to a bitmap on bind, with a checkbox
 * per row whose changes go to the ItemStateListener. Tapping an image passes its position and
 * string to the static selectionListener and finishes the host activity, showing an interstitial
 * ad along the way. The activity must be a MyFacesActivity, because binding reads its
 * selectedPositions and clicks finish it through a cast.
 */
package com.misanix.my3dvirtualface.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.misanix.my3dvirtualface.Activity.MyFacesActivity;
import com.misanix.my3dvirtualface.R;
import com.misanix.my3dvirtualface.Utils.BitmapCodec;
import com.misanix.my3dvirtualface.listener.ItemStateListener;
import com.misanix.my3dvirtualface.listener.OptionChangeListener;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {

    /**
     * Holds the Base64 image strings. The list passed to the constructor replaces this initial
     * empty list and is kept by reference.
     */
    ArrayList<String> images = new ArrayList<>();
    Activity activity;
    ItemStateListener checkListener;
    /**
     * Static, so every instance shares one listener; clicks do nothing while it is null.
     */
    public static OptionChangeListener selectionListener;
    InterstitialAd interstitialAd;

    public ImageAdapter(Activity activity, ArrayList<String> images, ItemStateListener checkListener)
    {
        this.checkListener = checkListener;
        this.activity = activity;
        this.images = images;
        // An interstitial starts loading at construction. The click handler shows it only if it
        // has finished loading by the time of the tap.
        interstitialAd = new InterstitialAd(this.activity);
        interstitialAd.setAdUnitId(this.activity.getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public int getItemCount()
    {
        return images.size();
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_row_layout, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindImageViewHolder((ImageViewHolder) holder,position);
    }

    public void bindImageViewHolder(final ImageViewHolder holder, final int position)
    {
        // The string is decoded on every bind, on the calling thread. A failed decode gives null
        // or the app icon, as BitmapCodec returns.
        Bitmap bitmap = BitmapCodec.decode(images.get(position), activity);
        holder.imageView.setImageBitmap(bitmap);

        // The listener is replaced on each bind, so a recycled holder reports its current
        // position. The old one is removed first, so showing this position's selection reports
        // nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(((MyFacesActivity) activity).selectedPositions.contains(position));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Calling setChecked with the state the box already has does not fire the listener
                // again, so these calls do not loop. The position reported is the one captured at
                // bind time.
                if (buttonView.isChecked())
                {
                    buttonView.setChecked(true);
                    checkListener.onItemSelected(position);
                }
                else
                {
                    buttonView.setChecked(false);
                    checkListener.onItemDeselected(position);
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createImageViewHolder(parent, viewType);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public CheckBox checkBox;
        public ImageViewHolder(View itemView)
        {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.recyclerImageView);
            checkBox = (CheckBox) itemView.findViewById(R.id.recyclerViewCheckBox);

            // Attached once per holder. getAdapterPosition is read when the callback runs, so the
            // reported item is the one the holder shows at that moment.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionListener != null)
                    {
                        // With a loaded ad, the ad is shown first. The selection is reported and
                        // the activity finished only when the ad closes or reports a load failure.
                        if (interstitialAd != null && interstitialAd.isLoaded())
                        {
                            interstitialAd.show();
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    selectionListener.onOptionChanged(getAdapterPosition(), images.get(getAdapterPosition()));
                                    ((MyFacesActivity) activity).finish();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorcode) {
                                    selectionListener.onOptionChanged(getAdapterPosition(), images.get(getAdapterPosition()));
                                    ((MyFacesActivity) activity).finish();
                                }
                            });
                        } else {

                            // Without a loaded ad, a fresh local ad, separate from the field,
                            // starts loading. Meanwhile the selection is reported and the activity
                            // finished right away, and the new ad shows itself if it loads later.
                            final InterstitialAd interstitialAd = new InterstitialAd(activity);
                            interstitialAd.setAdUnitId(activity.getString(R.string.Admob_Intrestial));
                            final AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int i) {

                                }

                                @Override
                                public void onAdLoaded() {
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    }

                                }
                            });
                            selectionListener.onOptionChanged(getAdapterPosition(), images.get(getAdapterPosition()));
                            ((MyFacesActivity) activity).finish();
                        }
                    }
                }
            });

        }


    }
}
