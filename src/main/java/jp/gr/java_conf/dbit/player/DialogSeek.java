/*
 * A seek dialog that follows AppService's media session: it connects its MediaBrowserCompat in
 * onStart, and in onStop it drops the controller callback and disconnects. onViewCreated builds
 * the skip buttons from skip_list and the speed boxes from speed_preset. While playing, a
 * main-thread handler calls updatePosition each second, which advances a local seconds counter and
 * redraws the seek bar. seekTo sends a new position to the transport controls and resets that
 * counter at once. A position typed into the time fields is held in seekPosition and only shown,
 * without being sent.
 */
package jp.gr.java_conf.dbit.player;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ads.DispatchHandler;
import app.audio.playback.CheckedChangeAction;
import app.audio.playback.ClickAction;
import app.audio.playback.DialogSeekHolder;
import app.layout.MediaSessionCallback;
import app.radio.JstDate;
import app.radio.Preferences;
import app.ui2.AppSettings;
import app.ui2.BaseFragment2;
import colorpicker.SeekBarListener;
import databinding.DialogSeekBinding;
import jp.gr.java_conf.dbit.service.AppService;

/**
 * Seek dialog of the playing programme or file: position bar, play/pause and the skip buttons.
 * It follows the media session of AppService through DialogSeekCallback.
 */
public final class DialogSeek extends BaseFragment2 {
    /**
     * An empty holder with no members.
     */
    public static final DialogSeekCompanion Companion = new DialogSeekCompanion();

    /**
     * A separate enum from FragmentControllerBase.PlayerType with the same constants; a value of
     * one cannot be assigned to the other.
     */
    public enum PlayerType { None, Live, TimeFree, Media }

    public static final class DialogSeekCompanion {
    }

    public DialogSeekBinding binding;
    public MediaBrowserCompat mediaBrowser;
    public final MediaSessionCallback connectionCallback = new MediaSessionCallback(1, this);
    public final MediaControllerCompat.Callback controllerCallback = new DialogSeekCallback(this);
    /**
     * Bound to the main looper so its ticks run on the UI thread.
     */
    public final DispatchHandler handler = new DispatchHandler(Looper.getMainLooper(), 3);
    /**
     * Read once, when the dialog is constructed.
     */
    public final Preferences sd = AppSettings.getSaveData();

    public String mediaId;
    public long durationMs;
    public JstDate date;
    public String author;
    public PlayerType playerType = PlayerType.None;
    public View[] buttonIdList = new View[0];
    /**
     * Lined up with PlayerType's order: None has an empty prefix and Media uses "media".
     */
    public String[] buttonPrefixes = {"", "live", "timefree", "media"};
    public List<Integer> skipSecondsList = new ArrayList<>();
    public long positionMs = -1L;
    public long bufferedPositionMs;
    public int playbackState;
    public float playbackSpeed = 1f;
    public Drawable playIcon;
    public Drawable pauseIcon;
    public int progressSeconds;
    /**
     * -1 means nothing has been typed; while it is 0 or more, updatePosition stops advancing so
     * the typed value stays on screen.
     */
    public int seekPosition = -1;
    public int lastSeekPosition = -1;
    public boolean displayBroadcastTime;
    public int fieldIndex;
    /** 0: h:mm:ss, 1: minutes, 2: seconds (ClickAction). */
    public int timeMode;

    public DialogSeek() {
        // Set in the constructor, so the handler has its owner before any lifecycle call.
        handler.owner = new DialogSeekHolder(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        // Created here but connected only in onStart.
        mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, AppService.class), connectionCallback, null);
        playIcon = context.getDrawable(android.R.drawable.ic_media_play);
        pauseIcon = context.getDrawable(android.R.drawable.ic_media_pause);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogSeekBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /** Builds the skip buttons and speed boxes from skip_list and speed_preset, and attaches the listeners. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        // Each entry must be an integer, as in "-15,30,300"; an empty or non-numeric entry throws
        // NumberFormatException from parseInt and stops the view setup.
        for (String entry : sd.getString("skip_list").split(",")) {
            int sec = Integer.parseInt(entry.trim());
            // skipSecondsList stays in the same order as the buttons added to layoutSkip.
            skipSecondsList.add(sec);
            Button button = new Button(context);
            // For example, 300 becomes "+5分", -15 becomes "-15秒" and 90 becomes "+90秒".
            button.setText(skipLabel(sec));
            button.setOnClickListener(new ClickAction(this, 1));
            // A width of 0 with weight 1 makes the buttons share the row equally.
            binding.layoutSkip.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        float speed = sd.getFloat("speed");
        for (String entry : sd.getString("speed_preset").split(",")) {
            CheckBox box = new CheckBox(context);
            box.setText(entry.trim());
            // The tag carries the trimmed value, e.g. "speed:1.5".
            box.setTag("speed:" + entry.trim());
            // Float.parseFloat ignores surrounding spaces, so " 1.50" equals a saved speed of 1.5;
            // the comparison is exact, with no tolerance.
            box.setChecked(Float.parseFloat(entry) == speed);
            box.setOnClickListener(new ClickAction(this, 0));
            binding.layoutSpeed.addView(box);
        }
        displayBroadcastTime = AppSettings.getPrefBoolean("display_broadcast_time", false);
        CheckBox broadcastTime = new CheckBox(context);
        broadcastTime.setText("放送時刻で表示");
        broadcastTime.setChecked(displayBroadcastTime);
        broadcastTime.setOnCheckedChangeListener(new CheckedChangeAction(0, this));
        binding.seekGroup.addView(broadcastTime);
        binding.playPauseButton.setOnClickListener(new ClickAction(this, 2));
        binding.seekBar.setOnSeekBarChangeListener(new SeekBarListener(2, this));
    }

    /** A skip's label: whole minutes as "+5分", else seconds as "-15秒". */
    private static String skipLabel(int sec) {
        return sec % 60 == 0 ? String.format(java.util.Locale.US, "%+d分", sec / 60) : String.format(java.util.Locale.US, "%+d秒", sec);
    }

    @Override
    public void onStart() {
        super.onStart();
        mediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared before disconnecting, so the handler no longer has this dialog's context once it
        // is stopped.
        handler.target = null;
        FragmentActivity activity = getActivity();
        // With no activity or no controller set on it, only the browser is disconnected.
        MediaControllerCompat controller = activity != null ? MediaControllerCompat.getMediaController(activity) : null;
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
    }

    /** Position in seconds, counted on from the last session state while playing. */
    public final int currentProgress() {
        return progressSeconds;
    }

    /** Called every second while playing (DispatchHandler kind 3). */
    public final void updatePosition() {
        // State 3 is PlaybackStateCompat.STATE_PLAYING; the counter moves only while playing and
        // while no typed position is waiting.
        if (playbackState == 3 && seekPosition < 0) {
            progressSeconds++;
            showProgress(progressSeconds);
        }
    }

    public final void showProgress(int seconds) {
        if (binding != null) {
            // Progress is in seconds, so the bar's maximum must be in seconds as well.
            binding.seekBar.setProgress(seconds);
        }
        updateProgressText1(seconds);
    }

    public final void refreshProgressView() {
        if (binding != null) {
            // Milliseconds are cut to whole seconds, e.g. 95500 gives 95.
            binding.seekBar.setSecondaryProgress((int) (bufferedPositionMs / 1000));
        }
    }

    /** Shows the position as elapsed time, or as broadcast time of day when displayBroadcastTime is set. */
    public final void updateProgressText1(int seconds) {
        if (binding == null) {
            return;
        }
        long shown = seconds;
        if (displayBroadcastTime && date != null) {
            long millis = date.calendar.getTimeInMillis();
            // The date's epoch milliseconds plus its zone offset give the local clock in seconds;
            // formatSeconds keeps the time of day, so a 21:00 start plus 5400 seconds shows
            // "22:30:00", and a 23:30 start plus 3600 wraps to "0:30:00".
            shown = (millis + date.calendar.getTimeZone().getOffset(millis)) / 1000 + seconds;
        }
        // The time is set as the bar's content description, not as visible text.
        binding.seekBar.setContentDescription(formatSeconds(shown));
    }

    public final void updateTimeDisplay() {
        updateProgressText1(progressSeconds);
    }

    /** The position dragged to, shown before the seek is sent. */
    public final void showSeekPosition(int seconds) {
        updateProgressText1(seconds);
    }

    public final void seekTo(int seconds) {
        FragmentActivity activity = getActivity();
        MediaControllerCompat controller = activity != null ? MediaControllerCompat.getMediaController(activity) : null;
        if (controller != null) {
            // Multiplying by 1000L keeps the product in long, avoiding int overflow for long
            // positions.
            controller.getTransportControls().seekTo(seconds * 1000L);
        }
        // The counter moves at once, without waiting for the session to report the new position.
        progressSeconds = seconds;
    }

    /** Time field index (0 hours, 1 minutes, 2 seconds) of time_group, or null (NumberInputFragment). */
    public final android.widget.TextView getFieldView(int index) {
        // Returns null when the view is gone or the child at that index is not a TextView.
        View v = binding != null ? binding.timeGroup.getChildAt(index) : null;
        return v instanceof android.widget.TextView ? (android.widget.TextView) v : null;
    }

    public final int getInputValue() {
        android.widget.TextView v = getFieldView(fieldIndex);
        try {
            // Empty or non-numeric text reads as 0.
            return v != null ? Integer.parseInt(v.getText().toString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Puts value into the current field of the seek position. */
    public final void applyInputValue(int value) {
        // Starts from the pending seek if there is one, otherwise from the playing position; for
        // example, base 3725 (1:02:05) with fieldIndex 1 and value 30 gives 1:30:05, which is
        // 5405.
        int base = seekPosition >= 0 ? seekPosition : progressSeconds;
        int[] parts = {base / 3600, (base / 60) % 60, base % 60};
        // fieldIndex must be 0 to 2, or the array lookup throws; the value is not clamped, so 75
        // in the minutes field adds 4500 seconds.
        parts[fieldIndex] = value;
        seekPosition = parts[0] * 3600 + parts[1] * 60 + parts[2];
        showSeekPosition(seekPosition);
    }

    public final void updateFieldFocus() {
        android.widget.TextView v = getFieldView(fieldIndex);
        if (v != null) {
            v.requestFocus();
        }
    }

    private static String formatSeconds(long seconds) {
        // Whole days are dropped, e.g. 90000 seconds shows "1:00:00".
        long s = seconds % 86400;
        return String.format(java.util.Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}
