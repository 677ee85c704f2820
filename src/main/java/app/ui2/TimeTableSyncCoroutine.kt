/*
 * Refreshes this fragment's time table through the companion helper, then hides the loading
 * indicator on the main thread.
 */
package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FragmentTimeTable.syncTimeTable() {
    FragmentTimeTable.refreshTimeTable(this@syncTimeTable)
    withContext(Dispatchers.Main) {
        mProgLoadingIndicator.hide()
    }
}
