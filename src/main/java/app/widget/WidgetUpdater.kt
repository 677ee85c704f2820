/*
 * Builds the home-screen widget's RemoteViews from saved playback state and hands it to
 * AppWidgetManager. updateWidget picks live, time-free or media-player mode from the saved last
 * path and loads that mode's program info as a position and a duration in seconds. It also turns
 * the widget size in dp into width and height steps from 0 to 4, which decide which buttons and
 * rows are shown. Every control sends a broadcast to WidgetController built by createBroadcast. In
 * live mode it also arms an exact alarm for the end of the current program.
 */
package app.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import app.player.PlayerTask
import app.radio.JstDate
import app.radio.Preferences
import app.ui2.EpgCache
import app.ui2.EpgRecordCache
import app.ui2.AppSettings
import java.io.File
import app.ui2.MainPendingIntentFactory
import jp.gr.java_conf.dbit.radioprogramguide2.R
import app.ui2.ViewUtils
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.WidgetInfo
import jp.gr.java_conf.dbit.widget.WidgetController
import jp.gr.java_conf.dbit.widget.WidgetUtils

class WidgetUpdater {
    companion object {
        /**
         * Sends an explicit intent to WidgetController with the given action and optional extras.
         * Each call post-increments PlayerTask.requestCode, so the skip and speed intents, which
         * differ only in extras, get separate PendingIntents. With one shared code,
         * FLAG_UPDATE_CURRENT would make them a single PendingIntent holding the last extras.
         */
        @JvmStatic
        fun createBroadcast(
            context: Context,
            action: String,
            extra: Bundle?
        ): PendingIntent {
            val intent = Intent(context, WidgetController::class.java)
            intent.action = action
            if (extra != null) {
                intent.putExtras(extra)
            }
            val operation = PendingIntent.getBroadcast(
                context,
                PlayerTask.requestCode++,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            return operation
        }
    }

    /**
     * Rebuilds the whole view on every call and sets each visibility explicitly, because
     * updateAppWidget replaces the previous view entirely.
     */
    fun updateWidget(
        context: Context,
        mgr: AppWidgetManager,
        widget: WidgetInfo
    ) {
        val widgetId = widget.getId()
        val dmq = context.resources.displayMetrics
        val denSD = dmq.density
        // These option sizes are in dp. getInt returns 0 for a missing key, which falls into step
        // 0 below.
        val bndl = mgr.getAppWidgetOptions(widgetId)
        val minWid = bndl.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val minHei = bndl.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        val maxXtd = bndl.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        val maxHei = bndl.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        val isAppTheme = widget.getTheme() == "app"
        val res = context.resources
        val ie7 = res.getBoolean(R.bool.ie_7)
        val eu_1 = res.getBoolean(R.bool.eu_1)
        // Without invert, min width and max height are used; with invert, max width and min height
        // are used.
        val invert = res.getBoolean(R.bool.invert_width_height)
        val wid = if (invert) maxXtd else minWid
        val hei = if (invert) minHei else maxHei
        val defW = Math.min(dmq.widthPixels, dmq.heightPixels)
        // Width step example: wid 200 passes only the < 250 test, so sW = 2. That shows prev/next,
        // rewind/fast-forward and the start time, but hides sleep and the remaining minutes.
        val sW = when {
            wid < 110 -> 0
            wid < 180 -> 1
            wid < 250 -> 2
            wid < 320 -> 3
            else -> 4
        }
        // The height step uses the same thresholds. sH 0 hides the time text and the skip row, and
        // the speed row needs sH of at least 2.
        val sH = when {
            hei < 110 -> 0
            hei < 180 -> 1
            hei < 250 -> 2
            hei < 320 -> 3
            else -> 4
        }

        // The values below stay empty, null or 0 when no program info is found, and the view is
        // filled from them either way.
        val rv = RemoteViews(context.packageName, R.layout.widget4)

        var stationName = ""
        var epgTitle = ""
        var epg: EpgEventInfo? = null

        val sd: Preferences = AppSettings.saveData
        val lp = sd.getPrefStringOrDefault("last_path", "")
        val lm = sd.getPrefStringOrDefault("last_mode", "")
        // Mode depends only on the form of last_path. A path starting with "/" is a local file,
        // any other path containing ":" is a time-free key, and anything else, including the empty
        // default, means live.
        val mode = if (lp.startsWith("/")) {
            "mediaplayer"
        } else if (lp.contains(":")) {
            "timefree"
        } else {
            "live"
        }

        var pos = 0
        var dur = 0
        if (mode == "live") {
            val sid = sd.getPrefStringOrDefault("live_station", "")
            val rsi: RadioStationInfo = RadioStationInfo.getStationInfo(sid)
            val j = JstDate()
            // If this is null, no alarm is armed and the program title stays empty.
            val epg1 = EpgCache.getCurrentOrPlaceholder(sid, j)
            if (epg1 != null) {
                // Refresh again when the current program ends, at least one second from now
                val timeClose = epg1.dateObject.calendar.timeInMillis + (epg1.durationSec * 1000)
                var timeArm = JstDate.getNowMillis() + 1000
                if (timeClose >= timeArm) {
                    timeArm = timeClose
                }
                // time_arm remembers the last armed time, so repeated updates during one program
                // do not register the alarm again. The fixed request code 11 makes a new alarm
                // replace the earlier one instead of adding a second.
                if (WidgetController.time_arm != timeArm) {
                    WidgetController.time_arm = timeArm
                    val intent = Intent(context, WidgetController::class.java)
                    intent.action = "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SMALL_EPG_TIMER"
                    val operation = PendingIntent.getBroadcast(
                        context,
                        11,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                        .setExact(AlarmManager.RTC, timeArm, operation)
                }
                dur = epg1.durationSec
                // This sets duration in milliseconds on the returned object itself.
                epg1.duration = dur.toLong() * 1000
                // Seconds since the program started: start 10:00:00 and now 10:25:30 give 1530.
                pos = ((JstDate.getNowMillis() - epg1.dateObject.calendar.timeInMillis) / 1000).toInt()
                epgTitle = epg1.title_text
                epg = epg1
            }
            stationName = rsi.name
        } else if (mode == "timefree") {
            // The last path is the key for the saved program. Its position is stored in
            // milliseconds.
            epg = AppSettings.saveData.loadEpg(lp)
            if (epg != null) {
                dur = epg.durationSec
                pos = (epg.position / 1000).toInt()
                stationName = epg.title_text
            } else {
                stationName = "Error"
            }
        } else {
            // The file name is the fallback title. A recorded-program entry, when found, replaces
            // it with its own title.
            stationName = File(lp).name
            epg = EpgRecordCache.getEpgEvent(lp)
            if (epg != null) {
                // A positive duration in ms takes priority, so 5400000 gives 5400; otherwise
                // durationSec is used.
                dur = if (epg.duration > 0) {
                    (epg.duration / 1000).toInt()
                } else {
                    epg.durationSec
                }
                pos = (epg.position / 1000).toInt()
                stationName = epg.title_text
            }
        }
        // In every mode, a playing live task overrides pos with its endTime divided by 1000.
        val lt = app.player.getLiveTask()
        if (lt != null && lt.isPlaying()) {
            pos = (lt.endTime / 1000).toInt()
        }

        rv.setTextViewText(R.id.widget_title, stationName)

        // Only live mode sets epgTitle, so the title row is hidden in the other two modes.
        rv.setViewVisibility(R.id.widget_single_notify_title, WidgetUtils.visibilityOf(epgTitle.length > 0))
        if (epgTitle.length > 0) {
            rv.setTextViewText(R.id.widget_single_notify_title, epgTitle)
        }
        // Exactly one of the three panels is visible, the one matching the mode.
        rv.setViewVisibility(R.id.layout_widget_live_panel, WidgetUtils.visibilityOf(mode == "live"))
        rv.setViewVisibility(R.id.layout_widget_player_panel, WidgetUtils.visibilityOf(mode == "timefree"))
        rv.setViewVisibility(R.id.widget_single_notify_panel, WidgetUtils.visibilityOf(mode == "mediaplayer"))
        // Play and pause share one PendingIntent; AppSettings.index == 3 decides which of the two
        // buttons is visible.
        val pen_play = createBroadcast(context, "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_PLAY_PAUSE", null)
        val playing2 = AppSettings.index == 3
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_play, pen_play)
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_pause, pen_play)
        rv.setViewVisibility(R.id.widget_single_notify_btn_play, WidgetUtils.visibilityOf(!playing2))
        rv.setViewVisibility(R.id.widget_single_notify_btn_pause, WidgetUtils.visibilityOf(playing2))
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_prev, createBroadcast(context, "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_TRACK_PREVIOUS", null))
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_next, createBroadcast(context, "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_TRACK_NEXT", null))
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_rew, createBroadcast(context, "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_FAST_REWIND", null))
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_ff, createBroadcast(context, "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_FAST_FORWARD", null))
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_sleep, createBroadcast(context, "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SMALL_SLEEP", null))
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_seek, createBroadcast(context, "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SEEK", null))
        rv.setOnClickPendingIntent(R.id.widget_title, MainPendingIntentFactory.createAppActivityIntent(context, null))
        rv.setViewVisibility(R.id.widget_single_notify_btn_prev, WidgetUtils.visibilityOf(sW > 0))
        rv.setViewVisibility(R.id.widget_single_notify_btn_next, WidgetUtils.visibilityOf(sW > 0))
        rv.setViewVisibility(R.id.widget_single_notify_btn_rew, WidgetUtils.visibilityOf(sW > 1))
        rv.setViewVisibility(R.id.widget_single_notify_btn_ff, WidgetUtils.visibilityOf(sW > 1))
        rv.setViewVisibility(R.id.widget_single_notify_btn_sleep, WidgetUtils.visibilityOf(sW > 2))
        rv.setViewVisibility(R.id.widget_single_notify_btn_seek, View.GONE)
        if (epg != null) {
            WidgetUtils.logDebug("ウィジェットの位置更新：posSec=$pos durSec=$dur epg:${epg.duration} ${epg.durationSec} ${epg.position}")
            // The bar's max and progress are both in seconds.
            rv.setProgressBar(R.id.layout_widget_player_seekbar, dur, pos, false)
            rv.setTextViewText(R.id.layout_widget_player_start_time, epg.dateObject.formatHourMinute())
            // End time is start plus dur, for example 10:00 + 3600 s = 11:00.
            val ct = epg.dateObject.copy().also { it.addSeconds(dur) }.formatHourMinute()
            val remain = when (sW >= 3) {
                // Example: dur 3600 and pos 1530 leave 2070 s, and 2070 / 60 = 34.5 rounds to 35
                // minutes.
                true -> " (残り" + (Math.round((dur - pos) / 60f)) + "分)"
                else -> ""
            }
            // Shows the playback point as start + pos, then " / ", then the end time and any
            // remaining-minutes suffix.
            rv.setTextViewText(R.id.layout_widget_player_finish_time, epg.dateObject.copy().also { it.addSeconds(pos) }.formatHourMinute() + " / " + ct + remain)
        }
        rv.setViewVisibility(R.id.widget_single_notify_text_time, WidgetUtils.visibilityOf(sH > 0))
        rv.setViewVisibility(R.id.layout_widget_player_start_time, WidgetUtils.visibilityOf(sW > 1))
        // The up to eight skip buttons are filled in order from the comma-separated skip_list, and
        // buttons beyond the list are hidden. Each entry must parse as an Int, or toInt throws and
        // the widget is not updated.
        val skipIds = listOf(
            R.id.widget_single_notify_btn_skip_r2,
            R.id.widget_single_notify_btn_skip_r1,
            R.id.widget_single_notify_btn_skip_l1,
            R.id.widget_single_notify_btn_skip_1,
            R.id.widget_single_notify_btn_skip_2,
            R.id.widget_single_notify_btn_skip_3,
            R.id.widget_single_notify_btn_skip_4,
            R.id.widget_single_notify_btn_skip_5)
        val sd1: Preferences = AppSettings.saveData
        val skipList = sd1.getString("skip_list").split(",")
        var idSkip = 0
        while (idSkip < skipIds.size) {

            rv.setViewVisibility(skipIds[idSkip], ViewUtils.visibilityOf(skipList.size > idSkip))
            if (skipList.size > idSkip) {
                var sec = skipList[idSkip].toInt()
                val ex = Bundle()
                ex.putInt("skip", sec)
                rv.setOnClickPendingIntent(skipIds[idSkip], createBroadcast(context, "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SKIP", ex))
                // The extra already holds the original seconds, so only the label changes here.
                // Whole minutes are shown as minutes: 120 gives "+2m", 90 gives "+90s" and -30
                // gives "-30s".
                val unit = if (Math.abs(sec) % 60 == 0) {
                    sec /= 60
                    "m"
                } else {
                    "s"
                }
                rv.setTextViewText(skipIds[idSkip], String.format("%+d%s", sec, unit))
            }
            ++idSkip
        }
        // The skip row needs sH > 0, a height of at least 110 dp.
        rv.setViewVisibility(R.id.layout_widget_player_skip, if (sH > 0) View.VISIBLE else View.GONE)
        val speedIds = listOf(
            R.id.widget_single_notify_btn_speed_1,
            R.id.widget_single_notify_btn_speed_2,
            R.id.widget_single_notify_btn_speed_3,
            R.id.widget_single_notify_btn_speed_4,
            R.id.widget_single_notify_btn_speed_5,
            R.id.widget_single_notify_btn_speed_6)
        // The saved speed decides which preset is highlighted, using exact float equality. For
        // example "1.0" parses to 1.0f and matches a saved 1.0f.
        val speedSettingF = sd1.getFloat("speed")
        val speedList = sd1.getString("speed_preset").split(",").toMutableList()
        val normalColor = context.getColor(R.color.message_color_english)
        val engageColor = context.getColor(R.color.widget_speed_selected)
        var idSpeed = 0
        while (idSpeed < speedIds.size) {

            rv.setViewVisibility(speedIds[idSpeed], ViewUtils.visibilityOf(speedList.size > idSpeed))
            if (speedList.size > idSpeed) {
                val sp = speedList[idSpeed].toFloat()
                val ex = Bundle()
                ex.putFloat("speed", sp)
                rv.setOnClickPendingIntent(speedIds[idSpeed], createBroadcast(context, "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SPEED", ex))
                // The label is the preset string as stored, not the parsed float.
                rv.setTextViewText(speedIds[idSpeed], speedList[idSpeed])
                rv.setTextColor(speedIds[idSpeed], if (sp == speedSettingF) engageColor else normalColor)
            }
            ++idSpeed
        }
        // sH - 1 > 0 means sH is at least 2, a height of at least 180 dp.
        rv.setViewVisibility(R.id.layout_widget_player_speed, if (sH - 1 > 0) View.VISIBLE else View.GONE)

        // Pushes the finished view to this widget only, selected by widgetId.
        mgr.updateAppWidget(widgetId, rv)
    }

}
