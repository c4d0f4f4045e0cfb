package com.misanix.my3dvirtualface.adapter;

import android.app.ProgressDialog;
import android.view.View;

import com.bumptech.glide.l;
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

        final ProgressDialog progressDialog = new ProgressDialog(adapter.activity, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        l.a(adapter.activity)
                .a(AppData.baseUrl+avatar.getBitmapString()+".png")
                .j()
                .b(new ShareBitmapTarget(this,progressDialog));
    }
}
