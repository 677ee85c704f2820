/*
 * Computes how many bytes an ID3v2 tag takes, so a reader can skip past it. It does not check the
 * tag's marker.
 */
package app.audio.adts;

/** The length of an ID3v2 tag at the head of a stream segment. */
public final class Id3Tag {
    private Id3Tag() {
    }

    /**
     * The 10-byte header plus the tag size, which bytes 6 to 9 hold as a synchsafe integer (7 bits
     * each). A buffer too short for the header throws ArrayIndexOutOfBoundsException.
     */
    public static int length(byte[] data, int start) {
        // For example, size bytes 0, 0, 1, 0 give 10 + 128 = 138.
        return 10 + ((data[start + 6] & 0x7f) << 21) + ((data[start + 7] & 0x7f) << 14)
                + ((data[start + 8] & 0x7f) << 7) + (data[start + 9] & 0x7f);
    }
}
