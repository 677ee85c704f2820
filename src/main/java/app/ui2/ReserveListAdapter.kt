/*
 * Backs a RecyclerView of ReserveInfo rows, holding its own copy of the given list in items. Each
 * row shows a name, next execution time, station, message and a colored reserve-mode label, plus a
 * checkbox that mirrors selectedItems. While any row is selected, taps toggle checkboxes.
 * Otherwise a tap may replace clickCallback's fragment with one built by
 * ReserveHelper.newReserveFragment, and a long press goes to longClickCallback's menu. Touch
 * dragging and the empty-view observer follow the RecyclerView's attach and detach callbacks.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.radio.EmptyViewObserver
import app.radio.SwipeTouchCallback
import app.radio.TouchHandler
import app.layout.ButtonLongClickListener
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.radioprogramguide2.R
import app.ui2.ReserveHelper
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.ReserveInfo
import jp.gr.java_conf.dbit.struct.ReserveInfoManager
import jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt
import jp.gr.java_conf.dbit.struct.ReserveStoreKt

class ReserveListAdapter(data: List<ReserveInfo>, @JvmField val recyclerView: RecyclerView, context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener,
    View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    @JvmField var clickCallback: ReserveMenuHelper?=null
    @JvmField var longClickCallback: ReserveMenuHelper?=null
    @JvmField var checkedCallback: ReserveMenuHelper?=null
    /**
     * Shared with callers. onBindViewHolder restores each checkbox from it, so it survives row
     * recycling.
     */
    @JvmField val selectedItems = ArrayList<ReserveInfo>()
    private val layoutId=R.layout.item_reserve_list
    @JvmField
    val colorNormal=ContextCompat.getColor(context, R.color.colorPrimaryDark_green)
    /**
     * ArrayList(data) copies the given list, so later changes to data do not reach the adapter.
     */
    @JvmField var items = ArrayList<ReserveInfo>(data)
    @JvmField var unusedList: List<ReserveInfo> = ArrayList()
    @JvmField
    var touchHelper = ItemTouchHelper(SwipeTouchCallback(this, 5))
    @JvmField var headerView: View?=null
    private var attachedHelper: EmptyViewObserver?=null
    @JvmField var showTouchHandle=false
    @JvmField var selectionEnabled=false
    /**
     * When false, checkboxes are hidden and their listeners are left untouched in
     * onBindViewHolder.
     */
    @JvmField var checkboxVisible=true

    init {
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * selectedItems holds each item at most once. The fragment is told after every change so it can
     * update its checked state.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val position = findAdapterPosition(buttonView)
        // A row that is being removed or rebound has no adapter position and is ignored.
        if (position == RecyclerView.NO_POSITION) return
        selectedItems.remove(items[position])
        if (isChecked) {
            selectedItems.add(items[position])
        }
        checkedCallback?.let { it.fragment.updateEmptyState() }
    }

    override fun onClick(v: View) {
        // Clicks on Button or ImageButton views are left to their own handling.
        if (v is Button || v is ImageButton) return
        if (selectedItems.size > 0) {
            val itemView = findItemView(v) ?: return
            val itemCheck = itemView.findViewById<CheckBox>(R.id.rcd_checkbox)
            // In selection mode the bound checkbox listener runs onCheckedChanged, which updates
            // selectedItems and notifies the fragment.
            itemCheck.isChecked = !itemCheck.isChecked
            return
        }
        val clickCallback=clickCallback?:return
        val position = findAdapterPosition(v)
        if (position == RecyclerView.NO_POSITION) return
        val itemView = findItemView(v)
        val fragment = clickCallback.fragment
        // The replacement fragment opens only when isActionTimeExpired is true. Otherwise the tap
        // does nothing.
        if (fragment.isActionTimeExpired()) {
            // The item is read from the fragment's own adapter, not from this adapter's items,
            // using the same position.
            val item = fragment.adapter?.items ?: return
            val reserved = item[position]?:return
            // The reservation is passed to the new fragment as JSON, together with its list
            // position.
            val key = ReserveStoreKt.reserveToJson(reserved)
            val new_fragment = ReserveHelper.newReserveFragment(position, key)
            val callback = fragment.menuCallback as (Any?) -> Unit
            fragment.replaceFragmentWithCallback(new_fragment, callback)
        }
    }

    override fun onLongClick(v: View): Boolean {
        val longClickCallback=longClickCallback ?: return false
        val position = findAdapterPosition(v)
        val itemView = findItemView(v)
        // itemView may be null and position may be NO_POSITION here. Both go to showReserveMenu
        // unchecked.
        longClickCallback.showReserveMenu(this,itemView,position)
        return true
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(recyclerView)
        val view = headerView
        if (view != null) {
            // Registered only if headerView was set before attachment.
            val observer = EmptyViewObserver(recyclerView, view)
            registerAdapterDataObserver(observer)
            attachedHelper = observer
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ItemViewHolder3
        val info = items[position]
        BaseProgramFragment.logDebug("アダプター:描画:$position")
        // System actions show no station. Others look up the name by station_tag.
        val name = if (info.actionParam.isSystem) "" else RadioStationInfo.getStationInfo(info.station_tag).name
        val itemView = viewHolder.view
        val tag_title = itemView.findViewById<TextView>(R.id._rcd_title)
        tag_title.text = info.displayName
        val dateTime = itemView.findViewById<TextView>(R.id._rcd_date)
        dateTime.text = info.nextExecuteString
        val station = itemView.findViewById<TextView>(R.id._rcd_station)
        station.text = name
        val program = info.message
        // A null or blank message, for example "  ", falls back to repeatMessage.
        val desc_text = if (program != null && !program.isBlank()) info.message else info.repeatMessage
        val description = itemView.findViewById<TextView>(R.id._rcd_desc)
        description.text = desc_text
        val reserve = itemView.findViewById<TextView>(R.id._rcd_reserve)
        val reserve_mode = info.actionParam.reserve_mode
        // Text color and label both come from the reservation's reserve_mode.
        reserve.setTextColor(ReserveInfoUtilKt.getReserveModeColor(reserve_mode))
        reserve.text = info.reserveModeString
        val itemCheck = itemView.findViewById<CheckBox>(R.id.rcd_checkbox)
        itemCheck.visibility = ViewUtils.visibilityOf(checkboxVisible)
        if (checkboxVisible){
            // The listener is removed before setting isChecked. Otherwise restoring a recycled
            // row's state would call onCheckedChanged, changing selectedItems and notifying the
            // fragment.
            itemCheck.setOnCheckedChangeListener(null)
            itemCheck.isChecked = selectedItems.contains(info)
            itemCheck.setOnCheckedChangeListener(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(layoutId, parent, false)
        val holder = ItemViewHolder3(itemView)
        holder.view = itemView
        val itemHandle = itemView.findViewById<View?>(R.id._rcd_handle)
        if (itemHandle != null) {
            if (this.showTouchHandle) {
                itemHandle.visibility = View.VISIBLE
                // The drag handle appears only if showTouchHandle was true when this holder was
                // created.
                itemHandle.setOnTouchListener(TouchHandler(this, 4, holder))
            } else {
                itemHandle.visibility = View.GONE
            }
        }
        val item_button = itemView.findViewById<View?>(R.id._rcd_button)
        if (item_button != null) {
            item_button.setOnClickListener(this)
            // Long presses on the row button go through ButtonLongClickListener, which is built
            // with this adapter.
            val observer=ButtonLongClickListener(2,this)
            item_button.setOnLongClickListener (observer)
        }
        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Releases the helper's hold on the RecyclerView. attachedHelper is kept, and a later
        // attach replaces it.
        touchHelper.attachToRecyclerView(null)
        if (headerView != null) {
            if (attachedHelper != null) {
                unregisterAdapterDataObserver(attachedHelper!!)
            }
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
