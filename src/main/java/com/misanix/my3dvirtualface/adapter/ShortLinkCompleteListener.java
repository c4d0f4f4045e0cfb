/*
 * Handles the result of the short-link request. It dismisses the progress dialog first, whatever
 * the outcome. On success it builds a JPEG send intent with a subject, text ending in the short
 * link, and the media store image URI as the stream, and opens it through a chooser titled "Share
 * Avatar". A failed link task, or an exception while building or starting the intent, shows a
 * "Please Try Again Later." toast.
 */
package com.misanix.my3dvirtualface.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.misanix.my3dvirtualface.R;

class ShortLinkCompleteListener implements OnCompleteListener<ShortDynamicLink> {
    final ShareBitmapTarget target;
    final Uri imageUri;
    ShortLinkCompleteListener(ShareBitmapTarget target,Uri uri){
        this.target = target;
        imageUri = uri;
    }
    @Override
    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
        // Dismissed before checking the result, so the dialog closes on success and on failure
        // alike.
        target.progressDialog.dismiss();
            if (task.isSuccessful()) {
                Uri shortLink = task.getResult().getShortLink();
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // Limits the send intent to that one package, so only that app can receive the
                    // share.
                    shareIntent.setPackage("com.whatsapp");
                    String shareSub = "Made by "+target.clickListener.adapter.activity.getString(R.string.app_name);
                    // The short link ends the message text after a newline, so it sits on its own
                    // line.
                    String shareText = "Hey Check this Pic in 3D Avatar With "+target.clickListener.adapter.activity.getString(R.string.app_name)+" App at here.\n"+shortLink.toString();
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                    // Attaches the media store URI that ShareBitmapTarget created, so the image is
                    // sent with the text.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    try {
                        target.clickListener.adapter.activity.startActivity(Intent.createChooser(shareIntent, "Share Avatar"));
                    } catch (Exception e) {
                        Toast.makeText(target.clickListener.adapter.activity, "Please Try Again Later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(target.clickListener.adapter.activity, "Please Try Again Later.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(target.clickListener.adapter.activity, "Please Try Again Later.", Toast.LENGTH_SHORT).show();
            }
    }
}
