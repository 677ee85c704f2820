/*
 * Builds a dialog with two volume controls: one for the system music stream, and one for an
 * app-level volume from 0 to 100 kept in preferences. onCreateDialog reads both current values,
 * inflates the layout, and wires seek bars and step buttons to listeners that write changes back
 * through this fragment's public fields. A VolumeChangeReceiver built with this fragment is
 * registered for volume-change broadcasts between onStart and onStop.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import app.prefs.VolumeChangeReceiver;
import app.radio.Preferences;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public class VolumeDialogFragment extends BaseFragment2 {
    public AudioManager audioManager;

    public VolumeChangeReceiver volumeReceiver;
    /**
     * Set only after a registration, so onStop unregisters just once; unregisterReceiver throws
     * for a receiver that is not registered.
     */
    private boolean receiverRegistered;
    public Preferences preferences;

    // App Volume
    public int appVolume;
    /**
     * Fixed at 100 in onCreateDialog, and used both as the app seek bar's max and as the upper
     * bound of the plus step.
     */
    public int appVolumeMax;
    public TextView appVolumeText;
    public SeekBar appVolumeSeekBar;

    // System Volume
    public int volume;
    public int maxVolume;
    public TextView volumeText;
    public SeekBar volumeSeekBar;

    public View dialogView;

    /**
     * Shows the values as "current / max", for example "7 / 15". Locale.US keeps the digits ASCII.
     */
    public final void updateVolumeText() {
        this.volumeText.setText(String.format(Locale.US, "%d / %d", this.volume, this.maxVolume));
    }

    public final void updateAppVolumeText() {
        this.appVolumeText.setText(String.format(Locale.US, "%d / %d", this.appVolume, this.appVolumeMax));
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");

        Context properContext = getActivity();
        if (properContext != null) {
            // volumeReceiver is created in onCreateDialog, so registering here relies on the
            // dialog having been built first. A null activity skips registration and leaves the
            // flag false.
            ContextCompat.registerReceiver(properContext, volumeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
    }

    /**
     * Undoes the receiver registration made in onStart and schedules saving of preference writes
     * such as app_volume.
     */
    @Override
    public final void onStop() {
        super.onStop();
        Context context = getActivity();
        if (context != null && receiverRegistered) {
            context.unregisterReceiver(volumeReceiver);
            receiverRegistered = false;
        }
        preferences.scheduleSave();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        this.volumeReceiver = new VolumeChangeReceiver(AudioManager.STREAM_MUSIC, this);

        this.preferences = AppSettings.getSaveData();
        this.audioManager = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        this.volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // app_volume comes from saved preferences, while the system volume and its max come from
        // AudioManager for STREAM_MUSIC.
        this.appVolume = preferences.getInt("app_volume");
        this.appVolumeMax = 100;

        this.dialogView = View.inflate(activity, R.layout.volume_seek_bar, null);
        this.volumeText = dialogView.findViewById(R.id.volume_text);
        this.volumeSeekBar = dialogView.findViewById(R.id.vol_seek_bar);
        // Max is set before progress, so the progress is limited to the stream's own range.
        this.volumeSeekBar.setMax(this.maxVolume);
        this.volumeSeekBar.setProgress(this.volume);
        // Listeners are attached after the initial progress is set. This way setup does not write
        // the volume back, store app_volume or send the broadcast.
        this.volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 0));
        // Step codes 0 and 1 lower and raise the system volume, and 2 and 3 do the same for the
        // app volume.
        dialogView.findViewById(R.id.vol_minus).setOnClickListener(new VolumeStepClickListener(this, 0));
        dialogView.findViewById(R.id.vol_plus).setOnClickListener(new VolumeStepClickListener(this, 1));
        this.updateVolumeText();

        this.appVolumeText = dialogView.findViewById(R.id.app_volume_text);
        this.appVolumeSeekBar = dialogView.findViewById(R.id.app_vol_seek_bar);
        this.appVolumeSeekBar.setMax(this.appVolumeMax);
        this.appVolumeSeekBar.setProgress(this.appVolume);
        this.appVolumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 1));
        dialogView.findViewById(R.id.app_vol_minus).setOnClickListener(new VolumeStepClickListener(this, 2));
        dialogView.findViewById(R.id.app_vol_plus).setOnClickListener(new VolumeStepClickListener(this, 3));
        this.updateAppVolumeText();

        // use the inflated layout as the dialog's custom view
        builder.setView(dialogView);

        Dialog dialog = builder.create();
        // When isActivityFlagSet() returns true, the window's gravity becomes BOTTOM, which places
        // the dialog at the bottom of the screen.
        if (isActivityFlagSet()) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(layoutParams);
            }
        }
        return dialog;
    }
}
