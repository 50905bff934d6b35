// Stand-in for Google Mobile Ads: a banner view that fills only when TestAds says so.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike Google's AdView, which fetches over the network and calls back later, this stub
     * answers at once from TestAds: a grey label or a no-fill failure.
     */
    public void loadAd(AdRequest adRequest) {
        removeAllViews();
        if (!TestAds.isFill()) {
            if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noFill());
            return;
        }
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        int height = (int) ((adSize == null ? 50 : adSize.getHeight()) * density);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        if (adListener != null) adListener.onAdLoaded();
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        removeAllViews();
        adListener = null;
    }
}
