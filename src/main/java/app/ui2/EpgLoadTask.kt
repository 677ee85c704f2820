/*
 * Downloads program-guide data in the background for a selection of station and date keys, and
 * writes each station-day list through the companion's storeEpg. setSelection removes duplicate
 * keys; doInBackground turns them into requests with buildRequests, and fetchEntry maps each
 * request to one URL and passes the response to the XML parser (radiko), the station-keyed JSON
 * parser (net radio) or the NHK JSON parser. Every parser ends in storeEpg, which writes a JSON
 * file and updates the static cache while holding a shared lock. When a download fails with
 * anything other than an unknown host or an interrupted read, empty lists are stored for the days
 * the request covered. Progress and lifecycle events go to the FragmentCallbacks listener on the
 * UI thread.
 */
package app.ui2

import android.content.Context
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.util.JsonReader
import android.util.JsonToken
import android.util.Xml
import app.radio.JstDate
import app.ui2.EpgLoadTask.AccessType
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import org.xmlpull.v1.XmlPullParserException
import jp.gr.java_conf.dbit.struct.ProgramDateKey
import jp.gr.java_conf.dbit.struct.NameValuePair
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * An AsyncTask instance can run only once, so each load needs a new task. Call setSelection before
 * execute: with an empty selection, doInBackground builds nothing and still returns true.
 */
class EpgLoadTask(
    activity: Context,
    private val listener: FragmentCallbacks
) : AsyncTask<String, Int, Boolean>() {

    /**
     * Held weakly so the running task does not keep the context alive; fetchEntry reads it only to
     * get the package version for one host.
     */
    val contextRef = WeakReference(activity)
    /**
     * Requests built by the last run. Null until doInBackground runs with a non-empty selection.
     */
    var results: ArrayList<EpgLoadRequest>? = null
    /**
     * Holds the keys with duplicate ids removed, in the order they first appeared.
     */
    var selectedTags = ArrayList<ProgramDateKey>()
    /**
     * Cache file paths that parseXmlPrograms has written during this run. It is cleared at the
     * start of each run, so a station-day that comes back in a second response of the same run is
     * not written again.
     */
    val savedFiles = ArrayList<String>()

    /**
     * Keeps the first key for each id. For [A, B, A'] where A' shares A's id, the selection
     * becomes [A, B].
     */
    fun setSelection(tags: List<ProgramDateKey>) {
        selectedTags = distinctByTag(tags)
    }

    /**
     * Compares after removing duplicate ids, element by element and in order. The same keys in a
     * different order count as a different selection. Elements are compared with ProgramDateKey's
     * equality, not by id alone.
     */
    fun isSameSelection(tags: List<ProgramDateKey>): Boolean {
        val distinct = distinctByTag(tags)
        if (distinct.size != selectedTags.size) return false

        val zipped = distinct.zip(selectedTags)
        for (pair in zipped) {
            if (pair.first != pair.second) {
                return false
            }
        }
        return true
    }

    /**
     * Runs on the worker thread. Before each fetch it publishes (index, total), so with n requests
     * the last report is (n-1, n). Cancellation is checked between requests here, and also inside
     * fetchEntry and the parsers. The method returns true after a cancel as well.
     */
    override fun doInBackground(vararg params: String): Boolean {
        if (selectedTags.isNotEmpty()) {
            results = buildRequests(selectedTags)
            savedFiles.clear()
            for ((index, request) in (results ?: return false).withIndex()) {
                if (isCancelled) break
                publishProgress(index, results?.size ?: 100)
                fetchEntry(request)
            }
        }
        return true
    }

    /**
     * Picks one URL for the request, downloads it and hands the body to the matching parser.
     * saveWeekly records whether the weekly station endpoint was used; in that case the 14 days of
     * the window that are still not fresh get empty lists afterwards, so they are not requested
     * again.
     */
    fun fetchEntry(request: EpgLoadRequest) {
        val date = request.date
        val serviceTag = request.param
        val dateKey = date.formatBusinessDateKey()
        // Anchor of the 14-day window: the current time, normalized by normalizeBusinessDay. The
        // window runs from 7 days before it up to, but not including, 7 days after it.
        val weekStart = JstDate().apply { normalizeBusinessDay() }
        val saveWeekly: Boolean
        val url: String

        when (request.accessType) {
            AccessType.RADIKO_AREA -> {
                saveWeekly = false
                url = "https://radiko.jp/v3/program/date/$dateKey/$serviceTag.xml"
            }
            // The weekly endpoint is used only when the target falls inside the window. A target
            // 10 days ahead is outside it and uses the per-date endpoint instead, the same one
            // RADIKO_DAY uses.
            AccessType.RADIKO_WEEK -> {
                val weekEnd = weekStart.copy().apply {
                    addDays(-7)
                }
                // weekEnd first holds the window start (7 days back). It is then moved 14 days
                // forward, so the second reading is the exclusive end.
                val weekStartMillis = weekEnd.calendar.timeInMillis
                weekEnd.addDays(14)
                val weekEndMillis = weekEnd.calendar.timeInMillis
                val targetMillis = date.calendar.timeInMillis

                if (targetMillis in weekStartMillis until weekEndMillis) {
                    saveWeekly = true
                    url = "https://radiko.jp/v3/program/station/weekly/$serviceTag.xml"
                } else {
                    saveWeekly = false
                    url = "https://radiko.jp/v3/program/station/date/$dateKey/$serviceTag.xml"
                }
            }
            AccessType.RADIKO_DAY -> {
                saveWeekly = false
                url = "https://radiko.jp/v3/program/station/date/$dateKey/$serviceTag.xml"
            }
            AccessType.NET_RADIO -> {
                saveWeekly = false
                url = "https://epg-data.example/${dateKey}_$serviceTag.json"
            }
            AccessType.NET_RADIO_WEEK -> {
                saveWeekly = true
                url = "https://epg-data.example/weekly_$serviceTag.json"
            }
            // No request is made and nothing is stored unless EpgCache accepts the date as within
            // the next eight days and the tag is in nhkServices. The URL is built from the pair's
            // value, the pair's name with its replacement applied, and the date as yyyy-MM-dd.
            AccessType.RAJIRU -> {
                if (!EpgCache.isWithinNextEightDays(date.calendar.timeInMillis)) {
                    return
                }

                val nhkInfo = nhkServices[serviceTag] ?: return
                val dateText = date.format("yyyy-MM-dd")
                val serviceId = nhkInfo.name.replace("r", "n")
                saveWeekly = false
                url = "https://api.nhk.or.jp/r2/pg/list/4/${nhkInfo.value}/$serviceId/$dateText.json"
            }
            else -> {
                saveWeekly = false
                url = ""
            }
        }

        // Plain GET with no request body. Redirects are not followed. For an error status,
        // HttpURLConnection throws an IOException when inputStream is read, so HTTP errors end up
        // on the empty-list path below.
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.instanceFollowRedirects = false
            connection.doInput = true
            connection.doOutput = false
            if (url.contains("epg-mirror.example")) {
                val context = contextRef.get() ?: return
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                val version = packageInfo.versionName
                connection.setRequestProperty(
                    "User-Agent",
                    "RadioNoBangumihyou2@exampledev($version)"
                )
            }
            connection.connect()
            // Reading responseCode finishes the request. A connection failure is therefore raised
            // here, before the cancel check.
            connection.responseCode
            // A task cancelled while waiting for the response parses and stores nothing for this
            // request.
            if (isCancelled) {
                return
            }

            when (request.accessType) {
                AccessType.RADIKO_AREA, AccessType.RADIKO_DAY, AccessType.RADIKO_WEEK -> {
                    parseXmlPrograms(connection.inputStream)
                    // Stations of the area that the answer leaves out get an empty list, as on the
                    // error path, so that they are not fetched again.
                    if (request.accessType == AccessType.RADIKO_AREA) {
                        for (station in RadioStationInfo.collectionArea(serviceTag)) {
                            if (!EpgCache.isCacheFresh(station.tag, date)) {
                                storeEpg(station.tag, dateKey, ArrayList())
                            }
                        }
                    }
                    // Only the weekly station endpoint sets saveWeekly. All 14 days of the window
                    // that are still not fresh share one empty list.
                    if (saveWeekly) {
                        val programs = ArrayList<EpgEventInfo>()
                        val cursor = weekStart.copy().apply {
                            addDays(-7)
                        }
                        for (i in 0 until 14) {
                            if (!EpgCache.isCacheFresh(serviceTag, cursor)) {
                                val missingKey = cursor.formatBusinessDateKey()
                                storeEpg(serviceTag, missingKey, programs)
                            }
                            cursor.addDays(1)
                        }
                    }
                }
                // true makes the JSON parser fill the station's window with empty lists after it
                // stores the days it received.
                AccessType.NET_RADIO_WEEK -> {
                    parseJsonStations(connection.inputStream, true)
                }
                AccessType.NET_RADIO -> {
                    parseJsonStations(connection.inputStream, false)
                }
                AccessType.RAJIRU -> {
                    parseNhkJson(connection.inputStream, serviceTag, date)
                }
                else -> {}
            }

        } catch (e: IOException) {
            e.toString()
            if (e !is UnknownHostException && e !is InterruptedIOException) {
                val programs = ArrayList<EpgEventInfo>()
                when (request.accessType) {
                    AccessType.RADIKO_AREA -> {
                        val stationList = RadioStationInfo.collectionArea(serviceTag)
                        for (station in stationList) {
                            val tag = station.tag
                            if (!EpgCache.isCacheFresh(tag, date)) {
                                EpgCache.buildEpgFilePathFromKey(station.tag, dateKey)
                                storeEpg(station.tag, dateKey, programs)
                            }
                        }
                    }
                    AccessType.RADIKO_DAY, AccessType.NET_RADIO -> {
                        if (!EpgCache.isCacheFresh(serviceTag, date)) {
                            EpgCache.buildEpgFilePathFromKey(serviceTag, dateKey)
                            storeEpg(serviceTag, dateKey, programs)
                        }
                    }
                    AccessType.NET_RADIO_WEEK -> {
                        val cursor = weekStart.copy()
                        cursor.addDays(-7)
                        for (i in 0 until 14) {
                            if (!EpgCache.isCacheFresh(serviceTag, cursor)) {
                                EpgCache.buildEpgFilePath(serviceTag, cursor)
                                storeEpg(serviceTag, cursor.formatBusinessDateKey(), programs)
                            }
                            cursor.addDays(1)
                        }
                    }
                    // saveWeekly still records which endpoint was chosen. After a weekly attempt,
                    // the whole window is filled; after a per-date attempt, only the requested day
                    // is.
                    AccessType.RADIKO_WEEK -> {
                        val cursor = weekStart.copy()
                        cursor.addDays(-7)
                        if (saveWeekly) {
                            for (i in 0 until 14) {
                                if (!EpgCache.isCacheFresh(serviceTag, cursor)) {
                                    EpgCache.buildEpgFilePath(serviceTag, cursor)
                                    storeEpg(serviceTag, cursor.formatBusinessDateKey(), programs)
                                }
                                cursor.addDays(1)
                            }
                        } else if (!EpgCache.isCacheFresh(serviceTag, date)) {
                            EpgCache.buildEpgFilePathFromKey(serviceTag, dateKey)
                            storeEpg(serviceTag, dateKey, programs)
                        }
                    }
                    // Reached only after the eight-day and known-service checks passed, since a
                    // connection was opened.
                    AccessType.RAJIRU -> {
                        if (!EpgCache.isCacheFresh(serviceTag, date)) {
                            EpgCache.buildEpgFilePathFromKey(serviceTag, dateKey)
                            storeEpg(serviceTag, dateKey, programs)
                        }
                    }
                    else -> {}
                }
            } else {
                e.toString()
            }
        }
    }

    /**
     * Runs on the UI thread before doInBackground starts.
     */
    override fun onPreExecute() {
        super.onPreExecute()
        listener.onCreate()
    }

    /**
     * Receives (index, total) from doInBackground's publishProgress.
     */
    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        listener.onItemsChanged(*values)
    }

    /**
     * AsyncTask calls this only when the task was not cancelled.
     */
    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)
        listener.onDestroy()
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancel, so onDestroy is not called
     * then.
     */
    override fun onCancelled() {
        super.onCancelled()
        listener.clearPending()
    }

    /**
     * Walks the pull-parser events with a small state machine: 0 outside a station, 1 inside a
     * station, 2 inside progs, 3 inside a prog. The numbers compared with eventType are the
     * XmlPullParser constants END_DOCUMENT 1, START_TAG 2, END_TAG 3 and TEXT 4. Each progs block
     * is stored as one station-day. An XmlPullParserException is logged and ends parsing, keeping
     * what was stored so far; an IOException goes to fetchEntry's catch.
     */
    @Throws(IOException::class)
    fun parseXmlPrograms(stream: InputStream) {
        System.currentTimeMillis()
        try {
            val reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
            val parser = Xml.newPullParser()
            parser.setInput(reader)

            var currentPrograms = ArrayList<EpgEventInfo>()
            var currentProgram = EpgEventInfo()
            // Both settings are read once per response: whether back-to-back parts of one program
            // are merged, and whether artists are ignored when deciding that.
            val mergePrograms = AppSettings.saveData.getBoolean("marge_program")
            val ignoreArtist = AppSettings.saveData.getBoolean("ignore_artist_text")
            var eventType = parser.eventType
            // The title that the last kept program is being merged under. It is reset when a progs
            // block begins and whenever a program is appended rather than merged.
            var lastEndKey: String? = null
            var serviceTagValue = ""
            var programDateKey = ""
            var serviceNameValue = ""
            var state = 0
            var areaValue = 0
            // Counts across the whole response, so event ids are not restarted for each day or
            // station.
            var eventId = 0

            // Cancellation is checked at each event. Returning here drops the progs block being
            // collected without storing it.
            while (eventType != 1) {
                if (isCancelled) {
                    reader.close()
                    System.currentTimeMillis()
                    return
                }

                when (state) {
                    0 -> {
                        if (eventType == 2 && parser.name == "station") {
                            // The station tag is read from the first attribute by position. Area
                            // and name come from RadioStationInfo until a name element replaces
                            // the name.
                            serviceTagValue = parser.getAttributeValue(0)
                            val station = RadioStationInfo.getStationInfo(serviceTagValue)
                            areaValue = station.getAreaInt()
                            serviceNameValue = station.name
                            state = 1
                        }
                    }
                    1 -> {
                        if (eventType == 3 && parser.name == "station") {
                            state = 0
                        }
                        if (eventType == 2) {
                            val tagName = parser.name
                            if (tagName == "name") {
                                parser.next()
                                serviceNameValue = parser.text
                            }
                            if (tagName == "progs") {
                                currentPrograms = ArrayList()
                                state = 2
                                lastEndKey = null
                            }
                        }
                    }
                    2 -> {
                        // At the end of progs, the list is stored under the key from the last date
                        // element. The path is added to savedFiles only when storeEpg reports that
                        // the file was written, so a failed write can be tried again by a later
                        // block with the same key.
                        if (eventType == 3 && parser.name == "progs") {
                            val saveFile = EpgCache.buildEpgFilePathFromKey(serviceTagValue, programDateKey)
                            if (!savedFiles.contains(saveFile)) {
                                System.currentTimeMillis()
                                if (storeEpg(serviceTagValue, programDateKey, currentPrograms)) {
                                    savedFiles.add(saveFile)
                                }
                                System.currentTimeMillis()
                            }
                            state = 1
                        } else if (eventType == 2) {
                            val tagName = parser.name
                            // A block without a date element keeps the key from the previous
                            // block.
                            if (tagName == "date") {
                                parser.next()
                                programDateKey = parser.text
                            }
                            if (tagName == "prog") {
                                currentProgram = EpgEventInfo()
                                // ft is read as yyyyMMddHHmmss in Tokyo time. A value ending in
                                // 053000 gives 05:30:00.
                                val startValue = parser.getAttributeValue("", "ft")
                                val startY = Integer.parseInt(startValue.substring(0, 4))
                                val startM = Integer.parseInt(startValue.substring(4, 6))
                                val startD = Integer.parseInt(startValue.substring(6, 8))
                                val startH = Integer.parseInt(startValue.substring(8, 10))
                                val startMin = Integer.parseInt(startValue.substring(10, 12))
                                val startS = Integer.parseInt(startValue.substring(12, 14))

                                val calendar = Calendar.getInstance().apply {
                                    clear()
                                    timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                                    set(startY, startM - 1, startD, startH, startMin, startS)
                                }

                                val durationValue = parser.getAttributeValue("", "dur")
                                currentProgram.service_tag = serviceTagValue
                                currentProgram.service_area = areaValue
                                currentProgram.service_name = serviceNameValue
                                currentProgram.event_id = eventId++
                                var startTimeText = ""
                                try {
                                    // The Z in the pattern is a quoted literal, so the digits
                                    // before it are Tokyo wall-clock time.
                                    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                                    format.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                                    startTimeText = format.format(calendar.time)
                                } catch (e: Exception) {
                                    // Leave the start time empty when formatting fails.
                                }
                                currentProgram.start_time = startTimeText
                                // dur is stored as seconds.
                                currentProgram.durationSec = durationValue.toInt()
                                state = 3
                            }
                        }
                    }
                    3 -> {
                        // A finished prog is merged into the previous kept one when merging is on,
                        // the station matches, and the previous start plus its duration equals
                        // this start exactly. If the titles are equal and the artists match, the
                        // durations are added. Otherwise cleanTitle strips part markers; "Show
                        // (1)" of 3600 s followed by "Show (2)" gives a single "Show" of 7200 s.
                        // Because lastEndKey stays "Show", a following "Show (3)" grows it to
                        // 10800 s.
                        if (eventType == 3 && parser.name == "prog") {
                            var merged = false
                            if (mergePrograms && currentPrograms.isNotEmpty()) {
                                val lastProgram = currentPrograms.last()
                                if (lastProgram.service_tag == currentProgram.service_tag &&
                                    JstDate(lastProgram.start_time).calendar.timeInMillis + lastProgram.durationSec * 1000 ==
                                    JstDate(currentProgram.start_time).calendar.timeInMillis
                                ) {
                                    val artistMatch = ignoreArtist || currentProgram.compareArtist(lastProgram)
                                    if (lastProgram.title_text == currentProgram.title_text && artistMatch) {
                                        lastProgram.durationSec += currentProgram.durationSec
                                        lastEndKey = lastProgram.title_text
                                        merged = true
                                    } else {
                                        if (lastEndKey == null) {
                                            lastEndKey = cleanTitle(lastProgram.title_text)
                                        }

                                        val currentTitle = cleanTitle(currentProgram.title_text)
                                        // Covers a first part without a marker: "Show" followed by
                                        // "Show (2)" merges under "Show".
                                        if (lastEndKey == null && lastProgram.title_text == currentTitle) {
                                            lastEndKey = lastProgram.title_text
                                        }

                                        if (lastEndKey != null && lastEndKey == currentTitle && artistMatch) {
                                            lastProgram.title_text = lastEndKey
                                            lastProgram.durationSec += currentProgram.durationSec
                                            merged = true
                                        }
                                    }
                                }
                            }
                            if (!merged) {
                                currentPrograms.add(currentProgram)
                                lastEndKey = null
                            }
                            state = 2
                        } else if (eventType == 2) {
                            val tagName = parser.name
                            // Only a child element whose next event is TEXT sets a field, so an
                            // empty element leaves the field unchanged.
                            if (parser.next() == 4 && tagName != null) {
                                when (tagName) {
                                    "title" -> currentProgram.title_text = parser.text
                                    "img" -> currentProgram.image = parser.text
                                    "pfm" -> currentProgram.explan_text = parser.text
                                    "info" -> currentProgram.description_text = parser.text
                                    "ts_in_ng" -> {
                                        // A value of "2" adds only bit 4; any other value adds 1|4
                                        // = 5. tsplus_in_ng adds 2|4 = 6 the same way. Because the
                                        // flags are OR-ed together, non-"2" values in both
                                        // elements give 7.
                                        val mode = if (parser.text != "2") 1 else 0
                                        currentProgram.epgFlags = currentProgram.epgFlags or (mode or 4)
                                    }
                                    "tsplus_in_ng" -> {
                                        val mode = if (parser.text != "2") 2 else 0
                                        currentProgram.epgFlags = currentProgram.epgFlags or (mode or 4)
                                    }
                                }
                            }
                        }
                    }
                }

                // Skips one TEXT event, such as whitespace between tags, so the states above see
                // tag events.
                eventType = parser.next()
                if (eventType == 4) {
                    eventType = parser.next()
                }
            }

            System.currentTimeMillis()
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        }
    }

    /**
     * Expects a top-level object keyed by station tag. Each station maps to an object keyed by a
     * yyyyMMdd date, and each date to an array of program objects. Each array is sorted and stored
     * as one day. Event ids count from 1 across the whole response. Any exception is logged and
     * ends parsing; days already stored stay.
     */
    fun parseJsonStations(stream: InputStream, saveWeekly: Boolean) {
        try {
            val bufferedReader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
            val reader = JsonReader(bufferedReader)
            reader.beginObject()
            var nextEventId = 1

            while (reader.hasNext()) {
                // Cancellation is checked once per station.
                if (isCancelled) {
                    reader.close()
                    break
                }

                val serviceTag = reader.nextName()
                val station = RadioStationInfo.getStationInfo(serviceTag)
                reader.beginObject()

                while (reader.hasNext()) {
                    val dateKey = reader.nextName()
                    // The day is rebuilt at 05:00 Tokyo time and turned back into a key with
                    // formatBusinessDateKey. That key, not the raw one, names the stored day.
                    val y = Integer.parseInt(dateKey.substring(0, 4))
                    val m = Integer.parseInt(dateKey.substring(4, 6))
                    val d = Integer.parseInt(dateKey.substring(6, 8))
                    val targetDate = JstDate(0).apply {
                        calendar = Calendar.getInstance().apply {
                            clear()
                            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                            set(y, m - 1, d, 5, 0, 0)
                        }
                    }

                    val programs = ArrayList<EpgEventInfo>()
                    reader.beginArray()

                    while (reader.hasNext()) {
                        reader.beginObject()
                        val program = EpgEventInfo()
                        program.event_id = nextEventId++
                        program.service_tag = station.tag
                        program.service_name = station.name
                        program.service_area = station.getAreaInt()

                        while (reader.hasNext()) {
                            when (reader.nextName()) {
                                "ft" -> {
                                    // ft is read as yyyyMMddHHmm. Seconds are always zero here,
                                    // unlike in the XML feed.
                                    val startText = reader.nextString()
                                    val startY = Integer.parseInt(startText.substring(0, 4))
                                    val startM = Integer.parseInt(startText.substring(4, 6))
                                    val startD = Integer.parseInt(startText.substring(6, 8))
                                    val startH = Integer.parseInt(startText.substring(8, 10))
                                    val startMin = Integer.parseInt(startText.substring(10, 12))
                                    val startCalendar = Calendar.getInstance().apply {
                                        clear()
                                        timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                                        set(startY, startM - 1, startD, startH, startMin, 0)
                                    }
                                    var startTimeText = ""
                                    try {
                                        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                                        format.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                                        startTimeText = format.format(startCalendar.time)
                                    } catch (e: Exception) {
                                        // Leave the start time empty when formatting fails.
                                    }
                                    program.start_time = startTimeText
                                }
                                "dur" -> program.durationSec = reader.nextInt()
                                "title" -> program.title_text = reader.nextString()
                                "pfm" -> program.explan_text = reader.nextString()
                                "desc" -> program.description_text = reader.nextString()
                                "img" -> program.image = reader.nextString()
                                else -> reader.skipValue()
                            }
                        }

                        program.path = program.epgPath
                        programs.add(program)
                        reader.endObject()
                    }

                    reader.endArray()
                    // Start texts have a fixed width, so string order is time order.
                    if (programs.size > 1) {
                        Collections.sort(programs) { left, right -> left.start_time.compareTo(right.start_time) }
                    }
                    storeEpg(serviceTag, targetDate.formatBusinessDateKey(), programs)
                }

                reader.endObject()

                // Runs after the station's received days have been stored. Window days that are
                // still not fresh get empty lists.
                if (saveWeekly) {
                    val cursor = JstDate().apply {
                        normalizeBusinessDay()
                        addDays(-7)
                    }
                    for (i in 0 until 14) {
                        if (!EpgCache.isCacheFresh(serviceTag, cursor)) {
                            storeEpg(serviceTag, cursor.formatBusinessDateKey(), emptyList())
                        }
                        cursor.addDays(1)
                    }
                }
            }

            reader.endObject()
            reader.close()
            bufferedReader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the list object, whose members are arrays of programs, and merges every array into one
     * list for the date. Programs starting before the date's instant are dropped. The list is
     * stored once at the end, so an exception anywhere stores nothing for this request.
     */
    fun parseNhkJson(stream: InputStream, serviceTag: String, date: JstDate) {
        val programs = ArrayList<EpgEventInfo>()
        val serviceName = RadioStationInfo.getStationInfo(serviceTag).name
        val targetMillis = date.calendar.timeInMillis

        try {
            val reader = JsonReader(InputStreamReader(stream, StandardCharsets.UTF_8))
            reader.beginObject()
            var nextEventId = 1

            while (reader.hasNext()) {
                if (isCancelled) {
                    reader.close()
                    break
                }

                if (reader.nextName() == "list") {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        reader.nextName()
                        reader.beginArray()

                        while (reader.hasNext()) {
                            var logoUrl: String? = null
                            val program = EpgEventInfo()
                            program.service_tag = serviceTag
                            program.service_area = 0
                            program.service_name = serviceName
                            program.event_id = nextEventId++
                            var startDate = JstDate()

                            reader.beginObject()
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "start_time" -> {
                                        // Seconds are cut off, so 05:00:30 becomes 05:00:00.
                                        startDate = JstDate(reader.nextString())
                                        startDate.addSeconds(-startDate.getSecond())
                                        program.start_time = startDate.toString()
                                    }
                                    "end_time" -> {
                                        val endDate = JstDate(reader.nextString())
                                        endDate.addSeconds(-endDate.getSecond())
                                        val durationSec = (endDate.calendar.timeInMillis - startDate.calendar.timeInMillis) / 1000
                                        program.durationSec = durationSec.toInt()
                                    }
                                    "title" -> program.title_text = reader.nextString()
                                    "act" -> program.explan_text = reader.nextString()
                                    "content" -> program.description_text = reader.nextString()
                                    "genres" -> {
                                        reader.beginArray()
                                        while (reader.hasNext()) {
                                            reader.nextString()
                                        }
                                        reader.endArray()
                                    }
                                    "images" -> {
                                        reader.beginObject()
                                        while (reader.hasNext()) {
                                            val imageName = reader.nextName()
                                            if (imageName == "logo_l" || imageName == "thumbnail_m") {
                                                if (reader.peek() == JsonToken.NULL) {
                                                    reader.nextNull()
                                                } else {
                                                    reader.beginObject()
                                                    while (reader.hasNext()) {
                                                        if (reader.nextName() == "url") {
                                                            val imageUrl = reader.nextString()
                                                            if (imageName == "logo_l" || program.image == null) {
                                                                program.image = imageUrl
                                                            }
                                                        } else {
                                                            reader.skipValue()
                                                        }
                                                    }
                                                    reader.endObject()
                                                }
                                            } else {
                                                reader.skipValue()
                                            }
                                        }
                                        reader.endObject()
                                    }
                                    "service" -> {
                                        reader.beginObject()
                                        while (reader.hasNext()) {
                                            if (reader.nextName() == "logo_l") {
                                                reader.beginObject()
                                                while (reader.hasNext()) {
                                                    if (reader.nextName() == "url") {
                                                        logoUrl = "https:" + reader.nextString()
                                                    } else {
                                                        reader.skipValue()
                                                    }
                                                }
                                                reader.endObject()
                                            } else {
                                                reader.skipValue()
                                            }
                                        }
                                        reader.endObject()
                                    }
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()

                            if (startDate.calendar.timeInMillis >= targetMillis) {
                                if (program.image == null) {
                                    program.image = logoUrl
                                }
                                programs.add(program)
                            }
                        }

                        reader.endArray()
                    }
                    reader.endObject()
                }
            }

            reader.endObject()
            storeEpg(serviceTag, date.formatBusinessDateKey(), programs)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * accessType on a request is mutable; addEntry turns a RADIKO_DAY request into RADIKO_WEEK.
     */
    enum class AccessType { RADIKO_AREA, RADIKO_WEEK, RADIKO_DAY, NET_RADIO, NET_RADIO_WEEK, RAJIRU }

    companion object {
        /**
         * In-memory lists keyed as "tag:dateKey", shared by all tasks and written only inside
         * storeEpg while holding lock.
         */
        val cache = LinkedHashMap<String, List<EpgEventInfo>>()
        @JvmField var lastKey: String? = null
        var lastTimeMillis = 0L
        val lock = Any()
        /**
         * Maps a station tag to the pair used in the NHK URL. It must be filled before RAJIRU
         * requests run, because a missing tag makes fetchEntry skip the request without storing
         * anything.
         */
        val nhkServices = LinkedHashMap<String, NameValuePair>()

        /**
         * Reads dateKey as yyyyMMdd and loads the saved list for 05:00 Tokyo time of that day.
         * When the counts are equal and every start and duration matches, the saved objects are
         * kept with refreshed texts; otherwise the new list replaces them. At the first mismatch
         * it switches to the new list, but entries before it have already had their texts
         * overwritten. If serialization fails, "[]" is written. Returns true only when the file
         * was written; the cache entry is updated even when the write fails.
         */
        fun storeEpg(serviceTag: String, dateKey: String, programs: List<EpgEventInfo>): Boolean {
            EpgCache.buildEpgFilePathFromKey(serviceTag, dateKey)
            val cacheKey = "$serviceTag:$dateKey"
            val year = Integer.parseInt(dateKey.substring(0, 4))
            val month = Integer.parseInt(dateKey.substring(4, 6))
            val day = Integer.parseInt(dateKey.substring(6, 8))
            val targetDate = JstDate(0).apply {
                calendar = Calendar.getInstance().apply {
                    clear()
                    timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                    set(year, month - 1, day, 5, 0)
                }
            }

            var finalPrograms = programs
            val existing = EpgCache.getProgramList(serviceTag, targetDate)
            if (existing != null && existing.size == programs.size) {
                // Keep the saved list when the schedule is unchanged and only refresh its texts.
                finalPrograms = existing
                for (i in existing.indices) {
                    val saved = existing[i]
                    val updated = programs[i]
                    if (saved.start_time != updated.start_time || saved.durationSec != updated.durationSec) {
                        finalPrograms = programs
                        break
                    }
                    saved.title_text = updated.title_text
                    saved.explan_text = updated.explan_text
                    saved.description_text = updated.description_text
                    saved.image = updated.image
                    saved.epgFlags = updated.epgFlags
                }
            } else {
                finalPrograms = programs
            }

            val cacheFile = File(EpgCache.buildEpgFilePathFromKey(serviceTag, dateKey))
            val jsonText = try {
                Json.encodeToString(ListSerializer(EpgEventInfo.serializer()), finalPrograms)
            } catch (e: Exception) {
                e.toString()
                "[]"
            }

            var saved = false
            // One lock serializes file writes and cache updates across all tasks and threads.
            synchronized(lock) {
                try {
                    FileOutputStream(cacheFile).use { output ->
                        output.write(jsonText.toByteArray(Charsets.UTF_8))
                    }
                    saved = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                cache[cacheKey] = finalPrograms
            }
            return saved
        }

        /**
         * Keeps the first key for each id and preserves order; each key is checked against all
         * keys kept so far.
         */
        fun distinctByTag(tags: List<ProgramDateKey>): ArrayList<ProgramDateKey> {
            val result = ArrayList<ProgramDateKey>()
            for (tag in tags) {
                var contains = false
                for (existing in result) {
                    val id = tag.id
                    if (existing.id == id) {
                        contains = true
                        break
                    }
                }
                if (!contains) {
                    result.add(tag)
                }
            }
            return result
        }

        /**
         * Makes two passes over the keys that are not fresh. The first pass gives each net-radio
         * station one request: NET_RADIO_WEEK when later keys for the same station that are not
         * fresh fall inside the window, otherwise NET_RADIO. For example, [net N day 0, N day 1,
         * radiko R day 0] gives one NET_RADIO_WEEK for N and leaves R. After each request the scan
         * starts over, because the list has changed. The second pass groups what is left.
         */
        fun buildRequests(tags: ArrayList<ProgramDateKey>): ArrayList<EpgLoadRequest> {
            val remaining = ArrayList(tags)
            val requests = ArrayList<EpgLoadRequest>()
            var sameAreaList: List<String> = ArrayList()
            val cursor = JstDate().apply {
                normalizeBusinessDay()
            }
            val weekStart = cursor.copy()
            weekStart.addDays(-7)
            val weekStartMillis = weekStart.calendar.timeInMillis
            weekStart.addDays(14)
            val weekEndMillis = weekStart.calendar.timeInMillis

            // Net radio stations are requested one by one, as weekly data when several days are needed.
            // NHK stations are left to the grouping below, which sends them to the NHK guide.
            while (remaining.isNotEmpty()) {
                var changed = false

                for (index in 0 until remaining.size) {
                    val tag = remaining[index]
                    val station = RadioStationInfo.getStationInfo(tag.name)
                    if (!EpgCache.isCacheFresh(tag.name, tag.date) && !station.isRadiko() && !station.isRajiru()) {
                        val dayList = ArrayList<ProgramDateKey>()
                        for (nextIndex in index + 1 until remaining.size) {
                            val next = remaining[nextIndex]
                            if (next.name == tag.name &&
                                !EpgCache.isCacheFresh(next.name, next.date)
                            ) {
                                val nextMillis = next.date.calendar.timeInMillis
                                if (nextMillis in weekStartMillis until weekEndMillis) {
                                    dayList.add(next)
                                }
                            }
                        }

                        val request = if (dayList.isEmpty()) {
                            remaining.remove(tag)
                            EpgLoadRequest(AccessType.NET_RADIO, tag.name, tag.date)
                        } else {
                            dayList.add(tag)
                            remaining.removeAll(dayList)
                            EpgLoadRequest(AccessType.NET_RADIO_WEEK, tag.name, tag.date)
                        }

                        requests.add(request)
                        changed = true
                        break
                    }
                }

                if (!changed) {
                    break
                }
            }

            // The rest is grouped by shared area and date.
            while (remaining.isNotEmpty()) {
                // Each round builds one group. The first key that is not fresh sets the area list
                // and the date, and a seed that is not radiko ends the group alone. Later radiko
                // keys with the same date key join when they share an area, and the list narrows
                // to the shared areas. Keys that don't join wait for a later round. Fresh keys
                // never join, so when only fresh keys remain the group is empty and the loop ends.
                sameAreaList = ArrayList<String>()
                val group = ArrayList<ProgramDateKey>()
                var groupDate = cursor.copy()

                val iterator = remaining.iterator()
                while (iterator.hasNext()) {
                    val tag = iterator.next()
                    val serviceTag = tag.name
                    val date = tag.date
                    if (EpgCache.isCacheFresh(serviceTag, date)) {
                        EpgCache.buildEpgFilePath(serviceTag, date)
                    } else {
                        val station = RadioStationInfo.getStationInfo(serviceTag)
                        val areas = station.areaList
                        if (sameAreaList.isNotEmpty()) {
                            if (groupDate.formatBusinessDateKey() == date.formatBusinessDateKey() &&
                                station.isRadiko()
                            ) {
                                val overlap = ArrayList<String>()
                                for (area in sameAreaList) {
                                    if (areas.contains(area)) {
                                        overlap.add(area)
                                    }
                                }
                                if (overlap.isNotEmpty()) {
                                    group.add(tag)
                                    sameAreaList = overlap
                                }
                            }
                        } else {
                            sameAreaList = ArrayList(areas)
                            group.add(tag)
                            if (!station.isRadiko()) {
                                groupDate = date
                                break
                            }
                            groupDate = date
                        }
                    }
                }

                if (group.isEmpty()) {
                    break
                }

                // The first remaining area decides the request. "NHK" becomes RAJIRU and "NET"
                // becomes NET_RADIO, each for the first key. Other groups of one or two keys
                // become RADIKO_DAY requests, one per station, added through addEntry. Three or
                // more stations of one area on the same day become a single RADIKO_AREA request
                // named after the area.
                val request = when (sameAreaList[0]) {
                    "NHK" -> {
                        val tag = group[0].name
                        EpgLoadRequest(AccessType.RAJIRU, tag, groupDate).also {
                            groupDate.splitParts()
                        }
                    }
                    "NET" -> {
                        val tag = group[0].name
                        EpgLoadRequest(AccessType.NET_RADIO, tag, groupDate).also {
                            groupDate.splitParts()
                        }
                    }
                    else -> {
                        if (group.size <= 2) {
                            for (tag in group) {
                                val day = EpgLoadRequest(AccessType.RADIKO_DAY, tag.name, groupDate)
                                groupDate.splitParts()
                                addEntry(requests, day)
                            }
                            null
                        } else {
                            EpgLoadRequest(AccessType.RADIKO_AREA, sameAreaList[0], groupDate).also {
                                groupDate.splitParts()
                            }
                        }
                    }
                }

                request?.let {
                    addEntry(requests, it)
                }
                remaining.removeAll(group)
            }

            return requests
        }

        /**
         * Same window as in fetchEntry and buildRequests: from 7 days before the normalized
         * current time up to, but not including, 7 days after it.
         */
        fun isWithinWeek(date: JstDate): Boolean {
            val today = JstDate().apply {
                normalizeBusinessDay()
            }
            val weekStart = today.copy().apply {
                addDays(-7)
            }
            val weekStartMillis = weekStart.calendar.timeInMillis
            weekStart.addDays(14)
            val weekEndMillis = weekStart.calendar.timeInMillis
            val dateMillis = date.calendar.timeInMillis
            return dateMillis in weekStartMillis until weekEndMillis
        }

        /**
         * Exact duplicates (same param, type and instant) are dropped. An in-window RADIKO_DAY is
         * dropped when the station already has a RADIKO_WEEK. Days 0 and 1 are added as day
         * requests; when day 2 arrives, both are removed and day 2 is stored as RADIKO_WEEK; a
         * later day 3 is then dropped.
         */
        fun addEntry(requests: ArrayList<EpgLoadRequest>, request: EpgLoadRequest) {
            for (existing in requests) {
                if (existing.param == request.param &&
                    existing.accessType == request.accessType &&
                    existing.date.calendar.timeInMillis == request.date.calendar.timeInMillis
                ) {
                    return
                }
            }

            if (request.accessType == AccessType.RADIKO_DAY && isWithinWeek(request.date)) {
                for (existing in requests) {
                    if (existing.param == request.param && existing.accessType == AccessType.RADIKO_WEEK) {
                        return
                    }
                }

                val weekly = ArrayList<EpgLoadRequest>()
                for (existing in requests) {
                    if (existing.param == request.param &&
                        existing.accessType == AccessType.RADIKO_DAY &&
                        isWithinWeek(existing.date)
                    ) {
                        weekly.add(existing)
                    }
                }

                // 同じ局の週内の日単位リクエストが 2 件以上あれば週単位にまとめる。
                if (weekly.size >= 2) {
                    requests.removeAll(weekly)
                    request.accessType = AccessType.RADIKO_WEEK
                }
            }
            requests.add(request)
        }

        // Strips the first matching part marker from a title; null when no marker was found.
        fun cleanTitle(title: String): String? {
            var text = title

            // Returns null when the pattern changed the text and a non-empty trimmed result was kept.
            fun regexTrim(pattern: String, replacement: String): Boolean? {
                val compiled = Pattern.compile(pattern)
                val matcher = compiled.matcher(text)
                val replaced = matcher.replaceAll(replacement)
                if (replaced == text) return false

                val length = replaced.length
                var start = 0
                var end = length - 1
                var started = false
                // Trims characters at or below a space from both ends. Once a non-blank start is
                // found, the end moves inward.
                while (start <= end) {
                    val index = if (started) end else start
                    val isBlankChar = replaced[index] <= ' '
                    if (!started) {
                        if (isBlankChar) {
                            start++
                        } else {
                            started = true
                        }
                    } else if (isBlankChar) {
                        end--
                    } else {
                        break
                    }
                }

                val trimmedText = replaced.subSequence(start, end + 1).toString()
                // A rule that would leave the title empty is ignored, and the next rule is tried
                // on the unchanged text.
                if (trimmedText.length == 0) return false
                text = trimmedText
                return null
            }

            // Rules are tried in order, and the first one that applies decides the result.
            // "Morning Hour 2" becomes "Morning", "Talk, Part 2" becomes "Talk", and "Show
            // (Special 5時-7時)" keeps its bracket as "Show (Special)".
            if (regexTrim("【.+】$", "") == null) return text
            if (regexTrim("\\s+Hour.[1-9]$", "") == null) return text
            if (regexTrim("[　]+\\d+時$", "") == null) return text
            if (regexTrim("！\\d+時$", "") == null) return text
            if (regexTrim(",\\s+Part\\s+\\d+$", "") == null) return text
            if (regexTrim("\\s+\\d+時[-－～~]\\d+時\\)$", ")") == null) return text
            if (regexTrim("[(（][1-9１-９][)）].*", "") == null) return text
            if (regexTrim("[(（\\s　【]PART\\s*[1-9１-９].*", "") == null) return text
            if (regexTrim("[(（\\s　【]part\\s*[1-9１-９].*", "") == null) return text
            if (regexTrim("[(（\\s　【]Part\\s*[1-9１-９].*", "") == null) return text
            if (regexTrim("[(（\\s　【]パート\\s*[1-9１-９].*", "") == null) return text
            if (regexTrim("[(（][1-9１-９]部[)）]", "") == null) return text
            if (regexTrim("[(（]\\d+:\\d+[-－～~]\\d+:\\d+.*", "") == null) return text
            if (regexTrim("[\\s　]+Part\\s*[1-9１-９]", "") == null) return text
            if (regexTrim("[(（]?\\d+時台.*", "") == null) return text
            if (regexTrim("[(（]?\\d+時[-－～~].*", "") == null) return text
            if (regexTrim("[(（]?\\d+時\\d+分[-－～~].*", "") == null) return text
            // This last rule is reversed: the title is returned only when it applies, and null is
            // returned when no rule applied.
            if (regexTrim("[\\s　]*[①-⑨]", "") != null) return null
            return text
        }
    }
}
