/*
 * Runs app startup for a progress fragment and starts a background task on the IO dispatcher
 * without waiting for it. It then either shows the empty-station dialog on the main thread or
 * initialises the stations.
 */
package app.ui2

import android.os.Bundle
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 放送局データが空の場合はダイアログを表示し、それ以外は局データの準備完了処理を呼び出す
 * @param fragment 起動処理を行うフラグメント
 */
suspend fun stationLoader(fragment: ProgressFragment) {
    // A detached fragment has no context, so the whole startup is skipped.
    val app = fragment.context?.applicationContext ?: return
    AppInitializer.initialize(app)
    StartupHelper.prepare()
    // The launched job is not joined, so the station-map check below does not wait for it.
    CoroutineScope(Dispatchers.IO).launch { startupBackgroundTask(app) }
    // 放送局データが空の場合はダイアログを表示
    if (RadioStationInfo.getStationMap().isEmpty()) {
        val dialog = EmptyStationDialog()
        dialog.arguments = Bundle()
        withContext(Dispatchers.Main) { showStationDialog(fragment, dialog) }
    } else {
        ProgressFragment.initStations(fragment)
    }
}
