package app.audio.adts;

import java.util.ArrayList;

/**
 * Result of one request for the live player. status is "OK", the HTTP code as text, the error
 * body, or the exception text.
 */
public final class RequestResult {
    public String status = "";
    /** Segment URLs of a GETM3U8 playlist. */
    public ArrayList<String> segments;
    /** Average segment length in seconds (GETM3U8). */
    public float duration;
    /** #EXT-X-MEDIA-SEQUENCE of the playlist. */
    public long mediaSequence;
    /** Playlist URL of a GETM3U8PATH request. */
    public String url;
    /** Body of an AAC request. */
    public byte[] data;
}
