/*
 * Refreshes one EPG event from EpgCache and writes it back through AppSettings.saveData, fetching
 * its service/date program list first when needed. Nothing is saved when the cache gives no
 * current entry.
 */
package app.ui2

import android.content.Context
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.ProgramDateKey

/** EPGイベント情報の再取得・更新処理 */
internal object EpgUpdater {

	/**
	 * EPGイベント情報を更新する。
	 */
	suspend fun refreshEvent(context: Context, event: EpgEventInfo) {
		val programs = EpgCache.getProgramList(event.service_tag, event.dateObject)
		// A null list skips the fetch. Only an existing empty list triggers it, and if the list is
		// still empty afterwards the event is left untouched.
		if (programs != null && programs.isEmpty()) {
			// 番組表が空なら取得してから再確認する
			val key = ProgramDateKey(event.service_tag, event.dateObject)
			val keys = listOf(key)
			EpgCache.fetchEpgAndWait(context, keys)
			val reloaded = EpgCache.getProgramList(event.service_tag, event.dateObject)
			if (reloaded != null && reloaded.isEmpty())
				return
		}
		event.updateEpgPath()
		val current = EpgCache.getCurrentOrPlaceholder(event.service_tag, event.dateObject)
		if (current != null) {
			current.updateEpgPath()
			if (event.title_text.length == 0) {
				event.title_text = current.title_text
				if (event.explan_text.length == 0) {
					event.explan_text = current.explan_text
				}
			}
			// On a path or duration mismatch, the cached entry is stored under its own path and
			// the event is linked to it.
			if (current.path != event.path ||
				current.durationSec != event.durationSec
			) {
				val cache = AppSettings.saveData
				cache.saveEpgRecord(current.path, current, null)
				event.setTimefreePath()
				event.linkPath = current.path
			}
			val cache = AppSettings.saveData
			cache.saveEpgRecord(event.path, event, null)
		}
	}
}
