/*
 * Shows the media player's playlist as a selectable list and lets the user play, reset or remove
 * entries. MediaPlayerTask.PLAYLIST_STORE holds the playlist, and the adapter mirrors it by
 * position. Every removal therefore deletes the same index from both, the store's copy under
 * PlaylistLock, then saves the store once. Reloads go through startRefresh, which skips starting
 * another LoadChannelList while the refreshing flag is set; they run on resume, on player results
 * and after several menu actions. Paths starting with "/" use startPlayback and EpgRecordCache,
 * while other paths use PlaybackCommands and AppSettings.saveData.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import app.ui2.ViewUtils
import databinding.FragmentPlaylistBinding
import app.audio.playback.MediaPlayerTask
import app.radio.ItemKey
import app.radio.PlaylistLock
import app.radio.ResultListener
import app.timefree.PlaybackCommands
import app.ui2.EpgRecordCache
import app.ui2.AppSettings
import app.ui2.LoadChannelList
import app.ui2.PlaylistAdapter
import app.ui2.PlaylistButtonClickListener
import app.ui2.PremiumUtils
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupMenu
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.player.isLiveTaskRunning
import app.player.sendBroadcastAction
import app.player.getLiveTask
import app.player.startPlayback
import app.ui2.EpgActions
import jp.gr.java_conf.dbit.struct.EpgEventInfo

/**
 * Receives player results through ResultListener and popup menu choices through
 * OnMenuItemClickListener; deletions come back through onDeleteFinished.
 */
class PlayerListFragment : CheckedDeleteFragment(), ResultListener, PopupMenu.OnMenuItemClickListener {
    @JvmField
    var binding: FragmentPlaylistBinding? = null
    @JvmField
    var adapter: PlaylistAdapter? = null
    var selectedEvent: EpgEventInfo? = null
    var selectedIndex: Int = 0
    var currentPath: String? = null
    var refreshing: Boolean = false
    /**
     * Starts at -1, meaning no player update has been seen yet; onResult compares it with the
     * playlist's currentIndex.
     */
    var currentIndex: Int = -1
    /**
     * Handed to notifyItemsChanged after each deletion finishes.
     */
    val pendingItems = ArrayList<ItemKey>()

    /**
     * Always calls finishWithResult(true, null) and then reports true.
     */
    override fun isCallbackEnabled(): Boolean { finishWithResult(true, null); return true }

    override fun onResultReturned(visible: Boolean) { binding?.panel?.visibility = ViewUtils.visibilityOf(visible) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_playlist, container, false) as FrameLayout
        binding = FragmentPlaylistBinding.bind(v)
        binding?.let { b ->
            b.backButton.setOnClickListener(PlaylistButtonClickListener(this, 0))
            b.nextButton.setOnClickListener(PlaylistButtonClickListener(this, 1))
            b.clearBLButton.setOnClickListener(PlaylistButtonClickListener(this, 2))
            b.clearPLButton.setOnClickListener(PlaylistButtonClickListener(this, 3))
            b.menuButton.setOnClickListener(PlaylistButtonClickListener(this, 4))

            // The back button is visible only when hasTabPosition() is false.
            b.backButton.visibility = ViewUtils.visibilityOf(!hasTabPosition())
            // At top level the footer is pinned to the bottom, and the list gets a bottom margin
            // equal to bottom_bar_height, so the list ends above a strip of that height.
            if (isFromTopLevel()) {
                b.panelFooter.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                )
                val bb = resources.getDimension(R.dimen.bottom_bar_height).toInt()
                val lp = b.list.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = 0
                lp.bottomMargin = bb
                b.list.layoutParams = lp
            }
            // The progress view is shown from the start, before the first refresh begins in
            // onResume.
            b.progress.visibility = View.VISIBLE
        }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With binding null, later calls to updateCountView and onResultReturned skip their view
        // work instead of touching a destroyed view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list every time the fragment comes back to the foreground.
        startRefresh(this)
    }

    /**
     * When items are selected, the first call only clears the selection. With nothing selected, it
     * finishes.
     */
    override fun initLayout() {
        val selected = adapter?.selectedItems?.size ?: 0
        if (selected > 0) clearSelection() else finishWithResult(true, null)
    }

    /**
     * When the last session played from the playlist, finds the item among items that sits at the
     * playlist's current index. If the live task is running, that item is restarted; otherwise the
     * saved mode is cleared and an update is broadcast.
     */
    fun resumeLastPlaylist(items: List<ItemKey>) {
        val playlistStore = MediaPlayerTask.PLAYLIST_STORE
        val data = AppSettings.saveData

        val lastPath = data.getPrefStringOrDefault("last_path", "")
        val lastMode = data.getPrefStringOrDefault("last_mode", "")

        // Acts only when a last path was saved and the last mode is "playlist".
        if (lastPath.isNotEmpty() && lastMode == "playlist") {
            for (item in items) {
                val a = adapter ?: continue
                val index = a.indexOfItem(a.items, item)
                // Only the item at the playlist's current position counts. For example, with
                // currentIndex 2, an item the adapter finds at index 2 matches, while one at index
                // 3 does not.
                if (index != null && index == playlistStore.getPlaylist().currentIndex) {
                    if (isLiveTaskRunning()) {
                        val extras = Intent().apply {
                            putExtra("use_playlist", false)
                            putExtra("prepare_only", false)
                            putExtra("sleep_reset", false)
                        }
                        val ev = item.tag as EpgEventInfo
                        if (ev.path.startsWith("/")) {
                            startPlayback(context, ev.path, extras.extras)
                        } else {
                            PlaybackCommands.startTask(context, ev.path, extras)
                        }
                    } else {
                        // Clearing last_mode means later calls no longer treat the playlist as the
                        // last source.
                        data.saveString("last_mode", "")
                        sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_UPDATE_REQUEST")
                    }
                    // Stops after the first matching item, so playback is started at most once per
                    // call.
                    return
                }
            }
        }
    }

    fun clearSelection() {
        val a = adapter
        if (a != null) {
            synchronized(a.lock) {
                // Iterates over a copy, because removeItem changes selectedItems during the loop.
                for (item in a.selectedItems.toList()) {
                    item.enabled = false
                    val i = a.indexOfItem(a.items, item)
                    if (i != null) {
                        a.setItemChecked(i, false)
                        a.removeItem(a.selectedItems, item)
                        a.notifyItemChanged(i)
                    }
                }
                // Clearing afterwards also drops selected items whose index was not found and were
                // therefore skipped above.
                a.selectedItems.clear()
            }
        }
        updateCountView()
    }

    /**
     * Handles results from the "mediaplayer" and "timefree" tasks only. A bundle with no "task" is
     * treated as "mediaplayer".
     */
    override fun onResult(bundle: Bundle) {
        val task = bundle.getString("task") ?: "mediaplayer"
        if (task != "mediaplayer" && task != "timefree") return

        val playlist = MediaPlayerTask.PLAYLIST_STORE.getPlaylist()
        val index = playlist.currentIndex
        val current = currentIndex
        val path = currentPath
        ViewUtils.logMessage("onPlayerUpdate:index = $index current = $current currentPath=$path")

        startRefresh(this)

        // On the same index only the path may change; the bundle's "path" wins and the old path
        // stays when it is absent. On a new index the path comes from the playlist, and getOrNull
        // gives null for -1 or an index past the end.
        if (currentIndex == index) {
            currentPath = bundle.getString("path") ?: currentPath
        } else {
            currentIndex = index
            currentPath = playlist.items.getOrNull(index)
        }
    }

    /**
     * Removes the given items from both the playlist store and the adapter, then saves the store.
     */
    fun notifyItemsChanged(items: List<ItemKey>) {
        // Runs before any removal, while adapter positions still line up with the playlist's
        // currentIndex.
        resumeLastPlaylist(items)

        val ps = MediaPlayerTask.PLAYLIST_STORE
        val itemset = items.toList()

        for (item in itemset) {
            val a = adapter ?: continue
            // Each index is looked up again inside the loop, because every earlier removal shifts
            // the positions of later items.
            val index = a.indexOfItem(a.items, item) ?: continue
            synchronized(PlaylistLock.INSTANCE) {
                ps.getPlaylist().removeAt2(index)
            }
            adapter?.removeAt(index)
        }

        // The store is saved once, after all removals.
        ps.save()
    }

    /**
     * Inflates the menu res. For the selection menu, it also trims the items to fit selectedEvent.
     */
    fun showPopupMenu(v: View, res: Int) {
        val popupMenu = PopupMenu(context, v)
        popupMenu.getMenuInflater().inflate(res, popupMenu.getMenu())
        popupMenu.setOnMenuItemClickListener(this)

        if (res == R.menu.menu_playlist_selection) {
            val menu = popupMenu.getMenu()
            val ev = selectedEvent
            if (ev != null) {
                // Delete is offered only for entries whose path starts with "/".
                if (!ev.path.startsWith("/")) {
                    menu.removeItem(R.id.pm_playlist_selection_delete)
                }

                // The live player state only matters for the entry that was played last (or one without a path).
                val path = ev.path
                var isAlivePlayerPlaying = false
                if (path == null || AppSettings.saveData.getPrefStringOrDefault("last_path", "") == path) {
                    val alivePlayer = getLiveTask()
                    if (alivePlayer != null) {
                        isAlivePlayerPlaying = alivePlayer.isPlaying()
                    }
                }
                // The whole selection group is hidden while the live player is playing this entry.
                menu.setGroupVisible(R.id.playlist_selection_group, !isAlivePlayerPlaying)
                // Reset playback is removed only for a non-media entry, when the player is not
                // playing and premium time-free is off.
                if (!isAlivePlayerPlaying && !ev.isMediaFile) {
                    if (!PremiumUtils.isPremiumTimeFree()) {
                        menu.removeItem(R.id.pm_playlist_selection_reset_playback)
                    }
                }
            }
        }
        popupMenu.show()
    }

    /**
     * Shows the empty layout when nothing is selected, and otherwise the count. Returns early when
     * the view or adapter is gone.
     */
    fun updateCountView() {
        val b = binding ?: return
        val count = adapter?.selectedItems?.size ?: return
        b.emptyLayout.visibility = ViewUtils.visibilityOf(count == 0)
        b.countLayout.visibility = ViewUtils.visibilityOf(count != 0)
        b.countText.text = count.toString()
        // Back handling stays on whenever something is selected. Otherwise it follows the same
        // rule as the back button's visibility.
        if (count > 0) setBackButtonHandling(true) else setBackButtonHandling(!hasTabPosition())
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.pm_playlist_selection_top -> {
                // ps.select returns the path at selectedIndex, or null, in which case nothing else
                // happens. When the last mode is "playlist", playback is only prepared from the
                // playlist.
                val position = selectedIndex
                val ps = MediaPlayerTask.PLAYLIST_STORE
                val path = ps.select(position)
                if (path == null) return true
                val mode = AppSettings.saveData.getPrefStringOrDefault("last_mode", "")
                if (path.isNotEmpty() && mode == "playlist") {
                    val extras = Intent().apply {
                        putExtra("use_playlist", true)
                        putExtra("prepare_only", true)
                    }
                    if (path.startsWith("/")) startPlayback(context, path, extras.extras)
                    else PlaybackCommands.startTask(context, path, extras)
                }
                startRefresh(this)
                return true
            }
            R.id.pm_playlist_selection_delete -> {
                val ev = selectedEvent
                if (ev != null) {
                    val path = ev.path
                    if (path != null) {
                        // The entry becomes a deletion target only when it has a path.
                        setDeletionTargets(listOf(ev))
                    }
                }
                return true
            }
            R.id.pm_playlist_selection_epg -> {
                if (context == null) return true
                // Goes on only when isActionTimeExpired() reports true.
                if (!isActionTimeExpired()) return true
                val ev = selectedEvent ?: return true
                replaceFragmentWithCallback(EpgActions.newSingleEpgFragment(ev, null), null)
                return true
            }
            R.id.pm_playlist_selection_playback -> {
                val ev = selectedEvent
                if (ev != null && ev.path != null) {
                    val extras = Intent().apply {
                        putExtra("use_playlist", false)
                        putExtra("prepare_only", false)
                        putExtra("sleep_reset", false)
                    }
                    if (ev.path.startsWith("/")) startPlayback(context, ev.path, extras.extras)
                    else PlaybackCommands.startTask(context, ev.path, extras)
                    // Returns false after starting playback, and true when there was no entry or
                    // path to play.
                    return false
                }
                return true
            }
            R.id.pm_playlist_selection_reset_playback -> {
                val ev = selectedEvent
                if (ev != null) {
                    // A media file loses its cache record. Any other entry has its saved playback
                    // reset.
                    if (ev.isMediaFile) EpgRecordCache.removeRecord(ev.path)
                    else AppSettings.saveData.resetPlayback(ev.path)
                    val path = ev.path
                    // The reload passes the entry's path and is skipped when a reload is already
                    // running.
                    if (!refreshing) {
                        refreshing = true
                        CoroutineScope(Dispatchers.Default).launch(
                            block = { LoadChannelList(this@PlayerListFragment, path) }
                        )
                    }
                }
                return false
            }
            R.id.pm_playlist_selection_reset_position -> {
                val ev = selectedEvent
                if (ev != null) {
                    // Sets the saved position back to 0 in whichever store the entry uses.
                    if (ev.isMediaFile) EpgRecordCache.setPosition(ev.path, 0)
                    else AppSettings.saveData.updatePosition(ev.path, 0, null, false)
                }
                startRefresh(this)
                return false
            }
            R.id.pm_playlist_menu_delete_all -> {
                // Passes each index from 0 to size - 1 to moveToTop.
                val count = adapter?.items?.size ?: 0
                for (i in 0 until count) adapter?.moveToTop(i)
                updateCountView()
                return false
            }
            R.id.pm_playlist_menu_delete_current_and_before -> {
                // The current index is excluded. With currentIndex 3, indices 0, 1 and 2 are
                // passed; with 0 or -1 the loop does nothing.
                val count = MediaPlayerTask.PLAYLIST_STORE.getPlaylist().currentIndex
                for (i in 0 until count) adapter?.moveToTop(i)
                updateCountView()
                return false
            }
            R.id.pm_playlist_menu_delete_completed -> {
                // The playlist position is used directly as the adapter position, so the two lists
                // must be in the same order.
                var index = 0
                val ps = MediaPlayerTask.PLAYLIST_STORE
                for (path in ps.getPlaylist().items) {
                    // Paths that start with "/" are read from the record cache. Others use the saved EPG,
                    // where a zero remaining value also counts as done. An entry with no record
                    // never counts.
                    val b2: Boolean = if (path.startsWith("/")) {
                        val ev = EpgRecordCache.getEpgEvent(path)
                        if (ev == null) false else ev.isPlayed
                    } else {
                        val ev = AppSettings.saveData.loadEpg(path)
                        if (ev == null) false else (ev.remainInfo.first == 0L || ev.isPlayed)
                    }
                    if (b2) adapter?.moveToTop(index)
                    index++
                }
                updateCountView()
                return false
            }
            R.id.pm_playlist_menu_delete_playback_completed -> {
                var index2 = 0
                val ps2 = MediaPlayerTask.PLAYLIST_STORE
                for (path in ps2.getPlaylist().items) {
                    // The starting true is always overwritten. A missing record gives false. For
                    // paths not starting with "/", a remainInfo.first of 0 counts as complete even
                    // when isPlayCompleted is false.
                    var b3 = true
                    if (path.startsWith("/")) {
                        val ev = EpgRecordCache.getEpgEvent(path)
                        if (ev == null) b3 = false
                        else b3 = ev.isPlayCompleted
                    } else {
                        val ev = AppSettings.saveData.loadEpg(path)
                        if (ev == null) b3 = false
                        else b3 = (ev.remainInfo.first == 0L || ev.isPlayCompleted)
                    }
                    if (b3) adapter?.moveToTop(index2)
                    index2++
                }
                updateCountView()
                return false
            }
            else -> return false
        }
    }

    /**
     * For each deleted event, runs the resume check, then removes pendingItems, then removes every
     * adapter item with the deleted path from the store and the adapter, and finally hides the
     * panel.
     */
    override fun onDeleteFinished(success: List<EpgEventInfo>) {
        // The resume check for each deleted path runs before its items are removed, so their
        // indices still match the playlist.
        for (ev in success) adapter?.let { resumeLastPlaylist(it.findItemsByPath(ev.path)) }
        notifyItemsChanged(pendingItems)

        val ps = MediaPlayerTask.PLAYLIST_STORE
        for (ev in success) {
            // Uses the same index-aligned removal as notifyItemsChanged, looking up each index
            // again after earlier removals.
            for (item in adapter?.findItemsByPath(ev.path) ?: emptyList()) {
                val a = adapter ?: continue
                val idx = a.indexOfItem(a.items, item) ?: continue
                synchronized(PlaylistLock.INSTANCE) {
                    ps.getPlaylist().removeAt2(idx)
                }
                adapter?.removeAt(idx)
            }
        }
        ps.save()

        updateCountView()
        onResultReturned(false)
    }

    companion object {
        // Reloads the list in the background unless a reload is already running.
        fun startRefresh(fragment: PlayerListFragment) {
            if (fragment.refreshing) return
            fragment.refreshing = true
            // The load runs on Dispatchers.Default in a new CoroutineScope, off the main thread,
            // with a null path.
            CoroutineScope(Dispatchers.Default).launch(
                block = { LoadChannelList(fragment, null) }
            )
        }
    }
}
