package app.ui2

import android.content.Context
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment
import jp.gr.java_conf.dbit.struct.SearchParamManager
import jp.gr.java_conf.dbit.struct.SearchReserveCollector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SearchParamCoroutine(context: Context, guide: SearchFavoriteFragment) {
    val sourceParams = SearchParamManager.getList()

    val favorites = SearchReserveCollector.collectSearchReserves(context, sourceParams)

    withContext(Dispatchers.Main) {
        ItemsAddedNotifier(guide, favorites)
    }
}
