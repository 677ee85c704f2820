package ui

import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Activity event 3005 and the "playlist_continue" intent: hands the activity's current purchase (null
 * when unpaid) to the callback on the main thread. Called as `PurchaseCheckTask(activity, callback, null)`,
 * the block of a launch.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun PurchaseCheckTask(activity: BillingActivity, callback: ((Any?) -> Unit)?, continuation: Any?): suspend CoroutineScope.() -> Unit = {
    val purchase = activity.purchase
    withContext(Dispatchers.Main) { callback?.invoke(purchase) }
}
