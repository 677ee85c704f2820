/*
 * Plays an ADTS AAC stream on three threads, each a DecoderWorker in its own mode: one decodes,
 * one writes PCM to an AudioTrack, one drives connection and retry steps. The threads share this
 * object's flags, codec and track. start calls stop first, then sets the run flags and launches
 * the threads. stop pauses the workers and waits until each is idle and the play head has stopped.
 * It then clears the run flags, cancels the writer's task, joins the threads and releases the
 * codec.
 */
package app.audio.adts;

import android.media.AudioTrack;
import android.media.MediaCodec;

/**
 * Owns the decode, output and control threads. The codec, the track and the flags are written by
 * one thread and polled by another in the DecoderWorker loops, so they are volatile.
 */
public final class AudioPlayer {

    public final RecordingManager host;

    public volatile boolean decodeRunning;
    public volatile boolean outputRunning;
    public Thread decodeThread, outputThread;
    public volatile boolean controlRunning;
    public Thread controlThread;

    /**
     * Set by stop so each worker sleeps in 100 ms steps and raises its idle flag; workers read it
     * once per loop pass.
     */
    public volatile boolean paused;

    ///////////////////////////////////////////
    // デコード情報保持用
    public volatile MediaCodec codec;

    public volatile AudioTrack audioTrack;

    // 一時停止中に各スレッドが待機状態に入ったか
    public volatile boolean decodeIdle;
    public volatile boolean outputIdle;
    public volatile boolean controlIdle;

    /**
     * Filled by the output thread from the codec's output format for its fade-in; that thread
     * resets channelCount to 0 when it starts.
     */
    public int channelCount;
    public int sampleRate;

    /**
     * Raised by the decode thread when a pass finds no frame and the writer has ended; the output
     * thread then ends once the play head stops moving.
     */
    public volatile boolean endOfStream;

    public AudioPlayer(RecordingManager host) {
        super();
        this.host = host;
        decodeRunning = true;
        outputRunning = true;
        audioTrack = null;
        controlRunning = true;
        paused = false;
        decodeIdle = false;
        outputIdle = false;
        controlIdle = false;
        channelCount = 1;
        sampleRate = 48000;
        endOfStream = false;
    }

    /**
     * The run flags must be true before the threads start, since each worker exits as soon as it
     * sees its flag false.
     */
    public final void start() {
        stop();
        decodeRunning = true;
        outputRunning = true;
        controlRunning = true;

        // スレッド開始
        decodeThread = new Thread(new DecoderWorker(this, 0));
        outputThread = new Thread(new DecoderWorker(this, 1));
        controlThread = new Thread(new DecoderWorker(this, 2));
        decodeThread.start();
        outputThread.start();
        controlThread.start();
    }

    /**
     * Besides starting the host's save thread, this does nothing unless both the decode and output
     * threads exist.
     */
    public final void stop() {
        host.getClass();
        host.startSaveThread();
        if (decodeThread != null && outputThread != null) {
            // 一時停止解除(sleep解除のため)
            if (paused) {
                // Replaying the track restores the playing state, so the drain wait below also
                // runs for a player that was already paused.
                paused = false;
                synchronized (this) {
                    if (audioTrack != null) {
                        audioTrack.flush();
                        audioTrack.play();
                    }
                }
            }
            // audioTrackの再生位置が進まなくなるまで待機する
            host.getClass();
            if (audioTrack != null) {
                if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    paused = true;
                    int prevPlaybackHeadPosition = 0;
                    while (true) {
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException ignored) {
                        }
                        // 終了判定(すべてのループ処理が一時待機した場合)
                        if (decodeThread != null && decodeThread.isAlive() && !decodeIdle) {
                            continue;
                        }
                        if (outputThread != null && outputThread.isAlive() && !outputIdle) {
                            continue;
                        }
                        if (controlThread != null && controlThread.isAlive() && !controlIdle) {
                            continue;
                        }
                        // プレイバックポジション更新(すべてのループ処理が停止しているため、処理に遅延が発生した場合)
                        if (audioTrack != null) {
                            // With all workers idle the track may still be playing buffered audio,
                            // so any head movement since the last 10 ms poll restarts the wait.
                            int currentPlaybackHeadPosition = audioTrack.getPlaybackHeadPosition();
                            if (prevPlaybackHeadPosition != currentPlaybackHeadPosition) {
                                prevPlaybackHeadPosition = currentPlaybackHeadPosition;
                                continue;
                            }
                        }
                        // コーデックがフラッシュ可能な場合、コーデックのバッファを空にする
                        try {
                            if (codec != null) {
                                // Discards input the codec has not yet turned into output; a codec
                                // in a state that refuses flush is ignored.
                                codec.flush();
                            }
                        } catch (Exception e) {
                        }
                        // ループ終了
                        break;
                    }
                }
            }
            // ポーズ解除
            paused = false;
            host.getClass();
            // 終了フラグ
            decodeRunning = false;
            outputRunning = false;
            controlRunning = false;
            // 開始済みのタスクを終了させる
            host.getClass();
            host.activeWriter.cancelTask();
            // デコードスレッドの終了を待機する
            try {
                // After the joins no worker touches the codec, and the output thread has already
                // released its track.
                decodeThread.join();
                outputThread.join();
                controlThread.join();
            } catch (Exception e) {
            }
            host.getClass();
            // リファレンス削除
            decodeThread = null;
            outputThread = null;
            controlThread = null;
            // コーデックの解放
            if (codec != null) {
                try {
                    codec.stop();
                    codec.release();
                } catch (Exception ignored) {
                }
            }
            // Cleared even if stop or release threw, so the next output thread, which skips
            // dequeueing while codec is null, cannot pick it up.
            codec = null;
        }
    }
}
