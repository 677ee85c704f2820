/*
 * Inner adapter for one station-order row. It shows each tag as a CheckBox labelled with the
 * station name from RadioStationInfo, with a check list kept at the same indices. Both lists are
 * held by reference, so changes write straight into the owning StationOrder. Toggling a check
 * updates the list and adjusts the outer StationOrderAdapter's checkedCount, and the host fragment
 * stays in edit mode while any tag is checked.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import jp.gr.java_conf.dbit.common.StationRecyclerView
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import app.radio.SwipeTouchCallback
import app.view.ChangeListenerHolder

/**
 * 局タグのリストアダプタ
 *
 * 各タグの局名をチェックボックスで表示し、
 * チェック状態をStationOrderAdapterへ通知する
 */
class TagListAdapter(
    dataArray: MutableList<String>,
    checkedList: MutableList<Boolean>,
    recyclerView: StationRecyclerView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnLongClickListener {
    companion object

    /** 行レイアウトのリソースID */
    val layoutId = R.layout.station_order_tag_item
    /** 局タグのリスト */
    val tags: MutableList<String>
    /** 各タグのチェック状態リスト */
    val checked: MutableList<Boolean>
    /** タッチヘルパーを関連付けるRecyclerView */
    val recyclerView: RecyclerView?
    /** タッチ操作用のヘルパー */
    @JvmField
    val differ: ItemTouchHelper
    /** チェック状態変更の通知先 */
    var listener: ChangeListenerHolder? = null

    init {
        this.tags = dataArray
        this.checked = checkedList
        this.recyclerView = recyclerView
        differ = ItemTouchHelper(
            SwipeTouchCallback(
                this,
                6
            )
        )
        differ.attachToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The CheckBox sits inside the row view, whose parent is this RecyclerView, so the row's
        // adapter position indexes checked.
        val checkbox = (buttonView.parent as View).parent as RecyclerView
        val position = checkbox.getChildAdapterPosition(buttonView.parent as View)
        checked[position] = isChecked
        listener?.let {
            val customListener = it.target as StationOrderAdapter
            // e.g. two checks and then one uncheck leave checkedCount at 1, so edit mode stays on.
            customListener.checkedCount += if (isChecked) 1 else -1
            customListener.listenerHost?.fragment?.setEditMode(customListener.checkedCount > 0)
        }
    }

    override fun onClick(v: View) {
    }

    override fun onLongClick(view: View): Boolean {
        return false
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = viewHolder as CheckableViewHolder
        val tag = tags[i]
        // Every tag must resolve in RadioStationInfo, or this line throws.
        val stationName = RadioStationInfo.getStationInfo(tag)!!.name
        val checkedItem = holder.rowView.findViewById<CheckBox>(R.id.checkedItem)
        // The listener is detached while isChecked is restored, so rebinding a recycled row does
        // not fire onCheckedChanged and change checkedCount.
        checkedItem.setOnCheckedChangeListener(null)
        checkedItem.text = stationName
        try {
            checkedItem.isChecked = checked[i]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        checkedItem.setOnCheckedChangeListener(this)
        checkedItem.setOnLongClickListener(HolderLongClickListener(this, holder, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layoutId, parent, false)
        val viewHolder = CheckableViewHolder(view)
        viewHolder.rowView = view
        return viewHolder
    }
}
