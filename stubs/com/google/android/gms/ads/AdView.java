// Stand-in for Mobile Ads' AdView: a banner view that loads no ad (no fill) unless a test says otherwise; a filled
// ad shows a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        boolean fill = MobileAds.getStandInFill();
        MobileAds.post(() -> {
            AdListener listener = adListener;
            if (destroyed || listener == null) return;
            if (fill) {
                // A filled banner shows a plain placeholder in place of the ad's creative.
                TextView creative = new TextView(getContext());
                creative.setText("広告");
                creative.setGravity(Gravity.CENTER);
                creative.setTextColor(Color.BLACK);
                creative.setBackgroundColor(0xFFFFE082);
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoaded();
                listener.onAdImpression();
            } else {
                listener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    /**
     * Does nothing, unlike the real AdView, which pauses the ad's extra processing.
     */
    public void pause() {
    }

    /**
     * Does nothing; the real AdView resumes what pause stopped.
     */
    public void resume() {
    }

    /**
     * Only stops a pending load from reporting; the real destroy also frees the ad's resources.
     */
    public void destroy() {
        destroyed = true;
    }
}
