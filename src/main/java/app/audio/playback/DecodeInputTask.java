/*
 * Feeds compressed or raw audio into a MediaCodec decoder on its own thread, one input buffer per
 * pass of the loop. Each pass waits briefly for a free buffer, fills it from the source in one of
 * three ways (ADTS frames, raw PCM chunks or MediaExtractor samples) and queues it with a
 * presentation time. The first read that fails or runs dry queues an empty end-of-stream buffer
 * instead and ends the loop. The loop shares AudioDecoder's flags with the output thread: clearing
 * producing stops it, and producerFinished shows when it has stopped.
 */
package app.audio.playback;

import android.media.MediaCodec;
import android.media.MediaExtractor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Producer thread of the local player: reads ADTS frames, raw PCM or MediaExtractor samples from
 * the source and queues them into the decoder until the source ends or producing is cleared.
 */
public final class DecodeInputTask implements Runnable {
    public final AudioDecoder decoder;
    public final AacFileReader source;

    public DecodeInputTask(AudioDecoder decoder, AacFileReader source) {
        this.decoder = decoder;
        this.source = source;
    }

    @Override
    public void run() {
        AudioDecoder d = this.decoder;
        AacFileReader src = this.source;
        // This is cleared on entry and set again on every exit path below, so other code can wait
        // for the loop to finish.
        d.producerFinished = false;
        while (d.producing) {
            MediaCodec codec = d.decoder;
            if (codec == null || src == null) {
                break;
            }
            int index;
            try {
                // The 10 ms timeout makes the loop check the producing flag again at least that
                // often, even when no buffer frees up.
                index = codec.dequeueInputBuffer(10000L);
            } catch (IllegalStateException e) {
                break;
            }
            if (index < 0) {
                // No input buffer is free yet, so the loop checks the flag and tries again.
                continue;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            int size = -1;
            // The position is read before the chunk is read. The AAC and raw branches move the
            // position past the chunk, so the queued time is the chunk's start.
            long ptsUs = src.positionUs;
            try {
                if (src.isAac) {
                    size = readAdtsFrame(src, input);
                } else if (src.isRawPcm) {
                    // Each raw chunk is limited to 17640 bytes or the room left in the buffer,
                    // whichever is smaller.
                    byte[] pcm = new byte[Math.min(input.remaining(), 17640)];
                    int n = readFully(src.stream, pcm, pcm.length);
                    // A read of zero bytes leaves size at -1, which ends the stream below.
                    if (n > 0) {
                        input.put(pcm, 0, n);
                        size = n;
                        src.rawOffset += n;
                        src.positionUs = (long) (((src.rawOffset * 8L) / src.bytesPerSecond) * 1_000_000.0f);
                    }
                } else {
                    MediaExtractor extractor = src.extractor;
                    if (extractor != null) {
                        size = extractor.readSampleData(input, 0);
                        // At the end of the data, readSampleData returns -1, which also ends the
                        // stream.
                        ptsUs = extractor.getSampleTime();
                        extractor.advance();
                    }
                }
            } catch (IOException | IllegalStateException e) {
                // A read error is handled like the end of the file, so the decoder still gets an
                // end-of-stream buffer.
                size = -1;
            }
            try {
                if (size < 0) {
                    src.eof = true;
                    // An empty buffer carries the end flag so the output thread sees the end. A
                    // negative time from the extractor is queued as 0.
                    codec.queueInputBuffer(index, 0, 0, ptsUs < 0 ? 0 : ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    break;
                }
                codec.queueInputBuffer(index, 0, size, ptsUs, 0);
            } catch (IllegalStateException e) {
                break;
            }
        }
        d.producerFinished = true;
    }

    /** One ADTS frame without its header into the buffer; -1 at the end of the file. */
    static int readAdtsFrame(AacFileReader src, ByteBuffer input) throws IOException {
        byte[] header = src.readAdtsHeader();
        if (header == null) {
            return -1;
        }
        // The frame length has 13 bits spread over bytes 3 to 5 and includes the header. For
        // example, byte 3 with low bits 0, byte 4 = 0x2F and byte 5 = 0xE0 give 47 × 8 + 7 = 383.
        // With a 7-byte header, that leaves a 376-byte payload.
        int frameLength = ((header[3] & 0x03) << 11) | ((header[4] & 0xFF) << 3) | ((header[5] & 0xE0) >> 5);
        // protection_absent 0 means two CRC bytes follow the seven header bytes.
        int headerLength = (header[1] & 0x01) == 0 ? 9 : 7;
        // The two CRC bytes are read and skipped, not checked.
        if (headerLength == 9 && readFully(src.stream, new byte[2], 2) != 2) {
            return -1;
        }
        int payload = frameLength - headerLength;
        // A frame that is empty or larger than the buffer's room ends the stream instead of being
        // split.
        if (payload <= 0 || payload > input.remaining()) {
            return -1;
        }
        byte[] data = new byte[payload];
        if (readFully(src.stream, data, payload) != payload) {
            return -1;
        }
        input.put(data);
        // bytesRead counts the whole frame, including the header and any CRC, while the buffer
        // gets only the payload.
        src.bytesRead += frameLength;
        src.frameCount++;
        // The position is the number of frames read times the length of one frame. The cast drops
        // the fraction.
        src.positionUs = (long) (src.frameCount * src.usPerFrame);
        return payload;
    }

    static int readFully(InputStream in, byte[] buf, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buf, total, len - total);
            // At the end of the stream this returns fewer bytes than asked for, and callers treat
            // a short count as the end.
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}
