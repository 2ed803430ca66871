// Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not rebuilt): a requested ad is
// loaded on the main looper's next turn; a shown ad is closed at once, which calls onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    // How many ads were shown, for tests to read.
    public static int shown;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        shown++;
        // Throws when no listener was set, which the library allows.
        listener.onAdClosed();
    }
}
