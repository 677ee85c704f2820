/*
 * Controls banner visibility across the host's lifecycle. It hides the banner while a reward
 * period runs; otherwise it sizes the banner and starts or resumes an AdRefreshTimer. resume() and
 * pause() read the context and view through weak references and return early if either is unset or
 * collected. The timer lives in interstitial: startInterstitial replaces it and
 * releaseInterstitial hides and clears it under lock. The flags visible, resumeFlag and
 * interstitialPending are exposed as started, paused and loading, and resume() acts only when both
 * started and paused are set.
 */
package ads;

import app.ui2.AppSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import kotlin.Pair;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Date;

public final class BannerAdManager {
	
	public static final AdHelper Companion = new AdHelper();
	
	/**
	 * Shared by every instance. While it is null, resume() returns at once and getRewardExpireTime
	 * returns 0.
	 */
	public static SharedPreferences prefs;
    public boolean visible;
    public boolean interstitialPending;
    
    public WeakReference contextRef;
    public WeakReference viewRef;
    public AdRefreshTimer interstitial;
    
    public Pair bannerAd;
    
    public boolean resumeFlag;
    
    public final Object lock = new Object();

    public final void resume() {
        // Both the prefs and the global BannerAd.isAdLoaded flag must be set before anything else
        // is checked.
        boolean z =  (prefs != null) ? BannerAd.isAdLoaded : false;
        if (!z) {
            Companion.getClass();
            return;
        }
        if (!visible) {
            Companion.getClass();
            return;
        }else{
        	AdHelper.logDebug("adResume:1:ad_resume_flag=" + this.resumeFlag);
        }
        
        if(this.resumeFlag == false){
        	return;
        }
        
        // The paused flag is cleared before the weak references are checked, so a resume that then
        // finds the context or view gone still consumes it.
        this.resumeFlag = false;
        Reference reference2 = this.contextRef;
        if (reference2 == null) {
            return;
        }
        Context context = (Context) reference2.get();
        if (context == null) {
            return;
        }

        Reference reference4 = this.viewRef;
        if (reference4 == null) {
            return;
        }
        View view = (View) reference4.get();
        if (view == null) {
            return;
        }

        long rewardExpireTime = AdHelper.getRewardExpireTime();
        Date date = new Date();
        long timeInMillis = date.getTime();
        // A positive j means the reward is still running: expiry 10,000 and now 4,000 give 6,000,
        // and the banner is hidden. With no reward the expiry is 0, so j is negative and the
        // banner path runs.
        long j = rewardExpireTime - timeInMillis;
        AdHelper.logDebug("adResume:2:diff=" + j);
        if (j > 0) {
            view.setVisibility(View.GONE);
            AppSettings.Companion.putPrefInt(0, "BannerHeight");
            this.interstitialPending = false;
            bannerAd = null;
            releaseInterstitial();
            return;
        }
        
        // The height comes from AdSizeFactory for this context and is saved as the BannerHeight
        // pref; both hiding branches reset that pref to 0.
        AdSize computeAdSize = AdSizeFactory.computeAdSize(context);
        int a = computeAdSize.getHeightInPixels(context);
        AdHelper.logDebug("adResume:バナー高さ設定:" + a);
        view.setMinimumHeight(a);

        AppSettings.Companion.putPrefInt(a, "BannerHeight");

        view.setVisibility(View.VISIBLE);
        // An existing timer is resumed. Otherwise a new one is built with 5000 and the pending
        // flag is set first, so the next resume reuses that timer instead of creating another.
        if (interstitialPending) {
            AdRefreshTimer iVar = this.interstitial;
            if (iVar != null) {
                iVar.resume();
            }
            String str = "resume:Done:" + this.interstitial;
            Companion.getClass();
            AdHelper.logDebug(str);
        } else {
            this.interstitialPending = true;
            startInterstitial(5000);
            if (resumeFlag) {
                AdRefreshTimer iVar2 = this.interstitial;
                if (iVar2 != null) {
                    iVar2.showAd();
                }
                String str3 = "pause:Done:" + this.interstitial;
                Companion.getClass();
                AdHelper.logDebug(str3);
            }
        }
    }

    public final void pause() {
        // pause() does nothing while the paused flag is set, the opposite condition to resume().
        if (resumeFlag) {
            Companion.getClass();
            return;
        }
        Reference reference2 = this.contextRef;
        if (reference2 == null || ((Context) reference2.get()) == null) {
            return;
        }

        Reference reference4 = this.viewRef;
        if (reference4 == null) {
            return;
        }
        View view = (View) reference4.get();
        if (view == null) {
            return;
        }

        Companion.getClass();
        // A nonzero value means the reward expires in the future, because lapsed expiries come
        // back as 0.
        long diff = AdHelper.getRewardExpireTime();
        if (diff > 0) {
            view.setVisibility(View.GONE);
            AppSettings.Companion.putPrefInt(0, "BannerHeight");
            this.interstitialPending = false;
            bannerAd = null;
            releaseInterstitial();
        }
    }

    public final void startInterstitial(long j) {
        Reference reference = this.contextRef;
        if (reference == null) {
            return;
        }
        Context context = (Context) reference.get();
        if (context != null) {
            Reference reference2 = this.viewRef;
            if (reference2 == null) {
                return;
            }
            View view = (View) reference2.get();
            if (view != null) {
                // The new ProgressAd gets this manager as adView before loadView runs, and the
                // assignment replaces whatever timer interstitial held.
                ProgressAd iVar = new ProgressAd(j);
                iVar.adView = this;
                iVar.loadView(context, view);
                this.interstitial = iVar;
                String str = "initAdInterstitial:Done:" + iVar;
                Companion.getClass();
                AdHelper.logDebug(str);
            }
        }
    }

    public final void releaseInterstitial() {
        // Hiding and clearing happen together under lock, so another caller cannot see a timer
        // that is half torn down.
        synchronized (lock) {
            AdRefreshTimer current = interstitial;
            if (current != null) {
                current.hideAd();
            }
            interstitial = null;
        }
    }

    /** Set by the activity; cleared when it is destroyed. */
    public Object callback;

    /**
     * The started, paused and loading accessors below read and write visible, resumeFlag and
     * interstitialPending directly.
     */
    public boolean getStarted() {
        return visible;
    }

    public void setStarted(boolean started) {
        visible = started;
    }

    public boolean getPaused() {
        return resumeFlag;
    }

    public void setPaused(boolean paused) {
        resumeFlag = paused;
    }

    public boolean getLoading() {
        return interstitialPending;
    }

    public void setLoading(boolean loading) {
        interstitialPending = loading;
    }

    /**
     * Drops the banner pair and hides and clears the timer; the three flags keep their values.
     */
    public final void release() {
        bannerAd = null;
        releaseInterstitial();
    }

    /** Hides the banner while a reward is active (after a purchase or reward change). */
    public final void update() {
        pause();
    }

    /** Milliseconds left of the reward period, 0 or less when none is active. */
    public static long remainingTime() {
        long expire = AdHelper.getRewardExpireTime();
        // An absent or lapsed reward gives 0. Otherwise the result is expiry minus now, which can
        // come out slightly negative if the expiry passes between the two clock reads.
        return expire == 0L ? 0L : expire - new Date().getTime();
    }

    public static void log(String text) {
        AdHelper.logDebug(text);
    }
    
}
