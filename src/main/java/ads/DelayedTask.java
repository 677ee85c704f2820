/*
 * Runnable posted by AdRefreshTimer. Kind 0 passes the timer and its current adView to a
 * DispatchingRunnable 10 ms later, or does nothing when no adView is set. Any other kind calls
 * refreshAd directly.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import app.scheduling.DispatchingRunnable;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final AdRefreshTimer owner;

    public DelayedTask(AdRefreshTimer adRefreshTimer, int i) {
        this.kind = i;
        this.owner = adRefreshTimer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdRefreshTimer adRefreshTimer = this.owner;
                BannerAdManager bannerAdManager = adRefreshTimer.adView;
                // adView is read when the task runs, not when it was posted.
                if (bannerAdManager != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchingRunnable(adRefreshTimer, 2, bannerAdManager), 10L);
                    return;
                }
                return;
            default:
                AdRefreshTimer timer = this.owner;
                timer.refreshAd();
                return;
        }
    }
}
