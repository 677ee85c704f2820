/*
 * Shared base for the EPG pages: it holds the station page shown and the selected station, runs
 * update and refresh timers on a main-thread Handler, and starts EPG downloads on plain threads.
 * resetSelection rebuilds the page from the saved "now_broadcasting_page" setting through
 * loadPage, then selectStation moves tagIndex to the chosen tag when that tag is still on the
 * page. Timers are cancelled on pause and on reload, and onResume passes on to onResume2 for
 * subclasses. fetchEpgList tracks each download thread in downloadTasks. When the download ends,
 * it clears isLoading and the thread's entry on the main thread, then calls the caller's handler.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import android.os.Handler
import android.os.Looper
import app.ui2.AppSettings
import app.ui2.EpgCache
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.ProgramDateKey
import jp.gr.java_conf.dbit.struct.RegionTagCache
import jp.gr.java_conf.dbit.struct.StationOrder

/**
 * Base of the EPG pages (list, day, table, timeline): the station page shown, the selected
 * station, update/refresh timers and the EPG downloads started for missing days.
 */
abstract class FragmentEpgBase : TabPageFragment() {

    /** Page kinds, in the order of their ordinals: 0 list, 1 day, 2 table. */
    enum class EpgType { EpgList, EpgDay, EpgTable }

    companion object {
        /** The pages opened, last one on top; EpgFragmentFactory creates the fragment for one. */
        @JvmField
        val pageStack = ArrayList<Any?>()

        /**
         * The same list object as pageStack, not a copy, so a change through either name shows in
         * both.
         */
        @JvmField
        val argsHistory = pageStack

        /** State kept across page re-creations; cleared when the EPG mode changes. */
        @JvmField
        val cache = HashMap<String, Any?>()

        /**
         * The same map as cache under a second name.
         */
        @JvmField
        val programCache = cache
    }

    open val source: Any? get() = null

    /**
     * Results of the pickers and pages this page opens go to its result dispatcher, which the pages
     * give under three names (source, getStateSource, getDataProvider).
     */
    @Suppress("UNCHECKED_CAST")
    override val defaultLauncherCallback: ((Any?, Any?, Any?) -> Any?)?
        get() = (source ?: getStateSource() ?: getDataProvider()) as? (Any?, Any?, Any?) -> Any?

    open fun getDataProvider(): Any? = null

    open fun getStateSource(): Function3<Any?, Any?, Any?, Any?>? = null

    /** The station page (the saved "now_broadcasting_page") shown by this fragment. */
    var stationOrder: StationOrder = StationOrder()
    /**
     * Both read the current stationOrder, so they follow every reassignment made by
     * resetSelection.
     */
    val tagGroup: StationOrder get() = stationOrder
    val timeScale: StationOrder get() = stationOrder

    /**
     * Index into stationOrder.tags of the selected station; selectStation moves it only when the
     * tag is found, so an unknown or null tag leaves the old value.
     */
    var tagIndex = 0
    var selectedTag: String? = null
    /**
     * Set by fetchEpgList before a download starts and cleared on the main thread when one ends;
     * canShowDetail refuses while it is true.
     */
    var isLoading = false
    var configurationChanged = false
    @JvmField
    var factory: Any? = null

    /**
     * Bound to the main looper, so the timer runnables and the download completion posts all run
     * on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as fields so removeCallbacks finds the very instances that were posted; a new lambda
     * for each post could not be removed.
     */
    private val updateRunnable = Runnable { onUpdateTimer() }
    private val refreshRunnable = Runnable { onRefresh() }

    /** EPG downloads started by this page and not finished yet. */
    val downloadTasks = ArrayList<Thread>()
    val activeDownloads get() = downloadTasks

    override fun onResume() {
        super.onResume()
        onResume2()
    }

    override fun onPause() {
        super.onPause()
        // Pending timers would otherwise call refresh on a page that is no longer in front.
        cancelTimers()
    }

    override fun initLayout() {
        finishWithResult(true, null)
    }

    open fun onResume2() {}

    open fun setupFactory() {}

    /**
     * The EPG host (the guide tab's EpgHostFragment) shows the page given in place of its page; this page, when it was
     * opened over the tabs, closes.
     */
    fun setFactory(factory: Any?) {
        this.factory = factory
        // Uses the parent when it is an EpgHostFragment, otherwise searches the fragments of the
        // same manager; when no host is found, only the factory field is set and nothing is
        // replaced.
        val host = (parentFragment ?: parentFragmentManager.fragments.firstOrNull { it is EpgHostFragment }) as? EpgHostFragment ?: return
        // The cast throws ClassCastException when factory is not a FragmentEpgBase;
        // commitAllowingStateLoss lets the swap go ahead even after the state was saved.
        host.childFragmentManager.beginTransaction().replace(R.id.epg_host_container, factory as FragmentEpgBase).commitAllowingStateLoss()
        // Only a page opened beside the host, rather than inside it, closes itself, because the
        // host now shows the replacement.
        if (host !== parentFragment) finishWithResult(true, null)
    }

    open fun onVisibilityChanged() {}

    open fun onDateChanged() {}

    open fun onRefresh() {
        refresh()
    }

    open fun refresh() {}

    fun reload() {
        // Timers are cancelled first so a pending one cannot redraw with the old page, and the
        // page is reloaded before refresh draws it.
        cancelTimers()
        resetSelection(null)
        refresh()
    }

    /** Loads the saved station page again and keeps the selected station when it is still on it. */
    fun resetSelection(tag: String?) {
        // Assigns a new StationOrder each time rather than changing the old one.
        stationOrder = loadPage(AppSettings.saveData.getString("now_broadcasting_page"))
        selectStation(tag ?: selectedTag)
    }

    /**
     * The page the pickers save as "now_broadcasting_page": PAGE:<station order key>, AREA:<region>
     * (its stations) or TAGS:<name>,<tags>; an unknown one gives the first station order.
     */
    private fun loadPage(page: String?): StationOrder {
        val value = page?.substringAfter(':') ?: ""
        if (page?.startsWith("AREA:") == true) {
            // Example: "AREA:13" looks up region 13. A non-numeric value or an unknown region
            // gives null and falls through to the last line, which then tries 13 as a station
            // order key.
            val tags = RegionTagCache.getCache()[value.toIntOrNull()]
            if (tags != null) return StationOrder().apply { this.tags = ArrayList(tags) }
        } else if (page?.startsWith("TAGS:") == true) {
            return StationOrder().apply {
                name = value.substringBefore(',')
                // Example: "TAGS:Mine,A,,B" gives the name Mine and the tags [A, B], with empty
                // entries dropped; with no comma both substrings return the whole value, so
                // "TAGS:Mine" gives the name Mine and the tags [Mine].
                tags = ArrayList(value.substringAfter(',').split(',').filter { it.isNotEmpty() })
            }
        }
        // Three fallbacks: the station order with that numeric key, else the first saved one, else
        // an empty StationOrder, so the result is never null.
        return value.toIntOrNull()?.let { StationOrder.searchObject(it) } ?: StationOrder.getList().firstOrNull() ?: StationOrder()
    }

    fun resetState(tag: String?) {
        resetSelection(tag)
    }

    fun selectStation(tag: String?) {
        selectedTag = tag
        // indexOf gives -1 for a tag that is not on the page, which leaves tagIndex unchanged
        // while selectedTag still records the tag.
        val index = if (tag != null) stationOrder.tags.indexOf(tag) else -1
        if (index >= 0) tagIndex = index
    }

    /** A station picked in a dialog comes back as its tag. */
    fun applyResult(tag: String?) {
        selectStation(tag)
        refresh()
    }

    /** An event changed elsewhere (reserved, played, deleted): redraw with it. */
    fun applyEventResult(event: EpgEventInfo?) {
        // The event is not read; the whole page is redrawn.
        refresh()
    }

    /** Opens the detail page for one event. */
    fun selectEvent(event: EpgEventInfo?) {
        if (event == null) return
        replaceFragmentWithCallback(app.ui2.EpgActions.newSingleEpgFragment(event, null), null)
    }

    /** Plays the station live. */
    fun playStation(tag: String?) {
        app.audio.adts.LiveTaskUtil.startLiveTask(context, tag, null, null)
    }

    /** Plays a past event time-free. */
    fun playTimeFree(event: EpgEventInfo?) {
        app.timefree.PlaybackCommands.startEpgTask(context, event, null)
    }

    /**
     * Detail is offered only while the fragment is attached and no download started by
     * fetchEpgList is still marked as loading.
     */
    fun canShowDetail(): Boolean = isAdded && !isLoading

    open fun onUpdateTimer() {
        refresh()
    }

    fun startUpdateTimer(delayMillis: Int) {
        scheduleUpdate(delayMillis.toLong())
    }

    fun scheduleUpdate(delayMillis: Long) {
        // Removing first keeps at most one update pending, so calling this again restarts the
        // delay instead of adding a second run.
        handler.removeCallbacks(updateRunnable)
        handler.postDelayed(updateRunnable, delayMillis)
    }

    fun scheduleRefresh(delayMillis: Long) {
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, delayMillis)
    }

    fun cancelTimers() {
        handler.removeCallbacks(updateRunnable)
        handler.removeCallbacks(refreshRunnable)
    }

    /**
     * A finished thread stays in downloadTasks until its completion post removes it, so isAlive
     * filters it out here.
     */
    fun runningDownloads(): List<Thread> = downloadTasks.filter { it.isAlive }

    fun pendingDownloads(): List<Thread> = runningDownloads()

    fun cancelDownloads() {
        // interrupt only asks each thread to stop and does not wait for it; a thread that still
        // finishes posts its completion, finds nothing to remove, and still calls its handler.
        for (task in downloadTasks) task.interrupt()
        downloadTasks.clear()
    }

    /** Downloads the EPG of the given station days off the main thread, then tells the handler. */
    fun fetchEpgList(list: List<ProgramDateKey>, handler: Function1<Boolean, Any?>) {
        // Without an attached context the method returns at once, so isLoading is left unchanged
        // and the handler is never called; the application context keeps the thread from holding
        // the Activity.
        val context = context?.applicationContext ?: return
        // Copied so that later changes to the caller's list do not reach the background thread.
        val selection = ArrayList(list)
        isLoading = true
        // lateinit lets the thread's own body refer to task, which is assigned before start runs
        // that body.
        lateinit var task: Thread
        task = Thread {
            val result = EpgCache.fetchEpgAndWait(context, selection)
            // this.handler is the main-thread Handler field; the bare name handler is the caller's
            // callback parameter, which shadows the field here.
            this.handler.post {
                isLoading = false
                downloadTasks.remove(task)
                handler.invoke(result)
            }
        }
        // Added before start, so the completion post on the main thread always finds the thread
        // and removes it.
        downloadTasks.add(task)
        task.start()
    }

    fun loadMissingDays(list: List<ProgramDateKey>, handler: Function1<Boolean, Any?>) {
        fetchEpgList(list, handler)
    }
}
