/*
 * Base activity that ties Google Play subscription billing, banner ads, broadcast receiving and
 * fragment navigation together. onPostCreate builds the BillingClient, stores it and starts its
 * connection, and queryPurchases and restorePurchases later check purchases again, each passing
 * this activity to a PurchaseHandler, ConnectionListener or coroutine object. The fields
 * connecting, purchase and purchaseToken are shared across these steps: connecting stops onResume
 * from launching another refresh, and a changed token becomes event 11003. Most other actions go
 * through transform, which maps integer event codes to fragment swaps, dialogs, a restart or
 * billing coroutines. Subclasses supply the fragment provider through createFragmentProvider.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import app.ui2.AppSettings
import app.ui2.FragmentAttachListener
import app.ui2.FragmentResultListener
import app.ui2.BaseFragment
import app.ui2.ProductQueryCoroutine
import app.ui2.PurchaseFlowCoroutine
import app.ui2.PurchaseHandler
import app.ui2.RefreshSuspendLambda
import ui.ResponseCallback
import app.ui2.ResultDispatcher
import app.ui2.ResumeContinuation2
import app.ui2.VolumeDialogFragment

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import com.android.billingclient.api.Purchase
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import jp.gr.java_conf.dbit.controller.FragmentControllerBase
import jp.gr.java_conf.dbit.service.AppService

import ads.AdRefreshTimer
import ads.BannerAdManager
import ads.OpenPageHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ConnectionListener
import app.audio.playback.NotificationHelper
import app.guide.SettingsPagerFragment
import receivers.UpdateReceiver
import app.scheduling.DispatchRunnable

abstract class BillingActivity : BaseFragmentActivity() {

    companion object

    /**
     * Null until onPostCreate runs; querySkuDetails and queryPurchases return early while it is
     * null.
     */
    @JvmField
    var billingClient: BillingClient? = null
    /**
     * Set to true before each billing request made in this class; while it stays true,
     * restorePurchases launches nothing.
     */
    @JvmField
    var connecting = false
    /**
     * Returned as-is by event 11000; while it is non-null, updateOrientation never locks the
     * screen to portrait.
     */
    @JvmField
    var purchase: Purchase? = null
    /**
     * Token last seen by updatePurchaseToken: null before the first call, and an empty string once
     * a null purchase has been reported.
     */
    var purchaseToken: String? = null
    var bannerLayout: RelativeLayout? = null
    var restored: Boolean = false
    var pendingSwitch = false

    /**
     * Billing queries, purchase flows and response callbacks from transform and restorePurchases
     * are launched here, off the main thread.
     */
    val scope = CoroutineScope(Dispatchers.Default)
    val adManager = BannerAdManager()
    /**
     * Filled with five actions in onCreate and used each time onResume registers updateReceiver.
     */
    val receiverFilter = IntentFilter()
    val handler = Handler(Looper.getMainLooper())
    val updateReceiver = UpdateReceiver(2, this)
    val resultListener = FragmentResultListener(this, 1)
    val stateListener = ResultDispatcher(1, this)
    val eventListener = FragmentAttachListener(this)

    /**
     * Asks for all three subscription products in a single query. Returns Unit when there is no
     * client, null when the subscriptions feature check gives a response code other than 0 (OK),
     * and otherwise the product details list, or Unit if that list is null.
     */
    suspend fun querySkuDetails(): Any? {
        val client = billingClient ?: return Unit
        val result: BillingResult = client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        // サブスクリプションが使えない場合は問い合わせない
        if (result.responseCode != 0) return null
        val subscriptionSkuKeys = arrayListOf(
            "jp.gr.java_conf.dbit.radioprogramguide2.item.sub01month",
            "jp.gr.java_conf.dbit.radioprogramguide2.item.sub06month",
            "jp.gr.java_conf.dbit.radioprogramguide2.item.sub12month"
        )
        val products = ArrayList<QueryProductDetailsParams.Product>()
        for (productId in subscriptionSkuKeys) {
            val builder = QueryProductDetailsParams.Product.newBuilder()
            builder.setProductId(productId)
            builder.setProductType("subs")
            if (productId == null) {
                throw IllegalArgumentException("Product id must be provided.")
            }
            products.add(builder.build())
        }
        // The query runs on the IO dispatcher, and its result is cast to ProductDetailsResult, so
        // any other result type throws ClassCastException.
        val details = withContext(Dispatchers.IO) { ProductQueryCoroutine(products, client) } as ProductDetailsResult
        val billingResult = details.billingResult
        if (billingResult.responseCode == 0) {
            BaseFragmentActivity.log("querySkuDetails:result=OK:" + billingResult.debugMessage)
        } else {
            BaseFragmentActivity.log("querySkuDetails:result=NG:" + billingResult.debugMessage)
        }
        val productDetailsList = details.productDetailsList
        BaseFragmentActivity.log("querySkuDetails:" + details.billingResult + " size=" + productDetailsList?.size)
        return productDetailsList ?: Unit
    }

    /**
     * Fragments that get no listener of their own report to resultListener.
     */
    final override fun getDefaultListener(): (Any?) -> Any? = resultListener

    final override fun getDefaultCallback(): (Any?, Any?, Any?) -> Unit
        = createFragmentProvider()

    /**
     * Returns null when fragment_container is empty or holds a fragment that is not a
     * BaseFragment.
     */
    fun findMainFragment(): BaseFragment? = supportFragmentManager.findFragmentById(R.id.fragment_container) as? BaseFragment

    open fun onSettingsShown() {}

    fun restorePurchases() {
        super.onResume()
        // While connecting is true, no new RefreshSuspendLambda is launched. onPostCreate() and
        // queryPurchases() both set it.
        if (!connecting) {
            scope.launch(block = RefreshSuspendLambda(this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    /**
     * 表示中のコントローラフラグメントを更新する
     */
    fun refreshFragment() {
        // Takes the first added FragmentControllerBase in fragment manager order and ignores any
        // later ones.
        var baseFragment: FragmentControllerBase? = null
        for (item in supportFragmentManager.fragments) {
            val fragment = item as Fragment
            if (fragment.isAdded && fragment is FragmentControllerBase) {
                baseFragment = fragment
                break
            }
        }

        if (baseFragment == null) return
        baseFragment.refresh()
    }

    fun updatePurchaseToken(args: Purchase?) {
        // A null purchase maps to an empty string. Example: with purchaseToken still null, a null
        // argument gives "" != null, so the token is set to "" and event 11003 is raised; a second
        // null call then finds "" == "" and does nothing.
        val newToken: String = args?.purchaseToken ?: ""
        if (newToken != purchaseToken) {
            purchaseToken = newToken
            val message = "ブロードキャスト送信:${args != null} token=$newToken"
            BaseFragmentActivity.log(message)
            transform(11003, null, 0, 0)
        }
    }

    /**
     * 画面の回転ロックの設定
     */
    fun updateOrientation() {
        // Example: on a layout where islandscape is false, with no purchase and a remaining ad
        // time of 0, the screen is locked to portrait; if any of those differ, the orientation
        // stays unspecified.
        requestedOrientation =
            if (!resources.getBoolean(R.bool.islandscape) &&
                    purchase == null &&
                    BannerAdManager.remainingTime() <= 0L) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
    }

    /**
     * 購入確認
     */
    fun queryPurchases() {
        val c = billingClient ?: return
        // Set before the async call so that a resume happening while the query is in flight does
        // not start a second refresh.
        connecting = true
        val listener = PurchaseHandler(this)
        c.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), listener)
    }

    /**
     * Dispatches on the event code. Event 11000 returns the current purchase, every other handled
     * code returns null, and unknown codes go to the superclass.
     */
    override fun transform(event: Int, arg0: Any?, arg1: Any?, arg2: Any?): Any? {
        when (event) {
            12000 -> {
                updateOrientation()
                adManager.update()
            }
            12001 -> {
                OpenPageHelper().show(supportFragmentManager, "reward")
            }
            13006 -> {
                startActivity(Intent(this, ActivityMain::class.java))
            }
            13007 -> {
                replaceFragment(MediaPlayerFragment(), resultListener)
            }
            // If the new fragment implements EventActions and a fragment of the same class is
            // already in fragment_info, that fragment gets the new arguments and nothing is
            // replaced. Otherwise the optional parent is set and the fragment is swapped in with
            // the given listener, or resultListener if none is given.
            3000 -> {
                val fragment = arg1 as BaseProgramFragment
                if (fragment is EventActions) {
                    val current = supportFragmentManager.findFragmentById(R.id.fragment_info)
                    if (current != null && current.javaClass == fragment.javaClass) {
                        BaseFragmentActivity.log("同一フラグメント" + fragment.javaClass)
                        val param = fragment.arguments
                        if (param != null) {
                            (current as EventActions).loadArguments(param)
                        }
                        return null
                    }
                }
                val parent = arg0 as? Fragment
                if (parent != null) {
                    fragment.setParentClass(parent)
                }
                val listener = arg2 as? ((Any?) -> Unit)
                replaceFragment(fragment, listener ?: resultListener)
            }
            // Same reuse check as 3000, but the new fragment is shown through showFragment with
            // the given provider, or the subclass provider if none is given.
            3001 -> {
                val fragment = arg1 as BaseProgramFragment
                if (fragment is EventActions) {
                    val current = supportFragmentManager.findFragmentById(R.id.fragment_info)
                    if (current != null && current.javaClass == fragment.javaClass) {
                        BaseFragmentActivity.log("同一フラグメント" + fragment.javaClass)
                        val param = fragment.arguments
                        if (param != null) {
                            (current as EventActions).loadArguments(param)
                        }
                        return null
                    }
                }
                val parent = arg0 as? Fragment
                if (parent != null) {
                    fragment.setParentClass(parent)
                }
                val provider = arg2 as? ((Any?, Any?, Any?) -> Unit)
                showFragment(this, fragment, provider ?: createFragmentProvider(), 0)
            }
            3002 -> {
                // アニメーションなしでアクティビティを再起動する
                val intent = this.intent
                // Called both before finish and after it, so neither the closing nor the reopening
                // transition animates.
                overridePendingTransition(0, 0)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                finish()
                overridePendingTransition(0, 0)
                startActivity(intent)
            }
            11000 -> {
                return purchase
            }
            11001 -> {
                val callback = if (arg1 != null) arg1 as? ((Any?) -> Unit) else null
                scope.launch(block = ResponseCallback(this, callback, null))
            }
            11002 -> {
                // A missing or non-ProductDetails argument ends the event with null. Only the
                // first subscription offer is used, and its token becomes an empty string when
                // there are no offer details.
                val purchaseResult = arg1 as? ProductDetails ?: return null
                val offers = purchaseResult.subscriptionOfferDetails
                val offerId = (offers?.get(0) as ProductDetails.SubscriptionOfferDetails?)?.offerToken ?: ""
                scope.launch(block = PurchaseFlowCoroutine(purchaseResult, offerId, this, null) as suspend CoroutineScope.() -> Unit)
            }
            // DispatchRunnable is posted to the UI thread because this event can be raised from
            // updatePurchaseToken on any thread.
            11003 -> runOnUiThread(DispatchRunnable(8, this))
            13000 -> {}
            13001 -> {
                VolumeDialogFragment().show(supportFragmentManager, "volume")
            }
            13002 -> {
                OpenPageHelper().show(supportFragmentManager, "reward")
            }
            13003 -> {
                // The terminate broadcast goes out before this activity finishes.
                AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_TERMINATE")
                finish()
            }
            13004 -> {
                // The settings pager is opened with page -1 as its argument, and onSettingsShown
                // lets subclasses react afterwards.
                replaceFragment(SettingsPagerFragment().apply {
                    arguments = (Bundle().apply {
                        putInt("ARG_SETTING_PAGE", -1)
                    })
                }, resultListener)
                onSettingsShown()
            }
            else -> super.transform(event, arg0, arg1, arg2)
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // レシーバーで受け取るアクション
        with (receiverFilter) {
            addAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_UPDATE")
            addAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_IMAGE_UPDATE")
            addAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_CLOSE")
            addAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYLIST_CHANGED")
            addAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_LAYOUT_UPDATE")
        }
        // pendingSwitch is only ever set to true here; a false setting leaves it as it was.
        if (AppSettings.saveData.getBoolean("bottom_toolbar")) {
            pendingSwitch = true
        }
    }

    /**
     * Flags and the callback are cleared around release so that a later call into the manager does
     * not see a started or loading state.
     */
    final override fun onDestroy() {
        super.onDestroy()
        adManager.started = false
        adManager.callback = null
        adManager.release()
        adManager.paused = false
        adManager.loading = false
    }

    override fun onPause() {
        super.onPause()
        // Any interstitial is shown before the manager is marked paused.
        val banner = adManager.interstitial
        banner?.showAd()
        BannerAdManager.log("pause:Done:" + adManager.interstitial)
        adManager.paused = true
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(updateReceiver)
        refreshFragment()
    }

    final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Throws if the view is missing or is not a RelativeLayout.
        val view = findViewById<View>(2131296328)
        val layout = view as RelativeLayout
        bannerLayout = layout
        // 保存済みのバナーの高さを反映する
        val height = AppSettings.getPrefInt(-1, "BannerHeight")
        BannerAdManager.log("resumeBannerHeight : height = " + height)
        // Example: a saved height of 0 hides the banner, 50 shows it with a minimum height of 50,
        // and -1 leaves the layout as inflated.
        if (height != -1) {
            if (height == 0) {
                layout.visibility = View.GONE
            } else {
                layout.visibility = View.VISIBLE
                layout.minimumHeight = height
            }
        }
        // 課金クライアントの生成と接続
        connecting = true
        val listener = PurchaseHandler(this)
        val client = BillingClient.newBuilder(this)
            .setListener(listener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        // The client is stored before startConnection() is called, so callbacks from ConnectionListener can
        // already read billingClient.
        billingClient = client
        // ConnectionListener is constructed with 10 and this activity.
        client.startConnection(ConnectionListener(10, this))
    }

    /**
     * Subclasses supply the default fragment provider used by getDefaultCallback and by event
     * 3001.
     */
    abstract fun createFragmentProvider(): (Any?, Any?, Any?) -> Unit

    override fun onResume() {
        // restorePurchases also runs super.onResume, so it has to come first here.
        restorePurchases()
        adManager.resume()
        // The receiver is registered before the update request broadcast is sent, so any update
        // broadcast sent in answer can reach updateReceiver. Being not exported, it only gets
        // broadcasts from this app.
        ContextCompat.registerReceiver(this, updateReceiver, receiverFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_UPDATE_REQUEST")
    }
}
