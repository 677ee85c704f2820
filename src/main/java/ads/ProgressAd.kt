/*
 * Shows a progress layout in the ad container for durationMillis, then asks the inherited refresh
 * timer for a new ad. loadView inflates and sizes the layout and registers its layout and click
 * listeners. While startTime is set, handler2 drives tickProgress, which ends the cycle once
 * elapsed time reaches durationMillis. showAd only stops the ticks, resume restarts them for a
 * running cycle, and hideAd clears startTime and the container.
 */
package ads

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.ui.holder.MultiTypeHolder
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlin.math.min

class ProgressAd(private val durationMillis: Long) : AdRefreshTimer() {
    private lateinit var globalLayoutListener: ViewLayoutListener
    @JvmField var startTime: Long = 0L
    lateinit var binding: MultiTypeHolder.ViewHolder
    /**
     * showAd, hideAd and tickProgress all stop the ticks the same way, by clearing target and
     * removing message 0.
     */
    @JvmField val handler2 = DispatchHandler(Looper.getMainLooper(), 0).apply {
        owner = { tickProgress() }
    }

    override fun resume() {
        super.resume()

        AdLog.log("progressResume:$startTime")
        // A zero startTime means no cycle is running, so nothing restarts; if the context has been
        // collected, the ticks stay stopped.
        if (startTime != 0L) {
            val ContextContext = contextRef.get() ?: return
            handler2.target = ContextContext
            handler2.sendMessage(handler2.obtainMessage(0))
        }
    }

    override fun showAd() {
        pausedAt = Calendar.getInstance().timeInMillis
        handler?.removeCallbacksAndMessages(null)

        // 時間更新を止めるだけ
        handler2.target = null
        handler2.removeMessages(0)
    }

    override fun hideAd() {
        handler2.target = null
        handler2.removeMessages(0)
        // Resetting startTime keeps a later resume from restarting the ticks.
        startTime = 0L

        handler?.removeCallbacksAndMessages(null)
        handler = null

        try {
            adContainer?.removeAllViews()
        } catch (e: Exception) {
        }
    }

    override fun refreshAd() {
        remainingMillis = 0L
        handler = null
        scheduleRefresh(10L)
    }

    fun loadView(context: Context, adContainer: View) {
        contextRef = WeakReference(context)
        try {
            this.adContainer = adContainer as RelativeLayout
            this.adContainer?.removeAllViews()

            binding = MultiTypeHolder.ViewHolder.inflateProgressLayout(LayoutInflater.from(context))
            this.adContainer?.addView(binding.first)
            (binding.first.layoutParams as RelativeLayout.LayoutParams).also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = AdSizeFactory.computeAdSize(context).getHeightInPixels(context)
                (binding.first as FrameLayout).layoutParams = it
            }

            globalLayoutListener =
                ViewLayoutListener(0, binding.first, this@ProgressAd, context)
            binding.first.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

            binding.third.setOnClickListener(
                ViewClickHandler(context, 0, this)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while building the layout goes straight to a refresh after 10 ms.
            scheduleRefresh(10L)
        }
    }

    /** The progress layout is shown: the refresh deadline runs from now, so a pause moves it on. */
    fun onLayoutReady() {
        // Stores an absolute time, not a span: with startTime T and durationMillis 30000,
        // remainingMillis becomes T + 30000.
        remainingMillis = startTime + durationMillis
    }

    fun tickProgress() {
        val timeMillis = System.currentTimeMillis() - startTime
        // Progress is in thousandths, capped at 1000: with durationMillis 5000, 2500 ms elapsed
        // gives 500, and 6000 ms gives 1200, which is capped to 1000 and ends the cycle.
        val mod = min((1000 * timeMillis / durationMillis).toInt(), 1000)
        if (mod == 1000) {
            handler2.target = null
            handler2.removeMessages(0)
            startTime = 0L

            // The ticks are stopped and startTime is cleared before the refresh is scheduled, so a
            // resume cannot restart a finished cycle.
            scheduleRefresh(10L)
        }
    }
}
