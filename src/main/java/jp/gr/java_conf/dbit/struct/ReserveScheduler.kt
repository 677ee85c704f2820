/*
 * Turns saved search conditions and due reservations into actions: it creates or refreshes
 * reservations from program-guide searches, runs reservations whose time has come, and keeps one
 * alarm clock set for the next pending reservation. The search entry points wait for a network and
 * fetch guide data into EpgCache. They then search under SYNC_OBJECT_LIST, build records through
 * createReserveFromEpg, and finish by broadcasting ACTION_RESERVE_UPDATE and calling updateAlarms
 * when records were added. updateReservations sorts due reservations by reserve_mode, starts
 * playback, notifications and live recording at once, and passes the rest as JSON lists to a
 * network-constrained WorkManager job.
 */
package jp.gr.java_conf.dbit.struct

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import app.ui2.EpgCache
import app.ui2.AppSettings
import app.ui2.ReserveSearcher
import app.ui2.EpgUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.service.AppBroadcastReceiver
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.writer.SettingOutput

import kotlin.math.max

import kotlinx.coroutines.delay

import app.audio.adts.LiveTaskUtil

import app.radio.JstDate

/**
 * All behaviour sits in the companion object; the class keeps no instance state.
 */
class ReserveScheduler {

    companion object {

        /**
         * Lock taken by every block here that adds to, saves or walks the stored reservation list
         * for alarms, so a search run and an alarm run in this class do not interleave their
         * edits.
         */
        private val SYNC_OBJECT_LIST = Any()

        /**
         * 条件一致する番組一覧からReserveInfoを作成してリストへ登録する
         */
        suspend fun collectSearchReserves(c: Context, searchList: List<SearchParam>): ArrayList<String> {
            // Keys may repeat when two search conditions cover the same station and date; the list
            // is passed on as is.
            val downloadTargetFileList = ArrayList<ProgramDateKey>()

            // 設定に基づき取得対象の番組表一覧を作成
            for (searchParam in searchList) {
                // Only livedl_timefree searches of type "future" create reservations here;
                // ended-program downloads for that mode go through executeSearchDownload instead.
                if (searchParam.actionParam.reserve_mode == "ignore") continue
                if (searchParam.actionParam.reserve_mode == "livedl_timefree" && searchParam.liveDLTimefreeSearchType != "future") continue

                // The same arguments are used again in the search loop below, so the search reads
                // exactly the guide entries fetched here.
                downloadTargetFileList.addAll(EpgUtils.buildProgramList(EpgUtils(), searchParam, false, 2, false, 8))
            }

            EpgCache.touchEntries(downloadTargetFileList)

            // The result is not checked here; searchAndNotify checks it before calling this
            // method, so the fetch can still run after the wait times out.
            waitForNetwork(c)

            // 取得した内容をキャッシュに反映
            EpgCache.fetchEpgAndWait(c, downloadTargetFileList)

            // 上記キャッシュをもとに検索
            AppSettings.updateAppFlags(c)
            // One line per matched program, starting with 追加 (added) or 更新 (updated), the mode
            // label and the program's short information; searchAndNotify joins them into the
            // notification text.
            val messages = ArrayList<String>()
            var addCount = 0
            // The lock covers both the search and the save, so updateReservations cannot mark or
            // remove records while matches are being added.
            synchronized(SYNC_OBJECT_LIST) {
                val reserves = ReserveStoreKt.getList()
                var updateCount = 0
                for (searchParam in searchList) {

                    // Repeats the filter of the fetch loop so the same conditions are searched as
                    // were fetched.
                    if (searchParam.actionParam == null || searchParam.actionParam.reserve_mode == "ignore") continue
                    if (searchParam.actionParam.reserve_mode == "livedl_timefree" && searchParam.liveDLTimefreeSearchType != "future") continue

                    val downloadTargetList = EpgUtils.buildProgramList(EpgUtils(), searchParam, false, 2, false, 8)

                    val searchResult = ReserveSearcher.search(downloadTargetList, searchParam) as ArrayList<EpgEventInfo>

                    searchResult.size

                    // Used as the expiry threshold: createReserveFromEpg drops a program whose
                    // start (or, for timefree, end plus 3 minutes) is at or before this moment.
                    val nowTime = JstDate.getNowMillis()
                    for (epg in searchResult) {

                        epg.service_name

                        // Null means expired, a duplicate owned by another condition, a
                        // user-edited record, or an unchanged one. A non-null result is either a
                        // new record with a fresh keyIndex or an existing record that changed.
                        val newItem = createReserveFromEpg(epg, searchParam, nowTime) ?: continue

                        // 既存の予約と一致
                        if (reserves.contains(newItem)) {
                            val modeLabel = ReserveInfoUtilKt.getReserveModeLabel(newItem.actionParam.reserve_mode)
                            messages.add("更新 $modeLabel ${epg.shortInformation}")
                            updateCount++
                            continue
                        }

                        reserves.add(newItem)
                        epg.epgPath

                        val modeLabel = ReserveInfoUtilKt.getReserveModeLabel(newItem.actionParam.reserve_mode)
                        messages.add("追加 $modeLabel ${epg.shortInformation}")
                        ++addCount
                    }
                }

                // 追加か更新があれば保存
                if (addCount > 0) {
                    // After additions the store goes through removeExpired; with updates only it
                    // is saved directly.
                    ReserveInfoUtilKt.removeExpired()
                } else if (updateCount > 0) {
                    ReserveStoreKt.getManager()._save()
                }
            }

            // 追加された場合はアラームを設定し直す
            if (addCount > 0) {
                AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_RESERVE_UPDATE")
                updateAlarms(c)
            }

            return messages
        }

        /**
         * 検索条件付きの予約を番組表と照合し直す
         */
        suspend fun reserveFromSearchResults(
            c: Context,
            reserves: List<ReserveInfo>,
            pending: List<ReserveInfo>,
            noParameter: List<ProgramDateKey>
        ) {
            // The timeout result is ignored, as in collectSearchReserves.
            waitForNetwork(c)

            EpgCache.fetchEpgAndWait(c, noParameter)

            // 対処済みの予約番組
            val execList = ArrayList<ReserveInfo>()
            // 追加された予約数
            var updCount = 0

            // Pending records are rechecked too, but only those in reserves can fall through to
            // the download at the end.
            val target = ArrayList<ReserveInfo>(reserves)
            target.addAll(pending)

            for (r in target) {
                r.name

                // Records not created by a search, whose condition no longer exists, or that have
                // no program are skipped without entering execList, so those from reserves are
                // downloaded as leftovers.
                val searchKeyIndex = r.searchKeyIndex
                if (searchKeyIndex < 0) continue
                val searchParam = SearchParamStoreKt.findByKeyIndex(searchKeyIndex) ?: continue
                val reserveEpg = r.epg ?: continue
                // Only the station and broadcast date of the originally reserved program are
                // searched.
                val epgs = listOf(ProgramDateKey(reserveEpg.service_tag, reserveEpg.dateObject))

                val searchResult = ReserveSearcher.search(epgs, searchParam) as ArrayList<EpgEventInfo>
                searchResult.size

                // 同じ時間の番組が見つかれば変更なし
                if (searchResult.any { it.start_time == reserveEpg.start_time }) continue

                // For timefree downloads, a moved program is replaced when a match ends no earlier
                // than the original end and at least one minute ago. Example: original 20:00 for
                // 3600 s gives basetime 21:00; at 21:30 the limit is 21:29, so a match ending
                // 21:15 qualifies and one ending 21:45 does not.
                if (r.actionParam.reserve_mode == "tfdl") {
                    val limitTime = JstDate.getNowMillis() - 60000

                    val basetime = reserveEpg.dateObject.calendar.timeInMillis + reserveEpg.durationSec * 1000
                    formatJst(basetime)

                    // 元の番組以降に終了し、既に終了している番組
                    val goodRecord = searchResult.firstOrNull { epg ->
                        val epgTime = epg.dateObject.calendar.timeInMillis + epg.durationSec * 1000
                        epg.dateObject.formatIso8601()
                        formatJst(epgTime)
                        basetime <= epgTime && epgTime < limitTime
                    }

                    if (goodRecord != null) {
                        // setEvent switches the record to the replacement program while the saved
                        // keyIndex is put back, so the reservation keeps its identity; it is then
                        // downloaded as a leftover.
                        r.keyIndex.let { k -> ReserveInfoUtilKt.setEvent(r, goodRecord); r.keyIndex = k }
                        continue
                    }
                }

                // No replacement was found, so the search results are turned into new
                // reservations, again with an expiry one minute before now.
                synchronized(SYNC_OBJECT_LIST) {
                    val originalReserves = ReserveStoreKt.getList()

                    val limitTime = JstDate.getNowMillis() - 60000

                    var renewals = 0
                    for (epg in searchResult) {
                        val newItem = createReserveFromEpg(epg, searchParam, limitTime)
                        // Skips records that are expired or already present, including existing
                        // records that createReserveFromEpg has just updated.
                        if (newItem == null || originalReserves.contains(newItem)) continue
                        originalReserves.add(newItem)
                        renewals++
                        epg.shortInformation
                        epg.dateObject.formatIso8601()
                    }
                    if (renewals > 0) {
                        updCount += renewals
                        ReserveInfoUtilKt.removeExpired()
                    } else {
                        ReserveStoreKt.getManager()._save()
                    }
                }
                // Recorded as handled so it is removed from the leftover downloads.
                execList.add(r)
            }

            // アラーム再設定
            if (updCount > 0) {
                AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_RESERVE_UPDATE")
                updateAlarms(c)
            }

            // 上記で対処されなかったものをダウンロードさせる
            val leftovers = ArrayList(reserves).apply { removeAll(execList) }
            if (leftovers.isNotEmpty()) {
                leftovers.size

                downloadEpgList(c, leftovers)
            }
        }

        /**
         * 設定に基づきEpgEventInfoからReserveInfoを作成する
         */
        fun createReserveFromEpg(
            epg: EpgEventInfo,
            searchParam: SearchParam,
            expiredTimeMs: Long
        ): ReserveInfo? {

            // 有効期限が切れていたら無し
            val startTimeMs = epg.dateObject.calendar.timeInMillis
            // Expiry point: timefree modes use the program end plus 180 s, other modes the start.
            // Example: a 1800 s program at 10:00 expires at 10:33 for timefree and at 10:00
            // otherwise.
            val endTimeMs = if (searchParam.actionParam.isTimefree()) startTimeMs + (epg.durationSec + 180) * 1000L else startTimeMs
            if (endTimeMs <= expiredTimeMs) {
                epg.epgPath
                return null
            }

            // 設定を複製して登録情報を作成
            val newRecord = ReserveInfoUtilKt.fromEpgEvent(epg).apply {
                // A copy, so later mode changes do not alter the search condition's own settings.
                actionParam = searchParam.actionParam.copy()
                if (actionParam.reserve_mode == "tfdl") {
                    // A tfdl record falls back to livedl when the program cannot be played as
                    // timefree or flagL is off, but only if flagO is on; otherwise it stays tfdl.
                    if (!epg.canTimeFree() || !AppSettings.flagL) {
                        if (AppSettings.flagO) {
                            epg.shortInformation
                            actionParam.reserve_mode = "livedl"
                        }
                    }
                }
                // 検索条件のキーを設定
                searchKeyIndex = searchParam.keyIndex
                message = "自動予約：$searchParam"
                // Runs after actionParam and the key are set, inside the apply block.
                updateNextExecuteTime()
            }

            val newRecordEpg = newRecord.epg
            if (newRecordEpg != null) {
                val epgPath = newRecordEpg.epgPath

                // 同じ番組の予約が既にある場合
                val duplicated = ReserveStoreKt.getList().any {
                    val reserveEpg = it.epg
                    !it.actionParam.isSystem() && reserveEpg != null && reserveEpg.epgPath == epgPath
                }
                // A duplicate from another condition, or a manual one, yields null; only a
                // duplicate from the same condition reaches the update path.
                if (duplicated) {

                    // 同じ番組かつ同じ検索条件の予約
                    val existing = newRecord.epg?.let { sameEpg ->
                        val sameTimeEpgPath = sameEpg.epgPath
                        ReserveStoreKt.getList().firstOrNull {
                            val reserveEpg = it.epg
                            !it.actionParam.isSystem() &&
                                reserveEpg != null && reserveEpg.epgPath == sameTimeEpgPath &&
                                it.searchKeyIndex == newRecord.searchKeyIndex
                        }
                    }

                    if (existing != null) {

                        // Applied before any of the checks below, so the new settings stay on the
                        // existing record even when null is returned.
                        existing.actionParam = newRecord.actionParam

                        val oldEpg: EpgEventInfo = existing.epg ?: return null
                        val newEpg: EpgEventInfo = newRecord.epg ?: return null

                        // 名前や長さが手動で変更されていれば更新しない
                        if (existing.name != oldEpg.title_text) return null

                        if (existing.duration_sec != oldEpg.durationSec) return null

                        // 長さか番組情報が変わっていれば更新扱い
                        var dirty = false
                        if (existing.duration_sec != newRecord.duration_sec) {
                            existing.duration_sec = newRecord.duration_sec
                            dirty = true
                        }
                        if (!oldEpg.textEquals(newEpg)) dirty = true

                        existing.epg = newEpg
                        existing.name = newRecord.name

                        existing.duration_sec = newRecord.duration_sec
                        if (dirty) {
                            epg.epgPath
                            return existing
                        }
                    }
                    epg.epgPath

                    return null
                }
            }

            // 新規作成時はキーを割り当てる
            newRecord.keyIndex = ReserveStoreKt.getManager()._createKeyIndex()

            return newRecord
        }

        /**
         * 検索条件に一致する終了済み番組のダウンロードを依頼する
         * @return 依頼した件数
         */
        fun executeSearchDownload(context: Context, searchParam: SearchParam): Int {

            // The export paths in saveData record which programs were already requested; each path
            // is requested once.
            val externalData = AppSettings.saveData

            val currentTime = JstDate.getNowMillis()

            val toDownloadSourceList = EpgUtils.buildProgramList(EpgUtils(), searchParam, true, 0, false, 12)

            // Epg情報から求める条件のものを得る
            val searchResult = ReserveSearcher.search(toDownloadSourceList, searchParam) as ArrayList<EpgEventInfo>

            searchResult.size

            if (searchResult.isEmpty()) return 0

            val dllist = ArrayList<EpgEventInfo>()
            val cacheInfos = externalData.getExportPaths().keys

            searchResult.forEach { epg ->
                // 依頼済みでなく、終了から3分以上経過したもの
                if ((epg.epgPath !in cacheInfos) && epg.dateObject.calendar.timeInMillis + epg.durationSec * 1000 + 180000 <= currentTime) {

                    dllist.add(epg)
                    // The path is stored when the program is selected, before any request is sent.
                    externalData.saveExportPath(epg.epgPath, "", epg)
                }
            }

            if (dllist.isEmpty()) return 0

            var successIntentCount = 0

            // "day" joins programs per broadcast business day, "all" joins everything into one
            // request, and any other value sends one request per program.
            when (searchParam.liveDLTimefreeConcatType) {
                "day" -> {
                    // 放送日ごとに連結
                    val programList = ArrayList<EpgEventInfo>()
                    var lastBusinessDayMs = 0L
                    // Groups runs of consecutive programs with the same normalized business day,
                    // in search-result order. Example: days A, A, B, A give three requests: A+A,
                    // B, A.
                    dllist.forEach {
                        val rdate = it.dateObject.copy()
                        rdate.normalizeBusinessDay()
                        val currentBusinessDayMs = rdate.calendar.timeInMillis
                        if (programList.isNotEmpty()) {
                            if (currentBusinessDayMs != lastBusinessDayMs) {
                                programList.size
                                AppSettings.requestLiveDlConcat(context, programList, searchParam.actionParam.settingOutput, searchParam.actionParam.liveDLTimefreeRegistType)
                                ++successIntentCount
                                programList.clear()
                            }
                        }
                        programList.add(it)
                        lastBusinessDayMs = currentBusinessDayMs
                    }
                    // Never empty here, because dllist has at least one program and the last group
                    // is left unsent by the loop.
                    val title = programList[0].title_text
                    programList.size

                    // 残っているものを出力
                    AppSettings.requestLiveDlConcat(context, programList, searchParam.actionParam.settingOutput, searchParam.actionParam.liveDLTimefreeRegistType)
                    ++successIntentCount
                }
                "all" -> {
                    // すべて連結
                    val title = dllist[0].title_text
                    dllist.size

                    AppSettings.requestLiveDlConcat(context, dllist, searchParam.actionParam.settingOutput, searchParam.actionParam.liveDLTimefreeRegistType)
                    ++successIntentCount
                }
                else -> {
                    // 単独
                    dllist.forEach {
                        AppSettings.requestLiveDlTimefree(context, it, searchParam.actionParam.settingOutput, searchParam.actionParam.liveDLTimefreeRegistType)
                        ++successIntentCount
                    }
                }
            }

            // Counts requests, not programs: a concatenated group counts once.
            return successIntentCount
        }

        /**
         * 番組検索のために取得が必要な番組表の一覧を作成する
         */
        fun filterNewReserves(searchList: List<ReserveInfo>): ArrayList<ProgramDateKey> {
            // 番組取得が必要なリスト
            val downloadTargetList = ArrayList<ProgramDateKey>()
            // Timestamp of today's normalized business day, compared with each guide key's date.
            val todayBusinessDay = JstDate().apply { normalizeBusinessDay() }.calendar.timeInMillis

            searchList.forEach { itSearch ->

                val searchParams = SearchParamStoreKt.getLiveDLTimefreeDownloads(itSearch.keyIndex)
                searchParams.forEach { scParam ->

                    val epgLoadtargets = EpgUtils.buildProgramList(EpgUtils(), scParam, true, 0, false, 12)

                    epgLoadtargets.forEach { downloadFileNameItem ->

                        val progDate = downloadFileNameItem.date.calendar.timeInMillis
                        val date = downloadFileNameItem.date
                        val tag = downloadFileNameItem.name

                        if (progDate == todayBusinessDay) {
                            // Entries for today's business day are touched before the freshness
                            // check.
                            EpgCache.touchEntries(listOf(ProgramDateKey(tag, date)))
                        }

                        // 有効なキャッシュが無いものは取得対象
                        if (!EpgCache.isCacheFresh(tag, date)) {
                            downloadTargetList.add(downloadFileNameItem)
                        }
                    }
                }
            }
            return downloadTargetList
        }

        /**
         * 検索して予約を実行し、結果を通知する
         */
        suspend fun searchAndNotify(c: Context) {

            // When the network wait times out the search is skipped and the notification reports
            // ネットワーク不通 (network unavailable).
            val result = if (!waitForNetwork(c)) {
                "ネットワーク不通"
            } else {
                val searchList = SearchParamStoreKt.getList()

                val downloadResult = collectSearchReserves(c, searchList)

                downloadResult.let {
                    if (it.isEmpty()) "なし" else it.joinToString("\n")
                }
            }

            // The notification is posted only when POST_NOTIFICATIONS is granted; otherwise the
            // result is dropped after the search has run.
            val notificationPermissionCode = ContextCompat.checkSelfPermission(c,
                Manifest.permission.POST_NOTIFICATIONS)

            if (notificationPermissionCode == PackageManager.PERMISSION_GRANTED) {
                val notification = NotificationCompat.Builder(c, "search").run {
                    setSmallIcon(R.drawable.ic_notify_80)
                    setContentTitle("検索して予約")
                    setStyle(NotificationCompat.BigTextStyle().bigText(result))
                    build()
                }
                // The fixed id 3 replaces any earlier search result notification.
                NotificationManagerCompat.from(c).notify(3, notification)
            }
        }

        /**
         * 予約に紐づく検索条件で終了済み番組のダウンロードを依頼する
         * @return 依頼した件数、ネットワーク不通時は-1
         */
        suspend fun executeReservesSearch(c: Context, reserves: List<ReserveInfo>, searchList: List<ProgramDateKey>): Int {

            reserves.size
            // -1 means the network wait timed out and nothing was fetched or requested.
            if (!waitForNetwork(c)) return -1

            EpgCache.touchEntries(searchList)

            EpgCache.fetchEpgAndWait(c, searchList)

            AppSettings.saveData

            var successIntentCount = 0
            reserves.forEach {
                it.name

                // 一つの予約に対し複数の検索条件がある
                val scParams = SearchParamStoreKt.getLiveDLTimefreeDownloads(it.keyIndex)
                scParams.forEach { paramItems ->

                    val count = executeSearchDownload(c, paramItems)
                    successIntentCount += count
                }
            }

            return successIntentCount
        }

        /**
         * 予約の番組のタイムフリーダウンロードを依頼する
         */
        suspend fun downloadEpgList(c: Context, list: ArrayList<ReserveInfo>) {
            try {
                var scheduleDate: String? = null

                for (reserve in list) {

                    // When the record has no program, one is built from the reservation fields.
                    val programInfo = reserve.epg ?: EpgEventInfo.fromReserve(reserve)

                    programInfo.epgPath
                    programInfo.fileDisplayName

                    // 番組情報を予約の内容に合わせる
                    reserve.epg?.let {
                        it.title_text = reserve.name
                        it.durationSec = reserve.duration_sec
                        it.service_tag = reserve.station_tag
                        it.service_name = reserve.service_name
                    }

                    val newSchedule = AppSettings.requestTfdlWaitlist(c, programInfo, reserve.actionParam.settingOutput?.mergedStruct, reserve.actionParam.tfdl_start_download)
                    // Keeps the last non-empty schedule returned by any request.
                    if (!newSchedule.isNullOrEmpty()) scheduleDate = newSchedule

                    // Before Android 12 the requests are spaced out: 100 ms after each one, and
                    // 1500 ms after the last one when there are several.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        // 複数ある場合は依頼の間隔を空ける
                        if (list.size > 1 && reserve == list.last()) delay(1500) else delay(100)
                    }
                }

                if (null != scheduleDate) {

                }
            } catch (e: Exception) {
                e.toString()
            }
        }

        /**
         * 次に実行する予約のアラームを設定する
         */
        @JvmStatic
        fun updateAlarms(context: Context?) {

            if (context == null) return

            // Cancel and re-arm run under the lock, so the alarm matches the list as it stands.
            synchronized(SYNC_OBJECT_LIST) {

                // 必ず設定し直す
                cancelReserveAlarm(context)

                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val reserves = ReserveStoreKt.getList()

                var i = 0
                // The first enabled, non-ignore record in list order with execute_state 0 gets the
                // alarm, and the method returns after arming it.
                while (i < reserves.size) {
                    val reserve = reserves[i]
                    if (reserve.execute_state != 0 || !reserve.enable || reserve.actionParam.reserve_mode == "ignore") {
                        i++
                        continue
                    }

                    // Same receiver, action and request code 0 as in cancelReserveAlarm, so that
                    // method cancels exactly this alarm.
                    val intent = Intent(context.applicationContext, AppBroadcastReceiver::class.java)
                    intent.action = "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_ALARM"

                    val pending = PendingIntent.getBroadcast(
                        context.applicationContext,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE)

                    // 10秒以上先に設定する
                    val minTime = JstDate.getNowMillis() + 10000
                    val nextExecuteLong = reserve.nextExecuteLong
                    if (nextExecuteLong < minTime) {
                        reserve.nextExecuteString
                    }
                    val reserveAlarmTime = max(nextExecuteLong, minTime)

                    // setAlarmClock is used so the alarm is delivered at the exact time.
                    am.setAlarmClock(AlarmManager.AlarmClockInfo(reserveAlarmTime, null), pending)

                    reserve.nextExecuteString
                    formatJst(reserveAlarmTime)
                    return
                }
            }
        }

        /**
         * ネットワークが使えるまで待つ
         * @return 待機がタイムアウトした場合false
         */
        fun waitForNetwork(context: Context): Boolean {

            (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "${context.packageName}.wakelock"
            ).acquire(180000L)

            var count = 0
            // Polls every 5 s and gives up once the counter passes 180, that is after 182 sleeps
            // or about 15 minutes; an interrupt ends the wait and returns true.
            while (isNetworkOffline(context)) {
                try {
                    Thread.sleep(5000L)
                } catch (e: InterruptedException) {
                    break
                }
                if (count++ > 180) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun createSearchReserve(): ReserveInfo {
            return ReserveInfo().apply {
                name = "「検索して予約」実行"
                actionParam.reserve_mode = "reserve"
                // Runs daily at 06:mm, with the minute drawn from 0 to 59.
                timer_hour = 6
                // 連続起動防止のためランダム
                timer_minute = (Math.random() * 60).toInt()
                repeat = true
            }
        }

        /**
         * 予約のアラームをキャンセルする
         */
        fun cancelReserveAlarm(context: Context) {

            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context.applicationContext, AppBroadcastReceiver::class.java)
            intent.action = "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_ALARM"

            val pending = PendingIntent.getBroadcast(
                context.applicationContext,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE)

            // Both the PendingIntent and the AlarmManager entry are cancelled, so a later
            // getBroadcast builds a fresh one.
            pending.cancel()

            am.cancel(pending)
        }

        fun isNetworkOffline(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Offline when there is no active network or it is not connected.
            return cm.activeNetworkInfo?.isConnected != true
        }

        /**
         * 実行時刻を過ぎた予約を処理し、種類ごとに振り分けて実行を依頼する
         */
        @JvmStatic
        fun updateReservations(ctx: Context) {

            // Refreshes flagL and flagO before any mode decisions.
            AppSettings.updateAppFlags(ctx)

            var specialStationService: ReserveInfo? = null

            val toDownloadList = ArrayList<ReserveInfo>()
            val toPlaylist = ArrayList<ReserveInfo>()

            val toDownloadTimefree = ArrayList<ReserveInfo>()
            val toSearchDownload = ArrayList<ReserveInfo>()

            val tfdlLive = ArrayList<ReserveInfo>()
            val tfdlDLTF = ArrayList<ReserveInfo>()

            var setReserveFlag = false

            // The alarm is cancelled first; updateAlarms re-arms it after the list has been
            // processed.
            synchronized(SYNC_OBJECT_LIST) {

                cancelReserveAlarm(ctx)

                val reserves = ReserveStoreKt.getList()
                // timeInMillis is epoch time whatever the zone, so this is simply the current
                // instant.
                val currentTime = Calendar.getInstance().apply {
                    timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                }.timeInMillis

                // 逆順に処理する
                var pos = reserves.size - 1

                while (pos >= 0) {

                    val record = reserves[pos]

                    record.name
                    ReserveInfoUtilKt.getReserveModeLabel(record.actionParam.reserve_mode)

                    if (0 == record.execute_state) {

                        // A missing action is handled as a default ActionParam.
                        val putAways = record.actionParam ?: ActionParam()

                        // Due when execute_state is 0, the mode is not ignore, and the next run
                        // time has passed.
                        if (putAways.reserve_mode != "ignore" && record.nextExecuteTime <= currentTime) {

                            // 放送が終わってしまっているもの
                            if (!putAways.isSystem() && !putAways.isTimefree() && ((record.nextExecuteTime + record.duration_sec * 1000) < currentTime)) {

                                record.execute_state = 2
                                record.message = "実行できませんでした（${JstDate(record.nextExecuteTime).formatDateTime()}）"

                            } else {

                                // A timefree record runs after the broadcast, so the start is
                                // rebuilt by going back the program length plus 180 s. Example:
                                // run at 11:03 for 3600 s gives a 10:00 start, matching the 180 s
                                // margin used in createReserveFromEpg.
                                if (putAways.isTimefree()) {

                                    // タイムフリーは実行時刻から番組の長さと3分を戻した時刻を開始時刻とする
                                    val newStart = JstDate(record.nextExecuteTime)
                                    newStart.calendar.add(Calendar.SECOND, -record.duration_sec - 180)

                                    record.programStartTime = newStart
                                    record.epg?.let {
                                        it.start_time = record.programStartTime.toString()
                                        it.durationSec = record.duration_sec
                                    }
                                } else {
                                    record.programStartTime = JstDate(record.nextExecuteTime)
                                    record.epg?.let {
                                        it.start_time = record.programStartTime.toString()
                                        it.durationSec = record.duration_sec
                                    }
                                }

                                record.programStartTime?.formatDateTime()

                                // Every due listen record is marked done with a failure message;
                                // only the highest-priority one is played and its message is
                                // cleared afterwards.
                                if (putAways.reserve_mode == "listen") {

                                    if (0 == record.execute_state) {
                                        record.execute_state = 2
                                        record.message = "実行できませんでした*（${JstDate(record.nextExecuteTime).formatDateTime()}）"

                                        // 優先度の高いものを再生する
                                        val priority = specialStationService?.actionParam?.priority ?: -1
                                        if (priority <= putAways.priority)
                                            specialStationService = record
                                    }

                                } else if (putAways.reserve_mode == "notify") {

                                    record.execute_state = 2
                                    toDownloadList.add(record.copy())

                                } else if (putAways.reserve_mode == "playlist") {

                                    record.execute_state = 2
                                    toPlaylist.add(record.copy())

                                } else if (putAways.reserve_mode == "reserve") {

                                    // Marks that the daily automatic search is due.
                                    record.execute_state = 2
                                    setReserveFlag = true

                                } else if (putAways.reserve_mode == "search_timefree") {

                                    record.execute_state = 2
                                    toSearchDownload.add(record.copy())

                                } else if (putAways.reserve_mode == "tfdl") {

                                    record.execute_state = 2
                                    toDownloadTimefree.add(record.copy())

                                } else if (putAways.reserve_mode == "livedl") {

                                    record.execute_state = 2
                                    tfdlLive.add(record.copy())

                                } else if (putAways.reserve_mode == "livedl_timefree") {

                                    record.execute_state = 2
                                    tfdlDLTF.add(record.copy())

                                } else {

                                    record.execute_state = 2
                                }
                            }
                        }
                    }
                    --pos
                }

                // The chosen listen record drops its failure message, since it is about to be
                // played.
                specialStationService?.message = ""

                ReserveInfoUtilKt.removeExpired()
            }

            // Sent after the lock is released; updateAlarms takes the lock again itself.
            AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_RESERVE_UPDATE")
            updateAlarms(ctx)

            // 再生を開始する
            val listenReserve = specialStationService
            if (null != listenReserve) {

                val station = listenReserve.station_tag
                val startOrder = Intent()
                startOrder.putExtra("priority", listenReserve.actionParam.priority)
                val actionParam = listenReserve.actionParam
                if (actionParam.change_volume) {
                    startOrder.putExtra("volume", actionParam.music_volume)
                }
                startOrder.putExtra("fade_in", 3)
                // Playback stops at the program start plus its length, or at now plus the length
                // when there is no start.
                startOrder.putExtra("sleep_date",
                    (listenReserve.programStartTime?.calendar?.timeInMillis ?: JstDate.getNowMillis())
                            + listenReserve.duration_sec * 1000
                )

                startOrder.putExtra("sync_recording", listenReserve.actionParam.synchronousRecording)
                // 出力設定が無い場合は既定の設定
                val outputSetting = listenReserve.actionParam.settingOutput?.mergedStruct
                    ?: app.audio.SettingStore.loadSettings()
                startOrder.putExtra("output_setting", outputSetting.toJson())
                LiveTaskUtil.startLiveTask(ctx, station, null, startOrder)

                (ctx.getSystemService(Context.POWER_SERVICE) as PowerManager)
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "${ctx.packageName}.wakelock")
                    .acquire(15000L)
            }

            // 番組の通知
            if (toDownloadList.size > 0) {

                val myList = ArrayList<ReserveInfo>()
                myList.clear()

                if (myList.size <= 0) {

                    val epgs = ArrayList<EpgEventInfo>()
                    val epgKeys = ArrayList<String>()
                    toDownloadList.forEach {
                        val title = it.name
                        val start = JstDate(it.nextExecuteTime)
                        val service = it.station_tag
                        // Prefers the cached program at that station and time; otherwise uses the
                        // record's program or one built from the record.
                        var epg = EpgCache.getCurrentOrPlaceholder(service, start)
                        if (epg == null) epg = it.epg ?: EpgEventInfo.fromReserve(it)
                        // 同じ番組は一件にまとめる
                        val key = epg.key
                        // Programs with the same key are notified once, even when several
                        // reservations point at them.
                        if (key !in epgKeys) {
                            epgs.add(epg)
                            epgKeys.add(key)
                        }
                    }

                    epgs.size
                    epgs.forEach {
                        it.component1()
                    }

                    AppService.notifyNotify(ctx, epgs)
                }
            }

            // ライブ録音の依頼
            if (tfdlLive.isNotEmpty()) {
                try {
                    // Live recordings are requested at once; an exception stops the remaining
                    // requests.
                    tfdlLive.forEach {
                        val epg = it.epg ?: EpgEventInfo.fromReserve(it)
                        epg.epgPath
                        epg.fileDisplayName
                        it.actionParam.settingOutput?.toJson()
                        it.actionParam.settingOutput?.mergedStruct?.toJson()
                        it.epg?.let { reserveEpg ->
                            reserveEpg.title_text = it.name
                            reserveEpg.durationSec = it.duration_sec
                            reserveEpg.service_tag = it.station_tag
                            reserveEpg.service_name = it.service_name
                        }
                        AppSettings.requestLiveDlRecord(ctx, epg, it.actionParam.settingOutput?.mergedStruct)
                    }
                } catch (ex: Exception) {
                    ex.toString()
                }
            }

            // The automatic search runs in the worker as a blank search_timefree entry, with
            // autoreserve_flag set.
            if (setReserveFlag) {
                val futureParam = ReserveInfo()
                futureParam.actionParam.reserve_mode = "search_timefree"
                toSearchDownload.add(futureParam)
            }

            // 残りの処理はネットワーク接続時にWorkerで行う
            val constraint = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequest.Builder(AlarmSub.Companion.WorkerReserve::class.java)
                .setConstraints(constraint)
                .setInputData(
                    workDataOf(
                        "tfdl_list" to ReserveStoreKt.listToJson(toDownloadTimefree),
                        "live_list" to ReserveStoreKt.listToJson(tfdlLive),
                        "dltf_list" to ReserveStoreKt.listToJson(tfdlDLTF),
                        "playlist_list" to ReserveStoreKt.listToJson(toPlaylist),
                        "search_download_list" to ReserveStoreKt.listToJson(toSearchDownload),
                        "autoreserve_flag" to setReserveFlag
                    )
                )
                .build()
            WorkManager.getInstance(ctx).enqueue(request)
        }

        /**
         * 実行待ちの有効な予約があるか
         */
        fun hasEnabledReserve(): Boolean {
            val reserves = ReserveStoreKt.getList()

            for (i in 0 until reserves.size) {
                val reserve = reserves[i]
                if (0 == reserve.execute_state && reserve.enable && reserve.actionParam.reserve_mode != "ignore") {
                    return true
                }
            }
            return false
        }

        /**
         * Formats an instant in Japan time, e.g. 2000-01-01T09:00:00+0900 for epoch 946684800000.
         */
        private fun formatJst(time: Long): String {
            val calendar = Calendar.getInstance()
            val date = Date(time)
            calendar.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
            calendar.time = date
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
            format.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
            return format.format(calendar.time)
        }
    }
}
