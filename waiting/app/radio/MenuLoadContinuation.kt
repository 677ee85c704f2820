package app.radio

import jp.gr.java_conf.dbit.common.DialogMenuBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DialogMenuBase.loadMenu() {
    val response = getEmptyResult()
    // showItems runs on the main thread. Receivers that are not a MenuDialog show nothing.
    withContext(Dispatchers.Main) {
        (this@loadMenu as? MenuDialog)?.showItems(response)
    }
}
