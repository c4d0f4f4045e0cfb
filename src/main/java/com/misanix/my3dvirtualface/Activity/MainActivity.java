package com.misanix.my3dvirtualface.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misanix.my3dvirtualface.Data.Ads;
import com.misanix.my3dvirtualface.R;
import com.misanix.my3dvirtualface.Utils.AppData;
import com.misanix.my3dvirtualface.Utils.BitmapCodec;
import com.misanix.my3dvirtualface.Utils.PreferenceStore;
import com.misanix.my3dvirtualface.adapter.AccessoryAdapter;
import com.misanix.my3dvirtualface.adapter.AdsAdapter;
import com.misanix.my3dvirtualface.adapter.AvatarAdapter;
import com.misanix.my3dvirtualface.adapter.ImageAdapter;
import com.misanix.my3dvirtualface.adapter.PopularAvatarAdapter;
import com.misanix.my3dvirtualface.listener.ImageSaveCallback;
import com.misanix.my3dvirtualface.listener.OptionChangeListener;
import com.misanix.my3dvirtualface.listener.ViewActionListener;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start screen: the 3D face, the accessories to put on it and the ads strip. A face picked in
 * My Faces or Explore is shown over the 3D view, with its accessories, and can be saved to My
 * Faces.
 */
public class MainActivity extends AppCompatActivity implements ImageSaveCallback, OptionChangeListener, ViewActionListener {

    FrameLayout faceFrame;
    ImageView faceView;
    Bitmap face;
    Map<String, Integer> accessoryIds = new HashMap<>();
    PreferenceStore preferenceStore = new PreferenceStore();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        this.setSupportActionBar(toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.app_name);
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "3d.otf"));
        faceFrame = (FrameLayout) findViewById(R.id.faceFrame);
        faceView = (ImageView) findViewById(R.id.faceView);

        try (Reader reader = new InputStreamReader(getAssets().open("ads.json"))) {
            List<Ads> ads = new Gson().fromJson(reader, new TypeToken<List<Ads>>() {}.getType());
            AppData.setAds(ads);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageAdapter.selectionListener = this;
        PopularAvatarAdapter.avatarListener = this;
        AvatarAdapter.avatarListener = this;

        String[] accessoryNames = getResources().getStringArray(R.array.accessories);
        for (String name : accessoryNames) {
            accessoryIds.put(name, getResources().getIdentifier(name, "drawable", getPackageName()));
        }
        AccessoryAdapter accessoryAdapter = new AccessoryAdapter(this, accessoryIds, accessoryNames);
        accessoryAdapter.setListener(this);
        RecyclerView accessoryList = (RecyclerView) findViewById(R.id.accessoryList);
        accessoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        accessoryList.setAdapter(accessoryAdapter);

        RecyclerView adsList = (RecyclerView) findViewById(R.id.adsList);
        adsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adsList.setAdapter(new AdsAdapter(this, AppData.getAds(), adsList));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.save_face).setVisible(face != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.my_faces:
                startActivity(new Intent(this, MyFacesActivity.class));
                return true;
            case R.id.explore:
                startActivity(new Intent(this, ExploreActivity.class));
                return true;
            case R.id.more_apps:
                startActivity(new Intent(this, MoreActivity.class));
                return true;
            case R.id.save_face:
                preferenceStore.addFavourite(this, BitmapCodec.encode(face));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A face picked in My Faces, Base64-encoded.
     */
    @Override
    public void onOptionChanged(int position, String face) {
        showFace(BitmapCodec.decode(face, this));
    }

    /**
     * An avatar opened from Explore, with the accessories named in its map.
     */
    @Override
    public void onImageSaved(String audioPath, Bitmap image, Map<Integer, String> accessories, String tableName, String index) {
        showFace(image);
        showAccessories(accessories.values());
    }

    /**
     * A tapped accessory.
     */
    @Override
    public void onViewAction(View view, int position, String name) {
        showAccessories(Collections.singletonList(name));
    }

    private void showFace(Bitmap bitmap) {
        face = bitmap;
        faceView.setImageBitmap(bitmap);
        faceView.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Puts the named accessories over the face in place of those shown before.
     */
    private void showAccessories(Collection<String> names) {
        faceFrame.removeViews(2, faceFrame.getChildCount() - 2);
        for (String name : names) {
            ImageView accessory = new ImageView(this);
            accessory.setImageResource(accessoryIds.get(name));
            faceFrame.addView(accessory);
        }
    }
}
