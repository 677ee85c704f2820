/*
 * Receives system and app broadcasts and routes each action to one handler. Every call first logs
 * the action and initializes AppSettings from the application context, so settings are ready
 * before any branch runs, even when the action is null or has no branch. The app's own actions
 * relay their extras as a command broadcast, refresh reservations, or start a live task from a
 * shortcut. Boot and package-replaced actions have alarms rebuilt through ReserveScheduler.
 */
package jp.gr.java_conf.dbit.service;

import app.audio.adts.LiveTaskUtil;
import app.audio.adts.LivePlayerService;

import app.ui2.ViewUtils;
import app.ui2.AppSettings;
import app.ui2.AppSettings;

import app.player.RequestTask;
import app.player.NotificationHelper2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.struct.ReserveScheduler;
import jp.gr.java_conf.dbit.struct.StructLockHolder;

import kotlin.jvm.internal.Intrinsics;

/** アラームや起動完了などのブロードキャストを受け取るブロードキャストレシーバー
 *
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String message = "onReceive:action:" + intent.getAction();
        BaseProgramFragment.Companion.getClass();
        ViewUtils.log(message);
        AppSettings.Companion.getClass();
        // The application context is used because the context handed to a receiver only lives for
        // this call.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        AppSettings.init(applicationContext);
        String action = intent.getAction();
        // A null action has no branch, so returning here leaves only the settings initialization
        // done.
        if (action == null) {
            return;
        }
        switch (action) {
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APPLICATION":
                AppService.Companion.getClass();
                Bundle bundleExtra = intent.getExtras();
                // Extras are forwarded unchanged under the command action; a broadcast with no
                // extras passes a null bundle.
                NotificationHelper2.sendBroadcastWithExtras("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APPLICATION_COMMAND", bundleExtra);
                return;
                
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_ALARM":
                StructLockHolder.Companion.getClass();
                ReserveScheduler.updateReservations(context);
                return;
                
            case "android.intent.action.MY_PACKAGE_REPLACED":
            // Boot, locked boot and app replacement all need the alarms rebuilt, so the three
            // actions share one branch.
            case "android.intent.action.BOOT_COMPLETED":
            case "android.intent.action.LOCKED_BOOT_COMPLETED":
                StructLockHolder.Companion.getClass();
                ReserveScheduler.updateAlarms(context);
                return;
                
            case "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_SHORT_CUT":
                intent.getStringExtra("task");
                String tag = intent.getStringExtra("tag");
                // A shortcut without a "tag" extra falls back to this fixed station tag.
                if (tag == null) tag = "TBS";
                String[] table = intent.getStringArrayExtra("table");
                Bundle bundleExtra2 = intent.getExtras();
                Intent myIntent = null;
                // The extras are copied into a fresh Intent, so the live task receives only that
                // bundle; with no extras it gets null instead.
                if (bundleExtra2 != null) {
                    Intent extrasIntent = new Intent();
                    extrasIntent.putExtras(bundleExtra2);
                    myIntent = extrasIntent;
                }
                new LiveTaskUtil().getClass();
                LiveTaskUtil.startLiveTask(context, tag, table, myIntent);
                return;
        }
    }

    public static final RequestTask Companion = new RequestTask();
}
