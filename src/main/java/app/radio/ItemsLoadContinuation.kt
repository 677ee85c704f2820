/*
 * Gets a result from getEmptyResult and hands it, as a list, to PageLoadCoroutine, which is run on
 * the main dispatcher.
 */
package app.radio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun SearchDialogBase.loadSearchItems() {
    val response = getEmptyResult()
    // The items are added on the main thread.
    withContext(Dispatchers.Main) {
        // PageLoadCoroutine receives the raw continuation; a response that is not a List fails
        // this cast first.
        suspendCoroutineUninterceptedOrReturn<Any?> { cont -> PageLoadCoroutine(this@loadSearchItems, response as List<*>, null).invoke(this, cont) }
    }
}
