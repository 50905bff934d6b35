package com.dratador.harayanagkinhindi;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds one interstitial for a screen. Whatever happens to the ad, the screen it was handed is
 * started: after the ad closes, or at once when no ad is loaded.
 */
public class AdManager {
    private Activity activity;
    private InterstitialAd interstitialAd;

    public AdManager(Activity activity) {
        this.activity = activity;
        loadInterstitialAd();
    }

    public void loadInterstitialAd() {
        // No loading once destroyAdManager has dropped the activity, and at most one ad is held at
        // a time.
        if (activity == null || interstitialAd != null) {
            return;
        }
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves no ad, so the next show call opens the screen at
                        // once.
                        interstitialAd = null;
                    }
                });
    }

    public void showInterstitialAd(Intent intent) {
        if (interstitialAd == null) {
            activity.startActivity(intent);
            return;
        }
        InterstitialAd ad = interstitialAd;
        // One ad is shown once; the next one is loaded after this one is gone.
        interstitialAd = null;
        // The callback is set before show so that both outcomes start the screen.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                activity.startActivity(intent);
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // No new ad is loaded after a failed show, so later calls open the screen directly
                // until loadInterstitialAd is called again.
                activity.startActivity(intent);
            }
        });
        ad.show(activity);
    }

    /**
     * The parameter is ignored; the held activity is dropped, so later loads return at once.
     */
    public void destroyAdManager(Activity activity) {
        interstitialAd = null;
        this.activity = null;
    }
}
