/*
 * Builds the favourite search reservations from every stored SearchParam, then passes them to
 * ItemsAddedNotifier for the SearchFavoriteFragment.
 */
package app.ui2

import android.content.Context
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment
import jp.gr.java_conf.dbit.struct.SearchParam
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt
import jp.gr.java_conf.dbit.struct.ReserveScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun SearchParamCoroutine(context: Context, guide: SearchFavoriteFragment) {
    val sourceParams = SearchParamStoreKt.getList() as List<SearchParam>

    // This work runs on the caller's dispatcher, and only the hand-off to the fragment switches to
    // Dispatchers.Main.
    val favorites = ReserveScheduler.collectSearchReserves(context, sourceParams)

    withContext(Dispatchers.Main) {
        suspendCoroutineUninterceptedOrReturn<Unit> { cont -> ItemsAddedNotifier(guide, favorites, null).invoke(this, cont) }
    }
}
