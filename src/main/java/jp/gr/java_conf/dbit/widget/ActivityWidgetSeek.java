/*
 * Host activity that a widget opens to show the seek dialog. onCreate initializes AppSettings with
 * the application context. It then adds a DialogSeek with an empty arguments bundle through
 * detachAndAdd, wired to the same listener that getDefaultListener returns.
 */
package jp.gr.java_conf.dbit.widget;

import app.dispatch.DispatchLambda;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

import android.content.Context;
import android.os.Bundle;

import jp.gr.java_conf.dbit.player.DialogSeek;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityWidgetSeek extends BaseFragmentActivity {
    public final DispatchLambda listener = new DispatchLambda(18, this);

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

        DialogSeek.Companion.getClass();
        // The dialog is built only after AppSettings.init has run in this same onCreate call.
        DialogSeek dialogSeek = new DialogSeek();
        Bundle bundle = new Bundle();
        dialogSeek.setArguments(bundle);
        detachAndAdd(dialogSeek, listener);
    }
}
