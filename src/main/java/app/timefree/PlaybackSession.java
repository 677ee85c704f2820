/*
 * Coordinates time-shifted playback of one channel. startChannel picks and prepares a FrameBuffer
 * subclass, restores the saved position from the program record and starts the AudioOutputEngine,
 * whose workers play frames on tracks built by the static helpers here. Seeks, speed changes and
 * stops are passed on to the engine; position, duration and the wake lock are kept in this class.
 * Speed and the stretch state are static, so every session and the engine's speed logic share
 * them. Events go out as handler messages and through the callback, which stopChannel and seekTo
 * cast to TimefreePlayerService.
 */
package app.timefree;

import app.ui2.AppSettings;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import ads.DispatchHandler;
import app.player.NetworkTypeChecker;
import app.radio.JstDate;
import app.compat.AudioBuilderHelper;
import jp.gr.java_conf.dbit.controller.ControllerUtilsKt;
import jp.gr.java_conf.dbit.controller.FragmentControllerBase;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

import net.surina.soundtouch.SoundTouch;

public final class PlaybackSession {
    /**
     * buildAudioTrack multiplies the platform minimum buffer size by this value;
     * createStretchedTrack sets it before building.
     */
    public static int stretchSteps = 4;
    public static SoundTouch soundTouch = null;
    public static float playbackSpeed = 1.0F;
    public static boolean stretchActive = false;
    public AacExtractor extractor = null;
    public final AudioOutputEngine engine = new AudioOutputEngine(this);
    public long durationUs = 0L;
    public long positionUs = 0L;
    public String currentChannel = null;
    public PowerManager.WakeLock wakeLock = null;
    public int audioSessionId = 0;
    public boolean paused = false;
    public boolean ready = false;
    public FrameBuffer frameBuffer = null;
    public EpgEventInfo epgInfo;
    public DispatchHandler handler;
    public NetworkTypeChecker settings;
    public PlaybackListener callback;
    public String channelName;
    public int pendingSeek = -1;

    /**
     * Returns how many seconds into the current program to start, based on the program's elapsed
     * time. When the FrameBuffer's delayLimit is nonzero and z is false, the result is capped at
     * five times delayLimit minus five times the buffer size setting, then floored at 0. For
     * example, elapsed 400 with delayLimit 60 and buffer size 2 gives min(400, 290) = 290. With
     * delayLimit 2 and buffer size 3 the cap is -5, which floors to 0.
     */
    public static int computeDelaySeconds(PlaybackSession playbackSession, boolean z) {
        EpgEventInfo epgEventInfo = playbackSession.epgInfo;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
        }
        int sl = FragmentControllerBase.getElapsedSeconds(epgEventInfo);
        JstDate dateObject = epgEventInfo.getDateObject();
        JstDate copy = dateObject.copy();
        copy.addSeconds(sl);
        copy.toString();
        JstDate copy2 = dateObject.copy();
        int bufferSec = playbackSession.frameBuffer.delayLimit;
        if (bufferSec != 0 && !z) {
            int bufferInt = ControllerUtilsKt.getBufferSize();
            sl = Math.min(sl, (bufferSec * 5) - (bufferInt * 5));
        }
        copy2.addSeconds(sl);
        copy2.toString();
        if (sl < 0) {
            sl = 0;
        }
        JstDate copy3 = dateObject.copy();
        copy3.addSeconds(sl);
        copy3.toString();
        return sl;
    }

    public static void scheduleUpdate(PlaybackSession playbackSession, int what) {
        Message message = playbackSession.handler.obtainMessage(what, 0, 0);
        playbackSession.handler.sendMessageDelayed(message, (int) 0);
    }

    /**
     * Builds a track sized for the current speed. With the use_timestretchapi setting off the
     * multiplier is 4, and at speed 1.0 or below it is 2. Above 1.0, multipliers from 2 to 12 are
     * tried until a track accepts the speed. That probe track is then released and a new one is
     * built with two more steps, so acceptance at 3 gives a final multiplier of 5; if none
     * accepts, the final multiplier is 14. A null build returns null and sets the multiplier to 2.
     */
    public static AudioTrack createStretchedTrack(int i, int i2, Integer num) {
        if (!AppSettings.getSaveData().getBoolean("use_timestretchapi")) {
            stretchSteps = 4;
            return buildAudioTrack(i, i2, num);
        }
        if (!(playbackSpeed <= 1.0d)) {
            PlaybackParams playbackParams = new PlaybackParams();
            playbackParams.setAudioFallbackMode(2);
            playbackParams.setSpeed(playbackSpeed);
            AudioTrack audioTrack = null;
            try {
                // Grow the buffer multiplier until the track accepts the playback speed.
                for (int i3 = 2; i3 <= 12; i3++) {
                    stretchSteps = i3;
                    if (audioTrack != null) {
                        audioTrack.release();
                    }
                    audioTrack = buildAudioTrack(i, i2, num);
                    if (audioTrack == null) {
                        throw new Exception();
                    }
                    try {
                        audioTrack.setPlaybackParams(playbackParams);
                        break;
                    } catch (Exception e) {
                    }
                }
                audioTrack.release();
                stretchSteps += 2;
                audioTrack.toString();
                return buildAudioTrack(i, i2, num);
            } catch (Exception unused) {
                stretchSteps = 2;
                return null;
            }
        }
        stretchSteps = 2;
        return buildAudioTrack(i, i2, num);
    }

    /**
     * Creates a streaming 16-bit PCM media track. One channel maps to the mono mask 4 and any
     * other count to the stereo mask 12; the buffer is the platform minimum times stretchSteps. On
     * API 26 and above, AudioBuilderHelper also configures the builder. A failure is printed and
     * returns null; a built track gets a volume of app_volume / 100, so 80 gives 0.8.
     */
    public static AudioTrack buildAudioTrack(int i, int i2, Integer num) {
        int i3 = i2 == 1 ? 4 : 12;
        int minBufferSize = AudioTrack.getMinBufferSize(i, i3, 2) * stretchSteps;
        AudioTrack audioTrack = null;
        int i4 = Build.VERSION.SDK_INT;
        try {
            AudioTrack.Builder builder = new AudioTrack.Builder();
            AudioAttributes.Builder contentType = new AudioAttributes.Builder().setUsage(1).setContentType(2);
            builder.setAudioAttributes(contentType.build())
                    .setAudioFormat(new AudioFormat.Builder().setEncoding(2).setSampleRate(i).setChannelMask(i3).build())
                    .setBufferSizeInBytes(minBufferSize);
            builder.setSessionId(num);
            if (i4 >= 26) {
                AudioBuilderHelper.configure(builder);
            }
            builder.setTransferMode(1);
            audioTrack = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (audioTrack != null) {
            int d = AppSettings.getSaveData().getInt("app_volume");
            audioTrack.setVolume(d / 100.0F);
        }
        return audioTrack;
    }

    /**
     * Switches playback to a channel. It stops the running workers, creates a new FrameBuffer
     * subclass, clears the extractor, loads the program record, seeks to the saved position and
     * then starts the workers.
     */
    public final void startChannel(androidx.media.MediaBrowserServiceCompat context, String channelName) {
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        int audioSessionId = audioManager.generateAudioSessionId();
        this.audioSessionId = audioSessionId;
        this.paused = false;
        this.channelName = channelName;
        AudioOutputEngine audioOutputEngine = this.engine;
        audioOutputEngine.stopThreads();
        int d = AppSettings.getSaveData().getInt("buffer_size");
        int bufferSize;
        // Names with either checked prefix get ProgramStream with sizes {2, 6, 12}; all others get
        // TimeFreePlayer with {3, 12, 24}. A buffer_size setting outside 0 to 2 makes the lookup
        // throw.
        if (!this.channelName.startsWith("NHK") && !this.channelName.startsWith("agplus")) {
            TimeFreePlayer playerObject = new TimeFreePlayer();
            playerObject.currentStationId = "";
            playerObject.segments = new String[0];
            playerObject.timeFree = "0";
            playerObject.areaFree = "0";
            playerObject.programInfo = null;
            playerObject.fetchTask = null;

            this.frameBuffer = playerObject;
            bufferSize = new int[]{3, 12, 24}[d];
        } else {
            ProgramStream streamObject = new ProgramStream();
            streamObject.urlList = null;
            streamObject.httpTask = null;
            this.frameBuffer = streamObject;
            bufferSize = new int[]{2, 6, 12}[d];
        }
        FrameBuffer frameBufferObj = this.frameBuffer;
        frameBufferObj.prepare(bufferSize, this.settings);
        frameBufferObj.setChannel(channelName);
        if (this.extractor != null) {
            this.extractor = null;
        }
        EpgEventInfo currentProgram = AppSettings.getSaveData().loadEpg(channelName);
        this.epgInfo = currentProgram;
        // durationSec is in seconds, while the position and the elapsed limit are in milliseconds.
        this.durationUs = currentProgram.durationSec * 1000000L;
        int j = FragmentControllerBase.getElapsedSeconds(currentProgram) * 1000;
        // A saved position beyond the part of the program that has already aired is pulled back to
        // that point. For example, 600 s elapsed gives a limit of 600,000 ms, so a position of
        // 700,000 becomes 600,000 and playback seeks to 600 s.
        if (currentProgram.position > j) {
            currentProgram.position = Math.max(j, 0);
        }
        long j2 = currentProgram.position / 1000L;
        // A saved position of zero skips the seek, and positionUs below is set either way.
        if (j2 != 0) {
            AudioOutputEngine.seekInternal(audioOutputEngine, (int) j2);
        }
        this.positionUs = j2 * 1000000L;
        audioOutputEngine.startThreads();
        this.currentChannel = channelName;
    }

    public final String getPath() {
        return this.currentChannel;
    }

    /**
     * Divides microseconds by 1000, so the result is in milliseconds: 5,000,000 µs returns 5000.
     */
    public final long getPositionSeconds() {
        return this.positionUs / 1000L;
    }

    /**
     * Releases the wake lock even when no channel is set. With a channel set, the widget is
     * refreshed before the workers stop, and callback must be a TimefreePlayerService or the cast
     * throws.
     */
    public final void stopChannel() {
        updateWakeLock(false);
        if (this.currentChannel == null) {
            return;
        }
        PlaybackListener playbackListener = callback;
        ((TimefreePlayerService) playbackListener).updateWidget(this);
        engine.stopThreads();
    }

    /**
     * While playing, any pending speed change is applied first and the engine restarts at the new
     * position. Otherwise only the stored positions change and the widget is refreshed.
     */
    public final void seekTo(int seconds) {
        AudioOutputEngine audioOutputEngine = engine;
        if (audioOutputEngine.isPlaying()) {
            audioOutputEngine.flushPendingSpeed();
            AudioOutputEngine.seekInternal(audioOutputEngine, seconds);
            return;
        }
        this.positionUs = seconds * 1000000L;
        AacExtractor aacExtractor = this.extractor;
        if (aacExtractor != null) {
            aacExtractor.setTimeUs(this.positionUs);
        }
        PlaybackListener playbackListener = callback;
        ((TimefreePlayerService) playbackListener).updateWidget(this);
    }

    /**
     * The delay j is truncated to int before the message is posted.
     */
    public final void sendDelayedMessage(int what, int i, int i2, long j) {
        Message message = this.handler.obtainMessage(what, i, i2);
        this.handler.sendMessageDelayed(message, (int) j);
    }

    /**
     * Clamps the speed to the range 0.25 to 4.0 before passing it to the engine; 5.0 becomes 4.0
     * and 0.1 becomes 0.25.
     */
    public final void setSpeed(float f) {
        AudioOutputEngine audioOutputEngine = this.engine;
        if (f < 0.25d) {
            f = 0.25f;
        }
        if (f > 4.0d) {
            f = 4.0f;
        }
        audioOutputEngine.setSpeed(f);
    }

    /**
     * Acquires or releases only when the held state differs from z, so repeated calls with the
     * same value do nothing. Without a wake lock the call has no effect.
     */
    public final void updateWakeLock(boolean z) {
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            if (z && !wakeLock.isHeld()) {
                this.wakeLock.acquire();
            } else if (!z && this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
        }
    }

    /**
     * Unlike stopChannel, this posts message 400 carrying the last_music_off string resource and
     * runs a TaskRunnable on a new thread, rather than stopping the engine directly.
     */
    public final void stopWithRelease() {
        updateWakeLock(false);
        if (this.currentChannel == null) {
            return;
        }
        sendDelayedMessage(400, R.string.last_music_off, 0, 0L);
        Thread thread = new Thread(new recycler.TaskRunnable(22, this));
        thread.start();
    }
}
