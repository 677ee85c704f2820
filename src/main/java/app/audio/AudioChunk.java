/*
 * Holds one byte block that the feeding worker copies into a codec input buffer.
 */
package app.audio;

public final class AudioChunk {

    public byte[] data;

}
