package app.audio.playback;

import ads.DispatchHandler;

import app.radio.MediaFile;
import app.radio.Preferences;

import app.ui2.AppSettings;
import app.ui2.EpgRecordCache;
import app.ui2.AppSettings;

import app.loader.IoUtils;

import app.compat.AudioBuilderHelper;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.PlaybackParams;
import android.media.SoundPool;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.service.AppService;

import net.surina.soundtouch.SoundTouch;

/**
 * Playback engine: opens media files, manages the wake lock, seeking and playback
 * speed, and posts state messages to the playback handler. Decoding and audio output
 * are done by {@link AudioDecoder}.
 */
public final class AudioPlayer {
    // ── Playback speed configuration ──

    /** Current playback speed multiplier (1.0 = normal). */
    public static float speed = 1.0f;

    /** Path of the currently loaded media file, used as the key for the saved position. */
    public static String path = "";

    /** Sound pool for the click effect (initialised on first effect play). */
    public static SoundPool soundPool = null;

    /** Loaded sound ID for the click effect. */
    public static int soundId = -1;
    /** SoundTouch processor instance. */
    public static SoundTouch soundTouch;
    /** Minimum speed accepted by AudioTrack playback params. */
    public static float minSpeed = 0.25f;
    /** Maximum speed accepted by AudioTrack playback params. */
    public static float maxSpeed = 4.0f;
    public static boolean timeStretchEnabled = false;

    /** Buffer multiplier used for AudioTrack creation (adjusted when speed changes). */
    public static int bufferFactor = 4;

    /** The media file currently being played. */
    public MediaFile mediaItem = null;
    /** Playback callback. */
    public PlaybackCallback callback;
    /** Handler that receives playback state messages. */
    public DispatchHandler handler;
    /** Reset whenever a new file is opened. */
    public boolean ready = false;
    /** Last position, in seconds, reached by a seek while not playing. */
    public static int lastSecond = 0;
    /** Power manager wake lock; acquired during playback to prevent CPU sleep. */
    public PowerManager.WakeLock wakeLock = null;
    /** Pending seek target (< 0 if none). */
    public long pendingSeek = -1;

    /** Custom AAC/PCM file reader (bypasses MediaExtractor for raw audio). */
    public AacFileReader source = null;
    /** Extractor for the video track, if video decoding is enabled. */
    public MediaExtractor extractor = null;

    /** The audio decoder engine that drives the decode/play thread loop. */
    public final AudioDecoder engine = new AudioDecoder(this);

    /** Total duration of the current media track in microseconds. */
    public long trackDurationUs = 0;

    /** Current playback position in microseconds. */
    public long totalDurationUs = 0;

    /** Audio session ID generated for the current file. */
    public int audioSessionId = 0;

    /** Track indices of audio streams available in the file. */
    public List audioTrackIds = null;

    /**
     * Returns a stream-mode track sized for the current speed, or null if building fails. Without
     * the "use_timestretchapi" setting the factor is 4. At speed 1.0 or below it is 2, and above
     * 1.0 it is probed. The test is written as !(speed <= 1.0f), so a NaN speed also takes the
     * probing branch.
     */
    public static AudioTrack createPlaybackTrack(int sampleRate, int channelCount, Integer sessionId) {
        if (!AppSettings.getSaveData().getBoolean("use_timestretchapi")) {
            bufferFactor = 4;
        } else if (!(speed <= 1.0f)) {
            PlaybackParams params = new PlaybackParams();
            // FAIL mode makes setPlaybackParams throw for an unsupported speed instead of playing
            // anyway, and the probe loop relies on that throw to detect rejection.
            params.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_FAIL);
            params.setSpeed(speed);
            AudioTrack audioTrack = null;
            try {
                // Grow the buffer until the track accepts the requested speed.
                for (int i = 2; i <= 12; i++) {
                    // buildAudioTrack reads the static bufferFactor, so it must be set before each
                    // build.
                    bufferFactor = i;
                    if (audioTrack != null) {
                        audioTrack.release();
                    }
                    audioTrack = buildAudioTrack(sampleRate, channelCount, sessionId);
                    if (audioTrack == null) {
                        // A failed build jumps to the catch, which resets the factor to 2 and
                        // returns null.
                        throw new Exception();
                    }
                    try {
                        audioTrack.setPlaybackParams(params);
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                // The probe track is released and a fresh one is built with two extra factor steps
                // of headroom, e.g. accepted at 6 gives a final factor of 8. If no factor up to 12
                // is accepted, the final factor is 14. The playback params are not applied to the
                // returned track here.
                audioTrack.release();
                bufferFactor += 2;
                audioTrack.toString();
                return buildAudioTrack(sampleRate, channelCount, sessionId);
            } catch (Exception e) {
                bufferFactor = 2;
                return null;
            }
        } else {
            bufferFactor = 2;
        }
        return buildAudioTrack(sampleRate, channelCount, sessionId);
    }

    /**
     * Probes with a 48 kHz stereo track. This leaves bufferFactor at the last probed value and
     * overwrites minSpeed and maxSpeed. Returns true when either limit moved away from 1.0.
     */
    public static boolean supportsTimeStretch() {
        AudioTrack audioTrack = null;
        PlaybackParams params = new PlaybackParams();
        params.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_FAIL);

        bufferFactor = 1;
        // Tries factors 1, 3, 5, 7, 9 and 11 until 4.0x is accepted. If none is accepted, the
        // factor-11 track is kept and the speed searches still run on it.
        for (int i = 1; i <= 12; i += 2) {
            bufferFactor = i;
            if (audioTrack != null) {
                audioTrack.release();
            }
            audioTrack = buildAudioTrack(48000, 2, null);
            if (audioTrack == null) {
                return false;
            }
            try {
                params.setSpeed(4.0f);
                audioTrack.setPlaybackParams(params);
                break;
            } catch (Exception e) {
                // This buffer factor doesn't support the requested speed.
            }
        }
        if (audioTrack == null) {
            return false;
        }

        minSpeed = 0.25f;
        // Steps up from 0.25 in 0.05 steps, and the first accepted speed becomes minSpeed. If
        // every speed is rejected, the loop ends on 100 / 100f, which is exactly 1.0.
        for (int i = 25; i <= 100; i += 5) {
            minSpeed = i / 100f;
            try {
                params.setSpeed(minSpeed);
                audioTrack.setPlaybackParams(params);
                break;
            } catch (Exception e) {
                // Speed rejected; try the next one.
            }
        }
        maxSpeed = 4.0f;
        // Mirrors the search above, stepping down from 4.0. If every speed is rejected, maxSpeed
        // is left at 1.0.
        for (int i = 400; i >= 100; i -= 5) {
            maxSpeed = i / 100f;
            try {
                params.setSpeed(maxSpeed);
                audioTrack.setPlaybackParams(params);
                break;
            } catch (Exception e) {
                // Speed rejected; try the next one.
            }
        }
        audioTrack.release();

        return (minSpeed != 1.0f || maxSpeed != 1.0f);
    }

    /**
     * Build an {@link AudioTrack} for playback.
     *
     * @param sampleRate  sample rate in Hz
     * @param channelCount number of audio channels (1 = mono, 2 = stereo)
     * @param sessionId   optional audio session ID, may be {@code null}
     * @return a configured {@link AudioTrack}, or {@code null} on failure
     */
    public static AudioTrack buildAudioTrack(int sampleRate, int channelCount, Integer sessionId) {
        // Any channel count other than 1, including 6, gets the stereo mask.
        int mask = (channelCount == 1)
                ? AudioFormat.CHANNEL_OUT_MONO
                : AudioFormat.CHANNEL_OUT_STEREO;
        // The minimum buffer is scaled by bufferFactor, e.g. a 3,840-byte minimum with factor 4
        // gives 15,360 bytes. A negative error code from getMinBufferSize gives a non-positive
        // size, which the builder rejects, so null is returned.
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, mask, AudioFormat.ENCODING_PCM_16BIT) * bufferFactor;
        AudioTrack audioTrack;
        try {
            AudioTrack.Builder builder = new AudioTrack.Builder()
                    .setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build())
                    .setAudioFormat(
                            new AudioFormat.Builder()
                                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                    .setSampleRate(sampleRate)
                                    .setChannelMask(mask)
                                    .build())
                    .setBufferSizeInBytes(bufferSize);

            if (sessionId != null) {
                builder.setSessionId(sessionId);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioBuilderHelper.configure(builder);
            }
            builder.setTransferMode(AudioTrack.MODE_STREAM);
            audioTrack = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // app_volume is treated as a percentage, e.g. 75 gives a gain of 0.75.
        int volume = AppSettings.getSaveData().getInt("app_volume");
        audioTrack.setVolume(volume / 100f);

        return audioTrack;
    }

    /**
     * Play the click sound effect.
     *
     * <p>Lazily initialises the {@link SoundPool} on first call.  On subsequent
     * calls, sets the volume according to the current app volume and plays.</p>
     */
    public static void playEffect() {
        // The first call only creates the pool and starts loading the sound, so nothing plays on
        // that call. Later calls play at the current app volume.
        int volume;
        if (soundPool == null) {
            Context context = AppService.getContext();
            final int maxStreams = 1;
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(maxStreams)
                    .build();
            soundPool.setOnLoadCompleteListener(new SoundPoolLoadListener());
            // raw sound resource
            soundId = soundPool.load(context, 2131820550, 1);
        } else {
            volume = AppSettings.getSaveData().getInt("app_volume");
            float volumeF = volume / 100.0f;
            soundPool.setVolume(soundId, volumeF, volumeF);
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Open a media file and prepare for playback.
     *
     * @param context application context (needed for content-URI reads)
     * @param path    key under which the playback position is stored
     * @param item    resolved media-file wrapper with size hint
     * @return {@code true} if the file was opened successfully
     */
    public final boolean openMedia(Context context, String path, MediaFile item) {
        // A new session ID is generated on every open, even one that fails.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioSessionId = audioManager.generateAudioSessionId();

        ready = false;
        long fileSize = 0;
        // A document URI takes precedence over a file, and with neither the path is empty.
        String pathStr = (item.document != null) ? item.document.getUri().toString() : ((item.file != null) ? item.file.getAbsolutePath() : "");
        // A negative size means unknown. It is measured once and cached in the item.
        if (item.length < 0) {
            if (item.document != null) {
                fileSize = IoUtils.getFileSize(context, item.document.getUri());
            } else if (item.file != null) {
                fileSize = item.file.length();
            }
            item.length = fileSize;
        }
        fileSize = item.length;

        Preferences saveData = AppSettings.getSaveData();

        // The decode threads are stopped before the source and extractor they read are closed.
        engine.stopThreads();

        if (source != null) {
            source.close();
            source = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }

        source = new AacFileReader();
        try {
            // Cloud paths are not opened here.
            if (pathStr == null || !pathStr.startsWith("cloud://")) {
                source.openSource(context, pathStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            postState(0, 0);
            return false;
        }

        int trackCount;
        // AAC-ADTS and raw PCM sources expose exactly one synthesised track.
        if (source.isAac || source.isRawPcm) {
            trackCount = 1;
        } else {
            trackCount = source.extractor != null ? source.extractor.getTrackCount() : 0;
        }

        // This is also the key the saved position is read from below and written to in release().
        this.path = path;

        MediaFormat audioFormat = null;
        MediaFormat videoFormat = null;
        String audioMime = null;
        String videoMime = null;

        List trackIds = new ArrayList<Integer>();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format;
            if (source.isAac) {
                // samplingIndex must be 0 to 12 to index the table, and ADTS values 13 to 15 would
                // throw.
                int sampleRate = source.sampleRateTable[source.samplingIndex];
                format = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, source.channelConfig);
                format.setInteger("aac-profile", source.aacProfile);
                // Each AAC frame is 1024 samples, so bits per second = sampleRate / 1024 ×
                // bytesPerFrame × 8, e.g. 44100 × 371.5 × 8 / 1024 ≈ 128,000. fileLength * 8 is
                // int arithmetic and wraps for files of 256 MiB or more.
                float bitrateF = source.sampleRateTable[source.samplingIndex] * source.bytesPerFrame * 8.0f / 1024.0f;
                int bitrate = (int) bitrateF;
                format.setInteger("bitrate", bitrate);
                format.setInteger("bit-rate", bitrate);
                format.setLong("durationUs", (long) (source.fileLength * 8 / bitrateF * 1_000_000.0f));
                format.setInteger("max-input-size", 8192);
                format.setInteger("aac-format-adif", 0);

                // AudioSpecificConfig: profile, sampling index and channel configuration
                ByteBuffer bb = ByteBuffer.allocate(2);
                // The sampling index is split across both bytes: its top three bits end byte 0 and
                // its low bit starts byte 1. For samplingIndex 4, channelConfig 2 and aacProfile 1
                // the bytes are 0x12 and 0x10.
                bb.put(0, (byte) ((source.samplingIndex >> 1) | (source.aacProfile << 4)));
                bb.put(1, (byte) (((source.samplingIndex & 1) << 7) | (source.channelConfig << 3)));

                format.setByteBuffer("csd-0", bb);
            } else if (source.isRawPcm) {
                // Raw PCM is always described as 44.1 kHz stereo 16-bit. Encoding 2 is
                // AudioFormat.ENCODING_PCM_16BIT.
                format = MediaFormat.createAudioFormat("audio/raw", 44100, 2);
                format.setInteger("channel-mask", 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    format.setInteger("pcm-encoding", 2);
                    format.setInteger("track-id", 1);
                }
                format.setInteger("bits-per-sample", 16);
                // The stored value of 1,411,200 is bits per second, so durations divide bits by
                // it, e.g. a 10,584,000-byte file gives 60 s.
                source.bytesPerSecond = 44100 * 2 * 16.0f;
                format.setLong("durationUs", (long) (((source.fileLength * 8.0f) / source.bytesPerSecond) * 1_000_000.0f));
                source.rawOffset = 0;
                source.positionUs = 0;
            } else {
                format = source.extractor != null ? source.extractor.getTrackFormat(i) : null;
            }

            String mime = format.getString("mime");

            // Estimate the duration when the container reports none.
            trackDurationUs = format.containsKey("durationUs") ? format.getLong("durationUs") : 59999000000L;
            if (trackDurationUs >= 59999000000L) {
                trackDurationUs = 59999000000L;
                if (mime.equals("audio/mpeg")) {
                    int bitrate = format.getInteger("bitrate");
                    // Integer division truncates to whole seconds, e.g. 4,000,000 bytes at 128,000
                    // bit/s gives 250 s. A zero bitrate throws ArithmeticException.
                    trackDurationUs = (fileSize * 8) / bitrate * 1000 * 1000;
                } else if (mime.equals("audio/vorbis")) {
                    ByteBuffer bb = format.getByteBuffer("csd-0");
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.get(11);
                    bb.getInt(12);
                    // In the Vorbis identification header, the little-endian int at offset 20 is
                    // the nominal bitrate.
                    int bitrate = bb.getInt(20);
                    trackDurationUs = (fileSize * 8) / bitrate * 1000 * 1000;
                } else if (mime.equals("audio/mp4a-latm")) {
                    try {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            if (pathStr == null || !pathStr.startsWith("cloud://")) {
                                if (pathStr != null && pathStr.startsWith("content://")) {
                                    mmr.setDataSource(context, item.document != null ? item.document.getUri() : null);
                                } else {
                                    mmr.setDataSource(pathStr);
                                }
                            }
                            String data = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            if (data != null) {
                                // The retriever reports milliseconds.
                                trackDurationUs = Integer.parseInt(data) * 1000L;
                            }
                        } finally {
                            mmr.release();
                        }
                    } catch (Exception e) {
                        // Any retriever failure discards the tracks found so far, so the open
                        // fails below.
                        trackIds.clear();
                        break;
                    }
                }
            }

            if (mime.startsWith("video/")) {
                int height = format.getInteger("height");
                int width = format.getInteger("width");
                // Only the first video track is used, and only when use_video_decorder is set. If
                // opening it fails, the extractor is dropped but videoMime is still set, so later
                // video tracks are not tried.
                if (videoMime == null && saveData.getBoolean("use_video_decorder")) {
                    extractor = new MediaExtractor();
                    try {
                        if (pathStr == null || !pathStr.startsWith("cloud://")) {
                            if (pathStr != null && pathStr.startsWith("content://")) {
                                extractor.setDataSource(context, item.document != null ? item.document.getUri() : null, null);
                            } else {
                                extractor.setDataSource(pathStr);
                            }
                        }
                        extractor.selectTrack(i);
                    } catch (IOException e) {
                        e.printStackTrace();
                        extractor.release();
                        extractor = null;
                    }
                    videoMime = mime;
                    videoFormat = format;
                }
            } else if (mime.startsWith("audio/")) {
                int channel = format.getInteger("channel-count");
                int rate = format.getInteger("sample-rate");
                // Only the first audio track is selected, and its duration is stored in
                // milliseconds as current_duration.
                if (audioMime == null) {
                    trackIds.add(Integer.valueOf(i));
                    if (source.isAac || source.isRawPcm) {
                        ;
                    } else if (source.extractor != null) {
                        source.extractor.selectTrack(i);
                    }
                    saveData.setIntValue((int) (trackDurationUs / 1000), "current_duration");
                    audioMime = mime;
                    audioFormat = format;
                }
            }
        }

        int trackTotal = trackIds.size();
        // Without an audio track the open fails, even if a video track was found.
        if (trackTotal == 0) {
            postState(0, 0);
            return false;
        }

        // The saved position is in milliseconds. totalDurationUs holds the current position in
        // microseconds and starts at 0 when nothing was saved.
        long resumeMs = EpgRecordCache.getPosition(this.path);
        if (resumeMs > 0L) {
            AudioDecoder.seekTo(engine, resumeMs);
        }
        totalDurationUs = resumeMs * 1000L;

        engine.startDecoding(source, audioMime, audioFormat, extractor, videoMime, videoFormat);

        // success
        mediaItem = item;
        // current_path is recorded only after a successful open.
        saveData.setString("current_path", pathStr);
        saveData.scheduleSave();

        return true;
    }

    /**
     * Stop playback and save the current position.
     *
     * <p>If playback was running, persists the elapsed time (in milliseconds) for the
     * current file to {@link EpgRecordStore} so that playback can resume from the same
     * position if the same file is opened again.</p>
     */
    public final void release() {
        setWakeLockHeld(false);

        if (mediaItem != null) {
            // The position is saved only if the engine was playing, and it is read before
            // stopThreads.
            int elapsedMs = -1;
            if (engine.isPlaying()) {
                elapsedMs = (int) (totalDurationUs / 1000L);
            }
            engine.stopThreads();
            if (elapsedMs >= 0) {
                EpgRecordCache.setPosition(this.path, elapsedMs);
            }
        }
    }

    /**
     * Seek to an absolute position in the current media track.
     *
     * <p>Removes pending messages of type 300, clears the pending speed change
     * and tells the engine to seek.</p>
     *
     * @param totalDurationMs target position in milliseconds
     */
    public final void seekTo(long totalDurationMs) {
        // Pending 300 messages are dropped both before and after the seek, so none posted during
        // it survive. The target is narrowed to int milliseconds.
        handler.removeMessages(300);
        engine.clearPendingSpeed();
        AudioDecoder.seekTo(engine, (int) totalDurationMs);
        totalDurationUs = totalDurationMs * 1000L;
        handler.removeMessages(300);
    }

    /**
     * Send a message to the handler.
     *
     * @param type the message type constant
     */
    public final void sendDelayedMessage(int type) {
        handler.removeMessages(300);
        Message msg = handler.obtainMessage(type, 0, 0);
        // The delay is always 0.
        handler.sendMessageDelayed(msg, (int) 0L);
    }

    /**
     * Post a state message (what = 100) to the handler.
     *
     * @param type message sub-type
     * @param intTypeDelay delay in milliseconds before the message is dispatched
     */
    public final void postState(int type, long intTypeDelay) {
        handler.removeMessages(300);
        Message msg = handler.obtainMessage(100, type, 0);
        handler.sendMessageDelayed(msg, (int) intTypeDelay);
    }

    /**
     * Apply a playback speed change.
     *
     * <p>Cancels any pending speed change and sets the new speed via the engine.
     * Clamps the value to the range {@code [0.25, 4.0]}.</p>
     *
     * @param val desired playback speed multiplier
     */
    public final void setSpeed(float val) {
        engine.clearPendingSpeed();

        // Clamps to the fixed 0.25 to 4.0 range rather than the probed minSpeed and maxSpeed, e.g.
        // 5.0 becomes 4.0. NaN passes both tests unchanged.
        float clamped = (val < 0.25f) ? 0.25f : val;
        float maxClamped = (clamped > 4.0f) ? 4.0f : clamped;

        engine.applySpeed(maxClamped);
    }

    /**
     * Seek by a relative offset from the current playback position.
     *
     * <p>If the track is playing, the playback threads are stopped, the sources are
     * moved to the new position and playback is restarted. Otherwise only the
     * sources and the stored position are updated.</p>
     *
     * @param deltaSeconds seconds to move forward (positive) or backward (negative)
     */
    public final void seekRelative(int deltaSeconds) {
        engine.clearPendingSpeed();

        AudioTrack audio = engine.audioTrack;
        // Does nothing when the engine has no AudioTrack.
        if (audio != null) {
            int state = audio.getPlayState();
            if (state == AudioTrack.PLAYSTATE_PLAYING) {
                engine.stopThreads();
            }
            AudioPlayer player = engine.owner;
            long newPosUs = (deltaSeconds * 1000L * 1000L) + player.totalDurationUs;
            // A position before the start becomes 0. One past the end becomes one second before
            // it, e.g. a 180 s track at 175 s plus 10 gives 179 s.
            if (newPosUs < 0)
                newPosUs = 0;
            if (newPosUs > player.trackDurationUs)
                newPosUs = player.trackDurationUs - 1000 * 1000L;

            player.source.seekToUs(newPosUs);
            if (player.extractor != null) {
                player.extractor.seekTo(newPosUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }

            // Playback restarts only if it was running when the seek began. Otherwise only the
            // stored position moves.
            if (state != AudioTrack.PLAYSTATE_PLAYING) {
                player.totalDurationUs = newPosUs;
                int progressSec = (int) (player.totalDurationUs / 1000) / 1000;
                if (lastSecond != progressSec) {
                    lastSecond = progressSec;
                    boolean active = player.engine.active;
                }
            } else {
                engine.stopping = false;
                engine.restartPlayback();
            }
        }
    }

    /**
     * Acquire or release the wake lock that keeps the CPU awake during playback.
     *
     * <p>Does nothing if there is no wake lock or it is already in the requested state.</p>
     *
     * @param isPlaying {@code true} to acquire the lock, {@code false} to release it
     */
    public final void setWakeLockHeld(boolean isPlaying) {
        // Wake locks are reference-counted by default. The isHeld checks keep repeated calls from
        // stacking acquires and from releasing a lock that is not held, which throws.
        if (wakeLock != null) {
            if (isPlaying) {
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            } else {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }

    /**
     * Stop playback entirely.
     *
     * <p>Stops the engine, removes pending messages of type 300 and sends
     * message 8 to the handler.</p>
     */
    public final void stop() {
        // release() saves the position before message 8 is sent.
        release();
        handler.removeMessages(300);
        sendDelayedMessage(8);
    }

}
