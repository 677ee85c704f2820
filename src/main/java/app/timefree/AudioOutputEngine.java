/*
 * Runs the decoding pipeline for one PlaybackSession on three PlaybackWorker threads that share
 * this object's volatile run and pause flags, its MediaCodec and its AudioTrack. startThreads
 * first calls stopThreads to tear down earlier workers, then creates the codec and spawns new
 * workers. stopThreads drains playback, clears the run flags, releases the session's FrameBuffer,
 * joins the workers and frees the codec. When a seek or speed change cannot be applied in place,
 * the engine stops and restarts the workers, and the position is kept on the owning session.
 */
package app.timefree;

import app.ui2.AppSettings;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.PlaybackParams;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

import net.surina.soundtouch.SoundTouch;

public final class AudioOutputEngine {
    public final PlaybackSession owner;
    public Thread extractThread;
    public Thread decodeThread;
    public Thread outputThread;
    /**
     * These run flags are read by the worker threads; volatile makes a change made on the caller's
     * thread visible to them without locking.
     */
    public volatile boolean extractRunning = true;
    public volatile boolean decodeRunning = true;
    public AudioTrack audioTrack = null;
    public volatile boolean outputRunning = true;
    /**
     * pause and drainAudio set this to ask the workers to hold; stopThreads and seekInternal clear
     * it again.
     */
    public volatile boolean paused = false;
    public boolean extractFinished = false;
    public boolean decodeFinished = false;
    public boolean outputFinished = false;
    public MediaCodec codec;
    public String mimeType;
    public int channelCount = 1;
    public int sampleRate = 48000;
    public boolean finished = false;
    public int flags;
    public long pendingSeekUs = -1L;
    public int sampleCount;
    public long playStartMs = 0L;
    /**
     * This is the last stored speed; applyPlaybackSpeed compares against it before setSpeed
     * overwrites it.
     */
    public float speed = 1.0F;
    public MediaFormat mediaFormat;
    public byte[] pending = null;
    public int pendingLength = 0;
    public ByteBuffer inputBuffer = null;
    public boolean drainRequested = false;
    public boolean speedChangePending = false;
    public boolean fastForwarding = false;
    public int fastForwardStep;
    public int fastForwardCount;
    public byte[] fastForwardBuffer;
    /**
     * The workers set these to report that they are holding; drainAudio waits on them.
     */
    public volatile boolean outputPaused;
    public volatile boolean extractPaused;
    public volatile boolean stallPaused;
    public boolean silentSearch;
    public boolean awaitingPts;
    public boolean endOfStream;
    public int silenceCount;
    public int frameCounter;
    public ByteBuffer crossfadeBuffer;

    public AudioOutputEngine(PlaybackSession playbackSession) {
        this.owner = playbackSession;
    }

    /**
     * Moves playback to an absolute position in seconds. With no AudioTrack, only the session
     * position, the extractor time and the FrameBuffer frame change. With a track in play state 3
     * (PLAYSTATE_PLAYING), the workers are stopped first and restarted afterwards with paused
     * cleared. A paused or stopped track is repositioned without a restart.
     */
    public static void seekInternal(AudioOutputEngine audioOutputEngine, int seconds) {
        PlaybackSession playbackSession = audioOutputEngine.owner;
        AacExtractor aacExtractor = playbackSession.extractor;
        if (aacExtractor == null) {
            return;
        }
        AudioTrack audioTrack = audioOutputEngine.audioTrack;
        if (audioTrack == null) {
            // The long multiplier keeps large positions from overflowing int: 3,000 s becomes
            // 3,000,000,000 µs.
            playbackSession.positionUs = seconds * 1000000L;
            aacExtractor.setTimeUs(playbackSession.positionUs);
            playbackSession.frameBuffer.seekFrame(seconds);
            return;
        }
        int playState = audioTrack.getPlayState();
        if (playState == 3) {
            audioOutputEngine.stopThreads();
        }
        playbackSession.positionUs = seconds * 1000000L;
        try {
            playbackSession.extractor.setTimeUs(playbackSession.positionUs);
            playbackSession.frameBuffer.seekFrame(seconds);
            // Any exception here, including one from saving the position, is swallowed so that the
            // restart below still runs.
            AppSettings.getSaveData().updatePosition(playbackSession.currentChannel, seconds, null, false);
        } catch (Exception unused) {
        }
        if (playState == 3) {
            audioOutputEngine.paused = false;
            audioOutputEngine.startThreads();
        }
    }

    /**
     * Returns false when the caller must restart the workers to apply f. When a SoundTouch
     * instance exists, f is passed to its d method and the result is true. Otherwise a track is
     * reconfigured only when f equals the stored speed, and a different f returns false. setSpeed
     * calls this before storing f, so a new speed on a playing track causes a restart. The
     * setSpeed(speed) call inside startThreads then matches and applies the params.
     */
    public final boolean applyPlaybackSpeed(float f) {
        SoundTouch soundTouch = PlaybackSession.soundTouch;
        if (soundTouch != null) {
            soundTouch.d(f);
        } else {
            AudioTrack audioTrack = this.audioTrack;
            if (audioTrack != null) {
                if (this.speed != f) {
                    return false;
                }
                try {
                    PlaybackParams playbackParams = new PlaybackParams();
                    // Mode 2 is AUDIO_FALLBACK_MODE_FAIL, so an unsupported speed is refused
                    // rather than muted or approximated; if that throws, the method returns false.
                    playbackParams.setAudioFallbackMode(2);
                    playbackParams.setSpeed(f);
                    audioTrack.setPlaybackParams(playbackParams);
                } catch (Exception e) {
                    e.toString();
                    return false;
                }
            }
        }
        return true;
    }

    public final void cancelFastForward() {
        this.fastForwarding = false;
    }

    /**
     * Only pauses the track and raises paused, and the workers stay alive. stopThreads later
     * flushes and resumes the track before draining it.
     */
    public final void pause() {
        this.paused = true;
        if (this.audioTrack != null) {
            this.audioTrack.pause();
        }
    }

    public final boolean isPlaying() {
        AudioTrack audioTrack = this.audioTrack;
        return audioTrack != null && audioTrack.getPlayState() == 3;
    }

    /**
     * The codec from an earlier run is released in stopThreads, so the codec is normally rebuilt
     * here from mimeType and mediaFormat, and both must already be set.
     */
    public final void startThreads() {
        stopThreads();
        setSpeed(speed);
        extractRunning = true;
        decodeRunning = true;
        outputRunning = true;
        finished = false;
        playStartMs = System.currentTimeMillis();
        if (owner.extractor != null && codec == null) {
            try {
                codec = MediaCodec.createDecoderByType(mimeType);
                codec.configure(mediaFormat, null, null, 0);
                codec.start();
            } catch (IOException e) {
                e.printStackTrace();
                owner.sendDelayedMessage(100, 0, 0, 0L);
                extractRunning = false;
            }
        }
        // The worker index selects the role: 0, 1 and 2 go into extractThread, decodeThread and
        // outputThread in that order.
        extractThread = new Thread(new PlaybackWorker(this, 0));
        decodeThread = new Thread(new PlaybackWorker(this, 1));
        outputThread = new Thread(new PlaybackWorker(this, 2));
        extractThread.start();
        decodeThread.start();
        outputThread.start();
    }

    // Waits until the worker threads are idle and the playback head has stopped moving.
    public final void drainAudio() {
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack == null || audioTrack.getPlayState() != 3) {
            return;
        }
        // paused asks the workers to stop. The loop exits only once every thread is gone or
        // reports paused (extract, output and control workers), and the head position reads the same on two polls 10 ms apart.
        paused = true;
        int playbackHeadPosition = 0;
        while (true) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
            Thread thread = this.extractThread;
            if (thread == null || !thread.isAlive() || extractPaused) {
                Thread thread2 = this.decodeThread;
                if (thread2 == null || !thread2.isAlive() || outputPaused) {
                    Thread thread3 = this.outputThread;
                    if (thread3 == null || !thread3.isAlive() || stallPaused) {
                        AudioTrack audioTrack2 = this.audioTrack;
                        if (audioTrack2 != null) {
                            int playbackHeadPosition2 = audioTrack2.getPlaybackHeadPosition();
                            if (playbackHeadPosition != playbackHeadPosition2) {
                                playbackHeadPosition = playbackHeadPosition2;
                                continue;
                            }
                        }
                        // Flushing discards the buffers still queued in the codec; any exception
                        // ends the wait silently.
                        try {
                            MediaCodec mediaCodec = this.codec;
                            if (mediaCodec != null) {
                                mediaCodec.flush();
                                return;
                            }
                            return;
                        } catch (Exception e2) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * When speedChangePending is set, clears it and applies the stored speed again through
     * setSpeed; otherwise does nothing.
     */
    public final void flushPendingSpeed() {
        if (!speedChangePending) {
            return;
        }
        speedChangePending = false;
        setSpeed(speed);
    }

    /**
     * Does anything only when both extractThread and decodeThread exist; otherwise it returns with
     * no effect.
     */
    public final void stopThreads() {
        Thread thread = this.extractThread;
        if (thread != null && decodeThread != null) {
            flushPendingSpeed();
            // drainAudio returns at once unless the track is in play state 3, so a paused track is
            // flushed and restarted first.
            if (paused) {
                paused = false;
                synchronized (this) {
                    AudioTrack audioTrack = this.audioTrack;
                    if (audioTrack != null) {
                        audioTrack.flush();
                        this.audioTrack.play();
                    }
                }
            }
            drainAudio();
            paused = false;
            extractRunning = false;
            decodeRunning = false;
            outputRunning = false;

            FrameBuffer frameBuffer = owner.frameBuffer;
            if (frameBuffer != null) {
                frameBuffer.release();
            }
            try {
                extractThread.join();
                decodeThread.join();
                outputThread.join();
            } catch (Exception e) {
            }
            extractThread = null;
            decodeThread = null;
            outputThread = null;

            if (codec != null) {
                try {
                    codec.stop();
                    codec.release();
                } catch (Exception e) {
                }
            }
            // codec is set to null even if stop or release threw, so the next startThreads builds
            // a new decoder.
            codec = null;
            // Clearing the shared SoundTouch sends later speed changes down the AudioTrack path of
            // applyPlaybackSpeed.
            if (PlaybackSession.soundTouch != null) {
                PlaybackSession.soundTouch.a();
                PlaybackSession.soundTouch = null;
            }
            return;
        }
        Objects.toString(thread);
        Objects.toString(decodeThread);
    }

    /**
     * Stores f on the engine and in the static PlaybackSession.playbackSpeed, and drops the
     * pending byte block. If applyPlaybackSpeed refused, an extractor exists and the track is
     * playing, the workers restart. For example, changing 1.0 to 1.5 while playing returns false
     * and restarts; startThreads then applies 1.5 in place.
     */
    public final void setSpeed(float f) {
        boolean applyPlaybackSpeed = applyPlaybackSpeed(f);
        this.speed = f;
        PlaybackSession.playbackSpeed = f;
        pending = null;
        if (applyPlaybackSpeed || owner.extractor == null || audioTrack == null || audioTrack.getPlayState() != 3) {
            return;
        }
        stopThreads();
        paused = false;
        startThreads();
    }
}
