/*
 * Keeps each station's programme list for one business day as a JSON file in the directory held by
 * EpgLoadTask.lastKey, and keeps decoded lists in EpgLoadTask.cache under keys of the form
 * station:dateKey. Readers go through loadProgramsSynchronized. It checks the in-memory map first,
 * then reads and decodes the file and stores the result. touchEntries, clearCache and
 * purgeExpiredFiles drop map entries and age or delete files, each while holding EpgLoadTask.lock.
 * fetchEpgAndWait drives an EpgLoadTask on the calling thread, and the date-window checks decide
 * which dates count as missing or fresh.
 */
package app.ui2

import android.content.Context
import android.os.PowerManager
import app.radio.JstDate
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.ProgramDateKey
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.ReserveScheduler
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object EpgCache {
/**
 * Forces a reload for each listed station and date. The decoded list is dropped from the map, and
 * the file's modification time is moved 40 days before today's business-day start, so the
 * isCacheFresh test of a write at or after that start fails for it.
 */
@JvmStatic
fun touchEntries(list: List<ProgramDateKey>) {
    val jstBusinessDayStartMillis = JstDate.getBusinessDayStartMillis()

    synchronized(EpgLoadTask.lock) {
        for (entry in list) {
            // The key must match the "$stationId:$dateKey" form built in loadPrograms, otherwise
            // the decoded list would stay in the map.
            val cacheKey = entry.name + ":" + entry.date.formatBusinessDateKey()
            if (EpgLoadTask.cache.containsKey(cacheKey)) {
                EpgLoadTask.cache.remove(cacheKey)
            }
            val filePath = buildEpgFilePathForEntry(entry)
            val file = File(filePath)
            // Backdate the file by 40 days so it is no longer treated as fresh
            file.setLastModified(jstBusinessDayStartMillis - 3456000000L)
        }
    }
}

/**
 * Empties the decoded-list map and deletes every entry in the output directory, not only EPG
 * files. listFiles returns null when the directory is missing or unreadable, and then only the map
 * is cleared.
 */
@JvmStatic
fun clearCache() {
    synchronized(EpgLoadTask.lock) {
        EpgLoadTask.cache.clear()
        val files = File(getOutputDir()).listFiles()
        if (files != null) {
            for (file in files) {
                file.delete()
            }
        }
    }
}

/**
 * Runs at most once per business day. lastTimeMillis records the business-day start of the last
 * run, so later calls on the same day return without listing the directory.
 */
@JvmStatic
fun purgeExpiredFiles() {
    synchronized(EpgLoadTask.lock) {
        val jstBusinessDayStartMillis = JstDate.getBusinessDayStartMillis()

        if (EpgLoadTask.lastTimeMillis != jstBusinessDayStartMillis) {
            EpgLoadTask.lastTimeMillis = jstBusinessDayStartMillis
            val directory = File(getOutputDir())
            val files = directory.listFiles() ?: return

            for (file in files) {
                // Names follow epg_<station>_<date>.json, so parts[2] holds the date followed by
                // ".json". Names with fewer than three underscore-separated parts are skipped.
                val parts = file.name.split("_")
                if (parts.size >= 3) {
                    try {
                        val formatter = SimpleDateFormat("yyyyMMdd", Locale.US)
                        formatter.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                        // parse(String) reads the leading yyyyMMdd and ignores the trailing
                        // ".json". The result is JST midnight plus 18,000,000 ms (five hours). A
                        // name that does not start with a date throws ParseException, and that
                        // file is kept.
                        val fileTime = formatter.parse(parts[2])!!.time + 18000000L

                        if (fileTime < jstBusinessDayStartMillis) {
                            // Files older than 31 days are removed
                            val cutoff = jstBusinessDayStartMillis - 2678400000L
                            // The outer check is implied by this one, so a file is deleted only
                            // when its shifted date is more than 31 days before today's
                            // business-day start.
                            if (fileTime < cutoff) {
                                file.delete()
                            }
                        }
                    } catch (e: ParseException) {
                    }
                }
            }
        }
    }
}

/**
 * Accepts instants from 35 days before now (inclusive) up to 7 days after now (exclusive). Both
 * boundaries are taken from copies of JstDate.create(), so addDays does not move today.
 */
@JvmStatic
fun isWithinEpgWindow(date: JstDate): Boolean {
    val requestedMillis = date.calendar.timeInMillis
    val today = JstDate.create()

    val pastBoundary = today.copy()
    pastBoundary.addDays(-35)
    val pastMillis = pastBoundary.calendar.timeInMillis

    if (requestedMillis < pastMillis) {
        return false
    }

    val futureBoundary = today.copy()
    futureBoundary.addDays(7)
    val futureMillis = futureBoundary.calendar.timeInMillis

    if (requestedMillis >= futureMillis) {
        return false
    }

    return true
}

/**
 * True for millis in the range from today's normalized business-day start up to that start plus 8
 * days. The start instant itself is inside the range, and the same time eight days later is
 * outside.
 */
@JvmStatic
fun isWithinNextEightDays(millis: Long): Boolean {
    val todayStart = JstDate()
    todayStart.normalizeBusinessDay()

    if (millis < todayStart.calendar.timeInMillis) {
        return false
    }

    todayStart.addDays(8)
    return millis < todayStart.calendar.timeInMillis
}

/**
 * getOutputDir is joined directly to the name, so it must end with a separator. All three builders
 * yield the same name for the same station and date key, and touchEntries, isCacheFresh and
 * loadPrograms rely on that.
 */
@JvmStatic
fun buildEpgFilePath(stationId: String, targetDate: JstDate): String {
    val outputDir = getOutputDir()
    val dateString = targetDate.formatBusinessDateKey()
    return "${outputDir}epg_${stationId}_${dateString}.json"
}

@JvmStatic
fun buildEpgFilePathFromKey(stationId: String, dateKey: String): String {
    val outputDir = getOutputDir()
    return "${outputDir}epg_${stationId}_${dateKey}.json"
}

@JvmStatic
fun buildEpgFilePathForEntry(entry: ProgramDateKey): String {
    val outputDir = getOutputDir()
    val dateString = entry.date.formatBusinessDateKey()
    return "${outputDir}epg_${entry.name}_${dateString}.json"
}

/**
 * Fetches the selected station and date pairs synchronously on the calling thread, and sleeps
 * while offline. The FragmentCallbacks handed to the task ignores every callback. An empty
 * selection returns true without fetching. It returns false only when the task's context is gone
 * or no requests were built.
 */
@JvmStatic
fun fetchEpgAndWait(context: Context, selection: List<ProgramDateKey>?): Boolean {
    val lock = object : FragmentCallbacks { override fun onCreate() {} override fun onDestroy() {} override fun onItemsChanged(vararg values: Int?) {} override fun clearPending() {} }
    val task = EpgLoadTask(context, lock)
    task.setSelection(selection.orEmpty())

    if (task.selectedTags.isNotEmpty()) {
        task.results = EpgLoadTask.buildRequests(task.selectedTags)
        task.savedFiles.clear()

        val ctx = task.contextRef.get() ?: return false
        val requests = task.results ?: return false

        for (i in requests) {
            val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
            val wakeLock = pm.newWakeLock(1, ctx.packageName + ".wakelock")
            // A new wake lock with a three-minute timeout is acquired before each request.
            wakeLock.acquire(60000L * 3)

            val isOffline = ReserveScheduler.isNetworkOffline(ctx)

            // Wait for the network to come back before fetching
            if (isOffline) {
                // Polls every 5 s. After 182 sleeps (about 15 minutes) or an interrupt, it stops
                // waiting and fetches anyway.
                var attempts = 0
                while (ReserveScheduler.isNetworkOffline(ctx)) {
                    try {
                        Thread.sleep(5000L)
                    } catch (e: InterruptedException) {
                        break
                    }
                    if (attempts > 180) break
                    attempts++
                }
            }

            task.fetchEntry(i)
        }
    }

    return true
}

/**
 * Returns null when no list could be loaded. Otherwise it returns the first programme whose
 * isNowBroadcasting is positive at targetDate's instant. If none is on air, including when the
 * list is empty, it returns a whole-day placeholder.
 */
@JvmStatic
fun getCurrentProgram(stationId: String, targetDate: JstDate): EpgEventInfo? {
    val programs = loadProgramsSynchronized(stationId, targetDate) ?: return null
    val currentMillis = targetDate.calendar.timeInMillis

    for (program in programs) {
        if (program.isNowBroadcasting(currentMillis) > 0) {
            return program
        }
    }

    return createPlaceholderProgram(stationId, targetDate)
}

@JvmStatic
fun getProgramList(stationId: String, targetDate: JstDate): List<EpgEventInfo>? {
    return loadProgramsSynchronized(stationId, targetDate)
}

/**
 * Follows the same lookup and fallback as getCurrentProgram.
 */
@JvmStatic
fun getCurrentOrPlaceholder(stationId: String, targetDate: JstDate): EpgEventInfo? {
    val programs = loadProgramsSynchronized(stationId, targetDate) ?: return null
    val currentMillis = targetDate.calendar.timeInMillis

    for (program in programs) {
        if (program.isNowBroadcasting(currentMillis) > 0) {
            return program
        }
    }

    return createPlaceholderProgram(stationId, targetDate)
}

/**
 * The placeholder starts at targetDate's normalized copy and lasts 86,400 s, so it covers the
 * whole day. Its station name is looked up in RadioStationInfo.
 */
@JvmStatic
fun createPlaceholderProgram(stationId: String, targetDate: JstDate): EpgEventInfo {
    val program = EpgEventInfo()
    program.title_text = "番組情報なし"
    program.start_time = targetDate.copyNormalized().toString()
    program.durationSec = 24 * 60 * 60
    program.explan_text = ""
    program.description_text = ""
    program.service_tag = stationId
    program.service_name = RadioStationInfo.getStationInfo(stationId).name
    return program
}

/**
 * Throws NullPointerException while EpgLoadTask.lastKey is unset, so every path builder and
 * cleanup needs it set first.
 */
@JvmStatic
fun getOutputDir(): String {
    return EpgLoadTask.lastKey!!
}

/**
 * An empty station id counts as fresh, and a missing file does not. For a date before the
 * threshold, the file must be modified at or after the end of that day (targetDate + 86,400,000
 * ms). For later dates it must be modified at or after today's business-day start. Example: for a
 * non-radiko station, yesterday's file is fresh if it was written after yesterday ended.
 */
@JvmStatic
fun isCacheFresh(stationId: String, targetDate: JstDate): Boolean {
    if (stationId.isEmpty()) {
        return true
    }
    val stationInfo = RadioStationInfo.getStationInfo(stationId)
    val filePath = buildEpgFilePath(stationId, targetDate)
    val file = File(filePath)

    if (!file.exists()) {
        if (stationInfo.isRadiko()) {
            return false
        }
        return false
    }

    val isRadiko = stationInfo.isRadiko()
    var threshold = JstDate.getBusinessDayStartMillis()
    if (isRadiko) {
        // For radiko stations the threshold moves one day back. Yesterday then falls in the else
        // branch and needs a write since today's start rather than since its own end.
        threshold -= 24 * 60 * 60 * 1000L
    }

    val requestedMillis = JstDate.getBusinessDayStartMillis()
    val targetMillis = targetDate.calendar.timeInMillis
    val fileModified: Long

    if (targetMillis < threshold) {
        fileModified = targetDate.calendar.timeInMillis
        val endOfDay = fileModified + 86400000L
        if (file.lastModified() >= endOfDay) {
            return true
        }
    } else {
        if (file.lastModified() >= requestedMillis) {
            return true
        }
    }

    return false
}

/**
 * Holds EpgLoadTask.lock so that map lookups, file reads and cache inserts do not interleave with
 * touchEntries, clearCache or purgeExpiredFiles.
 */
@JvmStatic
fun loadProgramsSynchronized(stationId: String, targetDate: JstDate): List<EpgEventInfo>? {
    synchronized(EpgLoadTask.lock) {
        return loadPrograms(stationId, targetDate)
    }
}

/**
 * A list already in the map wins over the file. When the file cannot be read, null is returned for
 * stations whose area starts with "JP" and for dates in the next eight days, and an empty list
 * otherwise. A decode failure also returns null and caches nothing.
 */
@JvmStatic
fun loadPrograms(stationId: String, targetDate: JstDate): List<EpgEventInfo>? {
    val dateKey = targetDate.formatBusinessDateKey()
    val cacheKey = "$stationId:$dateKey"

    if (EpgLoadTask.cache.containsKey(cacheKey)) {
        return EpgLoadTask.cache[cacheKey]
    }

    val filePath = buildEpgFilePath(stationId, targetDate)
    val file = File(filePath)

    var jsonContent: String? = null

    try {
        val stream = FileInputStream(file)
        val reader = InputStreamReader(stream)
        // use closes the reader, and with it the stream. FileNotFoundException is an IOException,
        // so a missing file leaves jsonContent null.
        reader.use {
            val buffer = CharArray(1024)
            val builder = StringBuilder()

            var charsRead = reader.read(buffer)
            while (charsRead >= 0) {
                builder.append(buffer, 0, charsRead)
                charsRead = reader.read(buffer)
            }

            jsonContent = builder.toString()
        }
    } catch (e: IOException) {
    }

    val content = jsonContent
    if (content == null) {
        val isGlobalStation = RadioStationInfo.getStationInfo(stationId).areaStartsWith("JP")
        if (isGlobalStation) {
            return null
        }

        val targetMillis = targetDate.calendar.timeInMillis
        if (isWithinNextEightDays(targetMillis)) {
            return null
        }

        return ArrayList()
    }

    // ignoreUnknownKeys lets the file carry fields that EpgEventInfo lacks. Only a successful
    // decode is stored in the map.
    val config = Json { ignoreUnknownKeys = true }
    var resultList: List<EpgEventInfo>? = null

    try {
        val listSerializer = ListSerializer(EpgEventInfo.serializer())
        val decoded = config.decodeFromString(listSerializer, content)
        resultList = decoded
        EpgLoadTask.cache[cacheKey] = decoded
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return resultList
}
}
