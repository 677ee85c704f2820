package app.audio.adts;

import kotlin.jvm.internal.Intrinsics;

public final class AdtsHeader {
    public static final Object Companion = new Object();
    // Sampling frequencies indexed by the ADTS sampling frequency index.
    public static final long[] SAMPLE_RATES = new long[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    public final int frameLength;

    /**
     * Reads only the frame length. The caller must ensure seven bytes exist from offset.
     */
    public AdtsHeader(int offset, byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "header");
        Companion.getClass();
        byte b0 = bytes[offset];
        byte b1 = bytes[offset + 1];
        byte b2 = bytes[offset + 2];
        // The 13-bit frame length spans bytes 3 to 5 of the header.
        int lengthHigh = (bytes[offset + 3] & 0x3) << 11;
        int lengthMid = ((bytes[offset + 4] & 0xff) << 3) & 0x7F8;
        int lengthLow = ((bytes[offset + 5] & 0xff) >> 5) & 0x7;
        // For example, bytes 0x01, 0x40, 0x20 give 2048 + 512 + 1 = 2561.
        frameLength = lengthHigh + lengthMid + lengthLow;
        byte b6 = bytes[offset + 6];
    }
}
