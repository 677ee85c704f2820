package app.ui2

import android.content.Context
import app.search.SearchQueryBuilder
import jp.gr.java_conf.dbit.radioprogramguide2.SearchPage
import jp.gr.java_conf.dbit.struct.SearchDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SearchPage.countSearch(context: Context) {
    // Past timefree searches are counted directly; any other query is run in full and the count is
    // its result size.
    val searchCount =
        if (this@countSearch.obj.actionParam.reserve_mode == "livedl_timefree"
            && this@countSearch.obj.liveDLTimefreeSearchType == "past") {
            SearchDatabase.countPast(context, this@countSearch.obj)
        } else {
            SearchDatabase.search(context, SearchQueryBuilder.build(this@countSearch.obj)).size
        }

    withContext(Dispatchers.Main) {
        showResultCount(searchCount)
    }
}
