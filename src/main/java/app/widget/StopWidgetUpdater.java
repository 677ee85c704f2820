/*
 * Each stop widget shows a blank title and one visible button, which sends a broadcast with no
 * extras to WidgetStop.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.WidgetInfo;
import jp.gr.java_conf.dbit.widget.WidgetStop;

/**
 * Builds the one-button stop widget: its button sends BROADCAST_WIDGET_STOP to WidgetStop.
 */
public final class StopWidgetUpdater {

    public static void update(Context context, AppWidgetManager appWidgetManager, WidgetInfo info) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget4);
        rv.setTextViewText(R.id.widget_title, "");
        Intent intent = new Intent(context, WidgetStop.class);
        intent.setAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_STOP");
        // Using the widget id as the request code keeps one PendingIntent per widget, even though
        // every stop widget sends the same intent.
        PendingIntent pi = PendingIntent.getBroadcast(context, info.getId(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Only the pause slot is clickable; the blank title has no click action.
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_pause, pi);
        WidgetButtons.showOnly(rv, R.id.widget_single_notify_btn_pause);
        appWidgetManager.updateAppWidget(info.getId(), rv);
    }
}
