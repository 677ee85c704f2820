/*
 * Manages one banner AdView inside a RelativeLayout container on top of the inherited refresh
 * timer. loadAd creates, sizes, attaches and requests the view, and retries through the timer if
 * setup throws. resume resumes the view and the timer, and showAd pauses the view. hideAd destroys
 * and detaches the view, leaving adView2 null for a later loadAd.
 */
package ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.lang.ref.WeakReference
import java.util.Calendar

class BannerAd : AdRefreshTimer() {
    private var adView2: AdView? = null

    override fun resume() {
        AdLog.log("resume:$adView2:${adView2?.isActivated}")
        adView2?.resume()
        super.resume()
    }

    override fun showAd() {
        AdLog.log("pause:$adView2")
        // Records the pause time and drops pending timer callbacks so no refresh fires while the
        // view is paused.
        pausedAt = Calendar.getInstance().timeInMillis
        handler?.removeCallbacksAndMessages(null)

        adView2?.pause()
    }

    override fun hideAd() {
        handler?.removeCallbacksAndMessages(null)
        handler = null

        adView2?.apply {
            try {
                destroy()
            } catch (e: Exception) {
            }
            try {
                adContainer?.removeView(adView2)
            } catch (e: Exception) {
            }
        }
        adView2 = null
    }

    override fun refreshAd() {
        remainingMillis = 0L
        handler = null
        scheduleRefresh(10L)
    }

    fun loadAd(context: Context, adContainer: View) {
        contextRef = WeakReference(context)
        // This cast runs before the try, so a container that is not a RelativeLayout throws to the
        // caller instead of scheduling a retry.
        this.adContainer = adContainer as RelativeLayout
        try {
            val adSize = AdSizeFactory.computeAdSize(context)
            adView2 = AdView(context)
            adView2?.apply {
                setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                setAdSize(adSize)

                // Must come before the layoutParams cast: addView without params gives the child
                // the parent's default RelativeLayout.LayoutParams, which are then widened, sized
                // to the ad height and centred (-1 is RelativeLayout.TRUE).
                this@BannerAd.adContainer?.addView(adView2)
                layoutParams =
                    (layoutParams as RelativeLayout.LayoutParams).apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = AdSizeFactory.computeAdSize(context).getHeightInPixels(context)
                        addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                    }

                loadAd(AdRequest.Builder().build())
                setAdListener(AdRetryCallback(this@BannerAd))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            scheduleRefresh(1000)
        }
    }

    companion object {
        @JvmField var isAdLoaded = false
        @JvmField var adRequest: BannerAdManager? = null
    }
}
