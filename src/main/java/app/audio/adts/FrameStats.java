/*
 * Two mutable counters, a byte total and a frame total, both starting at 0.
 */
package app.audio.adts;

public final class FrameStats {
    public int byteCount;
    public int frameCount;
}
