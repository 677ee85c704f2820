/*
 * Holds one program entry: a broadcast schedule row, a recording or a local media file, plus
 * playback and layout state that is never serialized. The serialized fields describe the program.
 * The @Transient fields carry runtime state such as play start, remaining play time, position and
 * drawing metrics. The parsed start date and the normalized texts are computed lazily and cached,
 * so changes to start_time or the texts are not seen until the cache is cleared. Time-free
 * availability comes from the epgFlags bits and the program's age, and remaining listening time
 * combines AppSettings.timefreeDays, PremiumUtils and the play start time.
 */
package jp.gr.java_conf.dbit.struct

import com.google.gson.reflect.TypeToken
import app.radio.JstDate
import app.ui2.AppSettings
import app.ui2.EpgCache
import app.ui2.PremiumUtils
import app.ui2.ViewUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import java.io.File
import java.lang.reflect.Type
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Serializable
data class EpgEventInfo(var path: String = "") {
    @JvmField var event_id: Int = 0
    @JvmField var service_tag: String = ""
    @JvmField var start_time: String = ""
    @JvmField var durationSec: Int = 0
    @JvmField var title_text: String = ""
    @JvmField var explan_text: String = ""
    @JvmField var description_text: String = ""
    @JvmField var service_name: String? = null
    @JvmField var service_area: Int = 0
    @JvmField var image: String? = null
    /**
     * Bit set read by canTimeFree7/canTimeFree30 using EPG_FLAGS_TF_ENABLE (1),
     * EPG_FLAGS_TF30_ENABLE (2) and EPG_FLAGS_TF30_VERSION (4).
     */
    @JvmField var epgFlags: Int = 0

    @Transient
    var colorId: Int = -1

    @Transient
    var height: Int = 0

    @Transient
    var y: Int = 0

    @Transient
    var hourHeight: Int = 0

    @Transient
    var lineHeight: Int = 0

    @Transient
    var search_flag: Boolean = false

    /**
     * Computed once from title_text, with a trailing space so that the texts joined in
     * getNormalizeText stay separated; later edits to title_text are not reflected.
     */
    @Transient
    private var normalize_title: String? = null
        get() {
            if (field == null) {
                field = normalize(title_text) + " "
            }
            return field
        }

    @Transient
    private var normalize_explan: String? = null
        get() {
            if (field == null) {
                field = normalize(explan_text) + " "
            }
            return field
        }

    /**
     * Unlike the title and explan caches, no trailing space is added, because getNormalizeText
     * appends this part last.
     */
    @Transient
    private var normalize_detail: String? = null
        get() {
            if (field == null) {
                field = normalize(description_text)
            }
            return field
        }

    @Transient
    @JvmField var play_start_time: Long = 0

    @Transient
    @JvmField var play_remain_ms: Long = 0

    @Transient
    @JvmField var linkPath: String? = null

    @Transient
    @JvmField var position: Long = 0

    @Transient
    @JvmField var duration: Long = 0

    @Transient
    @JvmField var recordStartDate: Long = 0

    @Transient
    @JvmField var flags: Int = 0

    @Transient
    @JvmField var export_path: String? = null

    @Transient
    @JvmField var reserveType: String? = null

    @Transient
    @JvmField var draw_flag: Boolean = false

    @Transient
    @JvmField var limit_week: String? = null

    @Transient
    var limit_day: String? = null

    /**
     * Cache behind dateObject; resetDateCache clears it so the next read re-parses start_time.
     */
    @Transient private var dateTime: JstDate? = null

    /**
     * Picks the rule by the program's age: a start within the last 7 days (or in the future) uses
     * the 7-day flag, 7 to 30 days uses the 30-day flag, older is false. Example: a start 10 days
     * ago fails the first check, passes the second and returns canTimeFree30().
     */
    fun canTimeFree(): Boolean {
        val startMillis = dateObject.calendar.timeInMillis
        val now = JstDate.create()
        val nameg = now.copy(); nameg.addDays(-7)
        if (nameg.calendar.timeInMillis <= startMillis) return canTimeFree7()
        val nameg_month = now.copy(); nameg_month.addDays(-30)
        if (nameg_month.calendar.timeInMillis <= startMillis) return canTimeFree30()
        return false
    }

    /**
     * With the version bit set, the 30-day bit decides; without it, only the exact value
     * EPG_FLAGS_TF_ENABLE counts. Example: 0x7 gives true, 1 gives true, and 3 gives false because
     * it lacks the version bit.
     */
    private fun canTimeFree30(): Boolean {
        return if (epgFlags and EPG_FLAGS_TF30_VERSION > 0)
            (epgFlags and EPG_FLAGS_TF30_ENABLE) != 0
        else epgFlags == EPG_FLAGS_TF_ENABLE
    }

    /**
     * Same scheme for the 7-day bit. Example: 0x5 gives true, 0x6 gives false, and plain 1 gives
     * true.
     */
    private fun canTimeFree7(): Boolean {
        return if (epgFlags and EPG_FLAGS_TF30_VERSION > 0)
            (epgFlags and EPG_FLAGS_TF_ENABLE) != 0
        else epgFlags == EPG_FLAGS_TF_ENABLE
    }

    fun checkEpgPeriod(): Boolean {
        return EpgCache.isWithinEpgWindow(dateObject)
    }

    /**
     * Matches on the normalized explan text, so width, case and space differences do not count.
     */
    fun compareArtist(other: EpgEventInfo): Boolean {
        return normalize_explan == other.normalize_explan
    }

    /**
     * Copies the serialized fields and the playback state. It leaves out the layout fields,
     * search_flag, export_path, reserveType, draw_flag and all caches, so the copy re-parses its
     * date on first use.
     */
    fun copy(): EpgEventInfo {
        val dst = EpgEventInfo()
        dst.path = path
        dst.event_id = event_id
        dst.service_tag = service_tag
        dst.start_time = start_time
        dst.durationSec = durationSec
        dst.title_text = title_text
        dst.explan_text = explan_text
        dst.description_text = description_text
        dst.service_name = service_name
        dst.service_area = service_area
        dst.image = image
        dst.epgFlags = epgFlags
        dst.play_start_time = play_start_time
        dst.play_remain_ms = play_remain_ms
        dst.position = position
        dst.duration = duration
        dst.recordStartDate = recordStartDate
        dst.flags = flags
        dst.limit_week = limit_week
        dst.limit_day = limit_day
        dst.linkPath = linkPath
        return dst
    }

    /**
     * Parses start_time again rather than using dateObject, converts to epoch seconds, adds a
     * fixed offset and narrows the result to Int.
     */
    fun creation_time(): Int {
        val cal = JstDate(start_time)
        return ((cal.calendar.timeInMillis / 1000L) + 2082758400L).toInt()
    }

    val dateObject: JstDate
        get() {
            var date = dateTime
            if (date == null) {
                date = JstDate(start_time)
                dateTime = date
            }
            return date
        }

    /**
     * Minutes since 05:00 of the broadcast day. Example: businessHour 6 and minute 15 give
     * (6-5)*60+15 = 75.
     */
    val dayMin: Int
        get() {
            val dt = dateObject
            return (dt.businessHour - 5) * 60 + dt.minute
        }

    /**
     * Builds the same "tag:yyyyMMddHHmm" form as key, but parses fresh and returns "" if
     * start_time cannot be parsed instead of throwing.
     */
    val epgPath: String get() {
        try {
            val date = JstDate(start_time)
            return service_tag + ":" + date.format("yyyyMMddHHmm")
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * An absolute path shows only its last segment; any other path falls back to the program
     * title.
     */
    val fileDisplayName: String
        get() {
            return if (path.startsWith("/")) {
                File(path).name
            } else {
                title_text
            }
        }

    val key: String
        get() = service_tag + ":" + dateObject.format("yyyyMMddHHmm")

    /**
     * Minutes until the start, rounded up, with the Japanese suffix; empty once the start has
     * passed. Example: 61 s left gives (61+59)/60 = 2.
     */
    fun getNextMessage(now: Long): String {
        val time = dateObject.calendar.timeInMillis - now
        if (time < 0) return ""
        val minOfLeft = (time / 1000 + 59) / 60
        return minOfLeft.toString() + "分後"
    }

    /**
     * Empty when durationSec is 0; otherwise gives the normalized start date with weekday followed
     * by start and end times in business hours.
     */
    val programDate: String
        get() {
            if (durationSec == 0) return ""
            val start = dateObject
            val end = start.copy()
            end.addSeconds(durationSec)
            return start.copyNormalized().copyNormalized().formatDateWithWeekday() +
                String.format(
                    Locale.US, "%02d:%02d～%02d:%02d",
                    start.businessHour, start.minute,
                    end.businessHour, end.minute
                )
        }

    /**
     * The end time is counted from the start of the recording's day, so it can pass 23 hours.
     * Example: a start at 23:00 (secondsOfDay 82800) with duration 7200000 ms gives endSec 90000,
     * shown as 25:00:00 (120分).
     */
    val recordingTimeString: String
        get() {
            val minutes = (duration / 1000 + 59) / 60
            val s = " ～ %02d:%02d:%02d (%d分)"
            val start = JstDate(recordStartDate)
            // Before 05:00 the year is taken from the previous day, keeping the shown year
            // consistent with the business date fields used below.
            var year = 0
            if (start.rawHour < 5) {
                val timeg = start.clone()
                timeg.addDays(-1)
                year = timeg.year
            } else {
                year = start.year
            }
            val startString = String.format(
                "%d/%02d/%02d(%s) %02d:%02d:%02d",
                year, start.businessMonth, start.businessDayOfMonth,
                JstDate.WEEKDAYS_JA[start.businessWeekdayIndex], start.businessHour,
                start.minute, start.second
            )
            // end time as seconds counted from the start of the day
            val endSec = duration / 1000 + start.secondsOfDay
            val h = endSec / 3600
            val t = endSec % 3600
            start.addSeconds(durationSec)
            return startString + String.format(s, h, t / 60, t % 60, minutes)
        }

    // remaining listening time in ms
    val remain: Long
        get() {
            // The base deadline is the normalized business day of the start plus timefreeDays+1
            // days; once it has passed, the result is 0.
            val days = AppSettings.timefreeDays
            val now = Calendar.getInstance()
            now.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
            val limit_time = JstDate(start_time)
            limit_time.normalizeBusinessDay()
            limit_time.addDays(days + 1)
            val remain_days = limit_time.calendar.timeInMillis - now.timeInMillis
            if (remain_days <= 0) return 0
            // Without premium, once play has started the result is the smallest of the base
            // deadline, 24 hours after play_start_time and play_remain_ms. Example: 3 days left,
            // play started 2 h ago (22 h left) and play_remain_ms of 30 min gives 30 min.
            if (!PremiumUtils.isPremiumTimeFree() && play_start_time != 0L) {
                val remain_first: Long
                if (play_start_time != 0L) {
                    val deadline = Calendar.getInstance()
                    val date = Date(play_start_time)
                    deadline.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                    deadline.time = date
                    deadline.add(Calendar.DATE, 1)
                    val timeDiff2 = deadline.timeInMillis - now.timeInMillis
                    if (timeDiff2 <= 0) return 0
                    remain_first = timeDiff2
                } else {
                    remain_first = (24 * 60 * 60 * 1000).toLong()
                }
                // An exhausted play allowance yields 0 even when the date window is still open.
                if (play_remain_ms <= 0) return 0
                if (play_remain_ms < remain_days && play_remain_ms < remain_first) return play_remain_ms
                return if (remain_first < remain_days) remain_first else remain_days
            }
            return remain_days
        }

    /**
     * Pairs the remaining milliseconds with a label that is prefixed by 未再生 for items not yet
     * played.
     */
    val remainInfo: Pair<Long, String>
        get() {
            val remainText = this.remainText
            val timeMillis = remain
            val text =
                (if (isUnplayed) "未再生 " else "") + remainText
            return Pair(timeMillis, text)
        }

    /**
     * Adds 59 s before truncating to minutes, so whole-second remainders round up. Example: 90000
     * ms gives 149 s, which is 2 minutes.
     */
    fun getRemainMin(): Int {
        return ((remain + 59 * 1000) / 1000 / 60).toInt()
    }

    val remainText: String
        get() {
            val min = ((remain + 59 * 1000) / 1000 / 60).toInt()
            // At 1440 minutes or more, shows whole days rounded down; otherwise H:MM. Example:
            // 3000 min shows 2日, and 95 min shows 1:35.
            if (min >= TIMEFREE_DAY_LIMIT) {
                val day = min / TIMEFREE_DAY_LIMIT
                return String.format(Locale.US, "%d日", day)
            }
            return String.format(Locale.US, "%d:%02d", min / 60, min % 60)
        }

    /**
     * Re-parses start_time and gives MM/DD(weekday) followed by the title.
     */
    val shortInformation: String
        get() {
            val date = JstDate(start_time)
            return String.format(
                "%02d/%02d(%s) %s",
                date.businessMonth, date.businessDayOfMonth,
                JstDate.WEEKDAYS_JA[date.businessWeekdayIndex], title_text
            )
        }

    /**
     * Like recordingTimeString, but shows only the start with a two-digit year, plus the length in
     * minutes rounded up.
     */
    val shortRecordingTimeString: String
        get() {
            val min = (duration / 1000 + 59) / 60
            val s = "%02d/%02d/%02d(%s) %02d:%02d (%d分)"
            val start = JstDate(recordStartDate)
            var year = 0
            if (start.rawHour < 5) {
                val timeg = start.clone()
                timeg.addDays(-1)
                year = timeg.year
            } else {
                year = start.year
            }
            return String.format(
                s,
                year % 100, start.businessMonth, start.businessDayOfMonth,
                JstDate.WEEKDAYS_JA[start.businessWeekdayIndex],
                start.businessHour, start.minute, min
            )
        }

    /**
     * Joins the chosen cached normalized texts in title, explan, detail order for text search.
     */
    fun getNormalizeText(title: Boolean, explan: Boolean, detail: Boolean): String {
        val buf = StringBuilder()
        if (title) buf.append(this.normalize_title)
        if (explan) buf.append(this.normalize_explan)
        if (detail) buf.append(this.normalize_detail)
        return buf.toString()
    }

    /**
     * True for content URIs and absolute file paths; any other path counts as a non-file program.
     */
    val isMediaFile: Boolean
        get() {
            if (path.startsWith("content://")) return true
            if (path.startsWith("/")) return true
            return false
        }

    /**
     * The completed flag always wins. A media file otherwise counts as completed only when its
     * position is back at 0.
     */
    val isPlayCompleted: Boolean
        get() {
            if (flags and FLAGS_PLAY_COMPLETED != 0) return true
            if (isMediaFile) {
                return if (position == 0L) true else false
            }
            return false
        }

    /**
     * For media files or when no play start is recorded, the started flag decides; otherwise a
     * nonzero play_start_time alone means played.
     */
    val isPlayed: Boolean
        get() {
            if (isMediaFile || play_start_time == 0L) return (flags and FLAGS_PLAY_STARTED) != 0
            return true
        }

    val isUnplayed: Boolean
        get() = !isPlayed

    /**
     * With premium, only the date deadline matters; otherwise the item expires when remain reaches
     * 0, which also covers the play allowance and the 24-hour limit.
     */
    fun isExpire(): Boolean {
        if (PremiumUtils.isPremiumTimeFree()) {
            val days = AppSettings.timefreeDays
            val now = Calendar.getInstance()
            now.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
            val limit_time = JstDate(start_time)
            limit_time.normalizeBusinessDay()
            limit_time.addDays(days + 1)
            val remain_days = limit_time.calendar.timeInMillis - now.timeInMillis
            if (remain_days > 0) return false
        } else if (remain != 0L) {
            return false
        }
        return true
    }

    /** 現在放送中か */
    fun isNowBroadcasting(now: Long): Int {
        // Returns the milliseconds left as Int while airing, with the end exclusive, and -1
        // otherwise. Example: a start at 10:00, durationSec 3600 and now 10:30 give 1800000.
        val start = dateObject.calendar.timeInMillis
        val end = durationSec * 1000 + start
        if (start <= now && now < end) {
            return (end - now).toInt()
        }
        return -1
    }

    /**
     * True only for starts more than 7 days but no more than 30 days ago whose flags allow the
     * 30-day rule; recent programs give false.
     */
    fun rangeTimeFree30(): Boolean {
        val startTime = dateObject.calendar.timeInMillis
        val now = JstDate.create()
        val nameg = now.copy(); nameg.addDays(-7)
        if (nameg.calendar.timeInMillis <= startTime) return false
        val nameg_month = now.copy(); nameg_month.addDays(-30)
        if (nameg_month.calendar.timeInMillis <= startTime) return canTimeFree30()
        return false
    }

    /**
     * Checks only the 7-day window; anything older gives false.
     */
    fun rangeTimeFree7(): Boolean {
        val startTime = dateObject.calendar.timeInMillis
        val now = JstDate.create()
        val nameg = now.copy(); nameg.addDays(-7)
        if (nameg.calendar.timeInMillis <= startTime) return canTimeFree7()
        return false
    }

    fun resetDateCache() {
        dateTime = null
    }

    /**
     * limit_week is the last second before the date deadline. limit_day is 24 hours after play
     * start, or "" before play starts; the local variable shadows the property until it is
     * assigned.
     */
    fun setLimitText() {
        val days = AppSettings.timefreeDays
        run {
            val limit_time = JstDate(start_time)
            limit_time.normalizeBusinessDay()
            limit_time.addDays(days + 1)
            limit_time.addSeconds(-1)
            limit_week = limit_time.formatDateTime()
        }
        var limit_day: String? = ""
        if (play_start_time != 0L) {
            val limit_time_day = JstDate(play_start_time)
            limit_time_day.addDays(1)
            limit_day = limit_time_day.formatDateTime()
        }
        this.limit_day = limit_day
    }

    /**
     * Overwrites path with "tag:yyyyMMddHHmm,durationSec", using the cached start date.
     */
    fun setTimefreePath() {
        path = service_tag + ":" + dateObject.format("yyyyMMddHHmm") + "," + durationSec
    }

    /**
     * Compares duration, title, explan and description in that order, logs only the first
     * difference through ViewUtils.checkText and returns false; it returns true when all four
     * match.
     */
    fun textEquals(e: EpgEventInfo): Boolean {
        var now = 0
        var v1 = durationSec
        var v2 = e.durationSec
        if (v1 != v2) {
            now++; ViewUtils.checkText("textEquals:durationSec:$v1 - $v2")
        } else {
            v1 = title_text.compareTo(e.title_text)
            if (v1 != 0) {
                now++; ViewUtils.checkText("textEquals:title_text:$title_text - " + e.title_text)
            } else {
                v1 = explan_text.compareTo(e.explan_text)
                if (v1 != 0) {
                    now++; ViewUtils.checkText("textEquals:explan_text:$explan_text - " + e.explan_text)
                } else {
                    v1 = description_text.compareTo(e.description_text)
                    if (v1 != 0) {
                        now++; ViewUtils.checkText(
                            "textEquals:description_text:$description_text - " + e.description_text
                        )
                    }
                }
            }
        }
        return if (now == 0) true else false
    }

    fun toJson(): String {
        return json.encodeToString(serializer(), this)
    }

    /**
     * Fills path from epgPath only when it is empty; an existing path is never replaced.
     */
    fun updateEpgPath() {
        if (path.length == 0) {
            path = epgPath
        }
    }

    /**
     * Identity equality, so two copies with equal content are not equal; hashCode stays consistent
     * because the same object always has one hash.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    /**
     * Hashes mutable fields, so changing them while the object sits in a hash-based collection
     * changes its bucket. Long fields are folded by XORing the high and low halves.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + event_id
        result = 31 * result + service_tag.hashCode()
        result = 31 * result + start_time.hashCode()
        result = 31 * result + durationSec
        result = 31 * result + title_text.hashCode()
        result = 31 * result + explan_text.hashCode()
        result = 31 * result + description_text.hashCode()
        result = 31 * result + (service_name?.hashCode() ?: 0)
        result = 31 * result + service_area
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + epgFlags
        result = 31 * result + (play_start_time xor (play_start_time ushr 32)).toInt()
        result = 31 * result + (play_remain_ms xor (play_remain_ms ushr 32)).toInt()
        result = 31 * result + (position xor (position ushr 32)).toInt()
        result = 31 * result + flags
        return result
    }

    companion object {
        @JvmField val default_album: String = "%album%"
        @JvmField val default_artist: String = "%artist%"
        @JvmField val default_comment: String = "%detail%"
        @JvmField val default_title: String = "%file%"
        @JvmField val default_genre: String = ""
        @JvmField val default_year: String = "%year%"

        const val EPG_FLAGS_TF_ENABLE: Int = 1
        const val EPG_FLAGS_TF30_ENABLE: Int = 2
        const val EPG_FLAGS_TF30_VERSION: Int = 4

        /**
         * Minutes in one day, the threshold at which remainText switches to whole days.
         */
        const val TIMEFREE_DAY_LIMIT: Int = 24 * 60

        const val FLAGS_PLAY_STARTED: Int = 1
        const val FLAGS_PLAY_COMPLETED: Int = 2

        /**
         * Unknown keys in stored JSON are ignored instead of failing the decode.
         */
        @JvmField var json: Json = Json { ignoreUnknownKeys = true }

        @kotlin.jvm.Transient
        private val typeStruct: Type = object : TypeToken<EpgEventInfo>() {}.type

        @kotlin.jvm.Transient
        private val typeList: Type = object : TypeToken<List<EpgEventInfo>>() {}.type

        @JvmStatic
        fun normalize(text: String?): String {
            if (text != null) {
                return Normalizer.normalize(text, Normalizer.Form.NFKC)
                    .lowercase(Locale.US).replace(" ", "")
            }
            return ""
        }

        /**
         * Null, empty or undecodable input all return a fresh default instance, so callers cannot
         * tell a failure from an empty input.
         */
        @JvmStatic
        fun fromJson(raw: String?): EpgEventInfo {
            if (raw == null || raw.length == 0) return EpgEventInfo()
            try {
                return json.decodeFromString(serializer(), raw)
            } catch (ex: Exception) {
                ex.toString()
            }
            return EpgEventInfo()
        }

        /**
         * The start comes from programStartTime, or else from nextExecuteTime. The attached epg is
         * copied when present, then the identity fields are overwritten from the reservation.
         */
        @JvmStatic
        fun fromReserve(info: ReserveInfo): EpgEventInfo {
            val recordStart = info.programStartTime ?: JstDate(info.nextExecuteTime)
            val path = info.station_tag + ":" + recordStart.format("yyyyMMddHHmm")
            val current = info.epg
            val program = if (current != null) {
                current.copy()
            } else {
                EpgEventInfo(path)
            }
            program.path = path
            program.title_text = info.name
            program.start_time = recordStart.toString()
            program.durationSec = info.duration_sec
            program.service_tag = info.station_tag
            val stinfo = RadioStationInfo.getStationInfo(info.station_tag)
            if (stinfo != null) {
                program.service_area = stinfo.areaInt
                program.service_name = stinfo.name
                // 0x7 sets all three bits, so both the 7-day and the 30-day rules allow the
                // program.
                program.epgFlags = if (stinfo.canTimefree()) 0x7 else 0
            }
            // When a cached row is found, its explan and description replace any copied text.
            val row = EpgCache.getCurrentOrPlaceholder(
                info.station_tag, recordStart
            )
            if (row != null) {
                program.explan_text = row.explan_text
                program.description_text = row.description_text
            }
            return program
        }

        /**
         * Accepts three forms: an absolute path, where the title is the file name;
         * "tag:yyyyMMddHHmm", which is parsed to start_time with station data; and otherwise a
         * bare station tag.
         */
        fun fromTitle(title: String): EpgEventInfo {
            val epg = EpgEventInfo(title)
            if (title.startsWith("/")) {
                epg.title_text = File(title).name
            } else if (title.contains(":")) {
                try {
                    // Only the first two segments are used; extra colons are ignored.
                    val values = title.split(":")
                    val stationId = values[0]
                    val sdf = SimpleDateFormat("yyyyMMddHHmm", Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                    val cal = Calendar.getInstance()
                    cal.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                    // The digits are read as Tokyo time and reformatted as an ISO-style string
                    // with a zone offset, which is stored in start_time.
                    cal.time = Date(sdf.parse(values[1]).time)
                    val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
                    date.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                    epg.start_time = date.format(cal.time)
                    // Clears the date cache so dateObject parses the new start_time.
                    epg.resetDateCache()
                    val info = RadioStationInfo.getStationInfo(stationId)
                    epg.service_tag = info.tag
                    epg.service_area = info.areaInt
                    epg.service_name = info.name
                    epg.title_text = title
                } catch (e: Exception) {
                }
            } else {
                epg.title_text = title
                val info = RadioStationInfo.getStationInfo(title)
                epg.service_tag = info.tag
                epg.service_area = info.areaInt
                epg.service_name = info.name
            }
            return epg
        }
    }
}
