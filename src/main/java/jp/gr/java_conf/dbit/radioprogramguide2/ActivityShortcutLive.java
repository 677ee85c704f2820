/*
 * Serves as a shortcut entry point: it initializes app settings, reads the "tag" extra and either
 * broadcasts a terminate action for an empty tag or starts a live task for a non-empty one. Once
 * started, it closes at once on older Android, or on API 31 and later passes itself to a delayed
 * main-thread runnable.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.AppSettings;
import app.audio.adts.LiveTaskUtil;
import app.player.NotificationHelper2;
import app.scheduling.DispatchRunnable;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class ActivityShortcutLive extends BaseFragmentActivity {

    public static final int NO_FLAGS = 0;
    public static int counter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context applicationContext = getApplicationContext();
        AppSettings.init(applicationContext);
        // A missing tag does nothing. A non-empty tag becomes the live task's key, and the other
        // two arguments are passed as null.
        String stringExtra = getIntent().getStringExtra("tag");
        if (stringExtra != null) {
            if (stringExtra.length() == 0) {
                // An empty tag asks the running service to shut down.
                NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_TERMINATE");
                return;
            }
            LiveTaskUtil.startLiveTask(this, stringExtra, null, null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Below API 31 the activity finishes right away. On newer versions a DispatchRunnable
        // built with this activity runs on the main looper after 1700 ms.
        if (Build.VERSION.SDK_INT < 31) {
            finish();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(9, this), 1700L);
        }
    }
}
