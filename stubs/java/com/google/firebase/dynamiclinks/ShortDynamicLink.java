/*
 * Stand-in for Firebase Dynamic Links' ShortDynamicLink, which is not served here; see
 * FirebaseDynamicLinks.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
