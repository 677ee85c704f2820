/*
 * Base class for a banner that refreshes on a timer; subclasses supply hideAd, refreshAd and
 * showAd. scheduleRefresh posts a one-shot DelayedTask of kind 0 to the main looper, holding lock
 * so that at most one is posted while scheduled is set. resume queues a kind-1 DelayedTask, which
 * calls refreshAd, after moving the saved deadline back by the time spent paused.
 */
package ads;

import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public abstract class AdRefreshTimer {
    public static final AdLog Companion = new AdLog();
    public BannerAdManager adView;
    public RelativeLayout adContainer;
    public WeakReference contextRef;
    public Handler handler;
    public final Object lock = new Object();
    public long pausedAt;
    public long remainingMillis;
    public boolean scheduled;

    public final void scheduleRefresh(long delayMillis) {
        synchronized (lock) {
            if (!scheduled) {
                scheduled = true;
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(this, 0), delayMillis);
            }
        }
    }

    public void resume() {
        long delay;
        long savedTime = this.remainingMillis;
        // Nothing is queued again unless both a deadline and a pause time were recorded; zero in
        // either means there is no pending timer.
        if (savedTime == 0 || this.pausedAt == 0) {
            return;
        }
        long timeInMillis = Calendar.getInstance().getTimeInMillis() - this.pausedAt;
        AdLog adLog = Companion;
        StringBuilder sb = new StringBuilder("タイマー再設定 diff=");
        sb.append(timeInMillis / 1000);
        sb.append("sec");
        adLog.getClass();
        AdLog.log(sb.toString());
        // remainingMillis is an absolute wall-clock deadline. With a deadline 30 s after T, paused
        // at T+10 s and resumed at T+25 s, the deadline moves to T+45 s, which leaves the 20 s
        // that remained at the pause.
        this.remainingMillis += timeInMillis;
        this.pausedAt = 0L;
        if (this.remainingMillis != 0) {
            long timeInMillis2 = this.remainingMillis - Calendar.getInstance().getTimeInMillis();
            // Delays of one second or less, including deadlines already passed, are raised to 1000
            // ms.
            if (timeInMillis2 > 1000) {
                delay = timeInMillis2;
            } else {
                delay = 1000;
            }
            Handler handler = this.handler;
            if (handler != null) {
                // Callbacks still queued on the previous handler are dropped before a new handler
                // replaces it, so only the latest resume-posted refresh stays queued.
                handler.removeCallbacksAndMessages(null);
            }
            Handler handler2 = new Handler(Looper.getMainLooper());
            this.handler = handler2;
            handler2.postDelayed(new DelayedTask(this, 1), delay);
        }
    }

    public abstract void hideAd();

    public abstract void refreshAd();

    public abstract void showAd();
}
