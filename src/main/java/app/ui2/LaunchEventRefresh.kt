/*
 * Refreshes the fragment's event, then launches a background ReloadEpgList. loadRequested stays
 * true until that reload clears it, so calls made in between skip the launch.
 */
package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun LaunchEventRefresh(fragment: EpgEventFragment, event: EpgEventInfo) {
	val context = fragment.context ?: return
	EpgUpdater.refreshEvent(context, event)
	val path = event.path
	if (!fragment.loadRequested) {
		fragment.loadRequested = true
		CoroutineScope(Dispatchers.Default).launch {
			ReloadEpgList(fragment, path)
		}
	}
}
