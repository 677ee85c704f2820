package app.radio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SearchDialogBase<*>.loadSearchItems() {
    val response = getEmptyResult()
    // showItems runs on the main thread. Receivers that are not a SearchDialog show nothing.
    withContext(Dispatchers.Main) {
        (this@loadSearchItems as? SearchDialog)?.showItems(response)
    }
}
