/*
 * Builds intents on two actions and passes each to NotificationHelper2.startPlayerService: speed
 * and skip commands addressed by a session id, and timefree tasks keyed by a path. Both task
 * senders return silently on a null context, and before sending they log a text through
 * PlayerTask.Companion.requireText and record the last play time; the EPG variant also stores an
 * EPG record first.
 */
package app.timefree;

import app.player.NotificationHelper2;
import app.player.PlayerTask;
import app.ui2.AppSettings;

import android.content.Context;
import android.content.Intent;

import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

/**
 * Sends speed, skip and timefree task intents to the app service.
 */
public final class PlaybackCommands {

    public static void sendSpeed(Context context, int sessionId, float speedValue) {
        Intent i = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_COMMAND");
        i.putExtra("command", "speed");
        // Both speed and skip commands carry the session id under this exact key spelling.
        i.putExtra("identifer", sessionId);
        i.putExtra("speed_value", speedValue);
        NotificationHelper2.startPlayerService(context, i);
    }

    public static void sendSkip(Context context, int sessionId, int seconds) {
        Intent i = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_COMMAND");
        i.putExtra("command", "skip");
        i.putExtra("identifer", sessionId);
        i.putExtra("sec", seconds);
        NotificationHelper2.startPlayerService(context, i);
    }

    /**
     * Sends a timefree task for the given path, carrying over the extras of {@code extras}.
     */
    public static void startTask(Context context, String path, Intent extras) {
        if (context == null) return;
        PlayerTask.Companion.requireText("startTask:".concat(path));
        AppSettings.Companion.recordLastPlayTime();
        Intent i = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_EXECUTE");
        i.putExtra("task", "timefree");
        i.putExtra("path", path);
        i.putExtras(extras);
        NotificationHelper2.startPlayerService(context, i);
    }

    public static void startEpgTask(Context context, EpgEventInfo epg, Intent extras) {
        if (context == null) return;
        // The path is refreshed first, so the log text, the saved record and the intent all use
        // the updated path.
        epg.updateEpgPath();
        PlayerTask.Companion.requireText("startTask:" + epg.getPath());
        AppSettings.Companion.recordLastPlayTime();
        // Only an explicit extra counts: extras holding position 90 give 90, while null extras or
        // extras without the key give null rather than 0.
        Integer position = (extras != null && extras.hasExtra("position"))
                ? extras.getIntExtra("position", 0)
                : null;
        AppSettings.Companion.getSaveData().saveEpgRecord(epg.getPath(), epg, position);
        Intent i = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_EXECUTE");
        i.putExtra("task", "timefree");
        i.putExtra("path", epg.getPath());
        if (extras != null) {
            i.putExtras(extras);
        }
        NotificationHelper2.startPlayerService(context, i);
    }
}
