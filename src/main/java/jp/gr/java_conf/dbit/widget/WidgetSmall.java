/*
 * Draws the small widget via SmallWidgetUpdater and handles its previous, next, play/pause, sleep
 * and EPG timer buttons as broadcasts. When the current player task is "live", the transport
 * buttons become commands sent to the player service through sendCommand. Otherwise they work on
 * the saved "live_station" preference. They either shift it along the station list with
 * shiftLiveStation and refresh the widgets, or start a live task for it. onUpdate and
 * onAppWidgetOptionsChanged follow the same load, stamp and update sequence as the other
 * providers.
 */
package jp.gr.java_conf.dbit.widget;

import app.radio.Preferences;

import app.audio.adts.LiveTaskUtil;
import app.audio.adts.LivePlayerService;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

import app.player.NotificationHelper2;

import app.widget.AppLogger;
import app.widget.SmallWidgetUpdater;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kotlin.collections.CollectionsKt;

import java.util.List;

import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.WidgetInfo;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetSmall extends BaseWidgetProvider {
    public static final SmallWidgetUpdater Companion = new SmallWidgetUpdater();

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            switch (action) {
                case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_TRACK_NEXT":
                case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_TRACK_PREVIOUS":
                    BaseWidgetProvider.Companion.getClass();
                    AppService.Companion.getClass();
                    String taskName = NotificationHelper2.getCurrentTaskName();
                    // Both track actions share this branch; the direction comes from comparing the
                    // action again, +1 for next and -1 for previous.
                    boolean next = Intrinsics.areEqual(intent.getAction(), "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_TRACK_NEXT");
                    // With no live task playing, the buttons only change the selected station and
                    // redraw, without starting playback.
                    if (!Intrinsics.areEqual(taskName, "live")) {
                        shiftLiveStation(next ? 1 : -1);
                        if (context == null) {
                            return;
                        }
                        AppLogger.refreshWidgets(context);
                        return;
                    }
                    // During live playback the step is sent as a track_next or track_prev command
                    // to the current task, and the saved station is left as it is.
                    sendCommand(context, taskName, next ? "track_next" : "track_prev");
                    return;
                case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_PLAY_PAUSE":
                    BaseWidgetProvider.Companion.getClass();
                    AppService.Companion.getClass();
                    String taskName2 = NotificationHelper2.getCurrentTaskName();
                    // Play/pause with no live task starts one for the saved station; an empty
                    // saved id does nothing.
                    if (!Intrinsics.areEqual(taskName2, "live")) {
                        AppSettings.Companion.getClass();
                        Preferences sp = AppSettings.getSaveData();
                        String stationId = sp.getPrefStringOrDefault("live_station", "");
                        if (stationId.length() == 0) {
                            return;
                        }
                        new LiveTaskUtil().getClass();
                        LiveTaskUtil.startLiveTask(context, stationId, null, null);
                        return;
                    }
                    // With a live task, "playpause" is sent as a command instead of starting a new
                    // task.
                    sendCommand(context, taskName2, "playpause");
                    return;
                case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SMALL_SLEEP":
                    AppSettings.Companion.getClass();
                    // The sleep activity opens only when AppSettings.index is 3; for any other
                    // value the tap is ignored.
                    if (AppSettings.index == 3) {
                        Intent timerIn = new Intent(context, ActivityWidgetSleep.class);
                        timerIn.setFlags(1409286144);
                        if (context != null) {
                            context.startActivity(timerIn);
                            return;
                        }
                        return;
                    }
                    return;
                case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SMALL_EPG_TIMER":
                    // EPG timer handling lives in AppLogger.openEpgTimer, which is given the base
                    // provider's shared logger instance.
                    AppLogger.openEpgTimer(BaseWidgetProvider.Companion, context);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Wraps a command and the target task name in an ACTION_COMMAND intent and hands it to
     * NotificationHelper2.startPlayerService; a null context sends nothing.
     */
    public static void sendCommand(Context context, String task, String command) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_COMMAND");
        intent.putExtra("command", command);
        intent.putExtra("task", task);
        AppService.Companion.getClass();
        NotificationHelper2.startPlayerService(context, intent);
    }

    /**
     * Moves the saved "live_station" by moveIndex positions within the station list, wrapping at
     * both ends, and saves the result.
     */
    public static void shiftLiveStation(int moveIndex) {
        AppSettings.Companion.getClass();
        Preferences sp = AppSettings.getSaveData();
        String stationId = sp.getPrefStringOrDefault("live_station", "");
        if (stationId.length() == 0) {
            return;
        }
        String welname = sp.getPrefStringOrDefault("live_table", "");
        List<String> stationList;
        // A non-empty "live_table" is a comma-separated list of station ids. When it is empty, the
        // list is the one LiveTaskUtil.findStationTags returns for the current station.
        if (welname.length() == 0) {
            new LiveTaskUtil().getClass();
            stationList = LiveTaskUtil.findStationTags(stationId);
        } else {
            stationList = StringsKt.split(welname, new String[]{","}, false, 0);
        }
        int baseStation = stationList.indexOf(stationId);
        // an unknown station falls back to the first entry without moving
        int largerStation = baseStation < 0 ? 0 : ((stationList.size() + baseStation) + moveIndex) % stationList.size();
        String destStation = (String) CollectionsKt.getOrNull(stationList, largerStation);
        // An empty list yields index 0 with no element, so nothing is saved.
        if (destStation == null) {
            return;
        }
        sp.saveString("live_station", destStation);
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        BaseWidgetProvider.Companion.getClass();
        AppLogger.log("onAppWidgetOptionsChanged:" + appWidgetId);
        if (context == null) {
            return;
        }
        if (appWidgetManager == null) {
            return;
        }
        WidgetInfo info = AppSettings.loadWidgetInfo(appWidgetId);
        Companion.getClass();
        SmallWidgetUpdater.update(context, appWidgetManager, info);
    }

    @Override // BaseWidgetProvider, android.appwidget.AppWidgetProvider
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        BaseWidgetProvider.Companion.getClass();
        AppLogger.log("onUpdate:size=" + appWidgetIds.length);
        for (int appWidgetId : appWidgetIds) {
            BaseWidgetProvider.Companion.getClass();
            AppLogger.log("onUpdate:" + appWidgetId);
            // Stamps the class string on widgets loaded without one, then redraws each id in turn.
            WidgetInfo info = AppSettings.loadWidgetInfo(appWidgetId);
            if (info.getClassName() == null) {
                info.setClassName(WidgetSmall.class.toString());
                AppSettings.saveWidgetInfo(appWidgetId, info);
            }
            Companion.getClass();
            SmallWidgetUpdater.update(context, appWidgetManager, info);
        }
    }
}
