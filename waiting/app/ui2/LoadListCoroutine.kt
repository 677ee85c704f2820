package app.ui2

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadListCoroutine(
    context: Context,
    listRef: ArrayList<*>,
    adapter: ((List<*>) -> Unit)?,
) {
    EpgLoadTask.fetchEpg(context, listRef)
    // The fetch stays in the caller's context; only notifying switches to main.
    withContext(Dispatchers.Main) {
        NotifyListSuspend(adapter, listRef)
    }
}
