/*
 * Shows the faces saved as favourites in PreferenceStore as a two-column grid and lets the user
 * delete a selection of them. ImageAdapter reports taps through the ItemStateListener callbacks.
 * Those callbacks keep selectedPositions up to date and show or hide the delete menu item, which
 * exists only after onCreateOptionsMenu has run. Delete removes each selected face from the store
 * and reloads the grid from it. Back and the toolbar home button first show an interstitial ad if
 * one has loaded, and close the screen when it is dismissed.
 */
package com.misanix.my3dvirtualface.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.misanix.my3dvirtualface.R;
import com.misanix.my3dvirtualface.Utils.PreferenceStore;
import com.misanix.my3dvirtualface.adapter.ImageAdapter;
import com.misanix.my3dvirtualface.listener.ItemStateListener;
import com.zalsator.threedpalfreev.MPSynth;

import java.util.ArrayList;

public class MyFacesActivity extends AppCompatActivity implements ItemStateListener {

    RecyclerView recyclerView;
    ImageAdapter adapter;
    MPSynth synth;
    TextView emptyView;

    /**
     * Backing list shared with ImageAdapter; it is refilled in place, never replaced, so the
     * adapter keeps seeing the current favourites.
     */
    ArrayList<String> faces = new ArrayList<>();
    PreferenceStore faceStore = new PreferenceStore();
    /**
     * Grid indexes into faces; they stay valid only until faces is reloaded, which is why delete
     * clears them at that point.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Assigned only in onCreateOptionsMenu, so the selection callbacks below expect the menu to
     * exist already.
     */
    MenuItem deleteItem;
    InterstitialAd interstitialAd;

    @Override
    public void onItemSelected(int position) {
        selectedPositions.add(position);
        if (selectedPositions.size() > 0) {
            deleteItem.setVisible(true);
        } else {
            deleteItem.setVisible(false);
        }
    }

    @Override
    public void onItemDeselected(int position) {
        // Removing by Integer value, not by index; remove(int) would instead drop whatever sits at
        // that index.
        selectedPositions.remove(Integer.valueOf(position));
        if (selectedPositions.size() > 0) {
            deleteItem.setVisible(true);
        } else {
            deleteItem.setVisible(false);
        }
    }


    @Override
    public void onBackPressed() {
        // When the ad is shown, finishing waits for the user to close it. The listener is attached
        // after show() because the close event only comes later from the user. With no loaded ad
        // the screen closes at once.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    finish();
                }
            });

        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_avatars);

        // The interstitial starts loading on creation, so it may be ready by the time the user
        // leaves.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequestI = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestI);

        final NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        // The banner becomes visible only after an ad has loaded, so a failed request leaves it at
        // whatever visibility the layout gives it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        this.setSupportActionBar(toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarTitle.setText("My Faces");
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "3d.otf");
        toolbarTitle.setTypeface(myTypeface);
        recyclerView = (RecyclerView) findViewById(R.id.imageRecyclerView);
        emptyView = (TextView) findViewById(R.id.nodata);

        synth = new MPSynth();
        GridLayoutManager manager = new GridLayoutManager(this, 2);

        manager.setSpanCount(2);
        recyclerView.setLayoutManager(manager);

        // An empty result and any exception both end with the "no data" view and no adapter set.
        try {
            ArrayList<String> tempFaces = faceStore.getFavourites(this);
            if (tempFaces.size() > 0) {
                faces.clear();
                faces.addAll(tempFaces);
                adapter = new ImageAdapter(this, faces, this);
                recyclerView.setAdapter(adapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        deleteItem = menu.findItem(R.id.delete);

        // Keeps the delete item in step with any selection made before the menu was rebuilt.
        if (selectedPositions.size() > 0) {
            deleteItem.setVisible(true);
        } else {
            deleteItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            if (selectedPositions.size() > 0) {

                // Each index is read from faces while faces still holds the old list; only the
                // store is changed inside the loop. Clearing and refilling faces after the loop
                // keeps every lookup pointing at the face the user picked.
                for (int i = 0; i < selectedPositions.size(); i++) {
                    faceStore.removeFavourite(this, faces.get(selectedPositions.get(i)));
                }
                faces.clear();
                faces.addAll(faceStore.getFavourites(this));
                selectedPositions.clear();
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplicationContext(), "Please Select Face", Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == android.R.id.home) {
            // Same handling as onBackPressed: finishing waits for the ad to close, or happens at
            // once if no ad has loaded.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        finish();
                    }
                });

            } else {
                finish();

            }
        }

        return super.onOptionsItemSelected(item);
    }

}
