/*
 * Runs one of two loops against the owner's MediaCodec, chosen by mode: zero copies queued chunks
 * into input buffers, and any other value reads 16-bit PCM from output buffers and turns long
 * quiet stretches into ChapterMark entries. Each loop repeats until the owner's feeding or
 * draining flag becomes false. Only the chunk removal runs under the owner's lock.
 */
package app.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class CodecWorker implements Runnable {

    public final int mode;
    public final AudioDecoder owner;

    public CodecWorker(AudioDecoder decoder, int mode) {
        this.mode = mode;
        this.owner = decoder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ByteBuffer inputBuffer;
        switch (this.mode) {
            case 0:
                // Feeds queued chunks into the codec's input buffers.
                Thread.currentThread().setPriority(6);
                while (this.owner.feeding) {
                    if (!this.owner.chunks.isEmpty()) {
                        int inputIndex = -1;
                        try {
                            // Waits up to 100 ms for a free input buffer; an IllegalStateException
                            // leaves the index at -1, which takes the 10 ms sleep branch.
                            inputIndex = this.owner.codec.dequeueInputBuffer(100000L);
                        } catch (IllegalStateException e) {
                        }
                        if (inputIndex >= 0) {
                            inputBuffer = this.owner.codec.getInputBuffer(inputIndex);
                            byte[] chunk;
                            // Checked again because the queue can empty between the outer check
                            // and the dequeue.
                            if (this.owner.chunks.isEmpty()) {
                                chunk = null;
                            } else {
                                synchronized (this.owner) {
                                    chunk = this.owner.chunks.get(0).data;
                                    this.owner.chunks.remove(0);
                                }
                            }
                            int length = -1;
                            if (chunk != null) {
                                length = chunk.length;
                                inputBuffer.put(chunk, 0, length);
                            }
                            // With no chunk the length stays -1 and becomes 0, so the dequeued
                            // buffer is still queued back, empty.
                            if (length < 0) {
                                length = 0;
                            }
                            // Every buffer goes in with presentation time 0 and flags 0, so this
                            // loop never signals end of stream.
                            this.owner.codec.queueInputBuffer(inputIndex, 0, length, 0L, 0);
                        } else {
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    } else {
                        // Empty queue: polls again after 200 ms and ignores interruption, whereas
                        // an interrupted 10 ms wait is rethrown.
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                break;
            default:
                // Drains decoded PCM and records where long quiet stretches end.
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // Stays 0 until the codec reports its output format, which the -2 branch below
                // reads.
                this.owner.channelCount = 0;
                Thread.currentThread().setPriority(6);
                byte[] pcm = null;
                while (this.owner.draining) {
                    int outputIndex = -1;
                    try {
                        // Polls with a 100 microsecond timeout; an IllegalStateException leaves
                        // the index at -1 and the loop tries again.
                        outputIndex = this.owner.codec.dequeueOutputBuffer(bufferInfo, 100L);
                    } catch (IllegalStateException e) {
                    }
                    if (outputIndex >= 0) {
                        ByteBuffer outputBuffer = this.owner.codec.getOutputBuffer(outputIndex);
                        if (pcm == null || pcm.length < bufferInfo.size) {
                            pcm = new byte[bufferInfo.size];
                        }
                        ((Buffer) outputBuffer).position(bufferInfo.offset);
                        outputBuffer.get(pcm, 0, bufferInfo.size);
                        if (bufferInfo.size > 0) {
                            long sampleIndex = this.owner.sampleCount;
                            // Counts output buffers, not samples, so the time is the buffer index
                            // times usPerSample; with usPerSample 20000, index 50 is at 1,000,000
                            // µs.
                            long timeUs = (long) (sampleIndex * this.owner.usPerSample);
                            this.owner.sampleCount = sampleIndex + 1L;
                            // The casts truncate toward zero, giving 65 and -65, so samples from
                            // -65 to 65 count as quiet.
                            int maxQuiet = (int) 65.534f;
                            int minQuiet = (int) (-65.536f);
                            // One 20 ms frame per channel: 48000 / 50 = 960, so in stereo the
                            // wrapped span is 2 * 960 * 2 = 3840 bytes.
                            int frameSamples = this.owner.sampleRate / 50;
                            ByteBuffer samples = ByteBuffer.wrap(pcm, 0, this.owner.channelCount * frameSamples * 2)
                                    .order(ByteOrder.LITTLE_ENDIAN);
                            boolean quiet = true;
                            // Only the first frameSamples / 20 shorts are tested; at 960 that is
                            // 48 interleaved values, 24 per channel in stereo.
                            for (int checked = 0; checked < frameSamples / 20; checked++) {
                                short s = samples.getShort();
                                if (!(s <= maxQuiet && s >= minQuiet)) {
                                    quiet = false;
                                    break;
                                }
                            }
                            if (quiet) {
                                if (this.owner.silenceStartUs < 0L) {
                                    this.owner.silenceStartUs = timeUs;
                                }
                            } else if (this.owner.silenceStartUs >= 0L) {
                                // A stretch of at least 1.2 s becomes a mark in milliseconds at
                                // the buffer before the loud one: quiet from 2,000,000 to
                                // 3,500,000 µs with usPerSample 20000 gives 3480.
                                if ((timeUs - this.owner.silenceStartUs) / 1000000.0f >= 1.2f) {
                                    this.owner.silences.add(new ChapterMark((int) ((timeUs - this.owner.usPerSample) / 1000.0f)));
                                }
                                // Reset after any loud buffer, so a shorter stretch is dropped; a
                                // stretch still open when draining stops adds no mark.
                                this.owner.silenceStartUs = -1L;
                            }
                        }
                        try {
                            this.owner.codec.releaseOutputBuffer(outputIndex, false);
                        } catch (IllegalStateException e) {
                        }
                        ((Buffer) outputBuffer).clear();
                    } else if (outputIndex == -2) {
                        // -2 is MediaCodec.INFO_OUTPUT_FORMAT_CHANGED; the new channel count and
                        // sample rate set the frame size used above.
                        MediaFormat outputFormat = this.owner.codec.getOutputFormat();
                        this.owner.channelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        this.owner.sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                }
                break;
        }
    }
}
