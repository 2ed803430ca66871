// Stand-in for Google Mobile Ads' banner AdView (the ad service is not rebuilt): a blank grey banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A banner's size: the full width, 50dp high
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(50 * getResources().getDisplayMetrics().density));
    }

    /**
     * Loads nothing, unlike the library.
     */
    public void loadAd(AdRequest request) {
    }
}
