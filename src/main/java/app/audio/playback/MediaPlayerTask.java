/*
 * Plays recorded audio files for a notification-driven player: a start bundle or the shared
 * playlist store picks a path, and an AudioPlayer with its AudioDecoder engine opens and plays it
 * while state is pushed to notifications, media-session state and broadcasts. Starting runs
 * prepareFromBundle, then play, which requests audio focus and calls prepareTrack to build the
 * player, open the media and read chapters. Stopping runs stopPlayer and then onCompletion and
 * stopPlayback2, which auto-rewind, release the player and give up focus. The player, state,
 * audioFocus and sleep fields are shared by all these methods. Where no player exists, position
 * reads fall back to the value EpgRecordCache holds for path.
 */
package app.audio.playback;

import androidx.core.app.NotificationManagerCompat;

import app.radio.MediaFile;
import app.radio.PlaylistManager;
import app.radio.JstDate;
import app.radio.Preferences;

import app.ui2.EpgRecordCache;
import app.ui2.AppSettings;
import app.ui2.AppSettings;

import app.guide.StorageUtils;

import app.player.PlayerListener;
import app.player.PlayerTask;
import app.player.PlaybackNotifier;
import app.player.NotificationHelper2;

import app.audio.adts.AudioFocusHandler;
import app.audio.adts.FocusCallback;

import app.compat.ServiceCompatHelper;

import ads.DispatchHandler;


import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.gr.java_conf.dbit.common.ActivityStoragePermission;
import jp.gr.java_conf.dbit.common.FragmentPermission;
import jp.gr.java_conf.dbit.common.PermissionUtils;
import app.audio.adts.AudioFocus;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.EpgTimeRange;
import jp.gr.java_conf.dbit.struct.StructSource;

import net.surina.soundtouch.SoundTouch;

/**
 * Implements FocusCallback, so the focus handler created in prepareFromBundle reports gains and
 * losses through onFocusRegained and onFocusLost. onCompletion receives the finished AudioPlayer
 * once this task is set as its callback.
 */
public final class MediaPlayerTask extends PlaybackNotifier implements FocusCallback, PlaybackCallback {
    /**
     * Shared helper instance, passed to NotificationHelper.startTaskDefault when next or previous
     * track starts a new task.
     */
    public static final NotificationHelper Companion = new NotificationHelper();

    /** Starts the task for the current playlist entry (see NotificationHelper.startTask). */
    public static void startPlaylistItem(Context context) {
        NotificationHelper.startTask(context, false, false);
    }

    /**
     * Returns the result of NotificationHelper.startTask. onCompletion treats true as "the next
     * entry was started" and skips its own stop handling.
     */
    public static boolean startPlaylistItem(Context context, boolean prepareOnly, boolean keepSleep) {
        return NotificationHelper.startTask(context, prepareOnly, keepSleep);
    }
    /**
     * Playlist shared by every instance of this class. The static initializer sets its file name
     * before first use, and next, previous and completion handling all move its index.
     */
    public static final PlaylistManager PLAYLIST_STORE;
    /**
     * Null while no playback session exists. startPlayer creates it; stopPlayback2, onError and
     * the restart branch of play release it and set it back to null.
     */
    public AudioPlayer player;
    public Toast toast;
    /**
     * Set by resolvePath. When false, track next and previous do nothing and publishQueue sends a
     * null queue.
     */
    public boolean playlistMode;
    public AudioFocusHandler audioFocusHandler;
    public AudioFocus audioFocus;
    /**
     * Key for the positions and flags stored in EpgRecordCache, and the file opened by
     * prepareTrack. It is "" when neither the bundle nor the playlist gives a path.
     */
    public String path = "";
    public String title = "";
    public String album;
    public String artist;
    /**
     * Recording start formatted in prepareTrack and returned by getStationName; "" when the
     * program has no record start date.
     */
    public String recordTime;
    public boolean prepareOnly;
    /**
     * Volume ceiling while focus is NoFocusCanDuck: a ratio of 0.6 becomes 0.1, and a ratio of
     * 0.05 stays 0.05.
     */
    public final float duckVolume = 0.1f;
    /**
     * Together with sleepPending, holds a sleep timer asked for in the start bundle until
     * prepareTrack has opened the media, where setSleepTimer is finally called.
     */
    public int sleepTimeSeconds;
    public boolean sleepPending;
    /**
     * State saved by stopPlayer(true). stopPlayback2 auto-rewinds only when it is Playing or
     * Paused, then sets it back to Retrieving.
     */
    public ServiceTaskPlayerBase.State resumeState = ServiceTaskPlayerBase.State.Retrieving;
    /**
     * Set only by release. stopPlayback2 then also reports onClose, and onError leaves the
     * notification text unrefreshed.
     */
    public boolean terminateRequested;
    /**
     * Chapters read in prepareTrack. They are copied into player.audioTrackIds and used by
     * seek_chapter when no player exists.
     */
    public ArrayList chapterList;
    /**
     * True after a sleep time of 0 ("until the program ends"). onCompletion passes it as keepSleep
     * when it starts the next playlist entry.
     */
    public boolean sleepAtProgramEnd;

    static {
        PlaylistManager store = new PlaylistManager();
        store.fileName = "playlist_mediaplayer.json";
        PLAYLIST_STORE = store;
    }

    /**
     * Starts with no focus, so the first play() asks the focus handler for it.
     */
    public MediaPlayerTask() {
        super();
        this.audioFocus = AudioFocus.NoFocusNoDuck;
    }

    @Override
    public final void onNextArea() {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null && audioPlayer.engine.isPlaying()) {
            List chapters = audioPlayer.audioTrackIds;
            if (chapters != null) {
                long positionMs = audioPlayer.totalDurationUs / 1000L;
                int index = ChapterList.findChapterIndex(chapters, positionMs);
                if (index < 0) {
                    index = 0;
                }
                if (index >= audioPlayer.audioTrackIds.size() - 1) {
                    // Past the last chapter: go back to the start and store position 0
                    audioPlayer.totalDurationUs = 0L;
                    audioPlayer.sendDelayedMessage(2);
                    EpgRecordCache.setPosition(AudioPlayer.path, 0L);
                } else {
                    audioPlayer.seekTo(((EpgTimeRange) audioPlayer.audioTrackIds.get(index)).endMillis);
                }
            }
        }
    }

    @Override
    public final void onPrevArea() {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null && audioPlayer.engine.isPlaying()) {
            List chapters = audioPlayer.audioTrackIds;
            if (chapters != null && chapters.size() != 0) {
                long positionMs = audioPlayer.totalDurationUs / 1000L;
                int found = ChapterList.findChapterIndex(audioPlayer.audioTrackIds, positionMs);
                int index = Math.max(found, 0);
                index = Math.min(index, audioPlayer.audioTrackIds.size() - 1);
                EpgTimeRange chapter = (EpgTimeRange) audioPlayer.audioTrackIds.get(index);
                // Close to the start of a chapter, jump to the previous one instead
                if (index > 0 && (audioPlayer.totalDurationUs / 1000L) - chapter.startMillis < AudioPlayer.speed * 2000.0F) {
                    --index;
                }
                long target = ((EpgTimeRange) audioPlayer.audioTrackIds.get(index)).startMillis;
                audioPlayer.seekTo(target);
            }
        }
    }

    @Override
    public final void prepare() {
        this.listener = null;
        this.cancelSleepTimer();
        if (this.state != ServiceTaskPlayerBase.State.Stopped) {
            AudioPlayer audioPlayer = this.player;
            if (audioPlayer != null) {
                audioPlayer.callback = null;
                AudioPlayer current = this.player;
                if (current != null && current.engine.isPlaying()) {
                    audioPlayer.stop();
                }
            }
        }

    }

    @Override
    public final void play(boolean fromButton) {
        this.togglePlayPause(!AppSettings.shouldIgnoreRemoteButton());
    }

    @Override
    public final void onFastForward() {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null) {
            AudioDecoder engine = audioPlayer.engine;
            if (engine.isPlaying()) {
                if (engine.speedPending) {
                    engine.clearPendingSpeed();
                } else {
                    engine.speedPending = true;
                    engine.lastFrame = -100;
                    engine.frameCount = 0;
                    engine.byteBuffer = null;
                    engine.setPlaybackSpeed(1.0f);
                }
            }
            audioPlayer.sendDelayedMessage(400);
        }
    }

    @Override
    public final void onPrevTop() {
        long positionMs;
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null) {
            positionMs = audioPlayer.totalDurationUs / 1000L;
        } else {
            positionMs = EpgRecordCache.getPosition(this.path);
        }

        // Within the first seconds go to the previous track, otherwise restart this one
        if (positionMs < this.getSpeed() * 3000.0F) {
            this.onPrevTrack(true);
        } else {
            this.seekTo2(0L);
        }

    }

    @Override
    public final void onSkipSeconds(int seconds) {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null) {
            audioPlayer.seekRelative(seconds);
        }

    }

    @Override
    public final void onFocusRegained(boolean resume) {
        this.audioFocus = AudioFocus.Focused;
        if (this.state == ServiceTaskPlayerBase.State.Playing || resume) {
            this.updateAudioFocusState(false);
        }

    }

    @Override
    public final void onNextTrack(boolean fromButton) {
        if (!this.playlistMode) {
            return;
        }

        NotificationHelper helper = Companion;
        PlaylistManager store = PLAYLIST_STORE;
        if (store.next() != null) {
            store.moveNext();
            NotificationHelper.startTaskDefault(helper, this.context().getApplicationContext(), false, 6);
        }

    }

    @Override
    public final boolean onFocusLost(boolean canDuck, boolean pause) {
        boolean handled = false;
        AudioFocus focus;
        if (canDuck) {
            focus = AudioFocus.NoFocusCanDuck;
        } else {
            focus = AudioFocus.NoFocusNoDuck;
        }

        this.audioFocus = focus;
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null && audioPlayer.engine.isPlaying()) {
            this.updateAudioFocusState(pause);
            handled = pause;
        }

        return handled;
    }

    @Override
    public final void onPrevTrack(boolean fromButton) {
        if (!this.playlistMode) {
            return;
        }

        NotificationHelper helper = Companion;
        PlaylistManager store = PLAYLIST_STORE;
        if (store.previous() != null) {
            store.movePrevious();
            NotificationHelper.startTaskDefault(helper, this.context().getApplicationContext(), false, 6);
        }

    }

    @Override
    public final boolean handleMediaButton(Intent intent) {
        if (intent.getStringExtra("task") == null) {
            return false;
        }

        String command = intent.getStringExtra("command");
        if (command == null) {
            return false;
        }
        if (command.equals("sleep_execute")) {
            this.cancelSleepTimer();
            this.sleepText = "";
            this.stopPlayer(false);
        }

        return true;
    }

    @Override
    public final PendingIntent createActionIntent(String action) {
        Intent intent = new Intent();
        intent.putExtra("task", "mediaplayer");
        intent.putExtra("path", this.path);
        return createCommandIntent(this.context(), action, intent.getExtras());
    }

    @Override
    public final PendingIntent createSkipIntent(int seconds) {
        Intent intent = new Intent();
        intent.putExtra("task", "mediaplayer");
        intent.putExtra("sec", seconds);
        return createCommandIntent(this.context(), "skip", intent.getExtras());
    }

    @Override
    public final PendingIntent createSpeedIntent(float speed) {
        Intent intent = new Intent();
        intent.putExtra("task", "mediaplayer");
        intent.putExtra("speed_value", speed);
        return createCommandIntent(this.context(), "speed", intent.getExtras());
    }

    @Override
    public final MediaDescriptionCompat getMediaDescription() {
        EpgEventInfo info = this.programInfo;
        MediaDescriptionCompat description;
        if (info == null) {
            description = super.getMediaDescription();
        } else {
            String mediaId = this.path;
            String mediaTitle = this.title;
            String serviceName = info.service_name;
            description = new MediaDescriptionCompat.Builder().setMediaId(mediaId).setTitle(mediaTitle).setSubtitle(serviceName).build();
        }

        return description;
    }

    @Override
    public final float getSpeed() {
        AudioPlayer audioPlayer = this.player;
        float speed;
        if (audioPlayer != null) {
            AudioDecoder engine = audioPlayer.engine;
            speed = engine.speedPending ? 20.0F : engine.speed;
        } else {
            speed = AppSettings.getSaveData().getFloat("speed");
        }
        return speed;
    }

    @Override
    public final String getStreamUrl() {
        return "mediaplayer";
    }

    @Override
    public final long getEndTime() {
        long positionMs;
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null) {
            positionMs = audioPlayer.totalDurationUs / 1000L;
        } else {
            positionMs = EpgRecordCache.getPosition(this.path);
        }

        return positionMs;
    }

    @Override
    public final void updateNotificationView() {
        Bundle bundle = new Bundle();
        bundle.putInt("notification_id", this.identifier);
        bundle.putString("task", "mediaplayer");
        bundle.putString("path", this.path);
        bundle.putString("title", this.title);
        bundle.putString("state", this.state.toString());
        String alternate = this.alternateText;
        String message;
        if (alternate.length() != 0) {
            message = this.alternateText;
        } else {
            message = this.messageText;
        }

        bundle.putString("message", message);
        bundle.putString("sleep", this.sleepText);
        EpgEventInfo info = this.programInfo;
        long duration = 0L;
        long recordStart;
        if (info != null) {
            recordStart = info.recordStartDate;
        } else {
            recordStart = 0L;
        }

        bundle.putLong("record_time", recordStart);
        info = this.programInfo;
        if (info != null) {
            duration = info.duration;
        }

        bundle.putLong("record_duration", duration);
        bundle.putBoolean("playlist_mode", this.playlistMode);
        NotificationHelper2.sendBroadcastWithExtras("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_UPDATE", bundle);
    }

    @Override
    public final void seekTo(long positionMs) {
        this.seekTo2(positionMs);
    }

    @Override
    public final int getSmallIcon() {
        return 2131230990;
    }

    /**
     * Fallback order: media-store album, then program service name, then "".
     */
    public final String getAlbum() {
        String value = this.album;
        if (value != null && value.length() > 0) {
            return value;
        }
        EpgEventInfo info = this.programInfo;
        if (info != null) {
            String serviceName = info.service_name;
            if (serviceName != null) {
                return serviceName;
            }
        }
        return "";
    }

    /**
     * Fallback order: media-store artist, then program explanation text, then "".
     */
    public final String getArtist() {
        String value = this.artist;
        if (value != null && value.length() > 0) {
            return value;
        }
        EpgEventInfo info = this.programInfo;
        if (info != null) {
            String explanText = info.explan_text;
            if (explanText != null) {
                return explanText;
            }
        }
        return "";
    }

    @Override
    public final String getStationName() {
        String value = this.recordTime;
        if (value == null) {
            value = "";
        }

        return value;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final void setQuickMode(boolean quiet) {
        if (this.player != null) {
            ServiceTaskPlayerBase.State current = this.state;
            if (current == ServiceTaskPlayerBase.State.Playing || current == ServiceTaskPlayerBase.State.Preparing) {
                AudioFocus focus = this.audioFocus;
                if (focus != AudioFocus.NoFocusNoDuck && focus != AudioFocus.NoFocusCanDuck) {
                    float volume = this.getVolumeRatio(quiet);
                    AudioPlayer audioPlayer = this.player;
                    if (audioPlayer != null) {
                        AudioTrack track = audioPlayer.engine.audioTrack;
                        if (track != null) {
                            track.setVolume(volume);
                        }
                    }

                    return;
                }
            }
        }

    }

    @Override
    public final void rewind(boolean fromButton) {
        this.runButtonCommand(0, false);
    }

    @Override
    public final void fastForward(boolean fromButton) {
        this.runButtonCommand(3, false);
    }

    /**
     * With NoFocusNoDuck while Playing or Paused: pauseOnly pauses the track, records when the
     * pause began, stores the position and moves to Paused; otherwise it moves to Stopping and
     * stops the player. With any other focus, volume is set (capped while ducking) and a paused or
     * idle track is started.
     */
    public final void updateAudioFocusState(boolean pauseOnly) {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer == null) {
            return;
        }

        AudioFocus focus = this.audioFocus;
        AudioFocus noFocusNoDuck = AudioFocus.NoFocusNoDuck;
        AudioDecoder engine = audioPlayer.engine;
        if (focus == noFocusNoDuck) {
            ServiceTaskPlayerBase.State current = this.state;
            if (current == ServiceTaskPlayerBase.State.Playing || current == ServiceTaskPlayerBase.State.Paused) {
                if (pauseOnly) {
                    this.messageText = this.context().getString(2131886552);
                    audioPlayer.setWakeLockHeld(false);
                    if (audioPlayer.mediaItem != null) {
                        engine.clearPendingSpeed();
                        if (engine.isPlaying()) {
                            // Position is cut to int ms before it is stored for the path.
                            int positionMs = (int) (audioPlayer.totalDurationUs / 1000L);
                            AudioTrack track = engine.audioTrack;
                            if (track != null) {
                                engine.paused = true;
                                track.pause();
                                // This timestamp is read when playback resumes, so time spent
                                // paused can be taken out of the played time.
                                engine.pauseStartNanos = System.nanoTime();
                            }

                            EpgRecordCache.setPosition(AudioPlayer.path, positionMs);
                        }
                    }

                    this.updateState(ServiceTaskPlayerBase.State.Paused);
                    this.refreshNotification();
                    this.notifyMediaState(2);
                } else {
                    this.updateState(ServiceTaskPlayerBase.State.Stopping);
                    audioPlayer.stop();
                }
            }

        } else {
            float volume;
            AudioTrack track;
            if (this.audioFocus == AudioFocus.NoFocusCanDuck) {
                // While ducking, the lower of the user ratio and duckVolume is used, so ducking
                // never raises the volume.
                volume = Math.min(this.getVolumeRatio(false), this.duckVolume);
                track = engine.audioTrack;
                if (track != null) {
                    track.setVolume(volume);
                }
            } else {
                volume = this.getVolumeRatio(false);
                track = engine.audioTrack;
                if (track != null) {
                    track.setVolume(volume);
                }
            }

            // Resume from a focus pause: the queued data is flushed before play, so old buffered
            // audio is not heard first.
            if (engine.paused) {
                this.messageText = this.context().getString(2131886553);
                engine.paused = false;
                AudioTrack pausedTrack = engine.audioTrack;
                if (pausedTrack != null) {
                    pausedTrack.flush();
                    engine.audioTrack.play();
                    // Time spent paused is added to anchorNanos so it does not count as played
                    // time. pauseStartNanos must have been set when the track was paused.
                    long pausedNanos = System.nanoTime() - engine.pauseStartNanos;
                    engine.anchorNanos += pausedNanos;
                }

                this.refreshNotification();
                this.notifyMediaState(3);
            } else if (!engine.isPlaying()) {
                audioPlayer.setWakeLockHeld(true);
                AudioTrack stoppedTrack = engine.audioTrack;
                if (stoppedTrack == null) {
                    engine.paused = false;
                } else {
                    stoppedTrack.play();
                    if (engine.paused) {
                        long pausedNanos = System.nanoTime() - engine.pauseStartNanos;
                        engine.anchorNanos += pausedNanos;
                    } else {
                        // A fresh start measures played time from now.
                        engine.anchorNanos = System.nanoTime();
                    }

                    engine.paused = false;
                    AudioPlayer owner = engine.owner;
                    long ownerPosition = owner.totalDurationUs;
                    owner.sendDelayedMessage(400);
                }

                this.refreshNotification();
            }
        }

    }

    @Override
    public final void executeCommand(Intent intent, String command) {
        int value = 0;
        switch (command) {
            case "becoming_noisy":
                if (this.state != ServiceTaskPlayerBase.State.Playing) {
                    return;
                }
                // Setting value 2 leaves playback running when headphones are unplugged
                if (AppSettings.getSaveData().getInt("headphone_unplug_action") == 2) {
                    return;
                }
                // Stops with the state remembered, so stopPlayback2 can apply the auto-rewind
                // setting.
                this.stopPlayer(true);
                this.showToast(this.context().getString(2131886541));
                return;
            case "playpause":
                this.togglePlayPause(false);
                return;
            case "chapter_next":
                this.onNextArea();
                return;
            case "chapter_prev":
                this.onPrevArea();
                return;
            case "remove": {
                PlayerListener playerListener = this.listener;
                if (playerListener != null) {
                    playerListener.onClose(this);
                }
                return;
            }
            case "seek_pause": {
                // Leaves fast mode and pauses engine output without changing the task state.
                AudioPlayer audioPlayer = this.player;
                if (audioPlayer != null) {
                    AudioDecoder engine = audioPlayer.engine;
                    engine.clearPendingSpeed();
                    engine.pauseOutput();
                }
                return;
            }
            case "next":
                this.runButtonCommand(3, false);
                return;
            case "prev":
                this.runButtonCommand(2, false);
                return;
            case "seek":
                // "position" is in seconds: 90 gives a seek to 90000 ms, and a missing intent
                // seeks to 0.
                this.seekTo2((intent != null ? intent.getIntExtra("position", 0) : value) * 1000L);
                return;
            case "skip": {
                // A missing intent or a "sec" of 0 returns without seeking or updating the
                // notification.
                if (intent != null) {
                    value = intent.getIntExtra("sec", 0);
                }
                if (value == 0) {
                    return;
                }
                AudioPlayer audioPlayer = this.player;
                if (audioPlayer != null) {
                    audioPlayer.seekRelative(value);
                }
                break;
            }
            case "stop":
                this.stopPlayer(true);
                return;
            case "pause":
                // Same handling as "stop": the player stops and the state is remembered.
                this.stopPlayer(true);
                return;
            case "sleep":
                // A missing intent gives -1, which setSleepTimer treats as "cancel".
                this.setSleepTimer(intent != null ? intent.getIntExtra("sleep_time", -1) : -1);
                return;
            case "speed": {
                // The preference is written only when the rate changes. Media state is 2 when
                // Stopped and 3 otherwise, the same pairing used in publishQueue and seekTo2.
                float speed = 1.0F;
                if (intent != null) {
                    speed = intent.getFloatExtra("speed_value", 1.0F);
                }
                Preferences settings = AppSettings.getSaveData();
                if (settings.getFloat("speed") != speed) {
                    settings.setSpeed(speed);
                    settings.save();
                }
                AudioPlayer audioPlayer = this.player;
                if (audioPlayer != null) {
                    audioPlayer.setSpeed(speed);
                }
                this.updateNotificationView();
                this.notifyMediaState(this.state == ServiceTaskPlayerBase.State.Stopped ? 2 : 3);
                this.refreshNotification();
                return;
            }
            case "track_next":
                this.runButtonCommand(1, false);
                return;
            case "track_prev":
                this.runButtonCommand(0, false);
                return;
            case "seek_chapter": {
                // The index is checked against the chapter list size. With a player it seeks
                // directly; otherwise the chapter start is stored for path so the next play starts
                // there.
                if (intent != null) {
                    value = intent.getIntExtra("position", 0);
                }
                AudioPlayer audioPlayer = this.player;
                if (audioPlayer != null) {
                    List playerChapters = audioPlayer.audioTrackIds;
                    if (playerChapters != null && value >= 0 && value < playerChapters.size()) {
                        audioPlayer.seekTo(((EpgTimeRange) audioPlayer.audioTrackIds.get(value)).startMillis);
                    }
                    return;
                }
                // No player yet: only remember the chapter start as the resume position
                ArrayList chapters = this.chapterList;
                if (chapters == null) {
                    return;
                }
                if (value >= 0 && value < chapters.size()) {
                    EpgRecordCache.setPosition(this.path, ((EpgTimeRange) chapters.get(value)).startMillis);
                    break;
                }
                return;
            }
            case "terminate":
                // Marks the task as terminating and stops it, through release.
                this.release();
                return;
            default:
                return;
        }
        this.updateNotificationView();
    }

    @Override
    public final void attachSession(Service service, MediaSessionCompat.Token token) {
        // Builds the two notification layouts before initNotifications receives the session token.
        // On API 24 and later, ServiceCompatHelper.stopServiceForeground is called before the
        // notification is refreshed.
        this.viewsPlay = new RemoteViews(service.getPackageName(), 2131493078);
        this.viewsPlayBig = new RemoteViews(service.getPackageName(), 2131493080);
        this.initNotifications(service, token);
        if (Build.VERSION.SDK_INT >= 24) {
            ServiceCompatHelper.stopServiceForeground(service);
        }

        this.refreshNotification();
    }

    @Override
    public final void skipToPrevious(boolean fromButton) {
        this.runButtonCommand(2, false);
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void pause() {
        this.stopPlayer(true);
    }

    @Override
    public final long getStartTime() {
        EpgEventInfo info = this.programInfo;
        return info != null ? info.duration : 1000L;
    }

    @Override
    public final String getProgramTitle() {
        return this.path;
    }

    @Override
    public final boolean isPlaying() {
        boolean playing;
        if (this.state == ServiceTaskPlayerBase.State.Playing) {
            playing = true;
        } else {
            playing = false;
        }

        return playing;
    }

    @Override
    public final void skipToNext(boolean fromButton) {
        this.runButtonCommand(1, false);
    }

    @Override
    public final void onFinish() {
        this.initNotifications(this.getService(), null);
        this.refreshNotification();
    }

    @Override
    public final void release() {
        this.terminateRequested = true;
        this.stopPlayer(true);
        PlayerListener playerListener = this.listener;
        if (playerListener != null) {
            playerListener.onClose(this);
        }

    }

    public final void stopPlayback() {
    }

    @Override
    public final void stop() {
        this.stopPlayer(true);
    }

    @Override
    public final void prepareFromBundle(Bundle extras) {
        String resolved = this.resolvePath(extras);
        this.path = resolved;
        EpgEventInfo info = EpgRecordCache.getEpgEvent(resolved);
        if (info == null) {
            return;
        }

        this.programInfo = info;
        File file = new File(this.path);
        this.title = file.getName();
        boolean flag = false;
        if (extras != null) {
            flag = extras.getBoolean("prepare_only");
        }

        this.prepareOnly = flag;
        boolean sleepReset;
        if (extras != null) {
            sleepReset = extras.getBoolean("sleep_reset", true);
        } else {
            sleepReset = true;
        }

        PlayerTask.log("init sleepReset=" + sleepReset + " parepareOnly=" + this.prepareOnly);
        if (sleepReset) {
            int sleepTime = -1;
            if (extras != null) {
                sleepTime = extras.getInt("sleep_time", -1);
            }

            if (sleepTime >= 0) {
                this.sleepPending = true;
                this.sleepTimeSeconds = sleepTime;
            } else {
                this.sleepPending = false;
                this.sleepText = "";
            }
        } else {
            this.sleepPending = false;
            this.sleepAtProgramEnd = false;
            this.sleepText = PlaybackNotifier.formatSleepEndTime();
        }

        int volume = -1;
        if (extras != null) {
            volume = extras.getInt("volume", -1);
        }

        // Volume 3 is AudioManager.STREAM_MUSIC. A value is applied only when below the maximum:
        // with a maximum of 15, 14 is set but 15 is ignored.
        if (volume >= 0) {
            Object audioService = this.context().getSystemService("audio");
            if (audioService == null) {
                return;
            }

            AudioManager audioManager = (AudioManager) audioService;
            if (volume < audioManager.getStreamMaxVolume(3)) {
                audioManager.setStreamVolume(3, volume, 0);
            }
        }

        // prepare_only sets up focus handling and publishes a Stopped queue without playing. The
        // other branch takes a wake lock that times out after 60 s and then calls play().
        if (this.prepareOnly) {
            Context appContext = this.context().getApplicationContext();
            NotificationManagerCompat.from(appContext);
            this.audioFocusHandler = new AudioFocusHandler(appContext, this);
            this.updateState(ServiceTaskPlayerBase.State.Stopped);
            this.publishQueue();
        } else {
            Object powerService = this.context().getSystemService("power");
            if (powerService == null) {
                return;
            }

            PowerManager powerManager = (PowerManager) powerService;
            // Flag 1 is PowerManager.PARTIAL_WAKE_LOCK. The timeout releases it after 60000 ms
            // without an explicit release.
            powerManager.newWakeLock(1, this.context().getPackageName() + ".wakelock").acquire(60000L);
            Context appContext = this.context().getApplicationContext();
            NotificationManagerCompat.from(appContext);
            this.audioFocusHandler = new AudioFocusHandler(appContext, this);
            PlaybackNotifier.refreshNotification(this, true, null, false, false, 30);
            this.publishQueue();
            this.play();
        }

    }

    /**
     * Pushes notification, media state and queue together. In playlist mode the listener gets the
     * store's items; otherwise it gets null, so a stale queue is cleared.
     */
    public final void publishQueue() {
        this.refreshNotification();
        int mediaState = 3;
        if (this.state == ServiceTaskPlayerBase.State.Stopped) {
            mediaState = 2;
        }

        this.notifyMediaState(mediaState);
        PlayerListener playerListener;
        if (this.playlistMode) {
            ArrayList queue = PLAYLIST_STORE.getPlaylist().items;
            playerListener = this.listener;
            if (playerListener != null) {
                playerListener.onSetQueueList(queue);
            }
        } else {
            playerListener = this.listener;
            if (playerListener != null) {
                playerListener.onSetQueueList((ArrayList) null);
            }
        }

    }

    /**
     * use_playlist decides the mode only when an explicit path is given. With no extras or no
     * "path", playlist mode is forced and store.current() is used; if the store has no current
     * entry, the mode is turned off and "" is returned.
     */
    public final String resolvePath(Bundle extras) {
        boolean usePlaylist = false;
        if (extras != null) {
            usePlaylist = extras.getBoolean("use_playlist");
        }

        this.playlistMode = usePlaylist;
        String resolved;
        if (extras == null || (resolved = extras.getString("path")) == null) {
            // No explicit path: continue with the current playlist entry
            this.playlistMode = true;
            resolved = PLAYLIST_STORE.current();
            if (resolved == null) {
                this.playlistMode = false;
                resolved = "";
            }
        }

        PlayerTask.log("プレイリストモード：" + this.playlistMode + ":path=" + resolved);
        return resolved;
    }

    /**
     * Saves last_path and last_mode, creates the player and moves to Preparing. It then finds the
     * media either by media-store id or by file path. Each failed check throws into the catch,
     * which calls onError(0,0) and ends Stopped. A failed openMedia returns Stopped without
     * onError. On success, chapters are attached and any deferred sleep timer starts.
     */
    public final void prepareTrack() {
        ServiceTaskPlayerBase.State stopped = ServiceTaskPlayerBase.State.Stopped;
        this.updateState(stopped);
        Preferences settings = AppSettings.getSaveData();
        settings.putString("last_path", this.path);
        String mode;
        if (this.playlistMode) {
            mode = "playlist";
        } else {
            mode = "";
        }

        settings.putString("last_mode", mode);

        try {
            this.messageText = this.context().getString(2131886553);
            this.startPlayer();
            this.updateState(ServiceTaskPlayerBase.State.Preparing);
            Context appContext = this.context().getApplicationContext();
            if (appContext != null) {
                // A non-null cursor is read for _id, album and artist, and closed before the id is
                // used.
                Cursor cursor = NotificationHelper.queryMedia(this.context().getApplicationContext(), this.path);
                Long mediaId;
                if (cursor != null) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    this.album = cursor.getString(cursor.getColumnIndex("album"));
                    this.artist = cursor.getString(cursor.getColumnIndex("artist"));
                    cursor.close();
                    mediaId = id;
                } else {
                    mediaId = null;
                }

                EpgEventInfo info = this.programInfo;
                long recordStartDate;
                if (info != null) {
                    recordStartDate = info.recordStartDate;
                } else {
                    recordStartDate = 0L;
                }

                // Start time in seconds of the broadcast day; hours before 05:00 count as 24-28
                int startSeconds;
                if (recordStartDate > 0L) {
                    JstDate recordDate = new JstDate(recordStartDate);
                    PlayerTask.log("ファイル時間:" + recordDate);
                    this.recordTime = recordDate.formatDateTime();
                    Calendar calendar = Calendar.getInstance();
                    Date date = new Date(recordStartDate);
                    // Fixed to Asia/Tokyo whatever the device zone is, so the broadcast-day
                    // seconds are JST. For 01:30:15 JST the hour becomes 25: 25*3600 + 30*60 + 15
                    // = 91815. 14:00:00 gives 50400.
                    calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                    calendar.setTime(date);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int hourSeconds = (hour < 5 ? hour + 24 : hour) * 3600;
                    int minuteSeconds = calendar.get(Calendar.MINUTE) * 60 + hourSeconds;
                    startSeconds = calendar.get(Calendar.SECOND) + minuteSeconds;
                } else {
                    this.recordTime = "";
                    startSeconds = 0;
                }

                if (mediaId != null) {
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaId);
                    this.artwork = ChapterMetadata.loadCoverArt(this.context().getApplicationContext(), contentUri);
                    EpgEventInfo programInfo = this.programInfo;
                    // Chapters are built from the program duration and the start seconds worked
                    // out above; 0 is used for a field that is unknown.
                    this.chapterList = ChapterMetadata.readChapters(this.context().getApplicationContext(), contentUri, programInfo != null ? programInfo.duration : 0L, startSeconds);
                    MediaFile media = new MediaFile(appContext, contentUri.toString());
                    AudioPlayer audioPlayer = this.player;
                    // A missing player, or a failed openMedia, leaves the task Stopped with no
                    // error text.
                    if (audioPlayer != null ? !audioPlayer.openMedia(this.context().getApplicationContext(), this.path, media) : true) {
                        this.updateState(stopped);
                        return;
                    }
                } else {
                    // Media not in the media store must exist as a plain file, with storage
                    // permission granted and a known storage volume. Each failed check throws to
                    // the shared error handling.
                    if (!new File(this.path).exists()) {
                        this.showToast("ファイルが存在しません");
                        PlayerTask.log("ファイルが存在しません:" + this.path);
                        throw new Exception();
                    }

                    if (!PermissionUtils.hasPermissions(this.context().getApplicationContext(), FragmentPermission.Type.Storage)) {
                        this.showToast("パーミッションエラー");
                        throw new Exception();
                    }

                    StructSource source = StorageUtils.INSTANCE.findVolumeForPath(appContext, this.path);
                    if (source == null) {
                        throw new Exception();
                    }

                    Uri fileUri;
                    if (source.isInternal()) {
                        fileUri = Uri.fromFile(new File(this.path));
                    } else {
                        if (source.cachedPath == null) {
                            // Ask the user to grant access to this storage volume
                            Intent permissionIntent = new Intent(this.context(), ActivityStoragePermission.class);
                            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            permissionIntent.putExtra("uuid", source.group);
                            this.context().startActivity(permissionIntent);
                            // The activity runs on its own, and this attempt still ends through
                            // onError.
                            throw new Exception();
                        }

                        // For volume path "/storage/sdcard" and file
                        // "/storage/sdcard/Music/a.m4a", the relative part is "/Music/a.m4a".
                        // Splitting it on "/" gives "", "Music", "a.m4a", which are resolved one
                        // by one under the cached tree.
                        String relativePath = this.path.substring(source.getPath().length());
                        List segments = kotlin.text.StringsKt.split(relativePath, new String[]{"/"}, false, 0);
                        fileUri = StorageUtils.INSTANCE.resolveDocumentUri(appContext, source.cachedPath, segments);
                        if (fileUri == null) {
                            throw new Exception();
                        }
                    }

                    this.artwork = ChapterMetadata.loadCoverArt(this.context().getApplicationContext(), fileUri);
                    EpgEventInfo programInfo = this.programInfo;
                    this.chapterList = ChapterMetadata.readChapters(this.context().getApplicationContext(), fileUri, programInfo != null ? programInfo.duration : 0L, startSeconds);
                    MediaFile media = new MediaFile(appContext, this.path);
                    AudioPlayer audioPlayer = this.player;
                    if (audioPlayer != null ? !audioPlayer.openMedia(this.context().getApplicationContext(), this.path, media) : true) {
                        this.updateState(stopped);
                        return;
                    }
                }

                AudioPlayer audioPlayer = this.player;
                if (audioPlayer != null) {
                    // Attached only after a successful open, so chapter next and previous only act
                    // once media is loaded.
                    audioPlayer.audioTrackIds = this.chapterList;
                }

                this.notifyMediaState(3);
                // Flag 1 is added when the track starts; onCompletion adds flag 2 for the finished
                // media.
                EpgRecordCache.addFlags(1, this.path);
                if (this.sleepPending) {
                    this.sleepPending = false;
                    this.setSleepTimer(this.sleepTimeSeconds);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.onError(0, 0);
            this.updateState(ServiceTaskPlayerBase.State.Stopped);
        }

    }

    /**
     * Marks the finished media with flag 2, using the document URI string when there is one and
     * the file path otherwise. In playlist mode the next entry is started, and this method returns
     * only if that start succeeded. At the end of the list the index is reset and the first entry
     * is prepared without playing. Then sleep state is cleared and stopPlayback2 runs.
     */
    public final void onCompletion(AudioPlayer completedPlayer) {
        if (completedPlayer != null) {
            MediaFile media = completedPlayer.mediaItem;
            String mediaPath;
            if (media.document != null) {
                mediaPath = media.document.getUri().toString();
            } else {
                File file = media.file;
                if (file != null) {
                    mediaPath = file.getAbsolutePath();
                } else {
                    mediaPath = "";
                }
            }

            if (mediaPath != null) {
                EpgRecordCache.addFlags(2, mediaPath);
            }
        }

        if (this.playlistMode) {
            PlaylistManager store = PLAYLIST_STORE;
            if (store.next() != null) {
                store.moveNext();
                if (NotificationHelper.startTask(this.context().getApplicationContext(), false, this.sleepAtProgramEnd)) {
                    return;
                }
            } else {
                store.resetIndex();
                if (store.current() != null) {
                    // prepareOnly and keepSleep are both true here, so the first entry waits as
                    // Stopped and the sleep display is not reset.
                    NotificationHelper.startTask(this.context().getApplicationContext(), true, true);
                }
            }
        }

        this.sleepAtProgramEnd = false;
        if (this.sleepText.length() > 0) {
            this.sleepText = "";
            this.cancelSleepTimer();
            this.refreshNotification();
        }

        this.stopPlayback2();
    }

    /**
     * Creates a player only when none exists; its handler runs on the calling thread's looper, or
     * on the main looper if the thread has none. When a player already exists, it is released and
     * the field keeps pointing at it.
     */
    public final void startPlayer() {
        AudioPlayer current = this.player;
        if (current == null) {
            SoundTouch.getVersionString();
            AudioPlayer created = new AudioPlayer();
            this.player = created;
            Looper looper = Looper.myLooper();
            if (looper != null) {
                created.handler = new DispatchHandler(created, created, looper, 4);
            } else {
                looper = Looper.getMainLooper();
                if (looper == null) {
                    created.handler = null;
                } else {
                    created.handler = new DispatchHandler(created, created, looper, 4);
                }
            }

            // These AudioPlayer fields are static, so they apply to every player. With the
            // preference off, time stretching is off and bufferFactor is 4; with it on, time
            // stretching depends on device support.
            AudioPlayer.timeStretchEnabled = false;
            Preferences settings = AppSettings.getSaveData();
            if (!settings.getBoolean("use_timestretchapi")) {
                AudioPlayer.bufferFactor = 4;
            } else {
                AudioPlayer.timeStretchEnabled = AudioPlayer.supportsTimeStretch();
            }

            created.setSpeed(AppSettings.getSaveData().getFloat("speed"));
            // Any earlier lock is released if held and replaced. The new lock is not
            // reference-counted, so one release undoes any number of acquires, and it is acquired
            // only if the old lock was held.
            AudioPlayer lockOwner = this.player;
            if (lockOwner != null) {
                Context context = this.context();
                PowerManager.WakeLock oldLock = lockOwner.wakeLock;
                boolean wasHeld = false;
                if (oldLock != null) {
                    if (oldLock.isHeld()) {
                        lockOwner.wakeLock.release();
                        wasHeld = true;
                    }

                    lockOwner.wakeLock = null;
                }

                PowerManager powerManager = (PowerManager) context.getSystemService("power");
                lockOwner.wakeLock = powerManager.newWakeLock(536870913, AudioPlayer.class.getName());
                lockOwner.wakeLock.setReferenceCounted(false);
                if (wasHeld) {
                    lockOwner.wakeLock.acquire();
                }
            }

            AudioPlayer listening = this.player;
            if (listening != null) {
                // From here the player reports completion and errors back to this task.
                listening.callback = this;
            }
        } else {
            current.release();
        }

    }

    /**
     * Always clears the sleep timer and the end-of-program flag. Playing, Paused and Preparing
     * move to Stopping and stop the player. Other states become Stopped only when rememberState is
     * true, which is also the only case where resumeState is updated.
     */
    public final void stopPlayer(boolean rememberState) {
        this.sleepAtProgramEnd = false;
        if (this.sleepText.length() > 0) {
            this.sleepText = "";
            this.cancelSleepTimer();
            this.refreshNotification();
        }

        if (rememberState) {
            this.resumeState = this.state;
        }

        ServiceTaskPlayerBase.State current = this.state;
        if (current != ServiceTaskPlayerBase.State.Playing && current != ServiceTaskPlayerBase.State.Paused) {
            if (current != ServiceTaskPlayerBase.State.Preparing) {
                if (rememberState) {
                    this.updateState(ServiceTaskPlayerBase.State.Stopped);
                }

            } else {
                this.updateState(ServiceTaskPlayerBase.State.Stopping);
                AudioPlayer audioPlayer = this.player;
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }

            }
        } else {
            this.updateState(ServiceTaskPlayerBase.State.Stopping);
            AudioPlayer audioPlayer = this.player;
            if (audioPlayer != null) {
                audioPlayer.stop();
            }

        }
    }

    /**
     * While the engine plays, a plain seek is enough. Otherwise the position is also stored for
     * path and media state is published: stopped with no player, seekTo2(30000) stores 30000 and
     * sends state 2.
     */
    public final void seekTo2(long positionMs) {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null) {
            audioPlayer.seekTo(positionMs);
            if (audioPlayer.engine.isPlaying()) {
                return;
            }
        }

        // Not playing: store the position for the next start
        EpgRecordCache.setPosition(this.path, positionMs);
        this.notifyMediaState(this.state == ServiceTaskPlayerBase.State.Stopped ? 2 : 3);
    }

    /**
     * Auto-rewind applies only when resumeState is Playing or Paused. The amount is the stop
     * setting, less the pause setting when Paused: with 10 and 3 a paused stop rewinds 7 s, so
     * 65000 ms becomes 58000 and 4000 ms is clamped to 0. The seek needs a live player, and no
     * position is stored without one.
     */
    public final void stopPlayback2() {
        if (this.resumeState == ServiceTaskPlayerBase.State.Playing || this.resumeState == ServiceTaskPlayerBase.State.Paused) {
            Preferences settings = AppSettings.getSaveData();
            int rewindSeconds = settings.getInt("PlayerSettingAutoRewindStop");
            if (this.resumeState == ServiceTaskPlayerBase.State.Paused) {
                rewindSeconds -= settings.getInt("PlayerSettingAutoRewindPause");
            }

            if (rewindSeconds != 0) {
                long target = 0L;
                AudioPlayer audioPlayer = this.player;
                long positionMs;
                if (audioPlayer != null) {
                    positionMs = audioPlayer.totalDurationUs / 1000L;
                } else {
                    positionMs = EpgRecordCache.getPosition(this.path);
                }

                if (positionMs >= 0L) {
                    long rewound = positionMs - rewindSeconds * 1000;
                    if (rewound >= 0L) {
                        target = rewound;
                    }

                    audioPlayer = this.player;
                    if (audioPlayer != null) {
                        audioPlayer.seekTo(target);
                    }
                }
            }

            this.resumeState = ServiceTaskPlayerBase.State.Retrieving;
        }

        this.updateState(ServiceTaskPlayerBase.State.Stopped);
        // The callback is cleared after release, so the released player no longer reaches this
        // task.
        AudioPlayer stoppedPlayer = this.player;
        if (stoppedPlayer != null) {
            stoppedPlayer.release();
            AudioPlayer current = this.player;
            if (current != null) {
                current.setWakeLockHeld(false);
                current.callback = null;
            }

            this.player = null;
        }

        // Focus is marked lost only if abandonFocus succeeds, so a failed abandon leaves it
        // Focused for the next play.
        if (this.audioFocus == AudioFocus.Focused) {
            AudioFocusHandler handler = this.audioFocusHandler;
            if (handler != null && handler.abandonFocus()) {
                this.audioFocus = AudioFocus.NoFocusNoDuck;
            }
        }

        this.notifyMediaState(2);
        this.messageText = this.context().getString(2131886555);
        this.refreshNotification();
        PlayerListener playerListener = this.listener;
        if (playerListener != null) {
            playerListener.onStopForeground(this);
        }

        PlayerTask.log("terminateFlag:" + this.terminateRequested);
        // Only a task marked by release is closed here; a normal stop leaves it reusable.
        if (this.terminateRequested) {
            PlayerListener closeListener = this.listener;
            if (closeListener != null) {
                closeListener.onClose(this);
            }
        }

    }

    /**
     * Requests focus only when not already Focused; if the request fails, playback still goes on.
     * Paused resumes in place. Playing with fast mode pending only leaves fast mode. Playing
     * otherwise releases the player, waits 100 ms and prepares the track again. Any other state
     * prepares the track.
     */
    public final void play() {
        this.messageText = "";
        this.alternateText = "";
        if (this.audioFocus != AudioFocus.Focused) {
            AudioFocusHandler handler = this.audioFocusHandler;
            if (handler != null && handler.requestFocus()) {
                this.audioFocus = AudioFocus.Focused;
            }
        }

        if (this.state == ServiceTaskPlayerBase.State.Paused) {
            this.updateState(ServiceTaskPlayerBase.State.Playing);
            this.updateAudioFocusState(false);
            this.notifyMediaState(3);
        } else {
            if (this.state == ServiceTaskPlayerBase.State.Playing) {
                AudioPlayer audioPlayer = this.player;
                if (audioPlayer != null) {
                    AudioDecoder engine = audioPlayer.engine;
                    if (engine.speedPending) {
                        engine.clearPendingSpeed();
                        audioPlayer.sendDelayedMessage(400);
                        return;
                    }
                }

                // Restart from scratch with a fresh player
                if (audioPlayer != null) {
                    audioPlayer.release();
                    AudioPlayer current = this.player;
                    if (current != null) {
                        current.setWakeLockHeld(false);
                        current.callback = null;
                    }

                    this.player = null;
                }

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }

                this.prepareTrack();
            } else {
                this.prepareTrack();
            }
        }

    }

    /**
     * From Playing or Paused: a pending fast mode is cleared, otherwise the player is stopped with
     * its state remembered, so Paused also stops. From Stopped or Retrieving, effectOnly plays
     * only an effect; otherwise play() starts. Preparing and Stopping are ignored.
     */
    public final void togglePlayPause(boolean effectOnly) {
        if (this.state != ServiceTaskPlayerBase.State.Playing && this.state != ServiceTaskPlayerBase.State.Paused) {
            if (this.state == ServiceTaskPlayerBase.State.Stopped || this.state == ServiceTaskPlayerBase.State.Retrieving) {
                if (effectOnly && this.state != ServiceTaskPlayerBase.State.Paused) {
                    AudioPlayer.playEffect();
                    return;
                }

                this.play();
            }
        } else {
            AudioPlayer audioPlayer = this.player;
            if (audioPlayer != null) {
                AudioDecoder engine = audioPlayer.engine;
                if (engine.speedPending) {
                    engine.clearPendingSpeed();
                    audioPlayer.sendDelayedMessage(400);
                    return;
                }
            }

            this.stopPlayer(true);
        }

    }

    /**
     * The previous toast is cancelled first, so a newer message replaces it at once.
     */
    public final void showToast(String text) {
        Toast previous = this.toast;
        if (previous != null && previous != null) {
            previous.cancel();
        }

        Context context = this.context();
        this.toast = Toast.makeText(context, (CharSequence) text, Toast.LENGTH_SHORT);
        Toast shown = this.toast;
        if (shown != null) {
            shown.show();
        }

    }

    /**
     * Negative seconds cancel the timer and clear its text, and 0 shows the end-of-program label.
     * Positive values start the timer and show the end time as HH:mm in JST: at 22:40 JST, 1800
     * seconds shows "23:10".
     */
    public final void setSleepTimer(int seconds) {
        this.sleepAtProgramEnd = false;
        if (this.sleepText.length() > 0) {
            this.cancelSleepTimer();
        }

        String label;
        if (seconds < 0) {
            this.cancelSleepTimer();
            this.sleepText = "";
            this.refreshNotification();
        } else if (seconds == 0) {
            // 0 means stop at the end of the program
            this.sleepAtProgramEnd = true;
            label = "番組終了まで";
            this.sleepText = label;
            this.refreshNotification();
        } else {
            this.sleepAtProgramEnd = false;
            this.startSleepTimer(seconds);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            // Field 13 is Calendar.SECOND, so the timer length is added as seconds.
            calendar.add(13, seconds);
            DateFormat format = new SimpleDateFormat("HH:mm", Locale.JAPAN);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            label = format.format(calendar.getTime());
            this.sleepText = label;
            this.refreshNotification();
        }

    }

    /**
     * The notification counts as active in every state but Stopped and Stopping. Its fast-forward
     * flag follows the engine's speedPending.
     */
    public final void refreshNotification() {
        boolean active = false;
        if (this.state != ServiceTaskPlayerBase.State.Stopped && this.state != ServiceTaskPlayerBase.State.Stopping) {
            active = true;
        }

        boolean paused = false;
        if (this.state == ServiceTaskPlayerBase.State.Paused) {
            paused = true;
        }

        Boolean flag = Boolean.FALSE;
        AudioPlayer audioPlayer = this.player;
        boolean fastForwarding = false;
        if (audioPlayer != null) {
            fastForwarding = audioPlayer.engine.speedPending;
        }

        this.updateNotification(active, flag, fastForwarding, this.title, paused);
    }

    /**
     * Uses the live player's position, or else the stored one. Any negative value is sent as -1.
     */
    public final void notifyMediaState(int mediaState) {
        long positionMs;
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null) {
            positionMs = audioPlayer.totalDurationUs / 1000L;
        } else {
            positionMs = EpgRecordCache.getPosition(this.path);
        }

        if (positionMs < 0L) {
            positionMs = -1L;
        }

        PlayerListener playerListener = this.listener;
        if (playerListener != null) {
            playerListener.onSetMediaState(this, mediaState, positionMs);
        }

    }

    /**
     * Kind 1 shows the optional message id as alternateText, stops without remembering state and
     * returns true. Kind 0 shows a fixed error text, unless terminating, releases the player,
     * gives up focus and returns true. Any other kind changes nothing and returns false.
     * prepareTrack reports its failures as kind 0.
     */
    public final boolean onError(int kind, int messageId) {
        Context appContext = this.context().getApplicationContext();
        if (kind != 0) {
            if (kind != 1) {
                return false;
            }

            if (messageId != 0) {
                this.alternateText = appContext.getString(messageId);
            }

            this.refreshNotification();
            this.stopPlayer(false);
            this.updateState(ServiceTaskPlayerBase.State.Stopped);
            return true;
        } else {
            this.messageText = appContext.getString(2131886540);
            if (!this.terminateRequested) {
                this.messageText = this.context().getResources().getString(2131886540);
                this.refreshNotification();
            }

            this.updateState(ServiceTaskPlayerBase.State.Stopped);
            AudioPlayer failedPlayer = this.player;
            if (failedPlayer != null) {
                failedPlayer.release();
                AudioPlayer current = this.player;
                if (current != null) {
                    current.setWakeLockHeld(false);
                    current.callback = null;
                }

                this.player = null;
            }

            if (this.audioFocus == AudioFocus.Focused) {
                AudioFocusHandler handler = this.audioFocusHandler;
                if (handler != null && handler.abandonFocus()) {
                    this.audioFocus = AudioFocus.NoFocusNoDuck;
                }
            }

            return true;
        }
    }
}
