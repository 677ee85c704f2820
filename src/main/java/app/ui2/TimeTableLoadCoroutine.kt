package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Clears the pending refresh flag of an active EPG fragment, then updates the UI on the main thread.
suspend fun FragmentTimeTable.loadTimeTable() {
    // When K() is false no fragment is searched, so the pending refresh flag stays as it was.
    val epgFragment = if (this@loadTimeTable.isAdded) {
        this@loadTimeTable.childFragmentManager.fragments.filterIsInstance(EpgFragment::class.java).firstOrNull()
    } else null
    if (epgFragment != null) {
        if (epgFragment.isActive) {
            EpgFragment.pendingRefresh = false
        }
    }
    // The indicator is hidden on the main thread even when no active EPG fragment was found.
    withContext(Dispatchers.Main) {
        mProgLoadingIndicator.hide()
    }
}
