/*
 * Outer RecyclerView adapter that shows one row per StationOrder group. Each row holds a nested
 * TagListAdapter, laid out by FlexboxLayoutManager as a wrapping row of checkable station tags.
 * Each nested adapter shares its tag and check lists by reference with its StationOrder, and
 * tagLists caches it once the row is bound; methods go through the cached adapter when present and
 * fall back to the StationOrder lists otherwise. TagListAdapter raises and lowers checkedCount,
 * and that count decides which button bar a row shows and whether the host fragment is in edit
 * mode. Button clicks either move checked tags into the clicked group or open dialogs through the
 * host fragment.
 */
package app.ui2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import jp.gr.java_conf.dbit.common.StationRecyclerView
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.struct.StationOrder
import app.radio.TouchHandler
import app.radio.LongClickHandler2
import app.dispatch.DispatchLambda
import app.callback.CallbackAdapter
import app.radio.SwipeTouchCallback
import app.view.ChangeListenerHolder

/**
 * 放送局の並び順グループのアダプタ
 *
 * グループごとの局タグリストをFlexboxLayoutManagerで表示し、
 * タグの移動・コピーなどのボタン操作を扱う
 */
class StationOrderAdapter(
    dataArray: MutableList<StationOrder>,
    recyclerView: RecyclerView?,
    context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnLongClickListener {
    companion object

    /** 行レイアウトのリソースID */
    val layoutId = R.layout.station_order_item
    /** チェック状態変更の通知先 */
    var listenerHost: FragmentRef? = null
    /** ボタン操作の通知先 */
    var menuHost: FragmentRef? = null
    /** タッチ操作用のヘルパー */
    val differ: ItemTouchHelper
    /** このアダプタを表示するRecyclerView */
    val recyclerView: RecyclerView?
    /** 放送局ごとの順序リスト */
    val stationOrders: MutableList<StationOrder>
    /** 選択中の項目数 */
    var checkedCount: Int = 0
    /** 各行のタグリストアダプタ */
    var tagLists = ArrayList<TagListAdapter?>()
    /** 並べ替えハンドルを表示するか */
    var showButtons: Boolean = true
    /** 色リソースから取得した色 */
    val spanCount: Int
    var editing: Boolean = false
    /** コンテキスト */
    val context: Context

    /**
     * tagLists needs one null slot per group, because onBindViewHolder writes tagLists[i] by index
     * and other methods read null as a row not yet bound.
     */
    init {
        this.stationOrders = dataArray
        this.recyclerView = recyclerView
        this.context = context!!
        for (i in dataArray.indices) {
            tagLists.add(null)
        }
        val uiMode = context.resources.configuration.uiMode
        spanCount = ContextCompat.getColor(context, R.color.columns)
        differ = ItemTouchHelper(
            SwipeTouchCallback(this, 7)
        )
        differ.attachToRecyclerView(recyclerView)
    }

    /** 指定した位置のグループにタグを追加する */
    fun addTags(index: Int, tags: List<String>) {
        // A bound adapter shares its lists with the StationOrder, so adding through it updates
        // both and lets the nested view animate the insertion; an unbound row only needs its
        // StationOrder lists extended.
        val tagListAdapter = tagLists[index]
        if (tagListAdapter != null) {
            val size = tagListAdapter.tags.size
            tagListAdapter.tags.addAll(size, tags)
            val checks: MutableList<Boolean> = ArrayList()
            for (i in tags.indices) {
                // New tags start unchecked, with one false per tag, so checked stays the same
                // length as tags.
                checks.add(false)
            }
            tagListAdapter.checked.addAll(size, checks)
            tagListAdapter.notifyItemRangeInserted(size, tags.size)
        } else {
            val stationOrder = stationOrders[index]
            stationOrder.tags.addAll(tags)
            val checks: MutableList<Boolean> = ArrayList()
            for (i in tags.indices) {
                checks.add(false)
            }
            stationOrder.checked.addAll(checks)
        }
    }

    /** 選択中のタグを取り除いて返す */
    fun removeCheckedTags(): ArrayList<String> {
        val tagsOut = ArrayList<String>()
        for (tagList in tagLists.filterNotNull()) {
            val tagsTemp = ArrayList<String>()
            var minIndex = Int.MAX_VALUE
            // Walking from the end means a removal never shifts an index still to be visited, and
            // inserting at 0 keeps the removed tags in their original order.
            for (i in tagList.tags.indices.reversed()) {
                if (tagList.checked[i]) {
                    if (i < minIndex) {
                        minIndex = i
                    }
                    tagsTemp.add(0, tagList.tags.removeAt(i))
                    tagList.checked.removeAt(i)
                    tagList.notifyItemRemoved(i)
                }
            }
            // Rows from the lowest removed index to the end are rebound so that their positions
            // refresh; e.g. tags A,B,C,D with B and D checked leave A,C, minIndex 1 and
            // notifyItemRangeChanged(1, 1).
            if (minIndex < Int.MAX_VALUE) {
                val count = tagList.tags.size - minIndex
                tagList.notifyItemRangeChanged(minIndex, count)
            }
            tagsOut.addAll(tagsTemp)
        }
        // Bound rows share these lists and already lost their checked tags above, so this pass
        // only catches unbound rows, whose tags are appended last to first.
        for (order in stationOrders) {
            for (i in order.checked.indices.reversed()) {
                if (order.checked[i]) {
                    val tag = order.tags.removeAt(i)
                    tagsOut.add(tag)
                    order.checked.removeAt(i)
                }
            }
        }
        checkedCount = 0
        return tagsOut
    }

    /** すべてのタグを選択状態にする */
    fun selectAll() {
        for (tagList in tagLists.filterNotNull()) {
            for (i in tagList.checked.indices) {
                tagList.checked[i] = true
            }
            tagList.notifyItemRangeChanged(0, tagList.checked.size)
        }
        // The count covers every tag in every group; e.g. groups of 3 and 2 tags give checkedCount
        // 5.
        var count = 0
        for (order in stationOrders) {
            for (i in order.checked.indices) {
                order.checked[i] = true
            }
            count += order.checked.size
        }
        checkedCount = count
    }

    /** 親RecyclerView内の該当Viewの位置を取得する */
    private fun findPosition(view: View?): Int {
        // Climbs the parent chain to the nearest RecyclerView and returns the child's adapter
        // position there, or NO_POSITION (-1) if it cannot be resolved. It returns 0 if no
        // RecyclerView ancestor exists. The nearest RecyclerView wins, so a view inside a row's
        // tag list would resolve against that nested list.
        var currentView = view as View
        while (true) {
            val parent = currentView.parent
            if (parent == null) return 0
            if (parent is RecyclerView) {
                return parent.getChildAdapterPosition(currentView)
            }
            currentView = parent as View
        }
    }

    /** 表示内容をリフレッシュする */
    fun reset() {
        // notifyDataSetChanged only schedules rebinding for the next layout pass, so the cache
        // cleared after it is refilled as onBindViewHolder runs.
        this.notifyDataSetChanged()
        tagLists = ArrayList()
        for (i in stationOrders.indices) {
            tagLists.add(null)
        }
    }

    override fun getItemCount(): Int {
        return stationOrders.size
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Without a listenerHost the change is ignored; edit mode follows isChecked only when
        // findPosition gives a negative index, meaning the button is not in a resolvable row.
        val listener = listenerHost ?: return
        val index = this.findPosition(buttonView)
        if (index < 0) {
            listener.fragment.setEditMode(isChecked)
        }
    }

    override fun onClick(v: View) {
        // Only Button and ImageButton clicks are handled, and i is the clicked group's position in
        // the outer list.
        if (v !is Button && v !is ImageButton) return
        val i = this.findPosition(v)
        val host = menuHost ?: return
        val itemView = recyclerView!!.getChildAt(i)
        val fragment = host.fragment
        val fragmentEdit: BaseFragment2
        val dialogListener: Function1<Any?, Any?>
        when (v.id) {
            R.id.buttonSettings -> {
                fragmentEdit = StationSelectDialog()
                val data = Bundle()
                data.putInt("page", i)
                val tagList = tagLists[i]
                // The dialog gets the group index under page and a copy of its current tags, read
                // from the bound adapter when one exists.
                val tags = tagList?.tags ?: stationOrders[i].tags
                data.putStringArrayList("current", ArrayList(tags))
                fragmentEdit.arguments = data
                dialogListener = DispatchLambda(13, this)
            }
            R.id.buttonDelete -> {
                // Checked tags from every group move to the clicked group; e.g. with A checked in
                // row 0 and C in row 1, clicking in row 1 drops A from row 0 and leaves row 1
                // ending with A, C.
                val removed = fragment.adapter.removeCheckedTags()
                fragment.adapter.addTags(i, removed)
                fragment.setEditMode(false)
                return
            }
            R.id.buttonComplete -> {
                val adapter = fragment.adapter
                // Checked tags are copied, not removed, from their groups; their checks are
                // cleared and the copies are appended to the clicked group.
                val checked = ArrayList<String>()
                for (tagList in adapter.tagLists.filterNotNull()) {
                    val tagsTemp = ArrayList<String>()
                    for (i in tagList.tags.indices) {
                        if (tagList.checked[i]) {
                            tagsTemp.add(tagList.tags[i])
                            tagList.checked[i] = false
                            tagList.notifyItemChanged(i)
                        }
                    }
                    checked.addAll(tagsTemp)
                }
                for (order in adapter.stationOrders) {
                    // Bound rows share these lists and had their checks cleared above, so this
                    // pass only picks up unbound rows.
                    for (i in order.checked.indices.reversed()) {
                        if (order.checked[i]) {
                            val tag = order.tags[i]
                            checked.add(tag)
                            order.checked[i] = false
                        }
                    }
                }
                adapter.checkedCount = 0
                // Here i is the clicked row again; the loop variables above shadow it only inside
                // the loops.
                fragment.adapter.addTags(i, checked)
                fragment.setEditMode(false)
                return
            }
            R.id.buttonClear -> {
                fragmentEdit = FilenameDialogFragment()
                val data = Bundle()
                data.putInt("msec", i)
                val order = fragment.stationOrder
                // The dialog gets the group index under msec and the group's name from the
                // fragment's stationOrder list.
                data.putString("filename", (order[i] as StationOrder).name)
                fragmentEdit.arguments = data
                dialogListener = CallbackAdapter(fragment, 5, this)
            }
            else -> {
                return
            }
        }
        fragment.navigateToChildFragmentWithCallback(fragmentEdit, dialogListener)
    }

    override fun onLongClick(view: View): Boolean {
        return false
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = viewHolder as ItemViewHolder3
        val stationOrder = stationOrders[i]
        val view = holder.view
        val stationName = view.findViewById<TextView>(R.id.stationName)
        stationName.text = stationOrder.name
        // Any checked tag anywhere switches a bound row from the buttonError3 bar to the
        // buttonError4 bar.
        val isChecked = checkedCount != 0
        view.findViewById<LinearLayout>(R.id.buttonError3).visibility = if (isChecked) View.GONE else View.VISIBLE
        view.findViewById<LinearLayout>(R.id.buttonError4).visibility = if (isChecked) View.VISIBLE else View.GONE
        val checkableView = view.findViewById<StationRecyclerView>(R.id.recyclerView)
        // Each bind builds a new TagListAdapter over the StationOrder's own lists and caches it in
        // tagLists[i], replacing that row's previous adapter.
        val checkableAdapter = TagListAdapter(stationOrder.tags, stationOrder.checked, checkableView)
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START)
        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START)
        // TagListAdapter casts this holder's target to StationOrderAdapter to update checkedCount.
        checkableAdapter.listener = ChangeListenerHolder(19, this)
        checkableView.setLayoutManager(flexboxLayoutManager)
        checkableView.adapter = checkableAdapter
        tagLists[i] = checkableAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layoutId, parent, false)
        val viewHolder = ItemViewHolder3(view)
        viewHolder.view = view
        val handleView = view.findViewById<View>(R.id.handle)
        if (handleView != null) {
            // showButtons is read only when a holder is created, so changing it later affects new
            // rows only.
            if (showButtons) {
                handleView.visibility = View.VISIBLE
                handleView.setOnTouchListener(TouchHandler(this, 5, viewHolder))
            } else {
                handleView.visibility = View.GONE
            }
        }
        view.findViewById<Button>(R.id.buttonClear).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.buttonSettings).setOnClickListener(this)
        view.findViewById<Button>(R.id.buttonDelete).setOnClickListener(this)
        view.findViewById<Button>(R.id.buttonComplete).setOnClickListener(this)
        view.findViewById<TextView>(R.id.stationName).setOnLongClickListener(LongClickHandler2(this, viewHolder, view, 4))
        return viewHolder
    }
}
