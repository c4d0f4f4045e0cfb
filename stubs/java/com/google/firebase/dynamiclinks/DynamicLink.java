/*
 * Stand-in for Firebase Dynamic Links' DynamicLink, which is not served here; see
 * FirebaseDynamicLinks.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    public static class Builder {
        private Uri longLink;

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            String code = Long.toString(longLink.toString().hashCode() & 0xffffffffL, 36);
            final Uri shortLink = new Uri.Builder().scheme(longLink.getScheme())
                    .authority(longLink.getAuthority()).appendPath(code).build();
            // Tasks.forResult returns a task that is already complete, while Firebase's task
            // completes only after its server answers.
            return Tasks.forResult((ShortDynamicLink) new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            });
        }
    }
}
