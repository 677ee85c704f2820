/*
 * Loads every saved EPG record and passes a fresh list of them, with serviceTag, to
 * EpgListUpdateJob on the main thread. It then clears loadRequested so LaunchEventRefresh may
 * start another reload.
 */
package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun ReloadEpgList(fragment: EpgEventFragment, serviceTag: String?) {
	val adapter = fragment.presenter
	adapter?.refreshRemainInfo(null)
	val appSettings = AppSettings.saveData
	val values = appSettings.loadAllEpgs(true).values
	val list = values.toMutableList()
	withContext(Dispatchers.Main) {
		suspendCoroutineUninterceptedOrReturn<Unit> { cont -> EpgListUpdateJob(fragment, ArrayList(list), serviceTag, null).invoke(this, cont) }
	}
	fragment.loadRequested = false
}
