/*
 * Host activity that a widget opens to show the sleep timer dialog. onCreate initializes
 * AppSettings with the application context and reads whether the sleep timer is active. It passes
 * that flag to a new SleepTimerDialog as the "sleep_mode" argument, then adds the dialog through
 * detachAndAdd with the listener that getDefaultListener also returns.
 */
package jp.gr.java_conf.dbit.widget;

import app.dispatch.DispatchLambda;

import app.ui2.AppSettings;
import app.ui2.AppSettings;
import app.ui2.SleepTimerDialog;
import app.ui2.SleepTimerDialog;

import android.content.Context;
import android.os.Bundle;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityWidgetSleep extends BaseFragmentActivity {
    public final DispatchLambda listener = new DispatchLambda(19, this);

    @Override
    public final Function1 getDefaultListener() {
        return listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings.Companion adsManager = AppSettings.Companion;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        adsManager.getClass();
        AppSettings.init(applicationContext);

        SleepTimerDialog.Companion companion = SleepTimerDialog.Companion;
        // Read once, after AppSettings.init; the dialog gets this snapshot as its argument rather
        // than a live value.
        boolean sleepMode = AppSettings.sleepTimerActive;
        companion.getClass();

        SleepTimerDialog sleepTimerDialog = new SleepTimerDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("sleep_mode", sleepMode);
        sleepTimerDialog.setArguments(bundle);

        detachAndAdd(sleepTimerDialog, listener);
    }
}
