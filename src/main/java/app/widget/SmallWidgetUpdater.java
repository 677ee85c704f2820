/*
 * Builds every small widget from shared app state, not from the WidgetInfo, whose id is used only
 * as the update target. All small widgets therefore show the same station and send the same
 * broadcasts.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.ui2.AppSettings;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.WidgetInfo;
import jp.gr.java_conf.dbit.widget.WidgetSmall;

/**
 * Builds the small control widget: the saved live station's name, previous/next, play/pause and
 * sleep buttons, each sending its broadcast action to WidgetSmall.
 */
public final class SmallWidgetUpdater {

    public static void update(Context context, AppWidgetManager appWidgetManager, WidgetInfo info) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget4);
        String sid = AppSettings.getSaveData().getPrefStringOrDefault("live_station", "");
        // An empty saved id skips the lookup. If no station or name is found, the raw id is shown,
        // so an unset preference leaves the title blank.
        RadioStationInfo rsi = sid.length() == 0 ? null : RadioStationInfo.getStationInfo(sid);
        rv.setTextViewText(R.id.widget_title, rsi != null && rsi.name != null ? rsi.name : sid);
        String p = "jp.gr.java_conf.dbit.radioprogramguide2.";
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_prev, broadcast(context, p + "BROADCAST_WIDGET_TRACK_PREVIOUS"));
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_next, broadcast(context, p + "BROADCAST_WIDGET_TRACK_NEXT"));
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_play, broadcast(context, p + "BROADCAST_WIDGET_PLAY_PAUSE"));
        rv.setOnClickPendingIntent(R.id.widget_single_notify_btn_sleep, broadcast(context, p + "BROADCAST_WIDGET_SMALL_SLEEP"));
        // The title sends the EPG timer action, not a playback command.
        rv.setOnClickPendingIntent(R.id.widget_title, broadcast(context, p + "BROADCAST_WIDGET_SMALL_EPG_TIMER"));
        // Rew, ff, seek and the player panels stay hidden.
        WidgetButtons.showOnly(rv, R.id.widget_single_notify_btn_prev, R.id.widget_single_notify_btn_next,
                R.id.widget_single_notify_btn_play, R.id.widget_single_notify_btn_sleep);
        appWidgetManager.updateAppWidget(info.getId(), rv);
    }

    private static PendingIntent broadcast(Context context, String action) {
        Intent intent = new Intent(context, WidgetSmall.class);
        intent.setAction(action);
        // The request code is the action's hash code, so each action maps to one PendingIntent.
        // All small widgets share it, since the intent carries no widget id.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
