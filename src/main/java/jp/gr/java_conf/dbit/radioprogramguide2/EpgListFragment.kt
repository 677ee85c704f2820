/*
 * Shows one row per station with the program on air at the shown time, and optionally a second row
 * for the program after it, all read from EpgCache. loadEvents builds the row list, queues stale
 * cache days for download and schedules the next refresh. setupView wraps that list in a new
 * EpgListAdapter, while reloadAdapter diffs it into the existing one. The shown time comes from
 * nowTime, which updateDate sets and shownTime moves to the clock while it is on today's business
 * day. onResult moves the enabled mark when the saved live_station tag changes, and liveStation
 * holds the tag last applied.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import app.ui2.ViewUtils
import databinding.FragmentEpgListBinding
import app.dispatch.DispatchLambda
import app.audio.playback.CheckedChangeAction
import app.radio.JstDate
import app.radio.ProgramListAdapter
import app.radio.ResultListener
import app.ui2.ActionClickListener2
import app.ui2.CacheKey
import app.ui2.CacheKey as EpgContainer
import app.ui2.EpgCache
import app.ui2.EpgItemActions
import app.ui2.EpgListAdapter
import app.ui2.FrameViewHolder
import app.ui2.MultiTypeDiffCallback
import app.ui2.ResultDispatcher
import app.ui2.AppSettings
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.ProgramDateKey
import jp.gr.java_conf.dbit.struct.StationOrder

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.DiffUtil

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Every reload goes through loadEvents, which first cancels running downloads, so the lifecycle
 * methods below decide when a reload may happen.
 */
class EpgListFragment : FragmentEpgBase(), ResultListener {
    /**
     * Null before onCreateView and after onDestroyView; setupView does nothing and onResult
     * changes only liveStation while it is null.
     */
    var binding: FragmentEpgListBinding? = null
    var nowBroadcastingNext = false
    @JvmField
    var currentEvent: EpgEventInfo? = null
    fun getCurrentEvent(): EpgEventInfo? = currentEvent
    /**
     * Tag of the live station whose row was last enabled; onResult compares the saved tag against
     * it to skip repeated work.
     */
    var liveStation = ""
    /**
     * Time the list is built for; updateDate sets it and shownTime may move it to the current
     * clock.
     */
    val nowTime = JstDate()
    val loader = ResultDispatcher(4, this)
    val itemListener = EpgItemActions(this, 1)
    override val source get() = loader

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentEpgListBinding.inflate(inflater, container, false).apply {
            binding = this
        }
        // setupView needs the binding assigned above, so it must run after the apply block.
        setupView()
        b.prev.setOnClickListener(ActionClickListener2(this, 0))
        b.stationName.setOnClickListener(ActionClickListener2(this, 1))
        nowBroadcastingNext = AppSettings.saveData.getBoolean("now_broadcasting_next")
        b.nowAndNext.isChecked = nowBroadcastingNext
        b.nowAndNext.setOnCheckedChangeListener(CheckedChangeAction(3, this))
        b.reload.setOnClickListener(ActionClickListener2(this, 2))
        b.date.setOnClickListener(ActionClickListener2(this, 3))
        // トップレベルから表示された場合はヘッダーを下部に配置し、リストの下に余白を取る
        if (isFromTopLevel()) {
            b.header.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            val epgMargin = resources.getDimension(R.dimen.epg_margin).toInt()
            (b.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).run {
                topMargin = 0
                // Assigning the params back makes the RecyclerView apply the new margins.
                bottomMargin = epgMargin
                b.recyclerView.layoutParams = this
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
        // Stops downloads queued by loadEvents and persists AppSettings while the screen is
        // hidden.
        cancelDownloads()
        AppSettings.saveData.save()
    }

    override fun onResume() {
        super.onResume()
        // Reloading calls loadEvents, which cancels downloads, so while some are pending the
        // current list is kept.
        if (pendingDownloads().isNotEmpty()) {
            ViewUtils.log("onResume:実行中のDLがあるのでリロードしない:active=${activeDownloads.size}")
        } else {
            reloadAdapter()
        }
    }

    override fun onDateChanged() {}
    override fun onRefresh() {
        reloadAdapter()
    }
    // The reload button and picked results call refresh(): the same reload as the timer's.
    override fun refresh() = onRefresh()
    override fun onResult(bundle: Bundle?) {
        // Moves the enabled mark from the old live station row to the row tagged with the saved
        // live_station; nothing happens when the tag is unchanged.
        val oldStation: String = liveStation
        // 新しい放送局タグを取得
        val newStation: String = AppSettings.saveData.getString("live_station")
        // リロード不要（＝前回と同じタグ）なら何もしない
        if (oldStation == newStation) return
        // タグ更新
        liveStation = newStation
        // UI 表示更新
        (binding?.recyclerView?.adapter as? EpgListAdapter)?.let {
            // id の対応付けを作る
            val ids: List<String> = it.getItems().map { item ->
                item.tag ?: ""
            }
            // Every enabled row is cleared and redrawn: a visible row is rendered in place through
            // its FrameViewHolder, an off-screen one is only marked changed. If an enabled row
            // already has the new tag, it becomes selectedItem and the return leaves onResult
            // entirely, so later rows and the code below are skipped.
            ids.forEachIndexed { index, id ->
                // 前回選択されていた生放送局のタグなのでチェックを外す
                val item = it.getItems()[index]
                if (item.enabled) {
                    // 新しい局が既に選択済みなら終了
                    if (item.tag == newStation) {
                        it.selectedItem = item
                        return
                    }
                    item.enabled = false
                    // 視認可能な範囲をapply
                    val vh = it.recyclerView?.findViewHolderForAdapterPosition(index) as? FrameViewHolder
                    if (vh == null) {
                        it.notifyItemChanged(index)
                    } else {
                        it.renderItem(vh, index)
                    }
                }
            }
            // indexOf gives -1 when no row carries the tag; that value goes to getItemAt as is.
            val selectIndex = ids.indexOf(liveStation)
            it.getItemAt(selectIndex)?.apply {
                it.selectedItem = this
                this.enabled = true
                // 視認可能な範囲をapply
                val vh = it.recyclerView?.findViewHolderForAdapterPosition(selectIndex) as? FrameViewHolder
                if (vh == null) {
                    it.notifyItemChanged(selectIndex)
                } else {
                    it.renderItem(vh, selectIndex)
                }
            }
        }
    }

    /**
     * Builds rows for every station in a fresh StationOrder at shownTime, reading the local cache
     * synchronously; with nowAndNext each station gets a current key followed by a next key,
     * otherwise one key.
     */
    fun loadEvents(): ArrayList<CacheKey> {
        cancelDownloads()
        stationOrder = StationOrder()
        val nowAndNext = nowBroadcastingNext
        resetSelection(null)
        // This local shadows the field and is blanked after its first match, so only the first row
        // with the live tag starts enabled.
        var liveStation = AppSettings.saveData.getString("live_station")
        this@EpgListFragment.liveStation = liveStation
        val out = ArrayList<CacheKey>()
        val pending = ArrayList<ProgramDateKey>()
        val now = shownTime()
        val nowMs = now.calendar.timeInMillis
        var minTimeMs = Long.MAX_VALUE
        for (tag in stationOrder.tags) {
            // Stale or missing cache days are queued and fetched at the end; the row still uses
            // whatever the cache holds now.
            if (!EpgCache.isCacheFresh(tag, now)) {
                pending.add(ProgramDateKey(tag, now))
            }
            val currentMs = now.calendar.timeInMillis

            // --- 現在放送中（ローカルキャッシュ） ---
            val nowProgram = try {
                val programs = EpgCache.loadProgramsSynchronized(tag, now)
                    ?: throw Exception()
                // A null or empty list throws so the catch below yields a placeholder row.
                if (programs.isEmpty()) throw Exception()
                val startMs = programs.first().dateObject.calendar.timeInMillis
                // Example: shown time 05:00 and first program at 05:30 gives a placeholder
                // starting at 05:00 lasting 1800 seconds.
                if (currentMs < startMs) {
                    // 最初の番組の開始前は現在時刻から開始までの枠を作る
                    val next = JstDate(currentMs)
                    EpgCache.createPlaceholderProgram(tag, now).apply {
                        start_time = next.formatIso8601()
                        resetDateCache()
                        durationSec = ((startMs - next.calendar.timeInMillis) / 1000).toInt()
                    }
                } else {
                    val last = programs.last()
                    val endMs = last.dateObject.calendar.timeInMillis + last.durationSec * 1000
                    // 番組表情報を超えた時間の場合
                    if (endMs <= currentMs) {
                        val nextTime = JstDate(currentMs).apply {
                            this.normalizeBusinessDay()
                            this.addDays(1)
                        }
                        EpgCache.createPlaceholderProgram(tag, now).apply {
                            start_time = endMs.let {
                                Calendar.getInstance().run {
                                    timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                                    time = Date(it)
                                    // Pattern Z writes the zone offset, such as +0900, with both
                                    // the calendar and formatter set to Asia/Tokyo.
                                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN).run {
                                        timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                                        this.format(time)
                                    }
                                }
                            }
                            // Called after the start_time change and before durationSec and the
                            // later dateObject reads.
                            resetDateCache()
                            durationSec = ((nextTime.calendar.timeInMillis - endMs) / 1000).toInt()
                        }
                    } else {
                        // Inside the cached range the first program whose isNowBroadcasting is
                        // positive wins; a gap between programs falls back to a placeholder.
                        programs.firstOrNull { it.isNowBroadcasting(currentMs) > 0 }
                            ?: EpgCache.createPlaceholderProgram(tag, now)
                    }
                }
            } catch (e: Exception) {
                EpgCache.createPlaceholderProgram(tag, now)
            }

            val resolved = nowProgram.copy()  // 1回だけcopy()
            val key = CacheKey(tag, resolved, false, 12)
            if (liveStation == key.tag) {
                key.enabled = true
                liveStation = ""
            }
            out.add(key)
            // End of the current row, used for refresh timing; a start of 10:00 with durationSec
            // 1800 ends at 10:30.
            val durMs = resolved.dateObject.calendar.timeInMillis + resolved.durationSec * 1000L
            // --- 次の番組（ローカルキャッシュ） ---
            if (nowAndNext) {
                val nextDate = JstDate(resolved.dateObject.calendar.timeInMillis + resolved.durationSec * 1000L)
                if (!EpgCache.isCacheFresh(tag, nextDate)) {
                    pending.add(ProgramDateKey(tag, nextDate))
                }
                val nextProgram = try {
                    val programs =
                        EpgCache.loadProgramsSynchronized(
                            tag,
                            nextDate
                        ) ?: throw Exception()
                    val afterMs = nextDate.calendar.timeInMillis
                    // The next row is the program running at the current one's end or the first
                    // starting after it; failing both it takes the first of the following day, and
                    // an empty list there throws IndexOutOfBoundsException, also caught below.
                    programs.firstOrNull { p ->
                        p.isNowBroadcasting(afterMs) > 0 || afterMs < p.dateObject.calendar.timeInMillis
                    } ?: run {
                        // 見つからなければ翌日の番組表の先頭
                        val nextDay = nextDate.copy().apply {
                            addDays(1)
                        }
                        val nextPrograms = EpgCache.loadProgramsSynchronized(tag, nextDay)
                            ?: throw Exception()
                        nextPrograms[0]
                    }
                } catch (e: Exception) {
                    EpgCache.createPlaceholderProgram(tag, nextDate)
                }

                val nextKey = nextProgram.copy().let {
                    CacheKey(it.path).apply {
                        type = EpgContainer.Type.Next
                        this.tag = tag
                        epgInfo = it
                        timestamp = it.dateObject.calendar.timeInMillis
                        // The label is built against the shown time nowMs, not against the next
                        // program's start.
                        label = it.getNextMessage(nowMs)
                    }
                }
                out.add(nextKey)

            } else if (durMs < minTimeMs) {
                minTimeMs = durMs
            }
        }
        // --- 次の番組を表示する場合は毎分更新 ---
        if (nowAndNext) {
            // With next rows the refresh lands on the next whole minute, so the labels built from
            // nowMs are rebuilt each minute; at 10:00:42 that is 10:01:00.
            minTimeMs = Calendar.getInstance().run {
                timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                add(Calendar.MINUTE, 1)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                timeInMillis
            }
        }
        // The delay is measured from the shown time and kept at least one second; with no stations
        // minTimeMs stays Long.MAX_VALUE. Example: shown 10:00:00 and earliest end 10:30:00 give
        // 1,800,000 ms.
        scheduleRefresh(maxOf(minTimeMs - now.calendar.timeInMillis, 1000L))
        // Downloads are started only with a context; all queued keys go in one fetchEpgList call.
        if (pending.isNotEmpty() && context != null) {
            fetchEpgList(pending, DispatchLambda(6, this))
        }
        return out
    }

    /**
     * Replaces the adapter outright, unlike reloadAdapter, which diffs into the current one; runs
     * on view creation and on each updateDate.
     */
    fun setupView() {
        val binding = binding ?: return
        liveStation = ""  // 選択済みマークは最初リセット
        // 現在の番組情報でリストを作成
        val keys: ArrayList<CacheKey> = loadEvents()
        // When detached, loadEvents has already run and queued its refresh, but no adapter is set.
        val context = context ?: return
        val adapter: ProgramListAdapter = EpgListAdapter(keys, context)
        binding.recyclerView.adapter = adapter
        adapter.listener = itemListener
        this.binding?.run {
            time.visibility = ViewUtils.visibilityOf(true)
            lockMessage.visibility = View.GONE
            stationName.text = stationOrder.name
            next.visibility = View.GONE
            reload.visibility = ViewUtils.visibilityOf(true)
            date.text = nowTime.copyNormalized().format("MM/dd\nEEEE")
            date.visibility = ViewUtils.visibilityOf(true)
            isLoading = false
        }

    }

    /**
     * The time the list shows: now while the day picked (nowTime) is today's business day, else
     * the picked time.
     */
    fun shownTime(): JstDate {
        // Comparing business-day keys keeps the list on the clock through all of today, while any
        // other day stays at the picked time; the returned copy lets loadEvents change it without
        // touching nowTime.
        if (nowTime.formatBusinessDateKey() == JstDate.create().formatBusinessDateKey()) {
            nowTime.calendar.timeInMillis = JstDate.getNowMillis()
        }
        return nowTime.copy()
    }

    /**
     * Rebuilds the whole adapter for the new time instead of diffing.
     */
    fun updateDate(timeMs: Long) {
        nowTime.calendar.timeInMillis = timeMs
        setupView()
    }

    fun reloadAdapter() {
        val keys: ArrayList<CacheKey> = loadEvents()
        (binding?.recyclerView?.adapter as? EpgListAdapter)?.let {
            // The old items are read before rawItems is replaced, so the diff compares the
            // previous list with keys and dispatches only the inserts, removals, moves and
            // changes.
            val od = it.getItems()
            val nd = keys
            it.rawItems = nd
            DiffUtil.calculateDiff(MultiTypeDiffCallback(od, nd, 0)).dispatchUpdatesTo(it)
        }
    }

    companion object
}
