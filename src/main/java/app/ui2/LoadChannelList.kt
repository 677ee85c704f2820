/*
 * Builds one ItemKey per playlist entry from MediaPlayerTask.PLAYLIST_STORE and passes the rows to
 * AdapterRefreshTask on the main thread. Each entry's EpgEventInfo comes from EpgRecordCache when
 * the entry starts with "/" and from saved EPG data otherwise, falling back to an object built
 * from the raw string.
 */
package app.ui2

import app.radio.ItemKey
import app.audio.playback.MediaPlayerTask
import jp.gr.java_conf.dbit.radioprogramguide2.PlayerListFragment
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun LoadChannelList(fragment: PlayerListFragment, query: String?) {
	if (fragment.context == null) return
	val adapter = fragment.adapter
	adapter?.refreshRemainInfo(query)
	val cache = AppSettings.saveData
	val items = MediaPlayerTask.PLAYLIST_STORE.getPlaylist().items
	val playlist = MediaPlayerTask.PLAYLIST_STORE.getPlaylist()
	val customIds = playlist.ids
	val resultList = ArrayList<ItemKey>()
	val size = items.size
	// ids is indexed alongside items, so it must be at least as long as items, or this throws.
	for (index in 0..<size) {
		val rawPath = items[index]
		val customId = customIds[index]
		val info: EpgEventInfo
		if (rawPath.startsWith("/")) {
			val epgEvent = EpgRecordCache.getEpgEvent(rawPath)
			info = epgEvent?.copy() ?: EpgEventInfo(rawPath)
		} else {
			val epg = cache.loadEpg(rawPath)
			info = epg?.copy() ?: EpgEventInfo.fromTitle(rawPath)
		}
		info.path = rawPath
		val key = ItemKey()
		key.tag = info
		key.position = customId
		key.enabled = false
		resultList.add(key)
	}
	val currentPlaylist = MediaPlayerTask.PLAYLIST_STORE.getPlaylist()
	fragment.currentIndex = currentPlaylist.currentIndex
	// getOrNull gives a null currentPath when currentIndex is outside the list, for example -1.
	fragment.currentPath = currentPlaylist.items.getOrNull(fragment.currentIndex) as String?
	withContext(Dispatchers.Main) {
		suspendCoroutineUninterceptedOrReturn<Any?> { cont -> AdapterRefreshTask(fragment, resultList, null).invoke(this, cont) }
	}
	// Runs after the main-thread adapter update finishes.
	fragment.refreshing = false
}
