/*
 * Keeps one interstitial ad for the whole app. It loads an ad on request and shows it only when
 * one is ready. After each close it loads the next one, so a ready ad is usually waiting for the
 * next trigger.
 */
package pro.rennotec.onevpnandroid.manager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import pro.rennotec.onevpnandroid.R;

public class AdManager {

    private static final String TAG = "AdManager";

    /**
     * Created eagerly when the class is first used, so the app context from AppManager must
     * already be available at that point.
     */
    private static AdManager instance = new AdManager();
    private InterstitialAd mInterstitialAd;

    private AdManager() {
        // Store reference to InterstitialAd
        String adUnitId =
                AppManager.getAppContext().getResources().getString(R.string.full_page_ad_unit_id);
        mInterstitialAd = new InterstitialAd(AppManager.getAppContext());
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Loading again on close keeps one ad prepared for the next triggerAd call.
                requestNewInterstitial();
            }
        });
    }

    public static AdManager getInstance() {
        return instance;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    public void adInit() {
        requestNewInterstitial();
    }

    public void resetAd() {
        adInit();
    }

    public void triggerAd() {
        // If no ad has finished loading, the call does nothing rather than waiting.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
