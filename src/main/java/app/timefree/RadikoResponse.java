/*
 * Carries the outcome of one request back to a RequestCallback. Which of the other fields are
 * filled depends on the request type.
 */
package app.timefree;

import java.util.ArrayList;

/**
 * Result of one RadikoRequestTask request. status is "OK", the HTTP code as text, the error body,
 * or the exception text.
 */
public final class RadikoResponse {
    /**
     * Starts as an empty string rather than null, so callers can compare it with "OK" without a
     * null check.
     */
    public String status = "";
    /** Segment URLs of a GETM3U8 playlist. */
    public ArrayList<String> urls;
    /** Average segment length in seconds (GETM3U8). */
    public int averageDuration;
    /** Body of an AAC request. */
    public byte[] data;
    /** Playlist URL of a GETM3U8PATH request. */
    public String authToken;
    /** Start of the first playlist segment in epoch milliseconds, 0 when unknown. */
    public long startTime;
}
