/*
 * Shows recordings in a RecyclerView on top of BaseEventAdapter. insertSorted keeps entries in
 * time order, and each bind fills one row with title, date, station, playback progress, remaining
 * time, save state and a selection checkbox. Saved playback state and export paths are merged into
 * each item on its first bind, guarded by draw_flag, so later binds reuse them. recordMap maps a
 * recording path to its export path and must be assigned before binding or reloadRecordMap;
 * reloadRecordMap refreshes it from saved data.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import app.radio.BaseEventAdapter
import app.radio.BaseRowHolder
import app.radio.ContentHolder
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/** 録音一覧Adapter */

class RecordListAdapter(
    itemList: ArrayList<EpgEventInfo>,
    context: Context
) : BaseEventAdapter(itemList, context) {

    /**
     * Sets the direction insertSorted uses; changing it does not reorder items already in the
     * list.
     */
    @JvmField
    var descending: Boolean = false

    lateinit var recordMap: HashMap<String, String>

    /** ソート済の位置に挿入 */

    fun insertSorted(
        item: EpgEventInfo
    ) {
        // The base lock is held so the scan and the insert see the same list; an item already
        // present by equals is ignored.
        synchronized(lock) {
            if (items.contains(item)) {
                return
            }

            val itemCal =
                item.dateObject.calendar

            val itemTime =
                itemCal.timeInMillis

            var index = 0

            for (cur in items as List<EpgEventInfo>) {
                val curCal =
                    cur.dateObject.calendar

                val curTime =
                    curCal.timeInMillis

                // With descending false, the item goes before the first entry with an earlier
                // time, so times fall down the list. With true, it goes before the first entry at
                // or after its time. Example with descending false and times 30, 20, 10: inserting
                // 25 stops at 20, giving index 1.
                val compare =
                    if (descending) {
                        curTime >= itemTime
                    } else {
                        curTime < itemTime
                    }

                if (compare) {
                    break
                }

                index++
            }

            // If no entry stops the scan, index equals the list size and the item is appended.
            items.add(index, item)

            notifyItemRangeInserted(index, 1)
        }
    }

    /** エクスポート先のマップを保存データから再読込 */

    fun reloadRecordMap(): Map<String, String> {
        synchronized(recordMap) {
            val listBuffer = AppSettings.saveData.getExportPaths()

            // The map from getExportPaths is cast and replaces the field, so it must actually be a
            // HashMap.
            recordMap = listBuffer as HashMap<String, String>

            BaseProgramFragment.logMessage("reloadRecordMap:" + recordMap.size)

            return recordMap
        }
    }

    override fun getItemViewType(
        position: Int
    ): Int {
        val item =
            (items as List<EpgEventInfo>).getOrNull(
                position
            )

        // Entries whose path is exactly next get view type 1; all others, and positions out of
        // range, get 0.
        if (item != null &&
            item.path == "next"
        ) {
            return 1
        }

        return 0
    }

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        super.onCheckedChanged(
            buttonView,
            isChecked
        )

        // Returns without recoloring when no row view is found for the button.
        val view =
            findItemView(
                buttonView
            ) ?: return

        view.setBackgroundColor(
            if (isChecked) {
                selectedColor
            } else {
                textColorPrimary
            }
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val baseHolder =
            holder as BaseRowHolder
        val parentView =
            baseHolder.rowView as ViewGroup

        val item =
            items[position] as EpgEventInfo

        // Content holders are left untouched; only row holders are filled below.
        if (baseHolder is ContentHolder) {
            return
        }

        // Paths starting with a slash are treated as folders. They show the file name and short
        // recording time, and they skip playback and save state.
        val isDirectory =
            item.path.startsWith(
                "/"
            )

        var textColor =
            textColorPrimary

        val progressBar =
            parentView.findViewById<ProgressBar>(
                R.id.program_progress_bar
            )

        progressBar.max = 100

        val playPosition =
            item.position

        val duration =
            item.duration

        if (playPosition >= 0L &&
            duration > 0L
        ) {
            // Percent played: 30000 of 120000 gives 25. An unknown position or a zero duration
            // shows 0, which also avoids dividing by zero.
            progressBar.progress =
                (playPosition * 100L / duration).toInt()
        } else {
            progressBar.progress = 0
        }

        val titleText =

            if (isDirectory) {
                File(item.path).name
            } else {
                item.title_text
            }

        /** 再生残り時間 */

        var remainingText = ""

        if (!isDirectory) {
            item.let { item ->
                if (!item.draw_flag) {
                    val beforeData =
                        AppSettings.saveData.loadEpg(item.path)

                    if (beforeData != null) {
                        item.play_start_time =
                            beforeData.play_start_time

                        item.play_remain_ms =
                            beforeData.play_remain_ms

                        item.flags =
                            beforeData.flags
                    } else {
                        item.play_start_time = 0
                    }

                    synchronized(recordMap) {
                        item.export_path =
                            recordMap[item.path]
                    }

                    item.draw_flag = true
                }

                if (item.isPlayed) {
                    val remainInfo = item.remainInfo

                    // A remaining time of 0 greys the row with the divider color, unless the row
                    // is selected.
                    if (remainInfo.first == 0L) {
                        textColor = dividerColor
                    }

                    remainingText = remainInfo.second
                }

                null
            }
        }

        /** 保存状態 */

        val saveStatus = if (!isDirectory && item.export_path != null) {
            // An empty export path marks a registered recording (登録済) and a non-empty one a saved
            // file (保存済); a null path leaves the status blank.
            if (item.export_path!!.isEmpty()) "登録済" else if (item.export_path!!.length > 0) "保存済" else ""
        } else {
            ""
        }

        val dateOrTimeText =
            if (isDirectory) {
                item.shortRecordingTimeString
            } else {
                item.programDate
            }

        parentView.findViewById<TextView>(R.id.date_text).text =
            dateOrTimeText

        parentView.findViewById<TextView>(R.id.service_name_text).text =
            item.service_name

        parentView.findViewById<TextView>(R.id.remaining_text).text =
            remainingText

        parentView.findViewById<TextView>(R.id.status_text).text =
            saveStatus

        parentView.findViewById<TextView>(R.id.title_text).text =
            titleText

        parentView.findViewById<TextView>(R.id.explan_text).text =
            item.explan_text

        val checkBox =
            parentView.findViewById<CheckBox>(
                R.id.checkBox
            )

        checkBox.visibility =
            if (checkBoxEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Selection is matched by identity, not equals, against selectedItems.
        val selected =
            indexOfIdentity(
                item,
                selectedItems
            ) != null

        // The listener is removed while isChecked is set, so restoring the state of a recycled row
        // does not call onCheckedChanged.
        checkBox.setOnCheckedChangeListener(
            null
        )

        checkBox.isChecked =
            selected

        checkBox.setOnCheckedChangeListener(
            this
        )

        // Selected rows use selectedColor; otherwise the color chosen above, primary or divider,
        // becomes the background.
        parentView.setBackgroundColor(
            if (selected) {
                selectedColor
            } else {
                textColor
            }
        )
    }
}
