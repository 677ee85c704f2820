/*
 * Moves one of the dialog's two volumes by one step per click, kept between 0 and the max, and
 * pushes the new value into the seek bar.
 */
package app.ui2;

import android.view.View;

final public class VolumeStepClickListener implements View.OnClickListener {
    public final VolumeDialogFragment dialog;
    public final int action;

    public VolumeStepClickListener(VolumeDialogFragment dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        VolumeDialogFragment df = dialog;
        switch (action) {
            case 0:
                if (df.volume != 0) {
                    df.volume--;
                    df.volumeSeekBar.setProgress(df.volume);
                }
                break;
            case 1:
                // The upper bound is the seek bar's max, which onCreateDialog set to maxVolume.
                if (df.volume != df.volumeSeekBar.getMax()) {
                    df.volume++;
                    // setProgress triggers VolumeSeekBarListener, which applies the change. From 5
                    // of max 15, plus gives 6 and the text "6 / 15".
                    df.volumeSeekBar.setProgress(df.volume);
                }
                break;
            case 2:
                if (df.appVolume != 0) {
                    df.appVolume--;
                    df.appVolumeSeekBar.setProgress(df.appVolume);
                }
                break;
            default:
                // App volume stops at appVolumeMax, which is 100.
                if (df.appVolume != df.appVolumeMax) {
                    df.appVolume++;
                    df.appVolumeSeekBar.setProgress(df.appVolume);
                }
                break;
        }
    }
}
