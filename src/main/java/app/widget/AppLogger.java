/*
 * Sends widget update broadcasts and writes debug logs. updateWidget asks each of the four widget
 * providers in turn. requestUpdate sends the standard APPWIDGET_UPDATE broadcast straight to one
 * provider class with the ids of its placed widgets, so that provider's update handling runs for
 * them; update does the same for one live widget by id.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.gr.java_conf.dbit.struct.WidgetInfo;
import jp.gr.java_conf.dbit.widget.WidgetController;
import jp.gr.java_conf.dbit.widget.WidgetLive;
import jp.gr.java_conf.dbit.widget.WidgetSmall;
import jp.gr.java_conf.dbit.widget.WidgetStop;

/**
 * Companion of BaseWidgetProvider: widget logging and update requests. An update is an
 * APPWIDGET_UPDATE broadcast to the provider with the ids of its placed widgets.
 */
public final class AppLogger {

    public static void log(String text) {
        // Logged at debug level under the tag "widget".
        Log.d("widget", text);
    }

    /** Updates every placed widget of every provider (the service calls it on each state change). */
    public static void updateWidget(Context context) {
        requestUpdate(context, WidgetController.class);
        requestUpdate(context, WidgetLive.class);
        requestUpdate(context, WidgetSmall.class);
        requestUpdate(context, WidgetStop.class);
    }

    public static void refreshWidgets(Context context) {
        updateWidget(context);
    }

    /**
     * The companion argument is ignored, so this is the same as updateWidget, as refreshWidgets
     * is.
     */
    public static void refresh(AppLogger companion, Context context) {
        updateWidget(context);
    }

    /** The programme-end timer of the small widget: its programme text is built again. */
    public static void openEpgTimer(AppLogger companion, Context context) {
        requestUpdate(context, WidgetSmall.class);
    }

    public static void requestUpdate(Context context, Class<?> provider) {
        // getAppWidgetIds returns the ids of this provider's widgets that are currently placed.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
        // With no placed widget no broadcast is sent, so a provider without widgets is never
        // woken.
        if (ids == null || ids.length == 0) {
            return;
        }
        // The explicit component makes this provider the only receiver of the broadcast.
        Intent intent = new Intent(context, provider);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    /** Updates the one live widget whose settings were just saved. */
    public static void update(Context context, WidgetInfo widgetInfo) {
        Intent intent = new Intent(context, WidgetLive.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Only this id is sent, so other live widgets are not redrawn. Unlike requestUpdate, this
        // sends the broadcast without first checking which widgets are placed.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetInfo.getId()});
        context.sendBroadcast(intent);
    }
}
