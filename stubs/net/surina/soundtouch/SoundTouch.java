// Stand-in for the native SoundTouch wrapper the players call: a pure-Java WSOLA time stretch of 16-bit PCM (tempo changes, pitch stays).
package net.surina.soundtouch;

import java.util.Arrays;

public final class SoundTouch {
    private int channels = 2;
    private int sampleRate = 44100;
    private float tempo = 1.0f;

    private int sequenceFrames;
    private int overlapFrames;
    private int seekFrames;

    /** Input samples (interleaved), inLength of them valid. */
    private short[] in = new short[0];
    private int inLength;
    /** Output samples (interleaved), outLength of them valid. */
    private short[] out = new short[0];
    private int outLength;
    /** The tail of the last sequence, cross-faded into the next one. */
    private short[] tail = new short[0];
    private double skipFraction;

    public SoundTouch() {
        configure();
    }

    /**
     * A fixed text; the native wrapper reports the SoundTouch library's own version.
     */
    public static String getVersionString() {
        return "SoundTouch stand-in (Java WSOLA)";
    }

    /** Releases the buffers. */
    public synchronized void a() {
        in = new short[0];
        inLength = 0;
        out = new short[0];
        outLength = 0;
        tail = new short[0];
        skipFraction = 0;
    }

    /** Takes the processed PCM so far (16-bit little endian, interleaved), or null when there is none. */
    public synchronized byte[] b() {
        if (outLength == 0) return null;
        byte[] bytes = new byte[outLength * 2];
        for (int i = 0; i < outLength; i++) {
            bytes[2 * i] = (byte) out[i];
            bytes[2 * i + 1] = (byte) (out[i] >> 8);
        }
        outLength = 0;
        return bytes;
    }

    /** Puts size bytes of 16-bit little-endian interleaved PCM from pcm. */
    public synchronized void c(int size, byte[] pcm) {
        int samples = Math.min(size, pcm.length) / 2;
        in = ensure(in, inLength + samples);
        for (int i = 0; i < samples; i++) {
            in[inLength + i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
        }
        inLength += samples;
        process();
    }

    /** Sets the tempo: 2.0 plays twice as fast at the same pitch. */
    public synchronized void d(float newTempo) {
        if (newTempo > 0f) tempo = newTempo;
    }

    /** Sets the channel count and sample rate of the PCM that follows. */
    public synchronized void e(int channelCount, int rate) {
        if (channelCount > 0) channels = channelCount;
        if (rate > 0) sampleRate = rate;
        configure();
        a();
    }

    /**
     * Fixed 40 ms sequences, 8 ms overlap and a 15 ms seek window whatever the tempo; SoundTouch
     * by default derives the sequence and seek lengths from the tempo.
     */
    private void configure() {
        sequenceFrames = Math.max(64, sampleRate * 40 / 1000);
        overlapFrames = Math.max(16, sampleRate * 8 / 1000);
        seekFrames = Math.max(16, sampleRate * 15 / 1000);
    }

    private static short[] ensure(short[] buffer, int length) {
        return buffer.length >= length ? buffer : Arrays.copyOf(buffer, Math.max(length, buffer.length * 2));
    }

    private void emit(int sample) {
        out = ensure(out, outLength + 1);
        out[outLength++] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
    }

    /** The offset in [0, seekFrames) whose overlap best matches the kept tail (normalised cross-correlation). */
    private int bestOffset() {
        if (tail.length == 0) return 0;
        int best = 0;
        double bestScore = -Double.MAX_VALUE;
        for (int offset = 0; offset < seekFrames; offset++) {
            double corr = 0, norm = 1e-9;
            for (int f = 0; f < overlapFrames; f++) {
                for (int ch = 0; ch < channels; ch++) {
                    int v = in[(offset + f) * channels + ch];
                    corr += (double) v * tail[f * channels + ch];
                    norm += (double) v * v;
                }
            }
            double score = corr / Math.sqrt(norm);
            if (score > bestScore) {
                bestScore = score;
                best = offset;
            }
        }
        return best;
    }

    private void process() {
        int step = sequenceFrames - overlapFrames;
        while (inLength / channels >= seekFrames + sequenceFrames) {
            int offset = bestOffset();
            int start = offset * channels;
            // Cross-fade the kept tail into the start of this sequence.
            for (int f = 0; f < overlapFrames; f++) {
                for (int ch = 0; ch < channels; ch++) {
                    int next = in[start + f * channels + ch];
                    if (tail.length == 0) {
                        emit(next);
                    } else {
                        int prev = tail[f * channels + ch];
                        emit((prev * (overlapFrames - f) + next * f) / overlapFrames);
                    }
                }
            }
            // The middle goes out as it is; the end is kept for the next cross-fade.
            int middleEnd = start + (sequenceFrames - overlapFrames) * channels;
            for (int i = start + overlapFrames * channels; i < middleEnd; i++) emit(in[i]);
            tail = Arrays.copyOfRange(in, middleEnd, middleEnd + overlapFrames * channels);
            // Advance the input by tempo times what was written, keeping the fraction.
            double skip = skipFraction + tempo * step;
            int skipFrames = (int) skip;
            skipFraction = skip - skipFrames;
            int drop = Math.min(skipFrames * channels, inLength);
            System.arraycopy(in, drop, in, 0, inLength - drop);
            inLength -= drop;
        }
    }
}
