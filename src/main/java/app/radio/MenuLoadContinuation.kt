/*
 * Gets a result from getEmptyResult and hands it, as a list, to AdapterRefresher, which is run on
 * the main dispatcher.
 */
package app.radio

import jp.gr.java_conf.dbit.common.DialogMenuBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun DialogMenuBase.loadMenu() {
    val response = getEmptyResult()
    // The items are added on the main thread.
    withContext(Dispatchers.Main) {
        // AdapterRefresher receives the raw continuation; a response that is not a List throws
        // ClassCastException before it runs.
        suspendCoroutineUninterceptedOrReturn<Any?> { cont -> AdapterRefresher(this@loadMenu, response as List<*>, null).invoke(this, cont) }
    }
}
