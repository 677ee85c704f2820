/*
 * Runs as a WorkManager coroutine worker that reads several reservation lists from its input data
 * as JSON and sends each one to its own action: scheduling, search downloads, playlist
 * registration or timefree download requests. It first gathers the distinct (service tag, date)
 * keys of reserves that belong to an existing search key and touches them in the EPG cache. It
 * then passes those same keys on when reserving from search results. The steps run one after
 * another inside doWork, and the worker returns success once all of them finish.
 */
package jp.gr.java_conf.dbit.struct

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.ui2.AppSettings
import app.ui2.EpgCache
import app.ui2.EpgUpdater
import app.ui2.PlaylistHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlarmSub {
    companion object {
        class WorkerReserve(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {
            override suspend fun doWork(): Result {
                val context = applicationContext

                val dataMap = this.inputData.keyValueMap
                val tfdlList = ReserveStoreKt.listFromJson(this.inputData.getString("tfdl_list"))
                val liveList = ReserveStoreKt.listFromJson(this.inputData.getString("live_list"))
                val dltfList = ReserveStoreKt.listFromJson(this.inputData.getString("dltf_list"))
                val playlistList = ReserveStoreKt.listFromJson(this.inputData.getString("playlist_list"))
                val searchDownloadList = ReserveStoreKt.listFromJson(this.inputData.getString("search_download_list"))
                // A missing flag, or one that is not a Boolean, counts as false.
                val autoReserveFlag = dataMap["autoreserve_flag"] as? Boolean ?: false

                // This is computed from the search-download list before the cache touch and
                // scheduling steps run, and it is passed along with that list to
                // executeReservesSearch.
                val filtered = ReserveScheduler.filterNewReserves(searchDownloadList)

                // The search-download list takes no part in collecting the cache keys.
                val allReserves = listOf(tfdlList, liveList, playlistList, dltfList).flatten()
                val touchEntries = mutableListOf<ProgramDateKey>()
                for (reserve in allReserves) {
                    // Reserves with a negative search key index or no EPG data add no key.
                    if (reserve.searchKeyIndex < 0 || reserve.epg == null) continue
                    if (SearchParamStoreKt.findByKeyIndex(reserve.searchKeyIndex) == null) continue
                    val epg = reserve.epg
                    val key = ProgramDateKey(epg?.service_tag, epg?.dateObject)
                    // The contains check keeps each key only once, going by ProgramDateKey
                    // equality, and a list keeps the keys in the order they were first seen.
                    if (!touchEntries.contains(key)) {
                        touchEntries.add(key)
                    }
                }
                EpgCache.touchEntries(touchEntries)

                // This runs only when one of the two lists has entries, and the collected keys are
                // passed even when there are none.
                if (tfdlList.isNotEmpty() || liveList.isNotEmpty()) {
                    ReserveScheduler.reserveFromSearchResults(context, tfdlList, liveList, touchEntries)
                }

                if (searchDownloadList.isNotEmpty()) {
                    ReserveScheduler.executeReservesSearch(context, searchDownloadList, filtered)
                }

                if (autoReserveFlag) {
                    ReserveScheduler.searchAndNotify(applicationContext)
                }

                //コルーチン使用の為、ここで処理する
                if(playlistList.size > 0) {
                    // This runs on the IO dispatcher, and doWork waits for the playlist entries
                    // to be processed before it returns.
                    withContext(Dispatchers.IO) {
                        for (reserve in playlistList) {
                            val epg = EpgEventInfo.fromReserve(reserve)
                            EpgUpdater.refreshEvent(context, epg)
                            PlaylistHelper.addTimefree(epg, null)
                        }
                    }
                }
                if(dltfList.size > 0) {
                    for (reserve in dltfList) {
                        // The EPG stored on the reserve is used first; otherwise one is built from
                        // the reserve itself.
                        val epg = reserve.epg ?: EpgEventInfo.fromReserve(reserve)
                        val outputParam = reserve.actionParam.settingOutput
                        val liveRegistType = reserve.actionParam.liveDLTimefreeRegistType
                        AppSettings.requestLiveDlTimefree(context, epg, outputParam, liveRegistType)
                    }
                }
                return Result.success()
            }
        }
    }

}
