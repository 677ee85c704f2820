package ui

import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * BillingActivity event 11001: queries the subscription products and hands their list to the callback
 * on the main thread. Called as `ResponseCallback(activity, callback, null)`, the block of a launch.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ResponseCallback(activity: BillingActivity, callback: ((Any?) -> Unit)?, continuation: Any?): suspend CoroutineScope.() -> Unit = {
    val result = activity.querySkuDetails()
    withContext(Dispatchers.Main) { callback?.invoke(result as? List<*>) }
}
