/*
 * Shows accessory images in a RecyclerView. imageNames fixes the order, imageIds maps each name to
 * a drawable resource, and Glide loads each image as a 90 by 90 circle. A tap reports the view,
 * position and name to the listener given to setListener.
 */
package com.misanix.my3dvirtualface.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.misanix.my3dvirtualface.R;
import com.misanix.my3dvirtualface.listener.ViewActionListener;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.Map;

public class AccessoryAdapter extends RecyclerView.Adapter {


    private Activity activity;
    /**
     * Maps each name to a drawable resource id. Its size sets the item count, so imageNames needs
     * at least that many entries.
     */
    private Map<String, Integer> imageIds;
    private String[] imageNames;
    private ViewActionListener listener;

    public AccessoryAdapter(Activity activity, Map<String, Integer> imageIds, String[] imageNames) {
        this.activity = activity;
        this.imageIds = imageIds;
        this.imageNames = imageNames;
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }

    public AccessoryViewHolder createAccessoryViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.accessories_row, parent, false);
        return new AccessoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAccessoryViewHolder((AccessoryViewHolder) holder, position);
    }

    public void bindAccessoryViewHolder(AccessoryViewHolder holder, final int position) {
        // Position 2 loads the resource mapped to imageNames[2]; a name missing from the map
        // yields a null resource id.
        Glide.with(activity).load(imageIds.get(imageNames[position])).bitmapTransform(new CropCircleTransformation(activity)).override(90, 90).into(holder.imageView);
        // A new click listener is set on every bind, so a recycled holder reports the position and
        // name it now shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is read at click time, so setListener may be called after binding;
                // with no listener set, taps do nothing.
                if (listener != null)
                    listener.onViewAction(v, position, imageNames[position]);
            }
        });
    }

    public void setListener(ViewActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAccessoryViewHolder(parent, viewType);
    }

    public static class AccessoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public AccessoryViewHolder(View itemView) {

            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgrv);

        }
    }

}
