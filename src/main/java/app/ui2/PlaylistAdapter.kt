/*
 * Binds a mutable list of items, each tagged with an EpgEventInfo, to RecyclerView rows and colors
 * each row by state: selected wins over now playing, which wins over unplayed, which wins over
 * normal. Selection is kept in selectedItems by identity and mirrored to the row checkboxes, whose
 * changes go through onCheckedChanged to onItemSelectionChanged and then to the PlayerListFragment
 * behind listener. Adapter positions are recovered from any child view by walking up to the
 * RecyclerView's direct child, so the recyclerView field set on attach must be present. Row taps
 * select the entry in MediaPlayerTask.PLAYLIST_STORE and may start playback, and long taps open a
 * popup menu. refreshRemainInfo reloads saved state and rebinds rows on the main thread, while
 * moveToTop and removeAt change the lists under lock.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.audio.playback.MediaPlayerTask
import app.audio.playback.NotificationHelper
import app.radio.EmptyViewObserver
import app.radio.ItemKey
import app.radio.LongClickHandler2
import app.radio.RowHolder
import app.radio.SwipeTouchCallback
import app.radio.TouchHandler
import app.view.ChangeListenerHolder
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.radioprogramguide2.PlayerListFragment
import app.ui2.RadioGuideFactory
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

class PlaylistAdapter(
    context: Context, list: MutableList<ItemKey>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener,
    View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The list passed to the constructor is used directly, not copied, and indexes into it are
     * adapter positions.
     */
    @JvmField
    var items: MutableList<ItemKey> = list
    /**
     * If this is set before the adapter is attached, onAttachedToRecyclerView registers an
     * EmptyViewObserver for it.
     */
    @JvmField
    var headerView: View? = null
    var headerHelper: EmptyViewObserver? = null
    /**
     * Row background colors are resolved once from color resources at construction, and
     * onBindViewHolder, refreshRemainInfo and onCheckedChanged choose among them.
     */
    private val normalColor = ContextCompat.getColor(context, 2131099723)
    private val selectedColor = ContextCompat.getColor(context, 2131099791)
    private val playingColor = ContextCompat.getColor(context, 2131099788)
    private val unplayedColor = ContextCompat.getColor(context, 2131099789)
    @JvmField
    val nowPlayingIndexColor = ContextCompat.getColor(context, 2131099812)

    init {
        ContextCompat.getColor(context, 2131099790)
    }

    /**
     * Read in onBindViewHolder for checkbox visibility and in onCreateViewHolder to decide whether
     * the checked listener is attached when the row is created.
     */
    @JvmField
    var checkboxVisible = false
    @JvmField
    var selectMode = false
    /**
     * Selected items in order, compared by reference through indexOfItem; moveToTop puts an item
     * at the front.
     */
    @JvmField val selectedItems = ArrayList<ItemKey>()
    private val itemLayoutRes: Int = 2131492908
    /**
     * Read only in onCreateViewHolder, so a change affects only rows created afterwards.
     */
    @JvmField
    var dragEnabled = false
    var lastPosition: Int? = null
    @JvmField
    var listener: ChangeListenerHolder? = null
    /**
     * Held by moveToTop and removeAt while they change items and selectedItems; the other methods
     * read the lists without it.
     */
    @JvmField
    val lock = Any()
    /**
     * Set on attach and cleared on detach; while it is null, getItemPosition returns null, so the
     * click, long-click and selection handlers leave state unchanged.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Swipe handling is attached together with the adapter and detached with it.
     */
    @JvmField
    val itemTouchHelper = ItemTouchHelper(
        SwipeTouchCallback(this, 0)
    )

    /**
     * Moves the item at pos to the front of selectedItems, first dropping any earlier entry so it
     * appears once, then marks it enabled and ticks its visible checkbox. Example: with selection
     * [A, B], moveToTop on B's row gives [B, A].
     */
    fun moveToTop(pos: Int) {
        synchronized(lock) {
            val item = items[pos]
            removeItem(selectedItems, item)
            selectedItems.add(0, item)
            item.enabled = true
            setItemChecked(pos, true)
        }
    }

    /**
     * Linear search by reference (===), so two equal but distinct items are kept apart; it returns
     * null rather than -1 when the item is absent.
     */
    fun indexOfItem(list: List<ItemKey>, obj: ItemKey): Int? {
        for (i in 0 until list.size) {
            if (list[i] === obj) return i
        }
        return null
    }

    /**
     * Removes only the first identical entry and does nothing if obj is not in the list.
     */
    fun removeItem(list: MutableList<ItemKey>, obj: ItemKey) {
        val index: Int? = indexOfItem(list, obj)
        if (index != null) list.removeAt(index)
    }

    /**
     * Only affects a row currently on screen, found by scanning the attached children for position
     * pos. The checkbox listener is detached while the box is set, so onCheckedChanged does not
     * run and change selectedItems a second time; rows off screen take their state from
     * selectedItems in onBindViewHolder.
     */
    fun setItemChecked(pos: Int, checked: Boolean) {
        val rv = this.recyclerView
        if (rv != null) {
            for (view in rv.children) {
                val itemPos: Int? = getItemPosition(view)
                if (itemPos != null && itemPos == pos) {
                    val cb: CheckBox? = view.findViewById<CheckBox?>(
                        2131296509
                    )
                    if (cb != null) {
                        cb.setOnCheckedChangeListener(null)
                        cb.setChecked(checked)
                        cb.setOnCheckedChangeListener(this)
                        // Rebinds the row so its background follows the new selection.
                        this.notifyItemChanged(pos)
                    }
                }
            }
        }
    }

    /**
     * Collects every item whose EpgEventInfo path equals path exactly, or returns an empty list
     * when none match; a tag that is not an EpgEventInfo throws ClassCastException.
     */
    fun findItemsByPath(path: String): ArrayList<ItemKey> {
        val result = arrayListOf<ItemKey>()
        for (item in items) {
            if ((item.tag as EpgEventInfo).path == path) result.add(item)
        }
        return result
    }

    /**
     * Maps any view inside a row to its adapter position, or returns null when there is no row
     * view, no attached RecyclerView, or the row has NO_POSITION.
     */
    fun getItemPosition(view: View?): Int? {
        val itemView: View? = findItemView(view)
        if (itemView == null) {
            return null
        } else {
            return recyclerView?.getChildAdapterPosition(itemView)?.takeIf { it != RecyclerView.NO_POSITION }
        }
    }

    /**
     * Climbs parents until one is a RecyclerView and returns the view just below it, which is the
     * row's item view; a null view, or a chain that reaches a null parent, gives null.
     */
    fun findItemView(view: View?): View? {
        if (view == null) {
            return null
        } else {
            var current: View = view
            while (true) {
                val parent = current.getParent()
                if (parent == null) {
                    return null
                }
                if (parent is RecyclerView) {
                    return current
                }
                current = parent as View
            }
        }
    }

    /**
     * Keeps selectedItems in step with a checkbox: the item is removed and, if checked, re-added
     * at the end, so it is never listed twice, and item.enabled follows the checked state. The
     * fragment behind listener must be a PlayerListFragment for the count update.
     */
    fun onItemSelectionChanged(cb: CompoundButton?, isChecked: Boolean) {
        val pos: Int? = getItemPosition(cb)
        if (pos != null) {
            val item = items[pos]
            removeItem(selectedItems, item)
            if (isChecked) selectedItems.add(item)
            item.enabled = isChecked
            val holder = listener
            if (holder != null) {
                (holder.fragment as PlayerListFragment).updateCountView()
            }
        }
    }

    /**
     * Removes the item from both items and selectedItems under lock and notifies the removal, so
     * the rows below shift up by one.
     */
    fun removeAt(pos: Int) {
        synchronized(lock) {
            val removed: ItemKey = items.removeAt(pos)
            removeItem(selectedItems, removed)
            notifyItemRemoved(pos)
        }
    }

    // Reloads saved play state for the listed programs; a non-null path limits the refresh to that entry.
    suspend fun refreshRemainInfo(targetPath: String?) {
        // Any exception ends the refresh and is ignored, so rows not yet reached keep their old
        // display.
        try {
            // An empty path returns at once, while null refreshes every row.
            if ((targetPath != null) && targetPath.length == 0) return
            val isPremiumTimeFree = PremiumUtils.isPremiumTimeFree()
            // Read once before the loop; each row index is compared with it to pick the playing
            // color.
            val nowIndex = MediaPlayerTask.PLAYLIST_STORE.getPlaylist().currentIndex
            val n = items.size
            for (idx in 0 until n) {
                val vh = recyclerView?.findViewHolderForAdapterPosition(idx)
                // Rows with no bound holder get a RefreshCoroutine on the main thread instead of a
                // direct view update; this comes before the targetPath check, so it runs for every
                // unbound row.
                if (vh == null) {
                    withContext(Dispatchers.Main) {
                        suspendCoroutineUninterceptedOrReturn<Unit> { cont -> RefreshCoroutine(this@PlaylistAdapter, idx, null).invoke(this, cont) }
                    }
                    continue
                }
                val itemView: View = vh.itemView
                val item = items[idx]
                val epg = item.tag as EpgEventInfo
                var newRemain: Any? = null
                // Rows for other paths are skipped, and with a target path the loop stops after
                // the first matching bound row.
                if (targetPath != null && targetPath != epg.path) continue
                var isUnplayed = false
                // Paths starting with "/" take position and flags from EpgRecordCache; other paths
                // take start time, remaining time, flags and position from the saved data.
                if (epg.path.startsWith("/")) {
                    val saved = EpgRecordCache.getEpgEvent(epg.path)
                    if (saved != null) {
                        epg.position = saved.position
                        epg.flags = saved.flags
                    }
                } else {
                    val info = AppSettings.saveData.loadEpg(epg.path)
                    if (info != null) {
                        epg.start_time = info.start_time
                        epg.play_remain_ms = info.play_remain_ms
                        epg.flags = info.flags
                        epg.position = info.position
                        val remain = info.remainInfo
                        // A row is unplayed when the first value of remainInfo is zero, unless
                        // premium time-free is on.
                        isUnplayed = !isPremiumTimeFree && (remain.first as Number).toLong() == 0L
                        // newRemain stays null unless the second value differs from item.extra, in
                        // which case item.extra takes the new value and the binder receives it.
                        if (remain.second != item.extra) {
                            newRemain = remain.second
                            item.extra = newRemain
                        }
                    }
                }
                epg.position = epg.position
                // Later checks win, so the order is selected, then playing, then unplayed, then
                // normal. Example: a selected row at nowIndex is drawn in the selected color.
                var color: Int = this.normalColor
                if (isUnplayed) color = this.unplayedColor
                if (nowIndex == idx) color = this.playingColor
                if (indexOfItem(selectedItems, item) != null) color = this.selectedColor
                // Each row's view update runs on the main thread, and the loop suspends until it
                // finishes before moving to the next row.
                withContext(Dispatchers.Main) {
                    suspendCoroutineUninterceptedOrReturn<Unit> { cont -> BindEpgViewCoroutine(itemView, epg, Ref.ObjectRef<Any?>().apply { element = newRemain }, Ref.IntRef().apply { element = color }, null).invoke(this, cont) }
                }
                if (targetPath != null) break
            }
        } catch (_: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Updates the selection first and then recolors the row directly: the selected color when
     * checked, otherwise the playing color if the row is the current playlist index, otherwise the
     * normal color.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        onItemSelectionChanged(buttonView, isChecked)
        val view = findItemView(buttonView)
        if (view == null) return
        val color = if (isChecked) {
            selectedColor
        } else {
            val playPos = MediaPlayerTask.PLAYLIST_STORE.getPlaylist().currentIndex
            val current = getItemPosition(view)
            if (current != null && playPos == current) playingColor else normalColor
        }
        view.setBackgroundColor(color)
    }

    /**
     * Routes a tap by what was tapped and by the selection state. Button taps go no further here,
     * taps while anything is selected toggle the row checkbox (which reaches onCheckedChanged),
     * and other taps select the row in the playlist store and may start playback.
     */
    override fun onClick(view: View?) {
        val itemView: View? = findItemView(view)
        if (itemView == null) return
        val pos: Int? = getItemPosition(itemView)
        if (pos != null) {
            if (view is Button || (view is ImageButton) || (view is androidx.appcompat.widget.AppCompatButton) || (view is androidx.appcompat.widget.AppCompatImageButton)) {
                if (listener != null) {
                    view?.id
                }
            } else if (selectedItems.size > 0) {
                val cb: CheckBox = itemView.findViewById<CheckBox>(
                    2131296509
                )
                cb.setChecked(!cb.isChecked())
            } else {
                val holder = listener
                if (holder != null) {
                    val store = MediaPlayerTask.PLAYLIST_STORE
                    // The tapped index is selected first, so the log message and any playback
                    // started below use it.
                    store.select(pos)
                    val message = "プレイリスト:FragmentPlaylist:createList:onClick index=" +
                        store.getPlaylist().currentIndex
                    val fragmentHost = holder.fragment as PlayerListFragment
                    BaseProgramFragment.logMessage(message)
                    val judgmentType = AppSettings.saveData.getInt("judgment_type")
                    // A positive value plays the row and returns. Zero does so only when a
                    // saved location exists. A negative value skips both.
                    if (judgmentType >= 0) {
                        if (judgmentType != 0) {
                            NotificationHelper.startTask(fragmentHost.context, false, false)
                            return
                        } else if (ViewUtils.getSavedLocation().length != 0) {
                            NotificationHelper.startTask(fragmentHost.context, false, false)
                            return
                        }
                    }
                    // Reached for a negative judgment type, or for zero when no location is saved.
                    // If isActionTimeExpired holds, a fragment from RadioGuideFactory replaces
                    // this one and its callback may retry the tap; otherwise nothing plays.
                    if (fragmentHost.isActionTimeExpired()) {
                        fragmentHost.replaceFragmentWithCallback(
                            RadioGuideFactory.createFragment(),
                            // once the area question is answered, the tap runs again (as the live path plays then)
                            { _: Any? -> if (AppSettings.saveData.getInt("judgment_type") >= 0) onClick(view) }
                        )
                    }
                    return
                }
                return
            }
        } else {
            return
        }
    }

    /**
     * Stores the pressed row's event and index on the fragment before opening the popup menu, so
     * menu actions can read them; it returns false, leaving the press unconsumed, when the row
     * position or listener is missing.
     */
    override fun onLongClick(view: View?): Boolean {
        val itemView: View? = findItemView(view)
        if (itemView == null) {
            return false
        } else {
            val pos: Int? = getItemPosition(itemView)
            if (pos != null) {
                val holder = listener
                if (holder != null) {
                    val epg = items[pos].tag as EpgEventInfo
                    val fragment = holder.fragment as PlayerListFragment
                    fragment.selectedEvent = epg
                    fragment.selectedIndex = pos
                    fragment.showPopupMenu(itemView, 2131623936)
                    return true
                } else {
                    return false
                }
            } else {
                return false
            }
        }
    }

    /**
     * Captures the RecyclerView that position lookups need and hooks up swipe handling; the header
     * observer is registered only if headerView was set beforehand.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        itemTouchHelper.attachToRecyclerView(recyclerView)
        val hv = headerView
        if (hv != null) {
            val helper = EmptyViewObserver(recyclerView, hv)
            this.registerAdapterDataObserver(helper)
            headerHelper = helper
        }
    }

    /**
     * Fills a row from the item's EpgEventInfo and picks its background in the same order as
     * refreshRemainInfo; it also writes item.extra from the remain suffix, which is empty for "/"
     * paths.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RowHolder
        val itemView: View? = viewHolder.rowView
        val view = itemView as ViewGroup
        val item = items[position]
        val epg: EpgEventInfo = item.tag as EpgEventInfo
        val message = "onBindViewHolder:" + position.toString() + " " + epg.path
        ViewUtils.checkText(message)
        val isExist = epg.path.startsWith("/")
        val isPremiumTimeFree = PremiumUtils.isPremiumTimeFree()
        val progress: ProgressBar = view.findViewById<ProgressBar>(
            2131296724
        )
        progress.setMax(100)
        val progressValue = epg.position
        // Progress is a percentage of duration, and a negative position or a duration of zero or
        // less shows 0. Example: position 30000 of duration 120000 gives 100*30000/120000 = 25.
        if (progressValue < 0L || epg.duration <= 0L) {
            progress.setProgress(0)
        } else {
            progress.setProgress(((100 * progressValue / epg.duration).toInt()))
        }
        // Paths starting with "/" show the file name and the short recording time, while other
        // entries show the program title and date.
        val titleText = if (isExist) File(epg.path).name else epg.title_text
        var backgroundColor = normalColor
        val suffix: String
        if (isExist) suffix = "" else {
            val remain = epg.remainInfo
            if (!isPremiumTimeFree && (remain.first as Number).toLong() == 0L) backgroundColor = unplayedColor
            suffix = remain.second as String
        }
        item.extra = suffix
        val recordTime =
            if (isExist) epg.shortRecordingTimeString else epg.programDate
        val dateView: TextView = view.findViewById<TextView>(
            2131297358
        )
        dateView.text = recordTime
        val tv: TextView = view.findViewById<TextView>(
            2131297398
        )
        tv.text = epg.service_name
        val unplayedLabel: TextView = view.findViewById<TextView>(
            2131297384
        )
        unplayedLabel.text = suffix
        val titleView: TextView = view.findViewById<TextView>(
            2131297403
        )
        titleView.text = titleText
        val descriptionView: TextView = view.findViewById<TextView>(
            2131297368
        )
        descriptionView.text = epg.explan_text
        if (MediaPlayerTask.PLAYLIST_STORE.getPlaylist().currentIndex == position) {
            backgroundColor = playingColor
        }
        val checkbox: CheckBox = view.findViewById<CheckBox>(
            2131296509
        )
        // 0 and 8 are View.VISIBLE and View.GONE.
        checkbox.visibility = if (this.checkboxVisible) 0 else 8
        val selected = indexOfItem(selectedItems, item) != null
        // The listener is cleared while the checked state is restored, so rebinding a recycled row
        // does not run onCheckedChanged and alter selectedItems.
        checkbox.setOnCheckedChangeListener(null)
        checkbox.setChecked(selected)
        checkbox.setOnCheckedChangeListener(this)
        var bgColor = backgroundColor
        if (selected) bgColor = selectedColor
        val unplayedMarker: ImageView = view.findViewById<ImageView>(
            2131296833
        )
        // The marker follows epg.isUnplayed on its own, apart from the premium check used for the
        // background.
        unplayedMarker.visibility = if (epg.isUnplayed) 0 else 8
        view.setBackgroundColor(bgColor)
    }

    /**
     * Inflates a row and wires its listeners once per holder; dragEnabled and checkboxVisible are
     * read here, so later changes apply only to new rows, except checkbox visibility, which
     * onBindViewHolder also sets.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(this.itemLayoutRes, parent, false)
        val holder = RowHolder(view)
        holder.rowView = view
        val dragHandle = view.findViewById<View?>(
            2131296669
        )
        if (dragHandle != null) {
            if (this.dragEnabled) {
                dragHandle.visibility = 0
                dragHandle.setOnTouchListener(TouchHandler(this, 0, holder))
            } else {
                dragHandle.visibility = 8
            }
        }
        // Clicks and long clicks go to a dedicated child if the layout has one, otherwise to the
        // whole row.
        val actionTarget = view.findViewById<View?>(
            2131297455
        ) ?: view
        actionTarget.setOnClickListener(this)
        actionTarget.setOnLongClickListener(LongClickHandler2(this, holder, view, 0))
        val menuButton = view.findViewById<ImageButton?>(
            2131296783
        )
        menuButton?.setOnClickListener(this)
        // Every Button and ImageButton in the row sends its clicks to onClick, which tells buttons
        // apart from row taps.
        for (child in view.allViews) {
            if (child is Button || (child is ImageButton)) {
                child.setOnClickListener(this)
            }
        }
        // onBindViewHolder sets this listener again on every bind.
        if (this.checkboxVisible) {
            val checkbox = view.findViewById<CheckBox?>(
                2131296509
            )
            if (checkbox != null) {
                checkbox.setOnCheckedChangeListener(this)
            }
        }
        return holder
    }

    /**
     * Reverses the attach steps, so the adapter keeps no reference to the old RecyclerView or its
     * header observer.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        itemTouchHelper.attachToRecyclerView(null)
        headerHelper?.let { this.unregisterAdapterDataObserver(it) }
        headerHelper = null
    }

    /**
     * Only logs the recycled row's tag through ViewUtils.checkText; no state is released.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as RowHolder
        val message = "リサイクル:" + viewHolder.rowView.tag
        ViewUtils.checkText(message)
    }
}
