/*
 * Reads the saved search conditions on the caller's dispatcher, then switches to the main
 * dispatcher and hands fragment, list and null to ProgramListUpdateCoroutine, resuming through the
 * current continuation.
 */
package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** 検索条件一覧を取得し、メインスレッドで SearchFavoriteFragment に渡す */
internal suspend
fun LoadSearchParamsJob(fragment: SearchFavoriteFragment) {
    val list = SearchParamStoreKt.getList()
    withContext(Dispatchers.Main) {
        suspendCoroutineUninterceptedOrReturn<Unit> { cont -> ProgramListUpdateCoroutine(fragment, list, null).invoke(this, cont) }
    }
}
