package app.radio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.allViews
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.listener.CloseHelper
import jp.gr.java_conf.dbit.radioprogramguide2.R

/**
 * Base adapter whose rows are matched to items by reference (===), not equals(), in both items and
 * selectedItems.
 */
abstract class SelectableAdapter(
    val layoutId: Int,
    @JvmField
    var items: MutableList<Any?>,
    context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    @JvmField
    var listener: CloseHelper? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var headerView: View? = null
    @JvmField
    var dragHandleEnabled = false
    @JvmField
    var checkboxEnabled = false
    @JvmField
    var footerEnabled = false
    @JvmField
    var selectionStarted = false
    @JvmField
    var selectionLocked = false
    @JvmField
    var pendingRefresh = false
    @JvmField
    var pendingPosition: Int? = null
    @JvmField
    val colorNormal = ContextCompat.getColor(context, R.color.enumeration_back_normal_color)
    @JvmField
    val colorSelected = ContextCompat.getColor(context, R.color.enumeration_selected_color)
    @JvmField
    val colorPressed = ContextCompat.getColor(context, R.color.enumeration_back_pressed_color)
    private val colorHover = ContextCompat.getColor(context, R.color.enumeration_back_hover_color)
    @JvmField
    val colorDisabled = ContextCompat.getColor(context, R.color.enumeration_back_disabled_color)
    @JvmField
    val colorHighlight = ContextCompat.getColor(context, R.color.enumeration_back_highlight_color)
    /**
     * Holds the same references as items. onCheckedChanged keeps each item in it at most once.
     */
    @JvmField
    val selectedItems = ArrayList<Any?>()
    @JvmField
    val lock = Any()
    @JvmField
    val touchHelper = ItemTouchHelper(SwipeTouchCallback(this, 1))
    @JvmField
    var headerDecoration: EmptyViewObserver? = null

    fun removeItem(position: Int): Any? {
        synchronized(lock) {
            // The item also leaves the selection, so selectedItems never keeps a row that is no
            // longer listed.
            val removed = items.removeAt(position)
            removeFromList(removed, selectedItems)
            notifyItemRemoved(position)
            return removed
        }
    }

    fun addItem(item: Any?) {
        synchronized(lock) {
            items.add(item)
            val position = items.size - 1
            notifyItemRangeInserted(position, 1)
        }
    }

    fun addItems(newItems: List<Any?>) {
        val insertPosition = items.size
        synchronized(lock) {
            items.addAll(insertPosition, newItems)
            notifyItemRangeInserted(insertPosition, newItems.size)
        }
    }

    fun clearSelection() {
        synchronized(lock) {
            // Walks a reversed copy because removeFromList changes selectedItems inside the loop.
            // Iterating the list itself would throw ConcurrentModificationException.
            val iterator = selectedItems.reversed().iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                val position = indexOfItem(item, items)
                if (position != null) {
                    setItemChecked(position, false)
                    removeFromList(item, selectedItems)
                    notifyItemChanged(position)
                }
            }
            // Also drops selected items that are no longer in items, since the loop skips those.
            selectedItems.clear()
        }
    }

    fun setItemChecked(position: Int, checked: Boolean) {
        val recycler = recyclerView ?: return
        for (index in 0 until recycler.childCount) {
            // Indices stay below childCount, so a null child here is treated as an index error.
            val child = recycler.getChildAt(index) ?: throw IndexOutOfBoundsException()
            val childPosition = getPositionOf(child)
            if (childPosition == null || childPosition != position) continue
            val checkBox = child.findViewById<CheckBox>(R.id.check_box) ?: continue
            // The listener is detached while the box is set from code. Otherwise onCheckedChanged
            // would edit selectedItems again and call onSelectionChanged.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = checked
            checkBox.setOnCheckedChangeListener(this)
            notifyItemChanged(position)
        }
    }

    fun getPositionOf(view: View?): Int? {
        val item = findItemView(view) ?: return null
        // Yields null while the adapter is not attached to a RecyclerView.
        return recyclerView?.getChildAdapterPosition(item)?.takeIf { it != RecyclerView.NO_POSITION }
    }

    fun setSelectionMode(locked: Boolean) {
        selectionStarted = true
        selectionLocked = locked
        // Rows without a bound holder are marked changed so they rebind later. Rows with a holder
        // have their content rebound at once.
        repeat(items.size) { position ->
            val holder = recyclerView?.findViewHolderForAdapterPosition(position)
            if (holder == null) {
                notifyItemChanged(position)
                return@repeat
            }
            val content = holder.itemView as? ViewGroup
            if (content != null) {
                onBindContent(content)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val holder = RowViewHolder(itemView)
        holder.rowView = itemView

        val dragHandle = itemView.findViewById<View>(R.id.drag_handle)
        if (dragHandle != null) {
            if (dragHandleEnabled) {
                dragHandle.visibility = View.VISIBLE
                dragHandle.setOnTouchListener(TouchHandler(this, 1, holder))
            } else {
                dragHandle.visibility = View.GONE
            }
        }

        // Taps and long presses go to R.id.button when the layout has one, otherwise to the whole
        // row.
        val clickTarget = itemView.findViewById<View>(R.id.button) ?: itemView
        clickTarget.setOnClickListener(this)
        clickTarget.setOnLongClickListener(LongClickHandler2(this, holder, itemView, 1))

        itemView.findViewById<ImageButton>(R.id.edit_menu)?.setOnClickListener(this)
        // Every button-like descendant reports to onClick, which passes it on as a button click
        // with its view id.
        itemView.allViews.forEach { child ->
            if (child is Button || child is ImageButton || child is AppCompatButton || child is AppCompatImageButton) {
                child.setOnClickListener(this)
            }
        }

        if (checkboxEnabled) {
            itemView.findViewById<CheckBox>(R.id.check_box)?.setOnCheckedChangeListener(this)
        }

        return holder
    }

    open fun bindHolder(holder: RowViewHolder) {
        onBindContent(holder.rowView as ViewGroup)
    }

    override fun getItemCount(): Int = items.size

    override fun onClick(view: View?) {
        // Locked selection mode ignores all taps, and long presses too.
        if (selectionStarted && selectionLocked) return
        val item = findItemView(view) ?: return
        val position = getPositionOf(item) ?: return

        // Checked before the selection branch, so buttons keep working while items are selected.
        val isFunctional = view is Button || view is ImageButton || view is AppCompatButton || view is AppCompatImageButton
        if (isFunctional) {
            listener?.onItemChildClick(this, item, position, view!!.id)
            return
        }

        // While anything is selected, a tap toggles the row's checkbox instead of opening it.
        // onCheckedChanged then updates selectedItems.
        if (selectedItems.size > 0) {
            val checkBox = item.findViewById<CheckBox>(R.id.check_box)
            checkBox.isChecked = !checkBox.isChecked
        } else {
            listener?.onItemClick(this, position)
        }
    }

    override fun onLongClick(view: View?): Boolean {
        if (selectionStarted && selectionLocked) return false
        val item = findItemView(view) ?: return false
        val position = getPositionOf(item) ?: return false
        return listener?.onItemLongClick(this, item, position) ?: false
    }

    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        val position = getPositionOf(button) ?: return
        val item = items[position]
        // Removed first so a repeated check never adds a duplicate. A checked item goes to the end
        // of the list.
        removeFromList(item, selectedItems)
        if (checked) {
            selectedItems.add(item)
        }
        listener?.onSelectionChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        touchHelper.attachToRecyclerView(recyclerView)
        // The empty-view observer is only created when headerView is set before attaching.
        headerView?.let {
            EmptyViewObserver(recyclerView, it).also { decoration ->
                registerAdapterDataObserver(decoration)
                headerDecoration = decoration
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        touchHelper.attachToRecyclerView(null)
        if (headerView != null) {
            headerDecoration?.let { unregisterAdapterDataObserver(it) }
        }
    }

    open fun onBindContent(content: ViewGroup) {
    }

    fun indexOfItem(item: Any?, source: List<Any?>): Int? {
        for (index in source.indices) {
            // Takes the first match by reference. Equal but distinct objects are not found.
            if (source[index] === item) return index
        }
        return null
    }

    fun removeFromList(item: Any?, source: MutableList<Any?>) {
        val index = indexOfItem(item, source) ?: return
        source.removeAt(index)
    }

    // Walks up the parents to the view that is a direct child of the RecyclerView.
    fun findItemView(view: View?): View? {
        var current = view ?: return null
        // Returns null when the view is not inside a RecyclerView, for example after its row was
        // detached.
        while (current.parent != null) {
            if (current.parent is RecyclerView) return current
            current = current.parent as View
        }
        return null
    }

    companion object
}
