/*
 * Turns one WidgetInfo record into the widget4 layout and hands it to AppWidgetManager under that
 * record's id. No state is kept between calls, so each update rebuilds the whole view.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.WidgetInfo;
import jp.gr.java_conf.dbit.widget.WidgetLive;

/**
 * Builds the one-station widget: the station name, and a play button that sends
 * BROADCAST_WIDGET_LIVE with the station id and widget id to WidgetLive.
 */
public final class LiveWidgetUpdater {

    public static void update(Context context, AppWidgetManager appWidgetManager, WidgetInfo info) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget4);
        String name = info.getLiveStationName();
        // A null name shows as a blank title.
        rv.setTextViewText(R.id.widget_title, name != null ? name : "");
        Intent intent = new Intent(context, WidgetLive.class);
        intent.setAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_WIDGET_LIVE");
        intent.putExtra("stationId", info.getLiveStationId());
        intent.putExtra("widgetId", info.getId());
        // Using the widget id as the request code gives each live widget its own PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the new extras, so a widget moved to another station sends
        // the new stationId.
        PendingIntent pi = PendingIntent.getBroadcast(context, info.getId(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.widget_title, pi);
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_play, pi);
        WidgetButtons.showOnly(rv, R.id.widget_single_notify_btn_play);
        appWidgetManager.updateAppWidget(info.getId(), rv);
    }
}
