/*
 * Glide target that receives a downloaded avatar bitmap for sharing. It saves the image to the
 * device's media store and then asks Firebase Dynamic Links for a short link to the avatar. The
 * image URI and the short-link result then go to ShortLinkCompleteListener, which dismisses the
 * progress dialog. A load failure, or an image the gallery will not accept, dismisses the dialog
 * and shows a toast.
 */
package com.misanix.my3dvirtualface.adapter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.io.ByteArrayOutputStream;

class ShareBitmapTarget extends SimpleTarget<Bitmap>{
    /**
     * Created by ShareClickListener for this one share. It is dismissed either in onLoadFailed
     * here or by ShortLinkCompleteListener.
     */
    final ProgressDialog progressDialog;
    final ShareClickListener clickListener;
    ShareBitmapTarget(ShareClickListener clickListener, ProgressDialog progressDialog){
        this.clickListener = clickListener;
        this.progressDialog = progressDialog;
    }
    // Saves the image to the gallery, then builds a short dynamic link to share with it
    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        resource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new image's content URI as a string, or null when the insert
        // fails.
        String path = MediaStore.Images.Media.insertImage(clickListener.adapter.activity.getContentResolver(), resource, "Temp", null);
        if (path == null) {
            // The gallery refused the image, so there is nothing to share.
            onLoadFailed(null, null);
            return;
        }
        final Uri imageUrl = Uri.parse(path);
        // The avatar's index is added directly to the end of the long link's path.
        String link = "https://links.example/?apn=com.misanix.my3dvirtualface&link=https://avatars.example/popular-avatars"+clickListener.avatar.getIndex();
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(link))
                .buildShortDynamicLink()
                .addOnCompleteListener(clickListener.adapter.activity, new ShortLinkCompleteListener(this,imageUrl));
    }
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Called both by Glide on a download failure and directly above when the gallery insert
        // returns null.
        super.onLoadFailed(e, errorDrawable);
        progressDialog.dismiss();
        Toast.makeText(clickListener.adapter.activity,"Please Try Again Later.",Toast.LENGTH_SHORT).show();
    }
}
