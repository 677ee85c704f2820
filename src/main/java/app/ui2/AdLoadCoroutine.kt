/*
 * Wires the activity's ad manager to this activity and its banner layout, makes sure the shared ad
 * preferences exist, marks ads visible and not resumed, then starts the interstitial on the main
 * thread.
 */
package app.ui2

import android.content.Context
import ads.BannerAdManager
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity as BannerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**************************************************************************************************
 * Sets up the banner ad manager for this activity and loads the ad on the main thread.
 *************************************************************************************************/

suspend fun BannerActivity.loadAds() {
    // The view lookup runs only while bannerLayout is still null; a stored layout is reused.
    this.bannerLayout = this.bannerLayout ?: findViewById(2131296328)
    val adl = this.bannerLayout
    // Weak references let the manager reach the activity and layout without keeping them from
    // garbage collection.
    this.adManager.contextRef = WeakReference(this@loadAds)
    this.adManager.viewRef = WeakReference(adl)
    // prefs sits on the companion object, so every manager shares it and it is created only on the
    // first call.
    if (BannerAdManager.prefs == null) {
        BannerAdManager.prefs = getSharedPreferences("admanager", Context.MODE_PRIVATE)
    }
    adManager.resumeFlag = false
    adManager.visible = true
    withContext(Dispatchers.Main) {
        adManager.startInterstitial(5000)
    }
}
