/*
 * RecyclerView adapter that lists station IDs as check boxes labeled with each station's name and
 * keeps the selected IDs in checkedStations. Binding sets each box from that list with its
 * listener detached, so only user toggles reach onCheckedChanged, which updates the list and asks
 * the owning StationEditFragment to refresh its counts. A swipe helper is attached to the given
 * RecyclerView when the adapter is built.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.view.ChangeListenerHolder
import app.radio.SwipeTouchCallback
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.radioprogramguide2.StationEditFragment
import app.radio.FooterHolder
import jp.gr.java_conf.dbit.struct.RadioStationInfo

class StationCheckAdapter(dataArray: List<String>, recyclerView: RecyclerView?) : CompoundButton.OnCheckedChangeListener,
                               View.OnClickListener,View.OnLongClickListener, RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter positions index straight into this list, both when binding and when a box is
     * toggled.
     */
    @JvmField val stations: List<String> = dataArray
    @JvmField val checkedStations = ArrayList<String>()
    @JvmField val recyclerView : RecyclerView? = recyclerView
    private val itemLayoutId = R.layout.row_check_box
    @JvmField var clickListener: FragmentCallbacks? = null
    @JvmField var changeListener: ChangeListenerHolder? = null

    @JvmField
    val touchHelper = ItemTouchHelper(SwipeTouchCallback(this, 8))

    init {
        touchHelper.attachToRecyclerView(recyclerView)

    }

    companion object {}

    override fun getItemCount(): Int {
        return this.stations.size
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The check box must be a direct child of the row view, and the row a direct child of the
        // RecyclerView, for these casts and the position lookup to work.
        val itemView = buttonView.parent as View
        val recyclerView = itemView.parent as RecyclerView
        val position = recyclerView.getChildAdapterPosition(itemView)
        // Removing before adding keeps each station at most once in checkedStations, even if a
        // checked box reports checked again.
        checkedStations.remove(stations.get(position))
        if (isChecked) {
            checkedStations.add(stations.get(position))
        }
        changeListener?.let { setter ->
            val outer = setter.owner as StationEditFragment
            outer.updateCounts()
        }
    }

    override fun onClick(v: View) {
        clickListener?.let {
            val recyclerView = v.parent as RecyclerView
            val position = recyclerView.getChildAdapterPosition(v)
        }
    }

    override fun onLongClick(view: View): Boolean {
        return false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // Each holder must be a FooterHolder; onCreateViewHolder creates only that type.
        var footerHolder = holder as FooterHolder
        var obj = stations.get(pos)

        var name = RadioStationInfo.getStationInfo(obj).name

        var cb = footerHolder.rowView.findViewById<CheckBox>(R.id.row_check_box_cb)
        // Detaching the listener first stops a recycled row from firing onCheckedChanged while its
        // state is restored, which would otherwise change checkedStations during binding.
        cb.setOnCheckedChangeListener(null)
        cb.setText(name)
        if (checkedStations.contains(stations.get(pos))) {
            cb.isChecked = true
        }
        else {
            cb.isChecked = false
        }
        cb.setOnCheckedChangeListener(this)
        cb.setOnLongClickListener(HolderLongClickListener(this, footerHolder, 1))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(itemLayoutId, parent, false)
        val holder = FooterHolder(itemView)
        holder.rowView = itemView
        return holder
    }



}
