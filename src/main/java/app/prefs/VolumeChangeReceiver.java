package app.prefs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui2.VolumeDialogFragment;

/**
 * Registered by VolumeDialogFragment while it is shown: when the system volume of its stream
 * changes, the dialog's system-volume bar and text follow it.
 */
public final class VolumeChangeReceiver extends BroadcastReceiver {
    public final int stream;
    public final VolumeDialogFragment dialog;

    public VolumeChangeReceiver(int stream, VolumeDialogFragment dialog) {
        this.stream = stream;
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) || dialog.audioManager == null) {
            return;
        }
        dialog.volume = dialog.audioManager.getStreamVolume(stream);
        if (dialog.volumeSeekBar != null) {
            dialog.volumeSeekBar.setProgress(dialog.volume);
        }
        if (dialog.volumeText != null) {
            dialog.updateVolumeText();
        }
    }
}
