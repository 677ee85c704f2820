package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ReloadEpgList(fragment: EpgEventFragment, serviceTag: String?) {
	val adapter = fragment.presenter
	adapter?.refreshRemainInfo(null)
	val appSettings = AppSettings.getEventCache()
	val values = appSettings.getEvents(true).values
	val list = values.toMutableList()
	withContext(Dispatchers.Main) {
		EpgListUpdateJob(fragment, list, serviceTag)
	}
	// Cleared only after the Main update returns, so LaunchEventRefresh can start another reload.
	fragment.loadRequested = false
}
