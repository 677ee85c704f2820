/*
 * Builds the PendingIntent that notifications and widgets use to open ActivityMain as a launcher
 * entry, optionally with extras. createAppActivityIntent is only an alias of createPendingIntent.
 */
package app.ui2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain;

/**
 * 通知やウィジェットから本体のメイン画面を開く PendingIntent。
 */
public final class MainPendingIntentFactory {

    /**
     * extras があれば Intent に付ける (通知の識別子など)。既に開いている画面はそのまま前面に出す。
     */
    public static PendingIntent createPendingIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, ActivityMain.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed because the context may not be an activity, and starting an activity
        // from outside one requires it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Request code 0 and the same component, action and category make every call match one
        // PendingIntent, because extras are not part of intent equality. FLAG_UPDATE_CURRENT
        // therefore replaces its extras with the latest ones. FLAG_IMMUTABLE keeps the receiver
        // from filling in the intent and is required from Android 12 on.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * ウィジェットのタイトルから本体を開く。
     */
    public static PendingIntent createAppActivityIntent(Context context, Bundle extras) {
        return createPendingIntent(context, extras);
    }
}
