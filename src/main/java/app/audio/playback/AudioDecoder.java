/*
 * Decodes audio with a MediaCodec run by two threads: a DecodeInputTask fed by an AacFileReader
 * and a DecodeOutputTask. Both are handed this object, so they can share its flags, buffers,
 * AudioTrack and codec. startDecoding shuts down any previous pair, applies the current speed,
 * starts the codec and launches both threads; stopThreads drains playback, joins the threads and
 * releases the codec. Seeks, and speed changes that PlaybackParams cannot apply, go through
 * stopThreads and then restartPlayback. Equalizer band levels are saved as a comma-separated
 * string in the app settings.
 */
package app.audio.playback;

import app.radio.Preferences;
import app.ui2.AppSettings;
import app.ui2.AppSettings;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.PlaybackParams;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;

import java.io.IOException;
import java.nio.ByteBuffer;

import net.surina.soundtouch.SoundTouch;

public final class AudioDecoder {
    public final AudioPlayer owner;
    public AudioTrack audioTrack;
    public byte[] buffer;
    public ByteBuffer byteBuffer;
    public MediaFormat format;
    public MediaFormat format2;
    public MediaCodec decoder;
    public String mimeType;
    public String mimeType2;
    public Thread producerThread;
    public Thread consumerThread;
    public boolean producing;
    public boolean consuming;
    public boolean draining;
    public boolean stopping;
    public boolean producerFinished;
    public boolean extractDone;
    public boolean speedPending;
    public int bufferOffset;
    public int mode;
    public int sampleRate;
    public int channels;
    public int encoding;
    public boolean paramsEnabled;
    public long anchorNanos;
    public long positionStamp;
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public float speed;
    public Preferences settings;
    public boolean active;
    public boolean paused;
    public long pauseStartNanos;
    public int lastFrame;
    public int frameCount;

    public AudioDecoder(AudioPlayer audioPlayer) {
        this.owner = audioPlayer;
        this.producing = true;
        this.consuming = true;
        this.audioTrack = null;
        this.draining = false;
        this.stopping = false;
        this.producerFinished = false;
        this.extractDone = false;
        this.speedPending = false;
        this.mode = 1;
        this.sampleRate = 48000;
        this.paramsEnabled = false;
        this.anchorNanos = 0L;
        this.positionStamp = 0L;
        this.equalizer = null;
        this.bassBoost = null;
        this.speed = 1.0f;
        this.buffer = null;
        this.bufferOffset = 0;
        this.byteBuffer = null;
    }

    /**
     * Saves each millibel band level divided by 100 as a comma-separated list; integer division
     * truncates, so levels 300, -150 and 0 are saved as "3,-1,0".
     */
    public static void saveEqualizerLevels(AudioDecoder audioDecoder) {
        if (audioDecoder.equalizer != null) {
            AppSettings.Companion.getClass();
            Preferences saveData = AppSettings.getSaveData();
            short numberOfBands = audioDecoder.equalizer.getNumberOfBands();
            String levels = "";
            for (short band = 0; band < numberOfBands; band = (short) (band + 1)) {
                int bandLevel = audioDecoder.equalizer.getBandLevel(band) / 100;
                if (!levels.isEmpty()) {
                    levels = levels.concat(",");
                }
                levels = levels + String.valueOf(bandLevel);
            }
            saveData.setString("EFFECT_EQ_VALUE_LIST", levels);
        }
    }

    public static void loadEqualizerLevels(AudioDecoder audioDecoder) {
        if (audioDecoder.equalizer != null) {
            AppSettings.Companion.getClass();
            String levels = AppSettings.getSaveData().getString("EFFECT_EQ_VALUE_LIST");
            // Nothing is applied when no list is stored or when its length differs from the
            // current band count, so levels saved for a different equalizer are ignored.
            if (levels.isEmpty()) {
                return;
            }
            String[] split = levels.split(",");
            if (split.length != audioDecoder.equalizer.getNumberOfBands()) {
                return;
            }
            for (int i = 0; i < split.length; i++) {
                // Multiplies back by 100, so a saved "-1" sets -100; the part dropped on save is
                // not recovered.
                audioDecoder.equalizer.setBandLevel((short) i, (short) (Short.valueOf(split[i]).shortValue() * 100));
            }
        }
    }

    /**
     * Converts positionMillis to microseconds (2500 ms becomes 2,500,000), stores it in the
     * owner's totalDurationUs and moves the source and extractor there; with no AudioTrack yet,
     * only those positions and anchorNanos change.
     */
    public static void seekTo(AudioDecoder audioDecoder, long positionMillis) {
        AudioPlayer audioPlayer = audioDecoder.owner;
        if (audioPlayer.source == null) {
            return;
        }
        AudioTrack audioTrack = audioDecoder.audioTrack;
        if (audioTrack == null) {
            audioPlayer.totalDurationUs = positionMillis * 1000;
            audioDecoder.anchorNanos = System.nanoTime();
            audioPlayer.source.seekToUs(audioPlayer.totalDurationUs);
            MediaExtractor mediaExtractor = audioPlayer.extractor;
            if (mediaExtractor != null) {
                mediaExtractor.seekTo(audioPlayer.totalDurationUs, 0);
                return;
            }
            return;
        }
        boolean wasPlaying = false;
        int playState = audioTrack.getPlayState();
        // 3 is AudioTrack.PLAYSTATE_PLAYING; the decoding threads are stopped first so neither is
        // running while the source and extractor move.
        if (playState == 3) {
            audioDecoder.stopThreads();
            wasPlaying = true;
        }
        try {
            audioPlayer.totalDurationUs = positionMillis * 1000;
            audioDecoder.anchorNanos = System.nanoTime();
            audioPlayer.source.seekToUs(audioPlayer.totalDurationUs);
            MediaExtractor mediaExtractor2 = audioPlayer.extractor;
            if (mediaExtractor2 != null) {
                mediaExtractor2.seekTo(audioPlayer.totalDurationUs, 0);
            }
        } catch (Exception unused) {
        }
        audioPlayer.handler.removeMessages(300);
        if (playState == 3) {
            audioDecoder.draining = false;
            if (wasPlaying) {
                // Restarts decoding from the new source position with the stored MIME types and
                // formats.
                audioDecoder.restartPlayback();
            } else {
                audioPlayer.sendDelayedMessage(400);
            }
        }
    }

    /**
     * Returns false only when PlaybackParams must be used and either the stored speed differs from
     * newSpeed or the track rejects the parameters; with a SoundTouch instance or no track it
     * returns true.
     */
    public final boolean setPlaybackSpeed(float newSpeed) {
        SoundTouch soundTouch = AudioPlayer.soundTouch;
        if (soundTouch != null) {
            soundTouch.d(newSpeed);
        } else if (this.audioTrack != null) {
            if (this.speed != newSpeed) {
                return false;
            }
            try {
                PlaybackParams playbackParams = new PlaybackParams();
                // Fallback mode 2 is AUDIO_FALLBACK_MODE_FAIL, so a speed the track cannot apply
                // throws and is reported as false.
                playbackParams.setAudioFallbackMode(2);
                playbackParams.setSpeed(newSpeed);
                this.audioTrack.setPlaybackParams(playbackParams);
            } catch (Exception e) {
                e.toString();
                return false;
            }
        }
        return true;
    }

    public final boolean isPlaying() {
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack == null) {
            return false;
        }
        return audioTrack.getPlayState() == 3;
    }

    /**
     * Stores the MIME types and formats for restartPlayback. stopThreads runs first so a previous
     * thread pair and codec are shut down before new ones are made; if createDecoderByType throws
     * IOException, no threads start.
     */
    public final void startDecoding(AacFileReader recordTask, String mime, MediaFormat mediaFormat, MediaExtractor mediaExtractor, String secondMime, MediaFormat mediaFormat2) {
        AppSettings.Companion.getClass();
        Preferences saveData = AppSettings.getSaveData();
        this.settings = saveData;
        this.mimeType = mime;
        this.format = mediaFormat;
        this.mimeType2 = secondMime;
        this.format2 = mediaFormat2;
        stopThreads();
        applySpeed(this.speed);
        this.producing = true;
        this.consuming = true;
        AudioPlayer audioPlayer = this.owner;
        audioPlayer.getClass();
        try {
            this.decoder = MediaCodec.createDecoderByType(mime);
            this.decoder.configure(mediaFormat, null, null, 0);
            this.decoder.start();
        } catch (IOException unused) {
            return;
        }
        this.producerThread = new Thread(new DecodeInputTask(this, recordTask));
        this.consumerThread = new Thread(new DecodeOutputTask(this));
        this.producerThread.start();
        this.consumerThread.start();
    }

    /**
     * Picks the resume point: the source's extractor sample time while the source is neither at
     * eof nor flagged usePosition (0 when it has no extractor), otherwise the source's positionUs.
     * It needs a non-null owner source and an earlier startDecoding, because it reuses the stored
     * MIME types and formats.
     */
    public final void restartPlayback() {
        long sampleTime;
        AudioPlayer audioPlayer = this.owner;
        AacFileReader recordTask = audioPlayer.source;
        if (!recordTask.eof && !recordTask.usePosition) {
            MediaExtractor mediaExtractor = recordTask.extractor;
            sampleTime = mediaExtractor != null ? mediaExtractor.getSampleTime() : 0L;
        } else {
            sampleTime = recordTask.positionUs;
        }
        MediaExtractor mediaExtractor2 = audioPlayer.extractor;
        if (mediaExtractor2 != null) {
            mediaExtractor2.seekTo(sampleTime, 0);
        }
        startDecoding(audioPlayer.source, this.mimeType, this.format, audioPlayer.extractor, this.mimeType2, this.format2);
    }

    /**
     * Blocks the caller until the pipeline goes quiet, then flushes the codec; returns at once
     * unless the track is playing.
     */
    public final void drainAndFlush() {
        if (this.audioTrack == null) {
            return;
        }
        if (!(this.audioTrack.getPlayState() == 3)) {
            return;
        }
        this.draining = true;
        int lastHeadPosition = 0;
        while (true) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException unused) {
            }
            Thread thread = this.producerThread;
            // Polls every 10 ms: first until the producer thread is dead or producerFinished is
            // set, then until the consumer thread is dead or extractDone is set.
            if (!(thread != null && thread.isAlive()) || this.producerFinished) {
                Thread thread2 = this.consumerThread;
                if (thread2 != null && thread2.isAlive() && !this.extractDone) {
                    continue;
                } else {
                    AudioTrack audioTrack = this.audioTrack;
                    if (audioTrack == null) {
                        break;
                    }
                    // Finally stops when the playback head reads the same value on two consecutive
                    // polls; a head still at 0 ends the wait on the first check, because
                    // lastHeadPosition starts at 0.
                    int playbackHeadPosition = audioTrack.getPlaybackHeadPosition();
                    if (lastHeadPosition == playbackHeadPosition) {
                        break;
                    }
                    lastHeadPosition = playbackHeadPosition;
                }
            }
        }
        try {
            // A codec in the wrong state for flush raises IllegalStateException, which is ignored.
            this.decoder.flush();
        } catch (IllegalStateException unused2) {
        }
    }

    /**
     * Applies a speed deferred through speedPending; the flag is cleared first so that an
     * applySpeed falling back to stopThreads does not apply it again.
     */
    public final void clearPendingSpeed() {
        if (!this.speedPending) {
            return;
        }
        this.speedPending = false;
        applySpeed(this.speed);
    }

    /**
     * Does nothing unless both threads exist. Order matters: any pending speed is applied, then
     * playback is drained, then producing and consuming are cleared and both threads are joined,
     * and only then is the codec stopped and released.
     */
    public final void stopThreads() {
        if (this.producerThread == null) {
            return;
        }
        if (this.consumerThread == null) {
            return;
        }
        clearPendingSpeed();
        this.stopping = true;
        // If an earlier drain was left marked, the track is flushed and restarted under this
        // object's lock before draining again.
        if (this.draining) {
            this.draining = false;
            synchronized (this) {
                AudioTrack audioTrack = this.audioTrack;
                if (audioTrack != null) {
                    audioTrack.flush();
                    this.audioTrack.play();
                }
            }
        }
        drainAndFlush();
        this.draining = false;
        this.producing = false;
        this.consuming = false;
        try {
            this.producerThread.join();
            // join blocks until each task returns; an interrupt skips the remaining join and only
            // prints the stack trace.
            this.consumerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.producerThread = null;
        this.consumerThread = null;
        try {
            this.decoder.stop();
        } catch (IllegalStateException unused) {
        }
        try {
            this.decoder.release();
        } catch (IllegalStateException unused2) {
        }
        this.decoder = null;
        // After a() is called, the shared SoundTouch reference is set to null, so setPlaybackSpeed
        // uses PlaybackParams until another instance is assigned.
        SoundTouch soundTouch = AudioPlayer.soundTouch;
        if (soundTouch != null) {
            soundTouch.a();
            AudioPlayer.soundTouch = null;
        }
        this.stopping = false;
    }

    /**
     * Only a playing track is paused; pauseStartNanos records when that pause began.
     */
    public final void pauseOutput() {
        if (isPlaying()) {
            this.paused = true;
            this.audioTrack.pause();
            this.pauseStartNanos = System.nanoTime();
        }
    }

    /**
     * anchorNanos is reset only when the engine is playing and the speed actually changes. Example
     * with no SoundTouch, a track playing at 1.0 and newSpeed 1.5: setPlaybackSpeed returns false
     * because 1.0 differs, so the threads stop and restartPlayback runs. Its startDecoding calls
     * applySpeed(1.5) again, the stored speed now matches, and PlaybackParams are set.
     */
    public final void applySpeed(float newSpeed) {
        AudioPlayer audioPlayer = this.owner;
        if (audioPlayer.engine.isPlaying() && this.speed != newSpeed) {
            this.anchorNanos = System.nanoTime();
        }
        boolean playbackSpeed = setPlaybackSpeed(newSpeed);
        this.speed = newSpeed;
        AudioPlayer.speed = newSpeed;
        this.buffer = null;
        if (playbackSpeed || audioPlayer.source == null) {
            return;
        }
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack == null || audioTrack.getPlayState() != 3) {
            return;
        }
        stopThreads();
        this.draining = false;
        restartPlayback();
    }
}
