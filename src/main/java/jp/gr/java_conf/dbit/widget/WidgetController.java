/*
 * Widget provider that turns widget button broadcasts into player actions and keeps widget views
 * current. onReceive passes each broadcast to the base class first, then dispatches on the action.
 * Transport buttons send a command to the current player task when there is one; otherwise they
 * step the saved live station or start the player. Speed and skip go to the first task in
 * AppService.taskList, while sleep and seek open small host activities. onUpdate and
 * onAppWidgetOptionsChanged load each widget's stored WidgetInfo and redraw it through Companion.
 */
package jp.gr.java_conf.dbit.widget;

import app.radio.Preferences;

import app.audio.adts.LivePlayerService;
import app.audio.adts.LiveTaskUtil;

import app.audio.playback.MediaPlayerTask;
import app.audio.playback.NotificationHelper;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

import app.player.NotificationHelper2;
import app.player.PlayerTask;

import app.timefree.PlaybackCommands;
import app.timefree.TimefreePlayerService;

import app.widget.AppLogger;
import app.widget.WidgetUpdater;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.WidgetInfo;

import java.util.List;

public final class WidgetController extends BaseWidgetProvider {
    public static final WidgetUpdater Companion = new WidgetUpdater();
    public static long time_arm;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class sees every broadcast first, including the custom actions handled below.
        super.onReceive(context, intent);
        String action = intent != null ? intent.getAction() : null;

        // A null intent gives a null action and is ignored, so the later getFloatExtra and
        // getIntExtra calls never run on a null intent.
        if (action == null) return;

        switch (action) {
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_FAST_REWIND" ->
            {
                BaseWidgetProvider.Companion.getClass();
                AppService.Companion.getClass();
                // With no current task name, rewind moves one station back in the live list;
                // otherwise the task receives "prev".
                String taskName = NotificationHelper2.getCurrentTaskName();
                if (taskName == null) skipStation(context, -1);
                else sendCommand(context, taskName, "prev");
            }
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SMALL_EPG_TIMER" -> {
                AppLogger.refresh(BaseWidgetProvider.Companion, context);
            }
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_TRACK_NEXT" ->
            {
                BaseWidgetProvider.Companion.getClass();
                AppService.Companion.getClass();
                String taskName = NotificationHelper2.getCurrentTaskName();
                if (taskName == null) skipStation(context, 1);
                else sendCommand(context, taskName, "track_next");
            }
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SMALL_SLEEP" -> {
                AppSettings.Companion.getClass();
                // The sleep dialog opens only when AppSettings.index is 3; otherwise this
                // broadcast does nothing.
                if (AppSettings.index == 3) {
                    Intent intent2 = new Intent(context, ActivityWidgetSleep.class);
                    intent2.setFlags(1073741824);
                    // The new-task flag is needed because the activity is started from a
                    // receiver's context, not from an activity.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (context != null) context.startActivity(intent2);
                }
            }
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_TRACK_PREVIOUS" ->
            {
                BaseWidgetProvider.Companion.getClass();
                AppService.Companion.getClass();
                String taskName = NotificationHelper2.getCurrentTaskName();
                if (taskName == null) skipStation(context, -1);
                else sendCommand(context, taskName, "track_prev");
            }
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_FAST_FORWARD" ->
            {
                BaseWidgetProvider.Companion.getClass();
                AppService.Companion.getClass();
                String taskName = NotificationHelper2.getCurrentTaskName();
                if (taskName == null) skipStation(context, 1);
                else sendCommand(context, taskName, "next");
            }
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SPEED" -> {
                // Defaults to 1.0 when the broadcast has no speed. The value is saved before it is
                // applied, so it is kept even when nothing is playing.
                float speed = intent.getFloatExtra("speed", 1.0f);
                AppSettings.Companion.getClass();
                Preferences save_data = AppSettings.getSaveData();
                save_data.setSpeed(speed);
                save_data.scheduleSave();
                AppService.Companion.getClass();
                // Only the first task in the list receives the speed change.
                PlayerTask playerTask = (PlayerTask) CollectionsKt.firstOrNull(AppService.taskList);
                Integer identifier;
                if (playerTask == null) {
                    identifier = null;
                } else {
                    identifier = playerTask.identifier;
                }
                if (identifier != null) {
                    int itemId = identifier;
                    TimefreePlayerService.Companion.getClass();
                    PlaybackCommands.sendSpeed(context, itemId, speed);
                } else {
                    // With no task to apply it to, the saved speed stays and the widgets are asked
                    // to update.
                    if (context == null) return;
                    BaseWidgetProvider.Companion.getClass();
                    AppLogger.requestUpdate(context, WidgetController.class);
                }
            }
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SEEK" -> {
                AppSettings.Companion.getClass();
                if (AppSettings.index == 3) {
                    Intent intent3 = new Intent(context, ActivityWidgetSeek.class);
                    intent3.setFlags(1073741824);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (context != null) context.startActivity(intent3);
                }
            }
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_SKIP" -> {
                // A missing extra gives 0, and with no running task the skip is dropped.
                int skip = intent.getIntExtra("skip", 0);
                AppService.Companion.getClass();
                PlayerTask playerTask = (PlayerTask) CollectionsKt.firstOrNull(AppService.taskList);
                Integer identifier = playerTask != null ? playerTask.identifier : null;
                if (identifier != null) {
                    int itemId = identifier;
                    TimefreePlayerService.Companion.getClass();
                    PlaybackCommands.sendSkip(context, itemId, skip);
                }
            }
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_PLAY_PAUSE" -> {
                BaseWidgetProvider.Companion.getClass();
                AppService.Companion.getClass();
                String playPauseTask = NotificationHelper2.getCurrentTaskName();
                // Play/pause with no current task starts the player instead of sending a command.
                if (playPauseTask == null) {
                    MediaPlayerTask.Companion.getClass();
                    NotificationHelper.startPlayer(context);
                } else {
                    sendCommand(context, playPauseTask, "playpause");
                }
            }
            default -> {
                // Other actions are not handled
            }
        }
    }

    /**
     * Wraps the command and task name in an ACTION_COMMAND intent and hands it to the player
     * service; a null context drops the command.
     */
    public static void sendCommand(Context context, String task, String command) {
        if (context == null) return;
        Intent intent = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_COMMAND");
        intent.putExtra("command", command);
        intent.putExtra("task", task);
        AppService.Companion.getClass();
        NotificationHelper2.startPlayerService(context, intent);
    }

    /**
     * Moves the saved live station by move positions through the station list and refreshes the
     * widgets. It only updates the saved choice and sends no command to a player.
     */
    public static void skipStation(Context context, int move) {
        AppSettings.Companion.getClass();
        Preferences save_data = AppSettings.getSaveData();

        String lastPath = save_data.getPrefStringOrDefault("last_path", "");
        // Steps through the live station table unless the last path looks like a file path or URI
        if (!StringsKt.startsWith(lastPath, "/", false) && !StringsKt.contains(lastPath, ":", false)) {
            // An empty saved station gives no starting point, so nothing changes.
            String prefStringOrDefault = save_data.getPrefStringOrDefault("live_station", "");
            if (prefStringOrDefault.length() == 0) return;
            String prefStringOrDefault2 = save_data.getPrefStringOrDefault("live_table", "");

            List<String> split;
            // Without a stored live_table, the order comes from LiveTaskUtil.findStationTags for
            // the current station; otherwise it is the comma-separated table.
            if (prefStringOrDefault2.length() == 0) {
                new LiveTaskUtil().getClass();
                split = LiveTaskUtil.findStationTags(prefStringOrDefault);
            } else {
                split = StringsKt.split(prefStringOrDefault2, new String[]{","}, false, 0);
            }
            int indexOf = split.indexOf(prefStringOrDefault);
            // Adding size keeps the sum non-negative when move is -1. For the list [A,B,C] with
            // current A and move -1, (3+0-1)%3 = 2 gives C; with current C and move 1, (3+2+1)%3 =
            // 0 gives A. A station missing from the list resets to index 0, and an empty list
            // makes getOrNull return null so the method stops.
            String s = (String) CollectionsKt.getOrNull(split, indexOf < 0 ? 0 : (split.size() + indexOf + move) % split.size());
            if (s == null) return;
            save_data.saveString("live_station", s);
            AppLogger.refresh(BaseWidgetProvider.Companion, context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        BaseWidgetProvider.Companion.getClass();
        AppLogger.log("onUpdate:size=" + appWidgetIds.length);
        for (int appWidgetId : appWidgetIds) {
            BaseWidgetProvider.Companion.getClass();
            AppLogger.log("onUpdate:" + appWidgetId);
            WidgetInfo info = AppSettings.loadWidgetInfo(appWidgetId);
            String className = info.getClassName();
            // A widget with no stored class name is claimed by this provider. The saved value is
            // Class.toString() output, "class " followed by the fully qualified name, and it is
            // persisted before the redraw.
            if (className == null) {
                info.setClassName(WidgetController.class.toString());
                AppSettings.saveWidgetInfo(appWidgetId, info);
            }
            // Every id is redrawn from its stored info, whether or not the class name was just
            // set.
            Companion.updateWidget(context, appWidgetManager, info);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        BaseWidgetProvider.Companion.getClass();
        AppLogger.log("onAppWidgetOptionsChanged:" + appWidgetId);
        // These checks come after the base call and the log, so a null context or manager still
        // reaches the base class but skips the redraw.
        if (context == null) return;
        if (appWidgetManager == null) return;

        // newOptions is not read here; the widget is redrawn from its stored WidgetInfo.
        WidgetInfo info = AppSettings.loadWidgetInfo(appWidgetId);
        Companion.updateWidget(context, appWidgetManager, info);
    }
}
