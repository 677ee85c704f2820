/*
 * Backs a RecyclerView of EpgEventInfo rows. onCreateViewHolder inflates each row and wires its
 * button to this adapter. onBindViewHolder fills in the date, station, remaining-time text, title,
 * description and a percentage progress bar. A tap goes to the adapter held by clickListener. A
 * long press opens a popup menu whose entries depend on playback and premium state, with the
 * adapter held by longClickListener as its listener. refreshRemainInfo re-reads saved playback
 * data and updates on-screen rows in place, doing every view change on the main dispatcher. The
 * ItemTouchHelper and, when headerView is set, an EmptyViewObserver follow the RecyclerView's
 * attach and detach callbacks.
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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.radio.EmptyViewObserver
import app.radio.SwipeTouchCallback
import app.radio.TouchHandler
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpgEventAdapter(
    items: ArrayList<EpgEventInfo>,
    private val recyclerView: RecyclerView,
    context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener,
    View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Replaceable list. Positions reported by the RecyclerView index into it, so a new list needs
     * a matching notify call before the next click or refresh.
     */
    @JvmField var items: List<EpgEventInfo> = items
    /**
     * Read only in onCreateViewHolder, so a change affects only holders created afterwards.
     */
    @JvmField var showTouchHandle = false
    var selectionEnabled = false
    @JvmField var headerView: View? = null
    private val layoutId = R.layout.item_epg_event2
    /**
     * Highlight for the row whose path equals the saved "last_path" preference. It is also exposed
     * to Java callers.
     */
    @JvmField
    val colorStandard = ContextCompat.getColor(context, R.color.colorPrimaryDark_green)
    private val colorAvailable = ContextCompat.getColor(context, R.color.colorAccent)
    private val colorNormal = ContextCompat.getColor(context, R.color.background_normal)
    private val colorNoRemain = ContextCompat.getColor(context, R.color.background_sub)
    @JvmField var clickListener: ItemHolder? = null
    @JvmField var longClickListener: ItemHolder? = null
    /**
     * Rows the user has ticked. While it is non-empty, onClick toggles checkboxes instead of
     * opening the tapped event.
     */
    private val checkedItems = ArrayList<EpgEventInfo>()
    /**
     * Attached in init and again in onAttachedToRecyclerView. It is released in
     * onDetachedFromRecyclerView.
     */
    @JvmField
    val touchHelper: ItemTouchHelper = ItemTouchHelper(SwipeTouchCallback(this, 4))
    /**
     * Observer registered in onAttachedToRecyclerView, kept so the same instance can be
     * unregistered on detach.
     */
    private var attachedHelper: EmptyViewObserver? = null

    init {
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Remove-then-add keeps each event in checkedItems at most once, however often the box is
        // toggled.
        val position = findAdapterPosition(buttonView)
        checkedItems.remove(items[position])
        if (isChecked) {
            checkedItems.add(items[position])
        }
    }

    override fun onClick(v: View) {
        // Clicks on Button or ImageButton views are left to their own handling.
        if (v is Button || v is ImageButton) return
        if (checkedItems.size > 0) {
            // Selection mode: flipping the checkbox runs onCheckedChanged only if this adapter is
            // that checkbox's listener.
            val itemView = findItemView(v) ?: return
            val itemCheck = itemView.findViewById<CheckBox>(R.id.rcd_checkbox)
            itemCheck.isChecked = !itemCheck.isChecked
            return
        }
        val itemHolder = clickListener ?: return
        val position = findAdapterPosition(v)
        val itemView = findItemView(v)
        val info = items[position]
        val adapter = itemHolder.adapter
        // The chosen event travels inside the callback. The two false flags are passed through
        // unchanged.
        adapter.checkLocationPermissionAndFetch(EpgTaskLocationCallback(adapter, 5, info), false, false)
    }

    override fun onLongClick(v: View): Boolean {
        // Returning false with no listener lets the platform apply its default long-click
        // handling.
        val itemHolder = longClickListener ?: return false
        val position = findAdapterPosition(v)
        val itemView = findItemView(v)
        val info = items[position]
        val adapter = itemHolder.adapter
        // Stored before the menu is shown, so the menu-item handler on this adapter knows which
        // event was pressed.
        adapter.event = info
        if (itemView != null) {
            val context = adapter.context
            if (context != null) {
                val menu = PopupMenu(context, itemView)
                val inflater = menu.menuInflater
                val binder = menu.menu
                inflater.inflate(R.menu.epg_record, binder)
                menu.setOnMenuItemClickListener(adapter)
                // Events whose remain is exactly 0 lose the menu_remain entry.
                if (info.remain == 0L) binder.removeItem(R.id.menu_remain)
                val last_path = info.path
                var is_touch = false
                // A null path, or one equal to the saved last_path, counts as the current item. If
                // the live task is also playing, the play group is hidden.
                if (last_path == null || AppSettings.saveData.getPrefStringOrDefault("last_path", "") == last_path) {
                    val live = app.player.getLiveTask()
                    if (live != null) {
                        if (live.isPlaying) {
                            is_touch = true
                        }
                    }
                }

                binder.setGroupVisible(R.id.menu_play, !is_touch)
                // When not currently playing, the tag action is kept only for media files or
                // during the premium free period.
                if (!is_touch) if (!info.isMediaFile) if (!PremiumUtils.isPremiumTimeFree()) {
                    binder.removeItem(R.id.action_tag_set)
                }
                menu.show()
            }
        }
        // The press is consumed even when no menu could be shown because the item view or context
        // was missing.
        return true
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(recyclerView)
        val view = headerView
        if (view != null) {
            // Registered only if headerView was set before attachment. Setting it later has no
            // effect until the next attach.
            val observer = EmptyViewObserver(recyclerView, view)
            registerAdapterDataObserver(observer)
            attachedHelper = observer
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as EpgViewHolder
        val info = items.get(position)
        val px = PremiumUtils.isPremiumTimeFree()
        val last_path = AppSettings.saveData.getPrefStringOrDefault("last_path", "")
        // The "no remain" color wins over the last-path highlight. Outside the premium free
        // period, any row with remainInfo.first <= 0 is dimmed.
        var bg_color = if (info.path == last_path) colorAvailable else colorNormal
        val remain_info = info.remainInfo
        if (!px && remain_info.first <= 0) bg_color = colorNoRemain
        val itemView = viewHolder.view
        itemView.setBackgroundColor(bg_color)
        val epg_title = remain_info.second

        val progress_view = itemView.findViewById<ProgressBar>(R.id.epg_progress)
        if (info.durationSec > 0) {
            progress_view.visibility = View.VISIBLE
            progress_view.max = 100
            // Integer percentage: position 30000 and duration 120000 give 100*30000/120000 = 25.
            // It is visible only when durationSec > 0, which avoids a zero divisor.
            progress_view.progress = ((100 * info.position) / info.duration).toInt()
        } else {
            // INVISIBLE rather than GONE keeps the row's layout height stable.
            progress_view.visibility = View.INVISIBLE
        }

        var epg_text = info.explan_text
        if (info.linkPath != null) {
            epg_text = "[Link] " + epg_text
        }
        val view = itemView.findViewById<TextView>(R.id._rcd_date)
        view.setText(info.programDate)
        val serviceName = itemView.findViewById<TextView>(R.id._rcd_station)
        serviceName.setText(info.service_name)
        val _view: TextView = itemView.findViewById(R.id.epg_remain)
        _view.setText(epg_title)
        val view_title: TextView = itemView.findViewById(R.id._rcd_title)
        view_title.setText(info.title_text)
        val view_desc: TextView = itemView.findViewById(R.id._rcd_desc)
        view_desc.setText(epg_text)
        val path = info.epgPath
        // The row view carries epgPath as its tag for code that later looks it up by view.
        itemView.setTag(path)
        val itemCheck = itemView.findViewById<CheckBox>(R.id.rcd_checkbox)
        // This adapter never shows the selection checkbox.
        itemCheck.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(layoutId, parent, false)
        val epgHolder = EpgViewHolder(itemView)
        epgHolder.view = itemView
        // The drag handle is optional in the layout. When shown, it starts drags through
        // TouchHandler for this holder.
        val itemHandle = itemView.findViewById<View?>(R.id._rcd_handle)
        if (itemHandle != null) {
            if (this.showTouchHandle) {
                itemHandle.visibility = View.VISIBLE
                itemHandle.setOnTouchListener(TouchHandler(this, 3, epgHolder))
            } else {
                itemHandle.visibility = View.GONE
            }
        }
        val item_button = itemView.findViewById<View?>(R.id._rcd_button)
        if (item_button != null) {
            // Only the row button receives click and long-click events. onClick and onLongClick
            // climb from it to the row view.
            item_button.setOnClickListener(this)
            item_button.setOnLongClickListener(this)
        }
        return epgHolder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Releases the helper's hold on the RecyclerView. attachedHelper is not cleared, so a
        // later attach replaces it.
        touchHelper.attachToRecyclerView(null)
        if (headerView != null) {
            if (attachedHelper != null) {
                unregisterAdapterDataObserver(attachedHelper!!)
            }
        }
    }

    /**
     * With a null tag every row is refreshed. With an empty tag nothing happens. With any other
     * tag, on-screen rows are checked until the first whose path equals it, and the loop stops
     * there.
     */
    suspend fun refreshRemainInfo(tag: String?) {
        try {
            if (tag != null && tag.length == 0) return
            // 無料期間中の場合、視聴不可を無効にする
            val px = PremiumUtils.isPremiumTimeFree()
            val last_path = AppSettings.saveData.getPrefStringOrDefault("last_path", "")
            val count = items.size
            for (i in 0 until count) {
                val pos = i

                // Rows without a bound holder cannot be updated in place. notifyItemChanged makes
                // them rebind through onBindViewHolder when they scroll into view.
                val holder = recyclerView.findViewHolderForAdapterPosition(pos)
                if (holder == null) {
                    withContext(Dispatchers.Main) { notifyItemChanged(i) }
                } else {
                    val itemView = holder!!.itemView
                    val info = items[pos]
                    var remainText: String? = null
                    if (tag == null || tag == info.path) {
                        var bg_color = if (last_path == info.path) colorAvailable else colorNormal
                        var l = 0L
                        // Paths starting with "/" take their position from EpgRecordCache. Other
                        // paths reload the saved event, and if none is found the position drops to
                        // 0.
                        if (info.path.startsWith("/")) {
                            l = EpgRecordCache.getPosition(info.path)
                        } else {
                            val _info = AppSettings.saveData.loadEpg(info.path)
                            if (_info != null) {
                                // The remaining text is redrawn only when play_remain_ms actually
                                // changed, which avoids needless view updates.
                                val remain_changed = info.play_remain_ms != _info.play_remain_ms
                                info.play_remain_ms = _info.play_remain_ms
                                val remain_info = info.remainInfo
                                if (!px) {
                                    // Unlike onBindViewHolder, this only dims when
                                    // remainInfo.first is exactly 0.
                                    if (remain_info.first == 0L) {
                                        bg_color = colorNoRemain
                                    }
                                }
                                if (remain_changed) {
                                    remainText = remain_info.second
                                }
                                // 再生情報を更新
                                l = _info.position
                            }
                        }
                        info.position = l
                        // View changes must run on the main thread, while the data reads above run
                        // in the caller's context.
                        withContext(Dispatchers.Main) {
                            itemView.setBackgroundColor(bg_color)
                            if (remainText != null) {
                                itemView.findViewById<TextView>(R.id.epg_remain).text = remainText
                            }
                            val progress_view = itemView.findViewById<ProgressBar>(R.id.epg_progress)
                            if (info.durationSec > 0) {
                                // Only the value changes here. Visibility stays as
                                // onBindViewHolder set it.
                                progress_view.progress = ((100 * info.position) / info.duration).toInt()
                            }
                        }
                        // A specific tag matches one row, so the scan ends after updating it.
                        if (tag != null) break
                    }
                }
            }
        } catch (e: Exception) {
            // 更新に失敗した場合は何もしない
        }
    }

    companion object {

        // RecyclerView 直下の項目ビューまで遡り、その位置を返す
        @JvmStatic
        fun findAdapterPosition(view: View): Int {
            var child = view
            while (true) {
                val parent = child.parent ?: return 0
                if (parent is RecyclerView) {
                    return parent.getChildAdapterPosition(child)
                }
                child = parent as View
            }
        }

        // RecyclerView 直下の項目ビューを返す
        @JvmStatic
        fun findItemView(view: View): View? {
            var child = view
            while (true) {
                val parent = child.parent ?: return null
                if (parent is RecyclerView) {
                    return child
                }
                child = parent as View
            }
        }
    }
}
