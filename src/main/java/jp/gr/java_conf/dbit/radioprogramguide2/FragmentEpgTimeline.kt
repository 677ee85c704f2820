/*
 * A fragment that draws a grid of radio programmes, one column per entry of timelineLayout.items,
 * and vertical position stands for time of day. reloadTimetable clears the views and pending state
 * on the calling thread. A background coroutine then waits for earlier jobs, lays out each
 * column's programmes in pixels with layoutEvents, and calls flushPendingEvents. Placed programme
 * views wait in eventsByTime, guarded by lock, until they scroll into view, and are then drawn on
 * the main thread. Touches are turned into a column and programme hit, and EpgProgramView children
 * tell scheduleNowLineUpdate when to refresh again.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import app.ui2.ViewUtils
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import databinding.ProgramGuideBinding
import app.radio.JstDate
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.ProgramColorInfo
import jp.gr.java_conf.dbit.struct.ReserveStoreKt
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.TimeZone
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui2.EpgCache
import app.ui2.EpgActions
import app.ui2.EpgProgramView
import app.ui2.ExportObserver
import app.ui2.LayoutListener
import app.ui2.threadRestartCoroutine
import app.ui2.AppSettings
import app.ui2.TimelineScaleState
import util.linkedEvents

/**
 * 番組表処理
 */
class FragmentEpgTimeline : FragmentEpgBase(), View.OnTouchListener {

    /**
     * Null outside the span from onCreateView to onDestroyView, so every method that reaches views
     * first returns early when it is null.
     */
    @JvmField var binding: ProgramGuideBinding? = null


    /**
     * Interrupted, if still alive, by onDestroyView, cancelAndAwait and reloadTimetable, but never
     * started here.
     */
    var updateThread: Thread? = null

    @JvmField var scrollOffset = 0

    @JvmField var lastEvent: EpgEventInfo? = null
    @JvmField var adapter: ExportObserver? = null

    /**
     * Position of the last ACTION_DOWN in view pixels, used by ACTION_MOVE to measure drag
     * distance.
     */
    @JvmField var touchStartX: Int = 0
    @JvmField var touchStartY: Int = 0

    // 0: none, 1: pressed
    @JvmField var touchMode: Int = 0

    /**
     * Background thread that sleeps for the long-press timeout after ACTION_DOWN; it is
     * interrupted when the gesture moves, is cancelled or ends.
     */
    var pressTimer: Thread? = null
    /**
     * Cancelled by reloadTimetable and cancelAndAwait, which also poll its isActive state.
     */
    @JvmField var refreshJob: Job? = null

    /**
     * Guards eventsByTime and cacheInvalidated, which are touched from background coroutines and
     * the update thread.
     */
    @JvmField val lock = Any()
    /**
     * Placed programme views that have not been drawn yet, grouped by an integer key;
     * flushPendingEvents compares that key with the horizontal scroll range and drains entries as
     * they become visible.
     */
    @JvmField val eventsByTime = LinkedHashMap<Int, MutableList<EpgProgramView>>()
    /**
     * True while a reload is in progress; flushPendingEvents then takes views out of the map but
     * launches no drawing for them.
     */
    @JvmField var cacheInvalidated = false

    /**
     * Holds the latest main-thread drawing job from flushPendingEvents, so a reload can cancel it.
     */
    @JvmField var loadJob: Job? = null

    /**
     * Refreshed from the reserve, export and playback stores on each reloadTimetable.
     */
    @JvmField var reserveTypeByPath: Map<*, *> = emptyMap<Any, Any>()
    @JvmField var exportPathByPath: Map<*, *> = emptyMap<Any, Any>()
    @JvmField var playInfoByPath: Map<*, *> = emptyMap<Any, Any>()
    @JvmField var timelineLayout = TimelineScaleState()

    /**
     * Calls reloadTimetable, which returns at once unless the fragment is resumed and its view
     * exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        reloadTimetable()
    }

    /**
     * Builds the binding around the inflated root FrameLayout and its fog child, whose 1x1 layout
     * params are set with margins reaching the far corner of the grid.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view1 = inflater.inflate(R.layout.program_guide, null, false)
        // A missing fog view is reported with its resource name and fails view creation.
        val container = view1.findViewById<View>(R.id.fog)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view1.resources.getResourceName(R.id.fog)
            )
        val view = view1 as android.widget.FrameLayout
        binding = ProgramGuideBinding(view, container, view)

        // items.size * minHour is the width of all columns, since onTouch divides tapX by minHour
        // to find the column; pixelsPerUnit * 24 is the height of 24 hours.
        val params = android.widget.FrameLayout.LayoutParams(1, 1)
        params.gravity = android.view.Gravity.START or android.view.Gravity.TOP
        params.setMargins(

            timelineLayout.items.size * timelineLayout.minHour - 1,
            timelineLayout.pixelsPerUnit * 24 - 2, 0, 0
        )
        container.layoutParams = params

        // Both listeners point back to this fragment and are registered on the root view.
        view.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, view))
        view.setOnTouchListener(this)

        return view
    }

    /**
     * Stops both helper threads before binding is cleared, so a pending wake-up does not outlive
     * the views.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        val t = updateThread
        if (t != null && t.isAlive) t.interrupt()
        val f = pressTimer
        if (f != null && f.isAlive) f.interrupt()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        notifyLocationResult()
    }

    /**
     * Resuming and each base-class timer tick both recompute the now-state of the visible
     * programmes.
     */
    override fun onResume2() {
        super.onResume2()
        scheduleNowLineUpdate()
    }

    override fun onUpdateTimer() {
        scheduleNowLineUpdate()
    }

    /**
     * Lays out one column's programmes in place, giving each a pixel y and height for the current
     * scale. The first programme also works as a cache marker: it stores the scale it was laid out
     * for, and a non-zero height means the work is already done. Programmes are split into groups
     * that end on an exact hour. Each group is stretched so no programme is shorter than maxHour,
     * and then pulled back inside its hours.
     */
    fun layoutEvents(name: String, date: JstDate) {

        // No cached programmes, or an empty list, leaves nothing to lay out.
        val list = EpgCache.loadPrograms(name, date) ?: return
        if (list.isEmpty()) return

        for (info in list) {
            info.path = info.epgPath
        }

        val info0 = list[0]

        // A scale change since the last layout resets the marker height, so the list is laid out
        // again.
        if (info0.hourHeight != timelineLayout.pixelsPerUnit) {
            info0.height = 0
        }
        if (info0.lineHeight != timelineLayout.maxHour) {
            info0.height = 0
        }

        if (info0.height != 0) {
            return
        }

        // Records the scale now being used; the marker's own height is set again by the loop
        // below, which keeps the cache check at the top valid.
        info0.hourHeight = timelineLayout.pixelsPerUnit
        info0.lineHeight = timelineLayout.maxHour

        // The outer loop closes one group per pass; the inner loop adds programmes until one ends
        // exactly on the hour, or until the list runs out.
        var startIndex = 0
        while (startIndex < list.size) {
            val group = mutableListOf<EpgEventInfo>()
            loop@ while (startIndex < list.size) {
                val current = list[startIndex]

                val dateObject = current.dateObject

                // Minutes since 5:00 on the business clock. Example: start 6:30 with pixelsPerUnit
                // 120 gives 90 minutes, so y = 90 * 120 / 60 = 180 px; a 30-minute programme gets
                // height 60 px. Seconds are dropped by the integer division.
                val hlog_year = (dateObject.getBusinessHour() - 5) * 60 + dateObject.getMinute()
                val duration_minute = current.durationSec / 60


                val log_year = hlog_year * timelineLayout.pixelsPerUnit / 60
                val durationTimeOffset2 = duration_minute * timelineLayout.pixelsPerUnit / 60

                current.y = log_year
                current.height = durationTimeOffset2

                group.add(current)

                // Offset of the programme's end from the top of its starting hour; a multiple of
                // 3600 means it ends on the hour. Example: a start at xx:30:00 with 1800 s gives
                // 3600, which closes the group.
                val day_offset = dateObject.getMinute() * 60 + dateObject.getSecond() + current.durationSec
                if (day_offset % 3600 == 0) {
                    startIndex++
                    break@loop
                }
                startIndex++
            }

            val last_info = group.last()
            // Length of the group in whole hours, from the first start to the last end, used by
            // the even-split fallback.
            val hour = (last_info.dayMin + last_info.durationSec / 60 - group[0].dayMin) / 60
            var margin = 0
            // Forward pass: a programme shorter than maxHour is grown to it, and the excess pushes
            // the next one down and shortens it. Example: maxHour 40 and heights 20 and 100 become
            // 40 and 80, with the second moved down by 20.
            for (info in group) {
                info.height = info.height - margin
                info.y = info.y + margin
                if (info.height < timelineLayout.maxHour) {
                    margin = timelineLayout.maxHour - info.height
                    info.height = timelineLayout.maxHour
                } else {
                    margin = 0
                }
            }


            // Leftover margin means the last programme now reaches past the group's closing hour;
            // the backward pass takes it back from the end, moving short programmes up and
            // shortening earlier ones, until nothing is left.
            if (margin > 0) {
                for (index in (group.size - 1) downTo 0) {

                    val info = group[index]
                    info.height = info.height - margin
                    if (info.height < timelineLayout.maxHour) {
                        margin = timelineLayout.maxHour - info.height
                        info.y = info.y - margin
                        info.height = timelineLayout.maxHour
                    } else {
                        margin = 0
                    }
                    if (margin == 0) {
                        break
                    }
                }

                // When the group cannot fit even after the backward pass, its hours are shared out
                // evenly from the top of the first hour instead.
                if (margin > 0) {
                    val firstInfo = group[0]
                    var startTime = (firstInfo.dateObject.getBusinessHour() - 5) * timelineLayout.pixelsPerUnit
                    // Example: a 1-hour group of 3 at pixelsPerUnit 120 gets offset 40, so y
                    // values 0, 40 and 80 from the hour top; the last takes the distance to the
                    // next hour line, 120 - 80 = 40.
                    val offset = (hour * timelineLayout.pixelsPerUnit) / group.size


                    for (index in group.indices) {
                        val info = group[index]

                        info.y = startTime
                        val minLen = if (index == group.size - 1)
                            timelineLayout.pixelsPerUnit - (startTime % timelineLayout.pixelsPerUnit)
                        else
                            offset
                        info.height = minLen
                        startTime += offset
                    }
                }
            }
        }
    }


    /**
     * Invalidates the pending views, interrupts the update thread and cancels both jobs. It then
     * polls every 100 ms until neither job is active, for at most about 2 seconds, and logs how
     * long it waited. It does nothing unless the fragment is resumed.
     */
    suspend fun cancelAndAwait() {

        if (!resumed) return

        synchronized(lock) {
            cacheInvalidated = true
            eventsByTime.clear()
        }

        val updateThread = updateThread
        if (updateThread != null && updateThread.isAlive) {
            updateThread.interrupt()
        }

        loadJob?.cancel()
        refreshJob?.cancel()

        // The time limit lets the reload go on even if a cancelled job does not finish quickly.
        val ts = JstDate.getNowMillis()
        while (true) {
            if (loadJob?.isActive != true && refreshJob?.isActive != true) break
            if (JstDate.getNowMillis() - ts > 2000) {
                break
            }
            delay(100)
        }
        ViewUtils.logMessage("cancel():待機時間:" + (JstDate.getNowMillis() - ts))

    }


    /**
     * Moves the pending views that are inside the visible window out of eventsByTime and draws
     * them on the main thread. It returns true only when a drawing job was launched.
     */
    fun flushPendingEvents(): Boolean {
        synchronized(lock) {

            if (eventsByTime.isEmpty()) return false

            val visibleEpgList = mutableListOf<EpgProgramView>()

            val removeEntries = mutableListOf<Int>()


            // The locals take timelineLayout fields under different names; the horizontal test
            // uses dayStart and scrollX, and the vertical test uses scrollY and dayEnd.
            val dayStart = timelineLayout.scrollX
            val dayEnd = timelineLayout.scrollY
            val scrollX = timelineLayout.rowCount
            val scrollY = timelineLayout.rowHeight

            for ((time, eventList) in eventsByTime) {


                // Keeps only keys from one column width (minHour) before scrollX up to dayStart
                // beyond it.
                if (!(-(timelineLayout.minHour) <= time - scrollX
                            && time - scrollX <= dayStart)
                ) {
                    continue
                }

                val visibleEvents = mutableListOf<EpgProgramView>()
                for (epgEventInfo in eventList) {


                    val e = epgEventInfo.epg
                    // An event counts as visible when its top or its bottom edge lies within the
                    // scrolled window of rowCount pixels, or when it spans the whole window.
                    val state = (
                            (scrollY <= e.y && e.y <= scrollY + dayEnd)
                                    || scrollY <= e.y + e.height && e.y + e.height <= scrollY + dayEnd
                                    || (e.y < scrollY && scrollY + dayEnd < e.y + e.height)
                            )

                    if (state) {

                        // Search colours are resolved before the view is drawn, so colorId is
                        // final when the main-thread job reads it.
                        applySearchColors(e)

                        visibleEvents.add(epgEventInfo)
                    }


                }
                visibleEpgList.addAll(visibleEvents)
                // Drawn views leave the map, so a later flush does not draw them twice; emptied
                // keys are removed below.
                eventList.removeAll(visibleEvents)
                if (eventList.isEmpty()) {
                    removeEntries.add(time)
                }
            }
            if (visibleEpgList.isNotEmpty()) {

                for (time in removeEntries) {
                    eventsByTime.remove(time)
                }

                // During a reload the views taken above are not drawn, and the method returns
                // false.
                if (!cacheInvalidated) {
                    val launchedFuture =
                        CoroutineScope(Dispatchers.Main).launch {
                            val container = binding?.container ?: return@launch
                            for (programView in visibleEpgList) {
                                // Placed by AddProgramViewsCoroutine; shown now that it is in view (as EpgFragment's DelayedDrawContinuation).
                                programView.color = ProgramColorInfo.getItem(programView.epg.colorId)
                                programView.applyBackground()
                                programView.bindContent()
                            }
                        }
                    // Stored so that the next reload or cancelAndAwait can cancel this drawing.
                    loadJob = launchedFuture
                    return true
                }
            }
            return false
        }
    }


    /**
     * Sets the base-class configurationChanged flag and rebuilds the timeline for the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        configurationChanged = true
        reloadTimetable()
    }

    /**
     * Only the tap is handled here: ACTION_DOWN arms it, and moving more than 16 dp, a cancel or
     * the long-press timer clears touchMode. ACTION_UP with touchMode still 1 opens the station
     * list at the tapped programme. Every path consumes the event except when the binding is gone.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val b = binding ?: return false
        // The gesture is handled only when the fragment's view is the binding's container;
        // otherwise the event is just consumed.
        if (view == b.container) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchMode = 1
                    touchStartX = event.x.toInt()
                    touchStartY = event.y.toInt()
                    val pressTimer = pressTimer
                    if (pressTimer != null && pressTimer.isAlive) {
                        this.pressTimer!!.interrupt()
                    }
                    // If the sleep finishes without an interrupt, the press counts as a long press
                    // and the following ACTION_UP does nothing.
                    this.pressTimer = thread {
                        try {
                            Thread.sleep(ViewConfiguration.getLongPressTimeout().toLong())
                        } catch (e: InterruptedException) {
                            return@thread
                        }
                        // A long press is not treated as a tap
                        touchMode = 0
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val xdiff = event.x - touchStartX
                    val ydiff = event.y - touchStartY
                    val density = ViewUtils.density
                    // Compares squared distances to avoid a square root: moving farther than 16 *
                    // density pixels ends the tap.
                    if (xdiff * xdiff + ydiff * ydiff > 256 * density * density
                    ) {
                        touchMode = 0
                        val pressTimer = pressTimer
                        if (pressTimer != null) {
                            pressTimer.interrupt()
                        } else {
                            return true
                        }
                    } else {
                        return true
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    touchMode = 0
                    val pressTimer = pressTimer
                    if (pressTimer != null) {
                        pressTimer.interrupt()
                    } else {
                        return true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    val pressTimer = pressTimer
                    pressTimer?.interrupt()
                    if (touchMode == 1) {
                        val tapX: Int = event.x.toInt()
                        val tapY: Int = event.y.toInt()
                        // Guards the division below; minHour is the column width in pixels.
                        // Example: minHour 200 and tapX 450 give column 2.
                        if (timelineLayout.minHour == 0) {
                            return true
                        }
                        val i = tapX / timelineLayout.minHour
                        if (i < 0 || timelineLayout.items.size <= i) {
                            return true
                        }
                        val item = timelineLayout.items[i]
                        val name = item.name
                        val date = item.date
                        val list = EpgCache.loadPrograms(name, date)
                        if (list == null || list.isEmpty()) {
                            return true
                        }

                        // Ensure layout is computed (row offsets) before hit testing
                        if (list[0].height == 0) {
                            // Tap handling may come before the background reload has laid out this
                            // column.
                            layoutEvents(item.name, date)
                        }
                        for (epg in list) {

                            // Programmes are walked in list order, and the first whose bottom edge
                            // is below tapY counts as the hit.
                            if (epg.height + epg.y <= tapY) {
                                continue
                            }
                            // A hit is dropped while an earlier action's time has not expired or
                            // when details cannot be shown.
                            if (!isActionTimeExpired() || !canShowDetail()) {
                                return true
                            }
                            requestCommand(false, 2000, null)

                            val nameList = mutableListOf<String>()
                            for (info in timelineLayout.items) {
                                nameList.add(info.name)
                            }
                            val eventInfo = epg


                            // Opens the station list with all column names, the tapped column
                            // index and the programme's start time.
                            requestCommand(
                                EpgActions.newStationListFragment(null,
                                    nameList,
                                    i,
                                    eventInfo.start_time
                                ), 3000, null
                            )

                            return true
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Asks each EpgProgramView child to refresh its now-state for the current time and schedules
     * the next update for the smallest positive delay they return. Example: delays 0, 30000 and
     * 5000 start a 5000 ms timer; when every delay is 0 or less, no timer is started.
     */
    fun scheduleNowLineUpdate() {
        notifyLocationResult()

        val b = binding ?: return
        val millis = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        }.timeInMillis

        var delayMillis = Int.MAX_VALUE
        val container = b.container
        val childCount = container.childCount
        for (i in 0 until childCount) {
            val child = container.getChildAt(i)
            if (child is EpgProgramView) {
                val delay = child.updateNowState(millis)
                if (delay > 0 && delay <= delayMillis) {
                    delayMillis = delay
                }
            }
        }

        if (delayMillis < Int.MAX_VALUE && delayMillis > 0) {
            startUpdateTimer(delayMillis)
        }
    }


    /** Popup "filter by station": lists this station's programmes as search results. */
    fun filterByService(serviceTag: String?) {
        // A null tag returns before anything is requested; the search conditions are passed to the
        // new fragment as JSON.
        val param = jp.gr.java_conf.dbit.struct.SearchParam()
        param.Station = serviceTag ?: return
        requestCommand(app.ui2.EpgUtils.newGuideFragment(SearchParamStoreKt.toJson2(param), null), 3000, null)
    }

    /** Popup "filter by programme": lists this programme's broadcasts on its station. */
    fun filterByProgram(e: EpgEventInfo?) {
        val param = jp.gr.java_conf.dbit.struct.SearchParam()
        param.Station = e?.service_tag ?: return
        param.Keyword = e.title_text
        param.SearchTitle = true
        requestCommand(app.ui2.EpgUtils.newGuideFragment(SearchParamStoreKt.toJson2(param), null), 3000, null)
    }

    /**
     * Rebuilds the whole timeline. On the calling thread it invalidates the pending views, stops
     * running work, reloads the reserve, export and playback maps, clears the container and resets
     * the time-scale tags. A background coroutine then waits for the cancelled work, lays out
     * every column, clears the invalidated flag and flushes before restarting the update loop.
     */
    fun reloadTimetable() {
        if (!resumed) return

        val b = binding ?: return

        synchronized(lock) {
            cacheInvalidated = true
            eventsByTime.clear()
        }

        // Cancel scheduled tasks from previous run
        val ut = updateThread
        if (ut != null && ut.isAlive) {
            ut.interrupt()
        }

        loadJob?.cancel()
        refreshJob?.cancel()

        // Refresh the cached search conditions
        SearchParamStoreKt.getList().forEach { it.updateCache() }

        // Every placed programme view is removed, so programmes are placed again from scratch.
        b.container.removeAllViews()

        playInfoByPath = AppSettings.saveData.loadAllEpgs(false)
        exportPathByPath = AppSettings.saveData.getExportPaths()
        reserveTypeByPath = ReserveStoreKt.buildModeMap()

        val infoList = timelineLayout.items
        timeScale.tags.clear()
        for (info in infoList) {
            timeScale.tags.add(info.name)
        }



        // The margins of this 1x1 view reach the right edge of the last column and nearly 24 hours
        // down, so the container stays at least that large when it wraps its content.
        val padding = View(context)
        val layoutParams = FrameLayout.LayoutParams(1, 1)

        layoutParams.gravity = android.view.Gravity.START or android.view.Gravity.TOP
        layoutParams.setMargins(
            timelineLayout.items.size * timelineLayout.minHour,
            timelineLayout.pixelsPerUnit * 24 - 2, 0, 0
        )
        padding.layoutParams = layoutParams
        b.container.addView(padding)

        val dispatcher = Dispatchers.Default
        // Layout runs off the main thread; cacheInvalidated stays true until every column is laid
        // out, so flushPendingEvents draws nothing earlier.
        CoroutineScope(dispatcher).launch {
            cancelAndAwait()
            for (info in timelineLayout.items) {
                layoutEvents(info.name, info.date)
            }
            synchronized(lock) {
                cacheInvalidated = false
            }
            flushPendingEvents()
            // The update thread (DrawLoopTask) places the columns' programmes as their days are cached.
            threadRestartCoroutine(this@FragmentEpgTimeline)
        }
    }


    companion object {

        /**
         * Colours a programme and the events linked to it from every colour-enabled search
         * condition, once: search_flag on the given event makes later calls return at once. A
         * condition's day-of-week bit mask (0 means any day) and its station list are checked
         * against the first linked event. Any matching exclusion group skips that event, and a
         * later matching condition overwrites the colour of an earlier one.
         */
        fun applySearchColors(info: EpgEventInfo) {

            if (info.search_flag) return

            val list = linkedEvents(info)

            SearchParamStoreKt.getList().forEach { param ->
                if (!param.colorUse) return@forEach

                val dateInfo = list[0]

                // Example: DayOfWeek 0b10 matches only when the business weekday index is 1.
                if (param.DayOfWeek != 0 &&
                    (param.DayOfWeek and (1 shl dateInfo.dateObject.getBusinessWeekdayIndex())) == 0
                ) {
                    return@forEach
                }

                if (param.Station.isNotEmpty() &&
                    !param.stationExist(dateInfo.service_tag)
                ) {
                    return@forEach
                }

                for (epgInfo in list) {
                    val text = epgInfo.getNormalizeText(
                        param.SearchTitle,
                        param.SearchPfm,
                        param.SearchExplan
                    )

                    // Exclusion groups are checked first, so an excluded event is not coloured
                    // even when a keyword group matches.
                    if (matchesKeywordGroups(text, param.notwordlist)) continue
                    if (matchesKeywordGroups(text, param.keywordlist)) {
                        epgInfo.colorId = param.colorId
                        epgInfo.search_flag = true
                    }
                }
            }
            info.search_flag = true
        }

        /**
         * Groups are OR-ed and the keywords in a group are AND-ed. Example: [[news, morning],
         * [sports]] matches "morning news". Null or empty text, or an empty group list, gives
         * false, while a group with no keywords matches any non-empty text.
         */
        private fun matchesKeywordGroups(text: String?, keywordGroups: List<List<String>>): Boolean {
            if (text == null || text.isEmpty()) return false
            for (group in keywordGroups) {
                var allMatch = true
                for (keyword in group) {
                    if (!text.contains(keyword)) {
                        allMatch = false
                        break
                    }
                }
                if (allMatch) return true
            }
            return false
        }
    }
}
