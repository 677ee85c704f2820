/*
 * Waits until guide data for the given date keys has been fetched, then hands the same list to the
 * adapter callback.
 */
package app.ui2

import android.content.Context
import jp.gr.java_conf.dbit.struct.ProgramDateKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun LoadListCoroutine(
    context: Context,
    listRef: ArrayList<*>,
    adapter: ((List<*>) -> Unit)?,
) {
    EpgCache.fetchEpgAndWait(context, listRef as List<ProgramDateKey>)
    // The notifier runs on the main dispatcher so the callback may touch views.
    withContext(Dispatchers.Main) {
        suspendCoroutineUninterceptedOrReturn<Unit> { cont -> NotifyListSuspend(adapter, listRef, null).invoke(this, cont) }
    }
}
