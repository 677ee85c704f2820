/*
 * Holds process-wide app state in a companion object. That state is one shared AppSettings
 * instance with paths, stored user ids and key bytes, plus a SharedPreferences file and boolean
 * flags recording which companion apps are installed. init must run first, because it creates pref
 * and instance.saveData, which most other methods dereference. setup then copies the flags
 * gathered by updateAppFlags into the feature switches. The request methods hand a programme and
 * export settings to companion apps through content-provider inserts and turn the returned URI
 * into a status string.
 */
package app.ui2

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.DatabaseUtils
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat as ColorResolver
import app.radio.JstDate
import app.radio.PostDbHelper
import app.radio.SaveFile
import app.radio.Preferences
import app.ui2.AppSettings as AppState
import android.content.SharedPreferences
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import app.audio.SettingStore
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.LinkedHashMap
import java.util.UUID
import java.util.regex.Pattern
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.NameValuePair
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.ReserveInfo
import jp.gr.java_conf.dbit.struct.WidgetInfo
import jp.gr.java_conf.dbit.widget.WidgetSmall
import jp.gr.java_conf.dbit.writer.SettingOutput
import kotlinx.serialization.builtins.ListSerializer

/**
 * Per-instance fields are filled by init on the single shared instance in the companion; other
 * code reaches them through AppState.instance or the saveData getter.
 */
class AppSettings {
    /**
     * Set by init and read through the companion saveData getter, which throws if init has not run
     * yet.
     */
    @JvmField var saveData: Preferences? = null
    @JvmField var deviceId: String? = null
    @JvmField var locale: String? = null
    /**
     * After init this holds 16 characters cut from the stored RADIKO_USER_ID hash, not a place
     * name.
     */
    @JvmField var region: String? = null
    /**
     * Raw bytes of the key5.bin asset, read by init; it stays null if reading the asset fails.
     */
    @JvmField var salt: ByteArray? = null
    /**
     * init stores the files directory path here, with a trailing slash.
     */
    @JvmField var appVersion: String? = null
    @JvmField var userAgent: String? = null
    @JvmField var cacheDir: String? = null

    companion object {
    /**
     * Shared Gson whose exclusion strategy applies only when serializing; deserializing still
     * fills every field. It is used for widget state and the settings map.
     */
    @JvmField val defaultClient: com.google.gson.Gson = com.google.gson.GsonBuilder().addSerializationExclusionStrategy(FieldExclusionStrategy()).create()
    /**
     * Single shared instance; the three strings start empty until init overwrites region.
     */
    @JvmField val instance: AppState = AppState().apply { deviceId = ""; locale = ""; region = "" }
    const val ignorePlayPressTimeKey = "ignore_play_press_time"
    /**
     * Opened by init on the "miscellaneous" preference file; every pref wrapper below throws if
     * called before that.
     */
    lateinit var pref: SharedPreferences
    @JvmField var index: Int = -1
    @JvmField var sleepTimerActive: Boolean = false
    @JvmField var flagL: Boolean = false
    @JvmField var flagM: Boolean = false
    @JvmField var flagN: Boolean = false
    @JvmField var flagO: Boolean = false
    @JvmField var flagP: Boolean = false
    @JvmField var flagQ: Boolean = false
    @JvmField var flagR: Boolean = false
    @JvmField var flagT: Boolean = false
    /** The reserve list's debug menu entry is offered only while this is on (off in this build). */
    @JvmField var debugMode: Boolean = false
    // Programme-detail buttons of the companion apps, set by setup from the flags of updateAppFlags.
    @JvmField var timefreeDownloadEnabled: Boolean = false
    @JvmField var timefreeRecordEnabled: Boolean = false
    @JvmField var tfPlayerEnabled: Boolean = false
    @JvmField var externalPlayerEnabled: Boolean = false

    @JvmStatic
    fun getDefaultClient(): com.google.gson.Gson = defaultClient

    @JvmStatic
    fun ensureInitialized() {
    }
    @JvmStatic
    fun isReady(): Boolean = ::pref.isInitialized


    @JvmStatic
    fun md5Hex(input: String): String {
        try {
            val digest = MessageDigest.getInstance("MD5")
            val hashBytes = digest.digest(input.toByteArray(kotlin.text.Charsets.UTF_8))
            val sb = StringBuilder()
            for (b in hashBytes) {
                sb.append(String.format("%02x", b.toInt() and 0xFF))
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
    }

    @JvmStatic
    fun updateAppFlags(context: Context?) {
        val pm = context?.packageManager
        if (pm == null) return
        // Above API 29 the code checks the package names in the full installed-applications list.
        // On older versions it treats a package as present when it has a launch intent.
        val android11 = Build.VERSION.SDK_INT > 29
        if (android11) {
            val infoList = pm.getInstalledApplications(0)
            val pl = infoList.map { it.packageName }
            AppState.flagL = "jp.gr.java_conf.dbit.tfdl" in pl
            AppState.flagM = "jp.gr.java_conf.dbit.tfplayer" in pl
            AppState.flagO = "jp.gr.java_conf.dbit.livedl" in pl
        } else {
            AppState.flagL = pm?.getLaunchIntentForPackage("jp.gr.java_conf.dbit.tfdl") != null
            AppState.flagM = pm?.getLaunchIntentForPackage("jp.gr.java_conf.dbit.tfplayer") != null
            AppState.flagO = pm?.getLaunchIntentForPackage("jp.gr.java_conf.dbit.livedl") != null
        }
        // These are cleared before the version check, so they end up false whenever the flagO
        // package is absent.
        AppState.flagP = false
        AppState.flagQ = false
        AppState.flagR = false
        if (AppState.flagO) {
            //LiveDL
            val version = getLiveDlVersion(context)
            AppState.flagP = version >= 906
            AppState.flagQ = version >= 907
            AppState.flagR = false
        }
        val contextPm: PackageManager = context?.packageManager ?: return
        val intent: Intent = Intent(Intent.ACTION_SENDTO)
        intent.setData(Uri.parse("radioepg:"))
        // API 33 added the ResolveInfoFlags overload, so the older int overload is used below that
        // level.
        val activities = if (Build.VERSION.SDK_INT >= 33) {
            contextPm.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
        } else {
            contextPm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        }
        // This is the same SENDTO radioepg: intent that createRadioEpgIntent builds, so flagN
        // tells whether that intent has a receiver.
        AppState.flagN = activities.isNotEmpty()
    }

    @JvmStatic
    fun setup(context: Context) {
        // Flags are re-read on each call, so an app installed or removed since the last call is
        // picked up here.
        updateAppFlags(context)
        // LiveDL 906+ records a past programme, LiveDL 907+ takes it with a download type.
        AppState.timefreeDownloadEnabled = AppState.flagP
        AppState.timefreeRecordEnabled = AppState.flagQ
        AppState.tfPlayerEnabled = AppState.flagM
        AppState.externalPlayerEnabled = AppState.flagN
    }

    /** Copies the programme's text to the clipboard; returns the message to show, or null. */
    @JvmStatic
    fun formatEventText(context: Context, e: EpgEventInfo, settingOutput: SettingOutput?): String? {
        val header = (e.service_name ?: e.service_tag) + " " + EpgListAdapter.formatTimeRange(e)
        val text = listOf(e.title_text, header.trim(), e.explan_text, e.description_text)
            .filter { it.isNotBlank() }.joinToString("\n")
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? android.content.ClipboardManager ?: return null
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("title", text))
        return "コピーしました"
    }

    @JvmStatic
    fun createRadioEpgIntent(e: EpgEventInfo): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_SENDTO
        intent.setData(Uri.parse("radioepg:"))
        intent.putExtra("title", e.title_text)
        intent.putExtra("explan", e.explan_text)
        intent.putExtra("detail", e.description_text)
        intent.putExtra("service_tag", e.service_tag)
        intent.putExtra("service_name", e.service_name)
        intent.putExtra("service_area", e.service_area.toString())
        intent.putExtra("start_time", e.dateObject.formatIso8601())
        intent.putExtra("durationSec", e.durationSec.toString())
        intent.putExtra("image", e.image)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    @JvmStatic
    fun loadSettingsMap(): SettingsHolder {
        val holder = SettingsHolder()
        holder.settings.clear()
        val v = SaveFile.readSavedata(holder.fileName)
        if (v.isNotEmpty()) {
            holder.settings = AppState.defaultClient.fromJson(v, object : com.google.gson.reflect.TypeToken<HashMap<String, String>>() {}.type) as MutableMap<String, String>
        }
        return holder
    }

    @JvmStatic
    fun getLiveDlVersion(context: Context?): Int {
        val pm = context?.packageManager
        if (pm == null) return 0
        var versionNumber = 0
        val info = pm.getPackageInfo("jp.gr.java_conf.dbit.livedl", 0)
        val versionName = info.versionName!!
        for (s in versionName.split(".")) {
            val pattern = Pattern.compile("[^0-9]")
            val matcher = pattern.matcher(s)
            versionNumber *= 100
            versionNumber += matcher.replaceAll("").toIntOrNull() ?: 0
        }
        logDebug("livedl version = $versionNumber")
        return versionNumber
    }

    @JvmStatic val saveData: app.radio.Preferences get() = AppState.instance.saveData!!

    @JvmStatic fun getInstance(): app.radio.Preferences = saveData

    /**
     * 30 days only when the timefree30 setting is on and PremiumUtils reports premium time-free;
     * otherwise 7.
     */
    @JvmStatic val timefreeDays: Int get() {
        val saveData: app.radio.Preferences = this.saveData
        if (saveData.getBoolean("timefree30")) {
            if (PremiumUtils.isPremiumTimeFree()) return 30
        }
        return 7
    }

    @JvmStatic
    fun shouldIgnoreRemoteButton(): Boolean {
        val mode: String? = saveData.getString("ignore_remote_button")
        //1秒以内のPLAY受信を無視し、15秒以内の押しっぱなしを無視する
        if (mode == "ignore" || mode == "once") {
            val now = System.currentTimeMillis()
            // getLong throws ClassCastException if the key holds another type, so any failure here
            // falls back to 0, meaning no earlier press.
            val lastPlayed: Long = try {
                AppState.pref.getLong(AppState.ignorePlayPressTimeKey, 0)
            } catch (ignored: Exception) {
                0
            }
            val waitTime = if ("ignore" == mode) {
                1 * 1000
            } else {
                val editor = AppState.pref.edit()
                editor.putLong(AppState.ignorePlayPressTimeKey, now)
                editor.apply()
                15 * 1000
            }
            val flag = now < lastPlayed + waitTime
            logDebug("ignorePlay:flag=$flag")
            return flag
        }
        return true
    }

    @JvmStatic
    fun recordLastPlayTime() {
        val key = AppState.ignorePlayPressTimeKey
        val time = System.currentTimeMillis()
        val editor = AppState.pref.edit()
        editor.putLong(key, time)
        editor.apply()
    }

    @JvmStatic
    fun init(context: Context) {
        val initialized = AppService.contextReference != null
        AppService.contextReference = WeakReference(context)
        if (initialized) return
        // The record store is created and trimmed at most once, under a lock on EpgRecordManager.
        synchronized(EpgRecordManager) {
            if (EpgRecordStore.instance == null) {
                EpgRecordStore.instance = EpgRecordStore()
                EpgRecordStore.trimOldEntries(EpgRecordStore.instance!!, context)
            }
        }
        AppState.pref = context.getSharedPreferences("miscellaneous", Context.MODE_PRIVATE)
        val instance = AppState.instance
        instance.appVersion = context.filesDir.absolutePath + "/"
        instance.cacheDir = context.cacheDir.absolutePath + "/"
        context.filesDir.absolutePath
        val cache = app.radio.Preferences(context)
        instance.saveData = cache
        val postDbHelper = app.radio.PostDbHelper(context.applicationContext, "tfplayer.db", null, 5, 0)
        val db = postDbHelper.writableDatabase
        cache.database = db
        // Rows with program_date before the business-day-normalized start of today minus
        // timefreeDays are deleted, so the window is 7 or 30 days as chosen by timefreeDays.
        val date = JstDate()
        date.normalizeBusinessDay()
        date.addDays(-timefreeDays)
        db.delete("postable", "program_date<" + date.calendar.timeInMillis, null)
        //件数が上限を超えたら古いものを削除
        if (DatabaseUtils.queryNumEntries(db, "postable") >= 1300) {
            val cursor = db.rawQuery("select program_date from postable order by program_date desc limit 1 offset 1200", null)
            val columnIndex = cursor.getColumnIndex("program_date")
            var programDate: Long = -1
            if (cursor.moveToFirst()) programDate = cursor.getLong(columnIndex)
            cursor.close()
            if (programDate > 0) db.delete("postable", "program_date<$programDate", null)
        }
        //RADIKO_USER_ID生成
        var radikouserid = instance.saveData!!.getPrefStringOrDefault("RADIKO_USER_ID", "")
        if (radikouserid.isEmpty()) {
            val md5Str: String = AppState.md5Hex("" + Math.random() + Math.random())
            radikouserid = md5Str
            instance.saveData!!.saveString("RADIKO_USER_ID", radikouserid)
        }
        // Takes characters 4 to 11 and 16 to 23 of the 32-character hash, giving a 16-character
        // value.
        radikouserid = radikouserid.substring(4, 12) + radikouserid.substring(16, 24)
        instance.region = radikouserid
        //TIMEFREEUSERID確認
        if (instance.saveData!!.getPrefStringOrDefault("RADIKO_TIMEFREE_USER_ID", "").length != 32) {
            val u = UUID.randomUUID().toString()
            val md5Str: String = AppState.md5Hex(u)
            instance.saveData!!.saveString("RADIKO_TIMEFREE_USER_ID", md5Str)
        }
        EpgLoadTask.lastKey = instance.cacheDir
        try {
            val assets = context.assets
            val inputStream = assets.open("external_channel_table.txt")
            val br = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
            var s: String?
            while ((br.readLine().also { s = it }) != null) {
                // Lines beginning with "/" are skipped. Of the remaining tab-separated lines, only
                // those with at least six fields after trailing empty fields are dropped are used:
                // column 0 is the key, and columns 3 and 4 become the pair's name and value.
                if (s!!.indexOf("/") == 0) continue
                val ss = s!!.split("\t".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (ss.size < 6) continue
                val info = NameValuePair()
                info.name = ss[3]
                info.value = ss[4]
                EpgLoadTask.nhkServices[ss[0]] = info
            }
            br.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //鍵ロード
        instance.salt = null
        val buffer = ByteArray(4096)
        val res = context.resources
        val assets = res.assets
        try {
            val stream = ByteArrayOutputStream()
            val inputStream = assets.open("key5.bin")
            var length: Int
            // Copies the asset in 4096-byte chunks until read returns -1.
            while ((inputStream.read(buffer, 0, buffer.size).also { length = it }) != -1) {
                stream.write(buffer, 0, length)
            }
            inputStream.close()
            instance.salt = stream.toByteArray()
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        //録音モード
        if (ReserveInfo.reserveModeToColorMap == null) {
            val map = LinkedHashMap<String, Int>()
            map["ignore"] = ColorResolver.getColor(context, R.color.radio_timefree)
            map["reserve"] = ColorResolver.getColor(context, R.color.radio_reserve)
            map["search_timefree"] = ColorResolver.getColor(context, R.color.radio_reserve)
            map["listen"] = ColorResolver.getColor(context, R.color.radio_listen)
            map["notify"] = ColorResolver.getColor(context, R.color.radio_notify)
            map["playlist"] = ColorResolver.getColor(context, R.color.radio_notify)
            map["tfdl"] = ColorResolver.getColor(context, R.color.radio_tfdl)
            map["livedl"] = ColorResolver.getColor(context, R.color.radio_tfdl)
            map["livedl_timefree"] = ColorResolver.getColor(context, R.color.radio_tfdl)
            map[""] = ColorResolver.getColor(context, R.color.summary_panel)
            ReserveInfo.reserveModeToColorMap = map
        }
    }

    @JvmStatic
    fun logDebug(s: String) {
        ViewUtils.checkText(s)
    }

    @JvmStatic
    fun getPrefString(key: String?, defValue: String?): String? {
        return AppState.pref.getString(key, defValue)
    }

    @JvmStatic
    fun getPrefBoolean(key: String, defValue: Boolean): Boolean {
        return AppState.pref.getBoolean(key, defValue)
    }

    @JvmStatic
    fun getPrefInt(defValue: Int, key: String?): Int {
        return try {
            AppState.pref.getInt(key, defValue)
        } catch (ignored: Exception) {
            defValue
        }
    }

    @JvmStatic
    fun loadWidgetInfo(widgetId: Int): WidgetInfo {
        try {
            val widgetState: String? = AppState.pref.getString("WIDGET:$widgetId", null)
            if (widgetState != null) {
                val wi = AppState.defaultClient.fromJson(widgetState, WidgetInfo.typeStruct) as WidgetInfo
                if (wi.id == 0) {
                    wi.id = widgetId
                    wi.setClassName(WidgetSmall::class.java.toString())
                }
                return wi
            }
        } catch (ignored: Exception) {
        }
        return WidgetInfo(widgetId)
    }

    @JvmStatic
    fun saveWidgetInfo(widgetId: Int, wi: WidgetInfo) {
        val editor = AppState.pref.edit()
        editor.putString("WIDGET:$widgetId", AppState.defaultClient.toJson(wi))
        editor.apply()
    }

    @JvmStatic
    fun putPrefString(key: String?, value: String) {
        val editor = AppState.pref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    fun putPrefBoolean(key: String, value: Boolean) {
        val editor = AppState.pref.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    @JvmStatic
    fun putPrefInt(value: Int, key: String?) {
        val editor = AppState.pref.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    @JvmStatic
    fun requestLiveDlTimefree(c: Context?, e: EpgEventInfo?, settingOutput: SettingOutput?, downloadType: String?): String? {
        if (e != null && c != null && AppState.flagO) {
            try {
                // mergedStruct of the passed settings wins; the stored settings are loaded only
                // when none are given.
                val so: SettingOutput = settingOutput?.mergedStruct ?: SettingStore.loadSettings()
                logDebug("LiveDL:json=" + so.toJson())
                val values = ContentValues()
                values.put("epg", e.toJson())
                values.put("setting", so.toExportJson())
                values.put("download_type", downloadType ?: "with")
                val rs = RadioStationInfo.getStationInfo(e.service_tag)
                values.put("hls", rs.hlsurl)
                val uri0 = Uri.parse("content://jp.gr.java_conf.dbit.livedl.content/timefree")
                val uri = c.contentResolver.insert(uri0, values)
                if (uri == null) return "failed"
                // Splitting "/message/x" on "/" yields ["", "message", "x"], which is why index 1
                // is checked and index 2 returned.
                val segArray0 = uri.path?.split("/".toPattern())?.toTypedArray() ?: arrayOf()
                if (segArray0.size >= 3 && segArray0[1] == "message") {
                    val dt = segArray0[2]
                    logDebug("LiveDL:$dt")
                    return dt
                }
                return "success"
            } catch (ex: Exception) {
                logDebug("LiveDL:error:$ex")
                ex.printStackTrace()
            }
        } else {
            logDebug("LiveDLTF:e=$e:c=$c:f=" + AppState.flagO)
        }
        return null
    }

    @JvmStatic
    fun requestLiveDlConcat(c: Context?, epgList:List<EpgEventInfo>, settingOutput: SettingOutput?, downloadType: String?): String? {
        if (c != null && AppState.flagO && epgList.isNotEmpty()) {
            try {
                val e:EpgEventInfo = epgList.firstOrNull()?:return null
                val so: SettingOutput = settingOutput?.mergedStruct ?: SettingStore.loadSettings()
                logDebug("LiveDL:json=" + so.toJson())
                val rs = RadioStationInfo.getStationInfo(e.service_tag)
                val values = ContentValues()
                values.put("epg_list", EpgEventInfo.json.encodeToString(ListSerializer(EpgEventInfo.serializer()), epgList))
                values.put("setting", so.toExportJson())
                values.put("download_type", downloadType ?: "with")
                values.put("hls", rs.hlsurl)
                val uri0 = Uri.parse("content://jp.gr.java_conf.dbit.livedl.content/concat")
                val uri = c.contentResolver.insert(uri0, values)
                if (uri == null) return "failed"
                val segArray0 = uri.path?.split("/".toPattern())?.toTypedArray() ?: arrayOf()
                if (segArray0.size >= 3 && segArray0[1] == "message") {
                    val dt = segArray0[2]
                    logDebug("LiveDL:$dt")
                    return dt
                }
                return "success"
            } catch (ex: Exception) {
                logDebug("LiveDL:error:$ex")
                ex.printStackTrace()
            }
        } else {
            logDebug("LiveDLCONCAT:e=" + epgList + ":c=" + c + ":f=" + AppState.flagO)
        }
        return null
    }

    @JvmStatic
    fun requestLiveDlRecord(c: Context?, e: EpgEventInfo?, settingOutput: SettingOutput?): String? {
        if (e != null && c != null && AppState.flagO) {
            val sn = e.service_name
            logDebug("relation_LiveDL:局名テスト:$sn")
            try {
                val so: SettingOutput = settingOutput?.mergedStruct ?: SettingStore.loadSettings()
                logDebug("LiveDL:json=" + so.toJson())
                val values = ContentValues()
                values.put("epg", e.toJson())
                values.put("setting", so.toExportJson())
                val rs = RadioStationInfo.getStationInfo(e.service_tag)
                values.put("hls", rs.hlsurl)
                val uri0 = Uri.parse("content://jp.gr.java_conf.dbit.livedl.content/record")
                val uri = c.contentResolver.insert(uri0, values)
                if (uri == null) return "failed"
                val segArray0 = uri.path?.split("/".toPattern())?.toTypedArray() ?: arrayOf()
                if (segArray0.size >= 3 && segArray0[1] == "message") {
                    val dt = segArray0[2]
                    logDebug("LiveDL:$dt")
                    return dt
                }
                return "success"
            } catch (ex: Exception) {
                logDebug("LiveDL:error:$ex")
                ex.printStackTrace()
            }
        } else {
            logDebug("LiveDL:e=$e:c=$c:f=" + AppState.flagO)
        }
        return null
    }

    @JvmStatic
    fun requestTfdlWaitlist(c: Context?, e: EpgEventInfo?, settingOutput: SettingOutput?, autoStart: Boolean?): String? {
        if (e != null && c != null && AppState.flagL) {
            try {
                val so: SettingOutput = settingOutput?.mergedStruct ?: SettingStore.loadSettings()
                val values = ContentValues()
                values.put("epg", e.toJson())
                values.put("setting", so.toExportJson())
                values.put("autoStart", if (autoStart == null) "auto" else autoStart.toString())
                val uri0 = Uri.parse("content://jp.gr.java_conf.dbit.tfdl.content/waitlist2")
                val uri = c.contentResolver.insert(uri0, values)
                // Unlike the other requests, a null URI from this first insert counts as
                // "success".
                if (uri == null) return "success"
                val segArray0 = uri.path?.split("/".toPattern())?.toTypedArray() ?: arrayOf()
                if (segArray0.size >= 3 && segArray0[1] == "message") {
                    val dt = segArray0[2]
                    logDebug("TFDL:$dt")
                    return dt
                }
                return "success"
            } catch (ex: Exception) {
                logDebug("error:$ex")
                ex.printStackTrace()
                try {
                    // 旧形式の待ちリストへ登録する
                    val values = ContentValues()
                    // The older endpoint takes the programme as separate values filled by
                    // EpgUtils, without the settings or autoStart.
                    EpgUtils.fillValues(values, e)
                    val uri0 = Uri.parse("content://jp.gr.java_conf.dbit.tfdl.content/waitlist")
                    val uri = c.contentResolver.insert(uri0, values)
                    if (uri == null) return "failed"
                    val segArray0 = uri.path?.split("/".toPattern())?.toTypedArray() ?: arrayOf()
                    if (segArray0.size >= 3 && segArray0[1] == "message") {
                        val dt = segArray0[2]
                        logDebug("TFDL:$dt")
                        return dt
                    }
                    return "success"
                } catch (ex2: Exception) {
                    logDebug("error:$ex2")
                    ex2.printStackTrace()
                    try {
                        // インテントで渡す
                        val intent = createRadioEpgIntent(e)
                        intent.setClassName("jp.gr.java_conf.dbit.tfdl", "jp.gr.java_conf.dbit.tfdl.IntentReceiveActivity")
                        c.startActivity(intent)
                        return "success"
                    } catch (ex3: Exception) {
                        logDebug("error:$ex3")
                        ex3.printStackTrace()
                    }
                }
            }
        } else {
            logDebug("TFDL:e=$e:c=$c:f=" + AppState.flagL)
        }
        return null
    }
}
}
