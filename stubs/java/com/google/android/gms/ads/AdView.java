/*
 * Stand-in for Google Mobile Ads' AdView (a banner), which is not served here; see BaseAdView.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
