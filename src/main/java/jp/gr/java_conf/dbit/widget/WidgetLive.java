/*
 * Draws the live widget through LiveWidgetUpdater and turns a tap broadcast into starting or
 * stopping live playback of a station. onReceive reads the station id and widget id from the
 * intent and loads that widget's WidgetInfo to find its station table and tags. It then checks the
 * first task in AppService.taskList to decide between stopping and starting. onUpdate and
 * onAppWidgetOptionsChanged rely on the base class's AppSettings.init before loading widget info.
 * onUpdate also records this provider's class name in any widget info that has none.
 */
package jp.gr.java_conf.dbit.widget;

import app.audio.adts.LiveTaskUtil;
import app.audio.adts.LivePlayerService;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

import app.player.NotificationHelper2;
import app.player.PlayerTask;

import app.widget.AppLogger;
import app.widget.LiveWidgetUpdater;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.StationOrder;
import jp.gr.java_conf.dbit.struct.WidgetInfo;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetLive extends BaseWidgetProvider {
    public static final LiveWidgetUpdater Companion = new LiveWidgetUpdater();

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent != null ? intent.getAction() : null;
        // Other actions, including the framework's own widget broadcasts, are handled only by
        // super.onReceive above.
        if (action != null && action.equals("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_LIVE")) {
            String stationId = intent.getStringExtra("stationId");
            if (stationId == null) {
                return;
            }
            BaseWidgetProvider.Companion.getClass();
            AppLogger.log("onReceive:".concat(stationId));
            // A missing widgetId extra falls back to -1, which is still passed to loadWidgetInfo.
            int saveWidgetId = intent.getIntExtra("widgetId", -1);
            WidgetInfo info = AppSettings.loadWidgetInfo(saveWidgetId);
            StationOrder so = StationOrder.searchObject(info.getLiveStationTableId());
            // Tags come from the StationOrder whose id matches the widget's live station table;
            // without one, null tags go to startLiveTask.
            String[] tags = so != null && so.tags != null ? (String[]) so.tags.toArray(new String[0]) : null;
            AppService.Companion.getClass();
            PlayerTask task = (PlayerTask) CollectionsKt.firstOrNull(AppService.taskList);
            // Counts as running only when the first task is an active LivePlayerService; any other
            // task type, or no task, leads to a start.
            boolean isRunning = task != null && (task instanceof LivePlayerService) && task.active;
            // tapping the station that is already playing live stops it
            boolean stopped = isRunning ? AppSettings.getSaveData().getPrefStringOrDefault("last_path", "").equals(stationId) : false;
            if (stopped) {
                NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_TERMINATE");
            } else {
                new LiveTaskUtil().getClass();
                LiveTaskUtil.startLiveTask(context, stationId, tags, null);
            }
        }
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
        // Redraws just the one widget whose options changed.
        LiveWidgetUpdater.update(context, appWidgetManager, info);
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
            WidgetInfo info = AppSettings.loadWidgetInfo(appWidgetId);
            // Stamps the widget with this provider's class string, e.g. "class
            // jp.gr.java_conf.dbit.widget.WidgetLive", and saves it once so later loads keep it.
            if (info.getClassName() == null) {
                info.setClassName(WidgetLive.class.toString());
                AppSettings.saveWidgetInfo(appWidgetId, info);
            }
            Companion.getClass();
            LiveWidgetUpdater.update(context, appWidgetManager, info);
        }
    }
}
