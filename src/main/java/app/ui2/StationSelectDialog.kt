/*
 * Shows a two-stage station picker in a dialog and reports the choice through
 * handleActivityResult. Stage 0 lists station pages or regions with cached tags, and in page or
 * area mode a tap there finishes at once with a "PAGE:" or "AREA:" key. Otherwise a tap opens
 * stage 1, that region's station tags, picked singly or from a multi-choice list pre-checked with
 * the caller's tags. On OK, finishWithResult compares the final checks with the initial ones and
 * returns the tags added and removed.
 */
package app.ui2

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.viewbinding.ViewBindings
import databinding.DialogStationSelectBinding
import androidx.appcompat.app.AlertDialog
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.RegionTagCache
import jp.gr.java_conf.dbit.struct.StationOrder
import jp.gr.java_conf.dbit.struct.StationRegionTable

class StationSelectDialog : BaseFragment2(), AdapterView.OnItemClickListener, View.OnClickListener {
    override fun onCancel(dialog: DialogInterface) {
        finishWithResult(Activity.RESULT_CANCELED, null)
    }

    companion object {
        private const val ARGPARAM_SINGLE_BUTTON = "single"
        private const val ARGPARAM_TIME_FREE = "timefree"
        private const val ARGPARAM_PAGE_SELECT = "page"
        private const val ARGPARAM_AREA_SELECT = "area"
        private const val ARGPARAM_CURRENT_TAGS = "current"
        private const val ARGRETURN_SELECTED_TAGS = "tags"
        private const val ARGRETURN_UNSELECTED_TAGS = "remove"
        private const val ARGRETURN_CREATE_TAG = "tag"
        private const val ARGRETURN_SELECT_PAGE = "page_key"
    }

    private lateinit var binding: DialogStationSelectBinding

    /**
     * 0 while the page or region list is shown and 1 while a region's stations are shown. It
     * decides what a list tap and the negative button do.
     */
    private var stage = 0
    private var singleChoice = false
    private var timeFree = false
    private var pageMode = false
    private var areaMode = false

    /**
     * Keys of the rows now shown, by list position. checkedStates runs parallel to it, and
     * initialChecked holds the keys that were checked when stage 1 opened.
     */
    private var itemKeys = ArrayList<String>()
    private var checkedStates = ArrayList<Boolean>()
    private var initialChecked = ArrayList<String>()
    /**
     * Maps a visible region row to its index in StationRegionTable.regionTable and RegionTagCache,
     * since regions without tags are dropped from the list.
     */
    private val regionIndices = ArrayList<Int>()

    private var currentSelection = ArrayList<String>()

    override fun onClick(v: View) {
        when (v) {
            binding.positiveButton -> finishWithResult(Activity.RESULT_OK, null)

            // In stage 1 the negative button goes back to the region list instead of closing.
            binding.negativeButton -> if (stage == 0) {
                finishWithResult(Activity.RESULT_CANCELED, null)
            } else {
                loadItems()
            }

            binding.neutralButton -> {
                // Checks every row unless all are already checked, in which case it clears them
                // all. With 5 rows and 3 checked, all 5 become checked, and with 5 of 5 checked,
                // none stay checked.
                val checkAll = binding.listView.checkedItemCount != itemKeys.size
                val size = itemKeys.size
                for (i in 0..<size) {
                    binding.listView.setItemChecked(i, checkAll)
                    checkedStates[i] = checkAll
                }
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, clickedView: View?, position: Int, id: Long) {
        if (stage == 0) {
            if (pageMode) {
                val res = StationOrder.getList()
                val keyIndex = res.getOrNull(position)?.keyIndex ?: -1

                finishWithResult(Activity.RESULT_OK, "PAGE:$keyIndex")

            } else if (areaMode) {
                finishWithResult(Activity.RESULT_OK, "AREA:${regionIndices[position]}")

            } else {
                stage = 1

                val ctx = context ?: return

                itemKeys = ArrayList()
                checkedStates = ArrayList()
                initialChecked = ArrayList()

                val tagNames = ArrayList<String>()
                val checked = currentSelection

                val stationMap = RadioStationInfo.getStationMap()

                // A region absent from the cache gives an empty station list.
                val regionTags = RegionTagCache.getCache()[regionIndices[position]] as List<String>? ?: ArrayList()

                for (tag in regionTags) {
                    // In time-free mode, tags matching this pattern are left out of both lists, so
                    // itemKeys and the shown names stay aligned by position.
                    if (timeFree && tag.matches("^JO.K.*".toRegex())) {
                        continue
                    }
                    itemKeys.add(tag)
                    tagNames.add(stationMap[tag]?.name ?: "error")
                }

                checkedStates = ArrayList(List(itemKeys.size) { false })

                // Clears checks left from the previous list so they don't carry over to rows at
                // the same positions.
                binding.listView.clearChoices()

                // In single choice the OK and select-all buttons are hidden, because a tap on a
                // row finishes the dialog.
                if (singleChoice) {
                    val adapter = ArrayAdapter(
                        ctx,
                        android.R.layout.simple_list_item_1,
                        tagNames.toTypedArray()
                    )
                    binding.listView.adapter = adapter
                    binding.neutralButton.visibility = View.INVISIBLE
                    binding.positiveButton.visibility = View.INVISIBLE
                } else {
                    val adapter = ArrayAdapter(
                        ctx,
                        android.R.layout.simple_list_item_multiple_choice,
                        tagNames.toTypedArray()
                    )
                    binding.listView.adapter = adapter

                    for (i in itemKeys.indices) {
                        // Rows whose key is in currentSelection start checked and are recorded in
                        // initialChecked, so the diff in finishWithResult can tell additions from
                        // removals.
                        if (checked.contains(itemKeys[i])) {
                            initialChecked.add(itemKeys[i])
                            binding.listView.setItemChecked(i, true)
                            checkedStates[i] = true
                        }
                    }

                    binding.positiveButton.visibility = View.VISIBLE
                    binding.neutralButton.visibility = View.VISIBLE
                }

                // The negative button is relabelled because in stage 1 it leads back to stage 0
                // (see onClick).
                binding.negativeButton.text = "戻る"
            }
        } else {
            if (singleChoice) {
                // The chosen tag is returned as returnParam. checkedStates is all false here, so
                // the added and removed arrays come back empty.
                finishWithResult(Activity.RESULT_OK, itemKeys[position])
            } else {
                checkedStates[position] = (clickedView as CheckedTextView).isChecked
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(2131492961, null, false)
        // Each required child view is looked up by id, and a missing one throws with the resource
        // name in the message.
        val negativeButton = ViewBindings.findChildViewById<Button>(view, 2131296442)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296442))
        val neutralButton = ViewBindings.findChildViewById<Button>(view, 2131296444)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296444))
        val positiveButton = ViewBindings.findChildViewById<Button>(view, 2131296451)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296451))
        val listView = ViewBindings.findChildViewById<ListView>(view, 2131296942)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296942))
        binding = DialogStationSelectBinding(view as LinearLayout, negativeButton, neutralButton, positiveButton, listView)
        listView.onItemClickListener = this

        binding.positiveButton.setOnClickListener(this)
        binding.negativeButton.setOnClickListener(this)
        binding.neutralButton.setOnClickListener(this)

        // Arguments are read before loadItems because the mode flags decide which list it builds.
        // Without arguments every mode stays false.
        val args = arguments
        if (args != null) {
            this.singleChoice = args.getBoolean(ARGPARAM_SINGLE_BUTTON)
            this.timeFree = args.getBoolean(ARGPARAM_TIME_FREE)
            this.pageMode = args.getBoolean(ARGPARAM_PAGE_SELECT)
            this.areaMode = args.getBoolean(ARGPARAM_AREA_SELECT)

            this.currentSelection =
                args.getStringArrayList(ARGPARAM_CURRENT_TAGS) ?: ArrayList<String>()
        }

        loadItems()

        val dialog = AlertDialog.Builder(requireContext())
            .apply { setView(binding.root) }
            .create()

        if (isActivityFlagSet()) {
            dialog.window?.let { window ->
                val params = window.attributes
                params.gravity = Gravity.BOTTOM
                window.attributes = params
            }
        }

        return dialog
    }

    private fun finishWithResult(resultCode: Int, returnParam: String?) {
        val data = Intent()

        val args = arguments

        // The caller's own arguments are copied into the result, so it gets its inputs back with
        // the answer.
        if (args != null) data.putExtras(args)

        if (resultCode == Activity.RESULT_OK) {
            if (pageMode) {
                // Page and area modes both return returnParam under the same key, as an empty
                // string when it is null.
                data.putExtra(ARGRETURN_SELECT_PAGE, returnParam ?: "")

            } else if (areaMode) {
                data.putExtra(ARGRETURN_SELECT_PAGE, returnParam ?: "")

            } else {
                val selected = ArrayList<String>()

                // Rows checked now but not at the start go into selected. Each checked key found
                // in initialChecked is removed from it, so what is left there is the unchecked
                // set. With [A, B] checked at first and [B, C] at the end, selected is [C] and
                // remove is [A].
                for (i in checkedStates.indices) {
                    if (checkedStates[i]) {
                        if (!initialChecked.remove(itemKeys[i])) {
                            selected.add(itemKeys[i])
                        }
                    }
                }

                data.putExtra(ARGRETURN_SELECTED_TAGS, selected.toTypedArray())

                data.putExtra(ARGRETURN_UNSELECTED_TAGS, initialChecked.toTypedArray())

                if (returnParam != null) {
                    data.putExtra(ARGRETURN_CREATE_TAG, returnParam)
                }
            }
        }

        // The result is delivered before the dialog is dismissed. dismissAllowingStateLoss also
        // closes it when the fragment's state has already been saved.
        handleActivityResult(data, resultCode)

        dismissAllowingStateLoss()
    }

    private fun loadItems() {
        val ctx = context ?: return

        stage = 0

        if (pageMode) {
            val res = StationOrder.getList()

            itemKeys = ArrayList()
            val areaNames = ArrayList<String>()
            for (order in res) {
                itemKeys.add(order.keyIndex.toString())
                areaNames.add(order.name)
            }

            val adapter = ArrayAdapter(
                ctx,
                android.R.layout.simple_list_item_1,
                areaNames
            )
            binding.listView.adapter = adapter

            binding.positiveButton.visibility = View.INVISIBLE
            binding.negativeButton.text = "キャンセル"
            binding.neutralButton.visibility = View.INVISIBLE

        } else {
            val stations = StationRegionTable.regionTable

            regionIndices.clear()

            val areaNames = ArrayList<String>()
            for (i in stations.indices) {
                regionIndices.add(i)
                areaNames.add(stations[i].stationId)
            }

            val regionTags = RegionTagCache.getCache()

            //存在するタグだけ残す
            for (i in stations.indices.reversed()) {
                // Walking from the end means removing index i never shifts entries still to be
                // checked, so i names the same row in both lists. A region with no cached tags is
                // dropped, and in time-free mode so is any non-RADIKO region. With 3 regions and
                // region 1 empty, regionIndices becomes [0, 2].
                if (regionTags[i]?.size ?: 0 == 0) {
                    regionIndices.removeAt(i)
                    areaNames.removeAt(i)
                } else if (timeFree && stations[i].radioType != StationRegionTable.RadioType.RADIKO) {
                    regionIndices.removeAt(i)
                    areaNames.removeAt(i)
                }
            }


            val adapter = ArrayAdapter(
                ctx,
                android.R.layout.simple_list_item_1,
                areaNames
            )
            binding.listView.adapter = adapter

            binding.positiveButton.visibility = View.INVISIBLE
            binding.negativeButton.text = "キャンセル"
            binding.neutralButton.visibility = View.INVISIBLE
        }
    }
}
