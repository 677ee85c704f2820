/*
 * Draws the stop widget with StopWidgetUpdater and, on its stop broadcast, asks the app to end
 * playback. Stopping is done by sending the BROADCAST_TERMINATE action through
 * NotificationHelper2. WidgetLive uses the same action when its playing station is tapped.
 * onUpdate and onAppWidgetOptionsChanged depend on the base class having run AppSettings.init
 * before widget info is loaded.
 */
package jp.gr.java_conf.dbit.widget;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

import app.player.NotificationHelper2;

import app.widget.AppLogger;
import app.widget.StopWidgetUpdater;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.WidgetInfo;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetStop extends BaseWidgetProvider {
    public static final StopWidgetUpdater Companion = new StopWidgetUpdater();

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent != null ? intent.getAction() : null;
        // The terminate broadcast is sent on every stop tap, whatever task is current; other
        // actions go only to super.onReceive.
        if (action != null && action.equals("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_STOP")) {
            BaseWidgetProvider.Companion.getClass();
            AppService.Companion.getClass();
            NotificationHelper2.getCurrentTaskName();
            NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_TERMINATE");
        }
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        BaseWidgetProvider.Companion.getClass();
        AppLogger.log("onAppWidgetOptionsChanged:" + appWidgetId);
        // A null manager skips the redraw after the base class has run its init; a null context
        // skips both.
        if (context == null) {
            return;
        }
        if (appWidgetManager == null) {
            return;
        }
        WidgetInfo info = AppSettings.loadWidgetInfo(appWidgetId);
        Companion.getClass();
        StopWidgetUpdater.update(context, appWidgetManager, info);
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
            // Saves this provider's class string into widget info that lacks one, so each id keeps
            // its type, then redraws it.
            if (info.getClassName() == null) {
                info.setClassName(WidgetStop.class.toString());
                AppSettings.saveWidgetInfo(appWidgetId, info);
            }
            Companion.getClass();
            StopWidgetUpdater.update(context, appWidgetManager, info);
        }
    }
}
