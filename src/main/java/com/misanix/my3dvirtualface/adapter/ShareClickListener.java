/*
 * Click listener made for each bound row that starts a share for the avatar it captured. It shows
 * a progress dialog and loads that avatar's full image as a bitmap into a ShareBitmapTarget, which
 * continues the share.
 */
package com.misanix.my3dvirtualface.adapter;

import android.app.ProgressDialog;
import android.view.View;

import com.bumptech.glide.Glide;
import com.misanix.my3dvirtualface.Data.BitmapStrings;
import com.misanix.my3dvirtualface.R;
import com.misanix.my3dvirtualface.Utils.AppData;

class ShareClickListener implements View.OnClickListener {
    ShareClickListener(PopularAvatarAdapter adapter,BitmapStrings avatar){
        this.adapter = adapter;
        this.avatar = avatar;
    }
    final PopularAvatarAdapter adapter;
    final BitmapStrings avatar;
    @Override
    public void onClick(View v) {

        // A new dialog for each tap, passed down so the target or the link listener can dismiss it
        // when the share ends.
        final ProgressDialog progressDialog = new ProgressDialog(adapter.activity, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Glide.with(adapter.activity)
                .load(AppData.exploreImagesUrl+avatar.getBitmapString()+".png")
                .asBitmap()
                .into(new ShareBitmapTarget(this,progressDialog));
    }
}
