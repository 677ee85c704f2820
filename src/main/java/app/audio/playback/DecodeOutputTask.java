/*
 * Drains decoded PCM from the MediaCodec on its own thread and plays it through an AudioTrack that
 * is created on the first write. A format change records the sample rate and channel count that
 * the track is later built with. After each write, the task records the output position together
 * with a clock reading. The loop shares AudioDecoder's flags with the input thread: clearing
 * consuming stops it, and extractDone is set whenever it ends.
 */
package app.audio.playback;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import net.surina.soundtouch.SoundTouch;

/**
 * Consumer thread of the local player: takes decoded PCM from the decoder, passes it through
 * SoundTouch when the tempo is changed there, and writes it to the AudioTrack. The first write
 * posts message 1 (prepared: the task turns Playing), the end of the stream message 2 (completion)
 * to the player's handler.
 */
public final class DecodeOutputTask implements Runnable {
    public final AudioDecoder decoder;

    public DecodeOutputTask(AudioDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void run() {
        AudioDecoder d = this.decoder;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // This is cleared on entry and set again on every exit path, including the exception paths
        // that break out of the loop.
        d.extractDone = false;
        boolean started = false;
        while (d.consuming) {
            MediaCodec codec = d.decoder;
            if (codec == null) {
                break;
            }
            int index;
            try {
                // The 10 ms timeout makes the loop check the consuming flag again at least that
                // often.
                index = codec.dequeueOutputBuffer(info, 10000L);
            } catch (IllegalStateException e) {
                break;
            }
            // The track is created lazily in write, so a format change before the first data sets
            // the rate and channel count it uses.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    d.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                }
                if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                    d.channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                }
                continue;
            }
            if (index < 0) {
                continue;
            }
            // The data is copied out before the buffer is released, because the codec reuses the
            // buffer afterwards.
            byte[] pcm = new byte[info.size];
            ByteBuffer output = codec.getOutputBuffer(index);
            if (output != null && info.size > 0) {
                output.position(info.offset);
                output.get(pcm, 0, info.size);
            }
            try {
                codec.releaseOutputBuffer(index, false);
            } catch (IllegalStateException e) {
                break;
            }
            // A buffer that only carries the end flag has no data, so nothing is written and the
            // position does not change.
            if (pcm.length > 0) {
                write(d, pcm);
                // The timestamp and the clock reading are taken together after the write, so both
                // describe the same moment.
                d.positionStamp = info.presentationTimeUs;
                d.anchorNanos = System.nanoTime();
                // The prepared message is posted once, on the first chunk that is actually played.
                if (!started) {
                    started = true;
                    d.owner.sendDelayedMessage(1);
                }
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                d.extractDone = true;
                // When playback is being stopped, reaching the end posts no completion message.
                if (!d.stopping) {
                    d.owner.sendDelayedMessage(2);
                }
                break;
            }
        }
        d.extractDone = true;
    }

    static void write(AudioDecoder d, byte[] pcm) {
        // The lock on the decoder makes sure only one track is created even if write is called
        // again concurrently.
        synchronized (d) {
            if (d.audioTrack == null) {
                // If the format never reported a channel count, two channels are used.
                int channels = d.channels > 0 ? d.channels : 2;
                d.audioTrack = AudioPlayer.createPlaybackTrack(d.sampleRate, channels, null);
                if (d.audioTrack == null) {
                    // If the track cannot be created, this chunk is dropped, and the next write
                    // tries again.
                    return;
                }
                d.audioTrack.play();
                if (AudioPlayer.soundTouch != null) {
                    AudioPlayer.soundTouch.e(channels, d.sampleRate);
                    AudioPlayer.soundTouch.d(d.speed);
                }
            }
        }
        AudioTrack track = d.audioTrack;
        SoundTouch soundTouch = AudioPlayer.soundTouch;
        if (soundTouch == null) {
            track.write(pcm, 0, pcm.length);
            return;
        }
        // With SoundTouch present, the chunk goes into it. The loop then writes each non-empty
        // array it hands back and stops at the first null or empty one.
        soundTouch.c(pcm.length, pcm);
        byte[] stretched;
        while ((stretched = soundTouch.b()) != null && stretched.length > 0) {
            track.write(stretched, 0, stretched.length);
        }
    }
}
