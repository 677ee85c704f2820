/*
 * Keeps each widget's stored entry in the shared preferences in step with the widget's lifetime,
 * as the base for the app-widget providers. Each widget's entry is one string under the key
 * "WIDGET:" plus its id. onDeleted removes that key, and onRestored moves it from the old id to
 * the new id after a backup restore. onUpdate and onAppWidgetOptionsChanged call
 * AppSettings.init(context) before subclasses do their own work. onDeleted and onRestored call no
 * init and throw if AppSettings.pref is still null.
 */
package jp.gr.java_conf.dbit.widget;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

import app.widget.AppLogger;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseWidgetProvider extends AppWidgetProvider {
    public static final AppLogger Companion = new AppLogger();

    @Override // android.appwidget.AppWidgetProvider
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        BaseWidgetProvider.Companion.getClass();
        if (context == null) {
            return;
        }
        AppSettings.Companion.getClass();
        AppSettings.init(context);
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        if (appWidgetIds == null) {
            return;
        }
        // Each deleted id drops its own "WIDGET:<id>" entry, and removing an absent key changes
        // nothing. apply() writes asynchronously, so the loop does not block the broadcast.
        for (int i = 0; i < appWidgetIds.length; i++) {
            AppSettings.Companion settings = AppSettings.Companion;
            int appWidgetId = appWidgetIds[i];
            settings.getClass();
            SharedPreferences sharedPreferences = AppSettings.pref;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("WIDGET:" + appWidgetId);
            editor.apply();
        }
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        if (newWidgetIds == null) {
            return;
        }
        // Both arrays are required, because ids are paired by position: oldWidgetIds[i] maps to
        // newWidgetIds[i].
        if (oldWidgetIds == null) {
            return;
        }
        for (int i = 0; i < oldWidgetIds.length; i++) {
            AppSettings.Companion settings = AppSettings.Companion;
            int oldId = oldWidgetIds[i];
            int newId = newWidgetIds[i];
            settings.getClass();
            SharedPreferences sharedPreferences = AppSettings.pref;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            String value = sharedPreferences.getString("WIDGET:" + oldId, null);
            // Only ids that had stored data are moved. For example, old 5 and new 12 copy the
            // value of "WIDGET:5" to "WIDGET:12", and putString with null clears the old key in
            // the same commit.
            if (value != null) {
                SharedPreferences sharedPreferences2 = AppSettings.pref;
                if (sharedPreferences2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pref");
                    throw null;
                }
                SharedPreferences.Editor editor = sharedPreferences2.edit();
                editor.putString("WIDGET:" + oldId, null);
                editor.putString("WIDGET:" + newId, value);
                editor.apply();
            }
        }
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        BaseWidgetProvider.Companion.getClass();
        AppSettings.Companion.getClass();
        AppSettings.init(context);
    }
}
