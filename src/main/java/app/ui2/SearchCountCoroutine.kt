/*
 * Counts results for the fragment's current search parameters and shows the count on the main
 * thread. A past timefree livedl search uses the value returned by executeSearchDownload; every
 * other search counts the reserves collected for that single parameter.
 */
package app.ui2

import android.content.Context
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment
import jp.gr.java_conf.dbit.struct.ReserveScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ReserveSearchFragment.countSearch(context: Context) {
    val searchCount =
        if (this@countSearch.searchParam.actionParam.reserve_mode == "livedl_timefree"
            && this@countSearch.searchParam.liveDLTimefreeSearchType == "past") {
            ReserveScheduler.executeSearchDownload(context, this@countSearch.searchParam)
        } else {
            ReserveScheduler.collectSearchReserves(context, listOf(this@countSearch.searchParam)).size
        }

    withContext(Dispatchers.Main) {
        showResultCount(searchCount)
    }
}
