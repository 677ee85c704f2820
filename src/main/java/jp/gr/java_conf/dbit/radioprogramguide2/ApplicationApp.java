/*
 * Logs its own creation, then initializes AppSettings with the application context when the
 * application process starts.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.AppSettings;

import android.app.Application;
import android.content.Context;

public final class ApplicationApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        BaseProgramFragment.logMessage("onCreate:" + this);
        Context applicationContext = getApplicationContext();
        AppSettings.init(applicationContext);
    }
}
