/*
 * Applies seek bar changes to the dialog's volume fields: mode 0 drives the system music stream,
 * and any other mode drives the app volume.
 */
package app.ui2;

import android.media.AudioManager;
import android.widget.SeekBar;

import jp.gr.java_conf.dbit.service.AppService;

final public class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final VolumeDialogFragment dialog;
    public final int mode;
    public VolumeSeekBarListener(VolumeDialogFragment dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set by the step buttons is applied the same way as a
        // drag.
        switch (mode) {
            case 0:
                dialog.volume = progress;
                // Flags 0 change the stream without showing the system volume panel.
                dialog.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                dialog.updateVolumeText();
                break;
            default:
                dialog.appVolume = progress;
                dialog.preferences.setIntValue(progress, "app_volume");
                // After app_volume is stored, an app-volume broadcast is sent through AppService
                // on every change.
                AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APP_VOLUME");
                dialog.updateAppVolumeText();
                break;
        }
    }
}
