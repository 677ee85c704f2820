package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Both the onAdClosed and onAdFailedToLoad callbacks retry one second later; scheduleRefresh ignores the call while a
 * refresh is already scheduled.
 */
public final class AdRetryCallback extends AdListener {
    public final BannerAd owner;

    public AdRetryCallback(BannerAd bannerAd) {
        this.owner = bannerAd;
    }

    @Override
    public final void onAdClosed() {
        AdRefreshTimer.Companion.getClass();
        this.owner.scheduleRefresh(1000L);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        AdLog adLog = AdRefreshTimer.Companion;
        StringBuilder sb = new StringBuilder("load failed ");
        sb.append(error);
        adLog.getClass();
        AdLog.log(sb.toString());
        this.owner.scheduleRefresh(1000L);
    }

    @Override
    public final void onAdLoaded() {
        AdRefreshTimer.Companion.getClass();
    }
}
