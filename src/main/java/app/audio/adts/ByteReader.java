/*
 * Reads unsigned values from a byte array; the Kotlin parameter check rejects a null array, and an
 * out-of-range offset throws.
 */
package app.audio.adts;

import kotlin.jvm.internal.Intrinsics;

public final class ByteReader {
    public static int readUnsignedByte(int offset, byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "buff");
        int b = bytes[offset] & 0xff;
        return b;
    }

    public static int readUnsignedShort(int offset, byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "buf");
        // Big-endian: bytes 0x12 then 0x34 give 0x1234, which is 4660; the result lies in 0 to
        // 65535.
        int readUnsignedByte = readUnsignedByte(offset, bytes) << 8;
        return (readUnsignedByte(offset + 1, bytes) | readUnsignedByte) & 0xFFFF;
    }
}
