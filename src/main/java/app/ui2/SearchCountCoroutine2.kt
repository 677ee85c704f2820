/*
 * Counts the matches for one saved search and reports that count to the fragment on the main
 * thread.
 */
package app.ui2

import android.content.Context
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment
import jp.gr.java_conf.dbit.struct.ReserveScheduler
import jp.gr.java_conf.dbit.struct.SearchParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun SearchCountCoroutine2(
    searchParam: SearchParam,
    context: Context,
    owner: SearchFavoriteFragment,
) {
    val p = searchParam
    val count: Int
    // Past timefree live-download searches take their count from executeSearchDownload. Every
    // other search counts the reserves collected for it.
    if ("livedl_timefree" == p.actionParam.reserve_mode && "past" == p.liveDLTimefreeSearchType) {
        count = ReserveScheduler.executeSearchDownload(context, p)
    } else {
        val reserves = listOf(p)
        val filtered = ReserveScheduler.collectSearchReserves(context, reserves)
        count = filtered.size
    }
    // Switching to Main lets the notifier update the fragment's views.
    withContext(Dispatchers.Main) {
        suspendCoroutineUninterceptedOrReturn<Unit> { cont -> CountAddedNotifier(owner, count, null).invoke(this, cont) }
    }
}
