/*
 * Two static helpers: mapping a flag to a View visibility, and passing a line to AppLogger.
 */
package jp.gr.java_conf.dbit.widget;

import android.view.View;

import app.widget.AppLogger;

/**
 * Small helpers of the widget RemoteViews builder.
 */
public final class WidgetUtils {

    public static int visibilityOf(boolean visible) {
        // Hidden views use GONE, so they also give up their layout space.
        return visible ? View.VISIBLE : View.GONE;
    }

    public static void logDebug(String text) {
        AppLogger.log(text);
    }
}
