/*
 * Binds the EPG rows of a RecyclerView: each EpgContainer is drawn as a program, next-up, progress
 * or date row. It does this by toggling four parts of one shared FrameViewHolder layout and
 * filling its texts. Full binds go through bindHolder, which stamps the row view with the item
 * path before renderItem runs; binds with payloads update only a label or rerun renderItem. Attach
 * and detach report flagged rows to the listener, and the detach side uses the stamped path to
 * skip views already rebound. formatTimeRange builds the time-range label used by both program and
 * next rows.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.radio.JstDate
import app.radio.ProgramListAdapter
import app.ui2.EpgActions
import app.ui2.CacheKey as EpgContainer
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class EpgListAdapter(
    programList: ArrayList<EpgContainer>,
    private val context: Context
) : ProgramListAdapter(context, programList) {

    var selectedItem: EpgContainer? = null

    val loadingKeys = HashSet<String>()

    /**
     * The day colors are resolved once here, so renderItem does not look them up on every bind; it
     * picks among them for date rows.
     */
    private val weekdayText = ContextCompat.getColor(context, R.color.tab_text)
    private val saturdayText = ContextCompat.getColor(context, R.color.tab_text_saturday)
    private val sundayText = ContextCompat.getColor(context, R.color.tab_text_sunday)

    /**
     * Safe lookup: returns null when the position is out of range or the stored element is not an
     * EpgContainer.
     */
    fun getItemAt(position: Int): EpgContainer? =
        rawItems.getOrNull(position) as? EpgContainer

    /**
     * Unchecked cast of the base list; renderItem indexes it directly, so a bad position or a
     * foreign element throws there.
     */
    fun getItems(): MutableList<EpgContainer> =
        rawItems as MutableList<EpgContainer>

    // =================================================
    // Bind
    // =================================================

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as FrameViewHolder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        val frameHolder = holder as FrameViewHolder

        // No payloads means RecyclerView wants a full rebind, so the row is bound exactly as in
        // the two-argument overload.
        if (payloads.isEmpty()) {
            bindHolder(frameHolder, position)
            return
        }

        // Several payloads can arrive merged in one call and are applied in order. A NextMessage
        // only rewrites labelText, while a PayloadCode redraws the whole row, which also resets
        // labelText for program and next rows.
        for (payload in payloads) {
            if (payload is NextMessage) {
                log(
                    "ペイロード:メッセージ:$position"
                )

                frameHolder.binding.labelText.text = payload.text
            }

            if (payload is PayloadCode) {
                log(
                    "ペイロード:EPG:$position"
                )

                renderItem(
                    frameHolder,
                    position
                )
            }
        }
    }

    fun bindHolder(
        holder: FrameViewHolder,
        position: Int
    ) {
        val root = holder.itemView as ViewGroup

        val item = getItems().getOrNull(position)

        // onViewDetachedFromWindow compares against the path stored in the tag to tell whether the
        // view still shows this item; a missing item leaves a null tag.
        root.tag = item?.path

        renderItem(holder, position)
    }

    fun renderItem(
        holder: FrameViewHolder,
        position: Int
    ) {
        val item = getItems()[position]

        val type = item.type
        val epg = item.epgInfo

        // Flags in order: header row, left frame, right frame, badge. For example, a Date row
        // shows only the left frame, and a Next row shows the header plus the badge.
        val visibility = when (type) {
            EpgContainer.Type.Program ->
                listOf(true, false, false, false)

            EpgContainer.Type.Next ->
                listOf(true, false, false, true)

            EpgContainer.Type.Progress ->
                listOf(false, false, true, false)

            EpgContainer.Type.Date ->
                listOf(false, true, false, false)

            else -> throw NoWhenBranchMatchedException()
        }

        val binding = holder.binding

        binding.headerRow.visibility =
            visibilityOf(visibility[0])

        binding.leftFrame.visibility =
            visibilityOf(visibility[1])

        binding.rightFrame.visibility =
            visibilityOf(visibility[2])

        binding.badgeText.visibility =
            visibilityOf(visibility[3])

        when (type) {

            EpgContainer.Type.Program -> {

                val station = RadioStationInfo.getStationInfo(item.tag)

                binding.stationNameText.text =
                    station?.name

                // Program rows have no label, so any label left over from a recycled Next row is
                // cleared.
                binding.labelText.text = ""

                binding.titleText.text =
                    epg.title_text

                binding.timeRangeText.text =
                    formatTimeRange(epg)

                binding.explanText.text =
                    epg.explan_text

                binding.explanText.visibility =
                    visibilityOf(
                        !epg.explan_text.isBlank()
                    )

                // The play button shows while the program is on air (isNowBroadcasting above zero)
                // or still inside the timefree window. INVISIBLE rather than GONE keeps the row
                // layout from shifting.
                val flag =
                    epg.isNowBroadcasting(JstDate.getNowMillis()) > 0 ||
                            EpgActions.isWithinTimefreeDays(epg)

                binding.playButton.visibility =
                    if (flag) View.VISIBLE else View.INVISIBLE
            }

            EpgContainer.Type.Next -> {

                // Cleared because a recycled view may still hold a station name from a Program
                // row.
                binding.stationNameText.text = ""

                binding.labelText.text =
                    item.label

                binding.titleText.text =
                    epg.title_text

                binding.timeRangeText.text =
                    formatTimeRange(epg)

                binding.playButton.visibility =
                    View.INVISIBLE

                binding.explanText.text =
                    epg.explan_text

                binding.explanText.visibility =
                    visibilityOf(
                        !epg.explan_text.isBlank()
                    )
            }

            // Progress rows need nothing beyond the visibility flags set above.
            EpgContainer.Type.Progress -> {
            }

            EpgContainer.Type.Date -> {

                binding.weekdayText.text =
                    item.path

                val cal = Calendar.getInstance()

                // The weekday is taken in Tokyo time, so a timestamp near midnight falls on the
                // Japanese calendar day rather than the device's day.
                cal.timeZone =
                    TimeZone.getTimeZone("Asia/Tokyo")

                cal.time = Date(item.timestamp)

                // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one
                // gives 0 for Sunday and 6 for Saturday, which pick the Sunday and Saturday colors
                // below.
                val day =
                    cal.get(Calendar.DAY_OF_WEEK) - 1

                val colorAttr =
                    when (day) {
                        0 -> sundayText
                        6 -> saturdayText
                        else -> weekdayText
                    }

                binding.weekdayText.setTextColor(colorAttr)
            }
            else -> {}
        }

        // Applied to every row type, so a disabled item of any type gets the disabled background.
        val backgroundAttr =
            if (item.enabled) {
                R.color.row_background
            } else {
                R.color.row_background_disabled
            }

        val backgroundColor =
            ContextCompat.getColor(
                context,
                backgroundAttr
            )

        holder.itemView.setBackgroundColor(
            backgroundColor
        )
    }

    // Tells the listener when a row that asks for it is attached to the window.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // bindingAdapterPosition is NO_POSITION (-1) when the holder is not bound to this adapter;
        // getOrNull then yields null and nothing is reported.
        val item =
            getItems().getOrNull((holder as FrameViewHolder).bindingAdapterPosition)

        if (item != null && item.flag) {
            listener?.onItemVisibilityChanged(true, item)
        }
    }

    // Tells the listener when a row is detached, unless the view was already rebound to another item.
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val frameHolder = holder as FrameViewHolder

        val tag = frameHolder.itemView.tag

        val item =
            getItems().getOrNull(frameHolder.bindingAdapterPosition)

        if (item != null && item.path == tag && item.flag) {
            listener?.onItemVisibilityChanged(false, item)
        }
    }

    // =================================================
    // Formatter
    // =================================================

    companion object {

        @JvmStatic
        fun formatTimeRange(epg: EpgEventInfo): String {

            // A zero duration yields an empty label instead of a range.
            if (epg.durationSec == 0) {
                return ""
            }

            // Rounds up to whole minutes: 3600 seconds gives 60, and 61 seconds gives 2.
            val durationMin =
                (epg.durationSec + 59) / 60

            val job =
                JstDate(epg.start_time)

            // A start time before 05:00 is moved back one day before it is formatted with
            // getBusinessHour. The end time is then reached by adding the duration to this same
            // shifted object.
            if (job.getRawHour() < 5) {
                job.addDays(-1)
            }

            var result =
                String.format(
                    "%02d:%02d",
                    job.getBusinessHour(),
                    job.getMinute()
                )

            // This changes job in place, so the start must already be formatted into result before
            // this line.
            job.addSeconds(epg.durationSec)

            // The suffix is the rounded minute count, for example (90分) for 5400 seconds.
            result += String.format(
                " ～ %02d:%02d (%d分)",
                job.getBusinessHour(),
                job.getMinute(),
                durationMin
            )

            return result
        }
    }
}
