/*
 * Sends the audio-becoming-noisy broadcast to every task in AppService.taskList as a
 * "becoming_noisy" command with an empty Intent; any other action is ignored.
 */
package app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.gr.java_conf.dbit.service.AppService;

public final class NoisyReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
            for (PlayerTask playerTask : AppService.taskList) {
                playerTask.executeCommand(new Intent(), "becoming_noisy");
            }
        }
    }
}
