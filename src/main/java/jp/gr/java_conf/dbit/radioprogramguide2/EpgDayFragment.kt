/*
 * Shows one station's programme guide for a single day in a RecyclerView and grows the list with
 * the previous or next day when their loading rows are reached. setupRecyclerView builds the first
 * day through createProgramList. addProgram later swaps a loading row for that day's rows and
 * queues a loading row for the day beyond. When the cache is stale, createProgramList starts
 * loadMissingDays and returns an empty list, and the passed handler is expected to call back once
 * data arrives. selectCurrentProgram moves the highlight to whatever is on air now and schedules
 * its next run through scheduleUpdate.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.radio.JstDate
import app.radio.ProgramListAdapter
import app.ui.MultiLayoutListener
import app.ui2.CacheKey
import app.ui2.CacheKey as EpgContainer
import app.ui2.EpgCache
import app.ui2.EpgItemActions
import app.ui2.EpgListAdapter
import app.ui2.FrameViewHolder
import app.ui2.ResultDispatcher
import app.ui2.AppSettings
import app.ui2.TagClickListener
import app.ui2.TagListUpdater
import app.ui2.ViewUtils
import databinding.FragmentEpgDayBinding
import jp.gr.java_conf.dbit.struct.ProgramDateKey
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class EpgDayFragment : FragmentEpgBase() {

    /**
     * Handed to the base class through getDataProvider.
     */
    private val dataProvider = ResultDispatcher(3, this)

    override fun getDataProvider() = dataProvider

    /**
     * Non-null only between onCreateView and onDestroyView; every member that touches views
     * returns early while it is null.
     */
    @JvmField
    var binding: FragmentEpgDayBinding? = null

    /**
     * Day the first list is built for; onCreate overwrites it from the "param_time" argument.
     */
    @JvmField
    var targetTime = JstDate()
    fun getTargetTime(): JstDate = targetTime
    fun setTargetTime(value: JstDate) { targetTime = value }

    /**
     * Installed as the adapter's item listener in setupRecyclerView.
     */
    private val itemClickListener = EpgItemActions(this, 0)

    /**
     * Called with a loading row whose sideId is 0 (top) or otherwise (bottom). If
     * createProgramList returns nothing, because loading started or no tag resolves, the loading
     * row stays in place. Otherwise the day's rows are inserted, the loading row is removed and a
     * new loading row one day further out is added. Example: sideId 0 with timestamp T inserts T's
     * rows at index 0 and then queues a row for T minus one day, if that day is within the EPG
     * window.
     */
    fun addProgram(item: CacheKey) {
        val adapter = programAdapter ?: return
        val list = createProgramList(JstDate(item.timestamp), TagListUpdater(this, item, 0))
        logMessage("addProgram:list=$list")
        if (list.isEmpty()) return
        // direction 0 loads the previous day at the top, otherwise the next day at the bottom
        if (item.sideId == 0) {
            adapter.insertItems(0, list)
        } else {
            adapter.insertItems(adapter.getItems().size, list)
        }
        // Removal and the loadingKeys update happen together under the adapter's lock.
        synchronized(adapter.lock) {
            val items = adapter.getItems()
            // indexOf relies on equals; if that misses, the row is matched by its path instead.
            var index = items.indexOf(item)
            if (index < 0) {
                index = items.indexOfFirst { it.path == item.path }
            }
            if (index >= 0) {
                ViewUtils.log("removeItem:対象アイテム発見:pos=$index")
                adapter.getItems().removeAt(index)
                adapter.notifyItemRemoved(index)
            } else {
                ViewUtils.log("removeItem:対象アイテムありません")
            }
            // The path is dropped from loadingKeys whether or not the row was found.
            adapter.loadingKeys.remove(item.path)
        }
        // Without a tag at tagIndex, no further loading row is queued.
        val tag = tagGroup.tags.getOrNull(tagIndex) ?: return
        val nextDay = JstDate(item.timestamp)
        if (item.sideId == 0) {
            nextDay.addDays(-1)
            if (EpgCache.isWithinEpgWindow(nextDay)) {
                adapter.addItemFirst(CacheKey(tag, 0, nextDay.calendar.timeInMillis, false))
            }
        } else {
            nextDay.addDays(1)
            if (EpgCache.isWithinEpgWindow(nextDay)) {
                adapter.addItem(CacheKey(tag, 1, nextDay.calendar.timeInMillis, false))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is reset before the arguments are read, so the values taken from the arguments are
        // the ones kept.
        resetState(null)
        val args = arguments
        if (args != null) {
            targetTime = JstDate(args.getLong("param_time"))
            tagIndex = tagGroup.tags.indexOf(args.getString("param_tag") ?: "")
            // An unknown or missing tag falls back to the first tag in the group.
            if (tagIndex < 0) tagIndex = 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding must be set before setupRecyclerView, which returns at once while binding is
        // null.
        val b = FragmentEpgDayBinding.inflate(inflater, container, false).also { this.binding = it }
        setupRecyclerView()
        b.previousDayButton.setOnClickListener(TagClickListener(this, 0))
        b.nextDayButton.setOnClickListener(TagClickListener(this, 1))
        b.todayButton.setOnClickListener(TagClickListener(this, 2))
        b.dateLabel.setOnClickListener(TagClickListener(this, 3))
        b.stationNameText.setOnClickListener(TagClickListener(this, 4))
        if (isFromTopLevel()) {
            // -1, -2 and 80 are MATCH_PARENT, WRAP_CONTENT and Gravity.BOTTOM, pinning the footer
            // to the bottom.
            b.footer.layoutParams = FrameLayout.LayoutParams(-1, -2, 80)
            val px = resources.getDimension(R.dimen.margin_top_bottom_progress).toInt()
            b.recyclerView.layoutParams = (b.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).also {
                it.topMargin = 0
                it.bottomMargin = px
            }
        }
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pending scheduled refreshes are stopped while the fragment is not in the foreground.
        cancelTimers()
        AppSettings.saveData.save()
    }

    override fun onResume() {
        super.onResume()
        // Re-selection is skipped while any download is running; otherwise the highlight is
        // brought up to date.
        if (runningDownloads().isNotEmpty()) {
            logMessage("onResume:実行中のDLがあるのでリロードしない:active=" + downloadTasks.size)
        } else {
            selectCurrentProgram()
        }
    }

    override fun setupFactory() {
        setFactory(DefaultEpgFactory.newInstance())
    }

    override fun onVisibilityChanged() {
        selectCurrentProgram()
    }

    /**
     * The handler goes to loadMissingDays only when the cache for the day is stale. Any cached
     * programmes found in that case are discarded and an empty list is returned, as long as a
     * context is attached. A missing station also yields an empty list, but without starting a
     * load.
     */
    fun createProgramList(day: JstDate, handler: (Boolean) -> Any?): ArrayList<CacheKey> {
        val list = ArrayList<CacheKey>()
        val missingTags = ArrayList<ProgramDateKey>()
        val dateKey = day.copy()
        logMessage("createListDay:" + dateKey.copyNormalized().formatDateWithWeekday())
        val res = tagGroup.tags.getOrNull(tagIndex) ?: return ArrayList()
        if (!EpgCache.isCacheFresh(res, dateKey)) {
            missingTags.add(ProgramDateKey(res, dateKey))
        }
        val station = RadioStationInfo.getStationInfo(res) ?: return ArrayList()
        val programs = EpgCache.getProgramList(res, dateKey) ?: emptyList()
        for (program in programs) {
            program.updateEpgPath()
            list.add(CacheKey(station.tag, program, true, 8))
        }
        // A placeholder row is added only when the cache is fresh but holds no programmes for the
        // day.
        if (programs.isEmpty() && missingTags.isEmpty()) {
            val placeholder = EpgCache.createPlaceholderProgram(res, dateKey)
            placeholder.updateEpgPath()
            list.add(CacheKey(station.tag, placeholder, true, 8))
        }
        if (list.isNotEmpty()) {
            val todayStart = JstDate.getBusinessDayStartMillis()
            // Only for today's business day: each row is enabled exactly when it is on air. A
            // refresh is scheduled for when that programme ends. Example: start 10:00, 3600 s
            // long, now 10:45 gives 900000 ms, with a floor of 1000 ms.
            if (dateKey.calendar.timeInMillis == todayStart) {
                val now = JstDate.getNowMillis()
                for (item in list) {
                    val isActive = item.epgInfo.isNowBroadcasting(now) >= 0
                    item.enabled = isActive
                    if (isActive) {
                        val epg = item.epgInfo
                        val start = epg.dateObject.calendar.timeInMillis
                        scheduleUpdate((epg.durationSec * 1000L + start - now).coerceAtLeast(1000L))
                    }
                }
            }
            val dayStartMillis = dateKey.calendar.timeInMillis
            // The header's date label comes from a Tokyo-zone calendar normalised to the business
            // day, while its timestamp keeps the raw day start.
            val dayStart = Calendar.getInstance()
            dayStart.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
            dayStart.time = Date(dayStartMillis)
            val label = JstDate()
            label.calendar = dayStart.clone() as Calendar
            label.normalizeBusinessDay()
            val header = CacheKey(label.formatDateWithWeekday()).also {
                it.type = EpgContainer.Type.Date
                it.timestamp = dayStartMillis
            }
            list.add(0, header)
            // The flag marks the date header, which is now the first row.
            list.first().flag = true
        }
        return if (missingTags.isNotEmpty() && context != null) {
            loadMissingDays(missingTags, handler)
            ArrayList()
        } else list
    }

    val programAdapter: EpgListAdapter?
        get() = binding?.recyclerView?.adapter as? EpgListAdapter

    /**
     * Timers are cancelled first because createProgramList may schedule new ones for today.
     */
    fun setupRecyclerView() {
        val b = binding ?: return
        cancelTimers()
        val day = targetTime
        val resolvedTag = tagGroup.tags.getOrNull(tagIndex)
        val cacheKeys = if (resolvedTag == null) {
            ArrayList<CacheKey>()
        } else {
            val dateKey = day.calendar.timeInMillis
            val header = CacheKey(resolvedTag, 0, dateKey, true)
            createProgramList(day, TagListUpdater(this, header, 1)).also {
                logMessage("createListDayFirst:list=$it")
                // When nothing could be built yet, the bare header key stands in as the only row;
                // the TagListUpdater handler refers to that same key.
                if (it.isEmpty()) it.add(header)
            }
        }
        // Without a context no adapter is attached, even if loading has already been started.
        val adapter = EpgListAdapter(cacheKeys, context ?: return)
        val rv = b.recyclerView
        rv.adapter = adapter
        adapter.listener = itemClickListener
        updateHeader()
        val firstEntry = adapter.getItemAt(0)
        // A Date row first means real programme rows exist. The list then scrolls to the selected
        // row, or else to the first enabled one. Index 0 is the header and -1 means no match, so
        // only positive indexes scroll.
        if (firstEntry?.type == EpgContainer.Type.Date) {
            val selected = adapter.selectedItem
            var scrollTarget = if (selected == null) {
                adapter.getItems().indexOfFirst { it.enabled }
            } else {
                adapter.getItems().indexOf(selected)
            }
            if (scrollTarget > 0) {
                logMessage("スムーズスクロール:$scrollTarget")
                rv.scrollToPosition(scrollTarget)
            }
            rv.addOnLayoutChangeListener(MultiLayoutListener(1, this))
        }
    }

    /**
     * Runs in three phases: keep the current selection if it is still on air; otherwise disable it
     * and search onward from the next row. With no selection, the first enabled row, set by
     * createProgramList, is checked the same way. Each changed row is redrawn directly if its
     * holder is visible, or else through notifyItemChanged. If nothing is on air, sleepTime stays
     * -1 and nothing is scheduled.
     */
    fun selectCurrentProgram() {
        val adapter = programAdapter ?: return
        val timeInMillis = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        }.timeInMillis
        var sleepTime = -1
        run search@{
            var resumeIndex = 0
            val selected = adapter.selectedItem
            if (selected != null) {
                val sec = selected.epgInfo.isNowBroadcasting(timeInMillis)
                if (sec >= 0) {
                    ViewUtils.log("Dayカーソル:同じものが選択済み")
                    sleepTime = sec
                    return@search
                }
                selected.enabled = false
                val idx = adapter.getItems().indexOf(selected)
                // A selection no longer in the list stays set, and the forward search starts from
                // row 0.
                if (idx >= 0) {
                    adapter.selectedItem = null
                    val vh = adapter.recyclerView?.findViewHolderForAdapterPosition(idx) as? FrameViewHolder
                    if (vh == null) adapter.notifyItemChanged(idx) else adapter.renderItem(vh, idx)
                    resumeIndex = idx + 1
                }
            } else {
                ViewUtils.log("Dayカーソル:履歴なし")
                for ((idx, item) in adapter.getItems().withIndex()) {
                    if (!item.enabled) continue
                    ViewUtils.log("Dayカーソル:旧カーソル発見:" + item.epgInfo.fileDisplayName)
                    val sec = item.epgInfo.isNowBroadcasting(timeInMillis)
                    if (sec >= 0) {
                        ViewUtils.log("Dayカーソル:履歴から発見して同じものが選択済み")
                        adapter.selectedItem = item
                        sleepTime = sec
                        return@search
                    }
                    item.enabled = false
                    val vh = adapter.recyclerView?.findViewHolderForAdapterPosition(idx) as? FrameViewHolder
                    if (vh == null) adapter.notifyItemChanged(idx) else adapter.renderItem(vh, idx)
                    resumeIndex = idx + 1
                    break
                }
            }
            for (i in resumeIndex until adapter.getItems().size) {
                val item = adapter.getItemAt(i) ?: continue
                // Only Program rows are considered, so headers and loading rows are skipped.
                if (item.type != EpgContainer.Type.Program) continue
                val sec = item.epgInfo.isNowBroadcasting(timeInMillis)
                if (sec >= 0) {
                    ViewUtils.log("Dayカーソル:新しいカーソル発見:" + item.epgInfo.fileDisplayName)
                    item.enabled = true
                    adapter.selectedItem = item
                    val vh = adapter.recyclerView?.findViewHolderForAdapterPosition(i) as? FrameViewHolder
                    if (vh == null) adapter.notifyItemChanged(i) else adapter.renderItem(vh, i)
                    sleepTime = sec
                    break
                }
            }
        }
        // The delay is the value isNowBroadcasting returned for the chosen row.
        if (sleepTime >= 0) scheduleUpdate(sleepTime.toLong())
    }

    /**
     * 8 is View.GONE, so the loading and empty views are hidden while the station name and a
     * two-line date label for targetTime are shown.
     */
    fun updateHeader() {
        val b = binding ?: return
        b.loadingView.visibility = 8
        b.infoBar.visibility = ViewUtils.visibilityOf(true)
        val info = RadioStationInfo.getStationInfo(tagGroup.tags.getOrNull(tagIndex) ?: "")
        b.stationNameText.text = info?.name ?: ""
        b.previousDayButton.visibility = ViewUtils.visibilityOf(true)
        b.emptyView.visibility = 8
        b.dateLabel.visibility = ViewUtils.visibilityOf(true)
        b.dateLabel.text = targetTime.format("MM/dd\nEEEE")
        isLoading = true
    }

    companion object {
    }
}
