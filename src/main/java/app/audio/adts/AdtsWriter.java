/*
 * Collects audio and data bytes in ByteArrayOutputStreams. Each flush moves the buffered bytes
 * into a ChunkBuffer, then closes and clears the stream, so the next write needs a new one. Audio
 * chunks are keyed by start time in microseconds, derived from the number of ADTS frames in
 * earlier flushes; flushAudio then counts the chunk's own frames to advance that total. Data
 * chunks are keyed by a counter.
 */
package app.audio.adts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class AdtsWriter {
    public static final ByteReader Companion = new ByteReader();
    public AdtsHeader header;
    public ByteArrayOutputStream audioStream;
    public ByteArrayOutputStream dataStream;
    /**
     * Key for the next data chunk; starts at 0 and rises by one per flushed chunk.
     */
    public long dataIndex;
    /**
     * Running count of ADTS frames across all flushed audio chunks; it sets each new chunk's
     * timestamp.
     */
    public int frameCount;
    public final ChunkBuffer audioChunks = new ChunkBuffer();
    public final ChunkBuffer dataChunks = new ChunkBuffer();
    public int currentId = -1;
    public final LinkedHashMap frameMap = new LinkedHashMap<>();
    public int lastIndex = -1;
    public final ArrayList frames = new ArrayList<>();

    public final void flushAudio() throws IOException {
        OutputStream stream = this.audioStream;
        if (stream != null) {
            stream.flush();
            ByteArrayOutputStream buffered = this.audioStream;
            if (buffered != null) {
                byte[] bytes = buffered.toByteArray();
                if (bytes != null) {
                    Object companion = AdtsHeader.Companion;
                    int frames = this.frameCount;
                    companion.getClass();
                    int offset = 0;
                    // A buffer shorter than one header is rejected before anything is stored, and
                    // audioStream then stays set.
                    if (bytes.length < 7) {
                        throw new IOException("Incomplete ADTS header: " + bytes.length + " bytes");
                    }
                    byte b0 = bytes[0];
                    byte b1 = bytes[1];
                    // Sampling frequency index of the first header.
                    int sampleRateIndex = (bytes[2] & 0x3c) >> 2;
                    if (sampleRateIndex >= AdtsHeader.SAMPLE_RATES.length) {
                        throw new IOException("Unsupported ADTS sampling frequency index: " + sampleRateIndex);
                    }
                    byte b3 = bytes[3];
                    byte b4 = bytes[4];
                    byte b5 = bytes[5];
                    byte b6 = bytes[6];
                    // Start time in microseconds; each AAC frame holds 1024 samples.
                    long timestamp = (long) ((double) frames * 1024 / AdtsHeader.SAMPLE_RATES[sampleRateIndex] * 1000000);
                    audioChunks.putChunk(timestamp, bytes);
                    int startCount = this.frameCount;
                    int found = 0;
                    // Jumps one frame length for each header found. A byte that starts no header
                    // advances the scan by one, including one whose read runs past the array end
                    // and throws.
                    while (offset < bytes.length) {
                        AdtsHeader adtsHeader;
                        try {
                            // Sync word 0xFFF and room for a full header.
                            if ((bytes[offset] & 0xff) == 255 && (bytes[offset + 1] & 0xf0) == 240 && bytes.length - offset >= 7) {
                                adtsHeader = new AdtsHeader(offset, bytes);
                            } else {
                                adtsHeader = null;
                            }
                        } catch (Exception e) {
                            adtsHeader = null;
                        }
                        if (adtsHeader != null && adtsHeader.frameLength > 0) {
                            found++;
                            offset += adtsHeader.frameLength;
                            continue;
                        }
                        offset++;
                    }
                    this.frameCount = startCount + found;
                }
            }
            ByteArrayOutputStream closing = this.audioStream;
            if (closing != null) {
                closing.close();
            }
            this.audioStream = null;
        }
    }

    /**
     * Stores the data buffer in dataChunks under dataIndex, then closes and clears it; any
     * throwable, checked or not, is rethrown unchanged.
     */
    public final void flushData() {
        try {
            OutputStream stream = this.dataStream;
            if (stream != null) {
                if (stream != null) {
                    stream.flush();
                }
                ByteArrayOutputStream buffered = this.dataStream;
                if (buffered != null) {
                    byte[] bytes = buffered.toByteArray();
                    if (bytes != null) {
                        long index = dataIndex++;
                        dataChunks.putChunk(index, bytes);
                    }
                }
                ByteArrayOutputStream closing = this.dataStream;
                if (closing != null) {
                    closing.close();
                }
                this.dataStream = null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...), and the method never
        // returns.
        throw (T) thrown;
    }
}
