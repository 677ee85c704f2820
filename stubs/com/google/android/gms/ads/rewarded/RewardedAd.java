// Stand-in for Mobile Ads' RewardedAd: loads no ad (no fill) unless a test says otherwise; a filled ad shows nothing and rewards 1.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        if (context == null || adUnitId == null || adRequest == null || loadCallback == null) {
            throw new IllegalArgumentException("Context, ad unit id, request and callback must not be null.");
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (MobileAds.getStandInFill()) {
            main.post(() -> loadCallback.onAdLoaded(new StandIn(adUnitId)));
        } else {
            main.post(() -> loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdRequest.ERROR_DOMAIN)));
        }
    }

    public abstract String getAdUnitId();

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    private static final class StandIn extends RewardedAd {
        private final String adUnitId;
        private FullScreenContentCallback callback;

        StandIn(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public FullScreenContentCallback getFullScreenContentCallback() {
            return callback;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            // The activity is ignored and nothing is drawn: showed, the reward of 1 and dismissed
            // all fire at once inside this call, and onAdImpression never does, whereas the real
            // ad reports these as the user views and closes it.
            FullScreenContentCallback shown = callback;
            if (shown != null) shown.onAdShowedFullScreenContent();
            if (listener != null) {
                listener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getType() {
                        return "reward";
                    }
                });
            }
            if (shown != null) shown.onAdDismissedFullScreenContent();
        }
    }
}
