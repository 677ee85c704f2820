/*
 * Finishes HlsPlayer's requests when their results arrive. For a playlist, it splits the first
 * segment address into base, number, suffix and query, picks how far into the list to start, and
 * sets the clock that timestamps segments. For a segment, it demuxes MPEG-TS, strips ID3 tags,
 * drops repeats by Adler-32 checksum and stores the audio in the next ring slot. Every path ends
 * by clearing busy, except a retry, which starts a new fetch and leaves busy set.
 */
package app.audio.adts;

import app.radio.JstDate;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Adler32;

/**
 * Handles the results of HlsPlayer's requests:
 * kind 0 the m3u8 playlist, any other kind an AAC segment.
 */
public final class PlayerCallback implements ResultListener {
    /**
     * 0 selects playlist handling; any other value selects segment handling.
     */
    public final int kind;
    public final HlsPlayer owner;

    @Override
    public final void onResult(RequestResult result) {
        switch (kind) {
            case 0: {  // m3u8 playlist response
                String status = result.status;
                HlsPlayer player = owner;

                // The request has finished, so cancelTask must not try to cancel it.
                player.task = null;
                // An OK response with no segments is handled as a failure.
                if (result.status.equals("OK") && !result.segments.isEmpty()) {
                    // scale is used below as seconds per segment against the millisecond clock;
                    // bitrate receives the number of listed segments.
                    player.scale = result.duration;
                    player.bitrate = result.segments.size();

                    ArrayList segmentUrls = result.segments;
                    long mediaSequence = result.mediaSequence;
                    String segmentUrl = (String) segmentUrls.get(0);
                    int queryIdx = segmentUrl.indexOf("?");
                    // Only a '?' after index 0 splits off the query, which start2 appends to every
                    // segment address.
                    if (queryIdx > 0) {
                        player.query = segmentUrl.substring(queryIdx);
                        segmentUrl = segmentUrl.substring(0, queryIdx);
                    } else {
                        player.query = "";
                    }

                    if (segmentUrl.lastIndexOf(".ts") > 0 || segmentUrl.lastIndexOf(".aac") > 0) {
                        // Example: "seg1234.aac" gives prefix "seg", number 1234 and suffix
                        // ".aac"; the lazy first group leaves the digits before the suffix to the
                        // number.
                        Pattern pat = Pattern.compile("(.*?)(\\d+)(\\.[\\w\\d]+)");
                        Matcher match = pat.matcher(segmentUrl);

                        if (match.matches() && match.groupCount() >= 3) {
                            // Split the segment name into base url, number and suffix
                            player.position = Long.parseLong(match.group(2));
                            player.suffix = match.group(3);
                            // Appends the prefix to the directory that fetchHlsPlaylist just set,
                            // so each playlist result must follow its own fetchHlsPlaylist call.
                            player.baseUrl = player.baseUrl + match.group(1);
                            player.loading = true;
                        }
                        try {
                            long now = JstDate.getNowMillis();
                            // Default start: with 10 listed segments and 6 slots the skip is 3,
                            // leaving 7 segments from the fourth entry on.
                            long skip = segmentUrls.size() - player.segmentCount - 1;
                            float scale = player.scale;
                            // The lower bound is truncated toward zero: a scale of 5 gives -14.
                            long minSkip = (long) (-70.0F / scale);

                            long seekPosition = player.seekPosition;
                            // Only after an earlier sync: the segment expected now is the previous
                            // lastTime plus elapsed time over segment length, e.g. 30000 ms at
                            // scale 5 adds 6 to a lastTime of 100, giving 106.
                            if (seekPosition >= 0L) {
                                float lastTime = player.lastTime;
                                long expected = (long) ((now - player.startTime) / (scale * 1000.0F) + lastTime);
                                Math.abs(expected - seekPosition);
                                skip = player.seekPosition - expected;
                                if (skip < minSkip) {
                                    skip = minSkip;
                                }

                                // Upper bound: 10 listed segments and 6 empty slots allow a skip
                                // of at most 3.
                                long maxSkip = segmentUrls.size() - player.countEmptySegments() - 1;
                                if (skip > maxSkip) {
                                    skip = maxSkip;
                                }
                            }
                            // The skip counts from the first listed sequence number, and advance
                            // keeps the result from going below 0.
                            player.seekPosition = mediaSequence;
                            player.advance((int) skip);

                            player.startTime = now;
                            // The sequence reached after the skip becomes the base for the next
                            // expected value.
                            player.lastTime = player.seekPosition;
                            long remaining = segmentUrls.size() - skip;
                            // Microseconds before startTime at which the first fetched segment
                            // plays: scale 5 and 7 remaining give -35,000,000, so that segment is
                            // stamped 35 s before now.
                            player.timeOffset = (long) (-player.scale * remaining * 1E06F);
                            player.loading = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // busy is cleared even when the name did not parse, which leaves position as
                    // it was.
                    player.busy = false;
                    return;
                }

                // An unknown host does not end playback; any other failure sets failed, which
                // isEnded reports.
                if (!result.status.startsWith("java.net.UnknownHostException")) {
                    player.failed = true;
                }
                player.busy = false;
                return;
            }
            default: {  // AAC segment response
                HlsPlayer player = owner;

                player.task = null;
                if (result.status.equals("OK")) {
                    byte[] payload = result.data;
                    if (payload.length > 0 && payload[0] == 71) {  // 'G' = MPEG-TS sync byte
                        payload = player.demux(payload);
                    }

                    int totalSize = payload.length;
                    int aacPayloadOffset = 0;

                    // An empty payload, as demux returns when it finds no audio, throws on the
                    // first read and lands in the catch, which drops the segment without advancing
                    // position.
                    try {
                        // Skip ID3 tags
                        while (payload[aacPayloadOffset] == 73
                                && payload[aacPayloadOffset + 1] == 68
                                && payload[aacPayloadOffset + 2] == 51) {

                            // Each tag's length moves the offset on to the next tag or to the
                            // start of the audio.
                            aacPayloadOffset = aacPayloadOffset + Id3Tag.length(payload, aacPayloadOffset);
                        }
                    } catch (Exception e) {
                        player.busy = false;
                        return;
                    }

                    int segmentDataSize = totalSize - aacPayloadOffset;
                    Adler32 adler = player.checksum;
                    // The checksum object is shared, so it is reset before each segment.
                    adler.reset();
                    adler.update(payload, aacPayloadOffset, segmentDataSize);
                    long value = adler.getValue();

                    ArrayList recent = player.recentChecksums;
                    // While resync is on, a segment already among the recent checksums is skipped:
                    // position moves on but nothing is stored.
                    if (player.needsResync) {
                        if (recent.contains(value)) {
                            player.advance(1);
                            player.busy = false;
                            player.loading = true;
                            return;
                        }
                        player.needsResync = false;
                    }

                    recent.add(Long.valueOf(value));
                    // Only the last 30 checksums are kept, with the oldest removed first.
                    if (recent.size() > 30) {
                        recent.remove(0);
                    }

                    int index = player.writeIndex;
                    // Timestamp in milliseconds: a timeOffset of -35,000,000 and startTime t give
                    // t - 35000.
                    player.timestamps[index] = player.timeOffset / 1000L + player.startTime;
                    System.arraycopy(payload, aacPayloadOffset, player.segments[index] = new byte[segmentDataSize], 0,
                            segmentDataSize);

                    // Moves the clock on by this segment's length, so the next segment is stamped
                    // right after it.
                    long duration = AdtsHeader2.computeDurationMicros(player.segments[player.writeIndex]);
                    player.timeOffset += duration;
                    // Wraps the ring: with 6 slots, index 5 goes to 0.
                    player.writeIndex = (player.writeIndex + 1) % player.segmentCount;
                    player.advance(1);
                    player.needsResync = false;
                    player.busy = false;
                    player.loading = true;
                    player.complete = true;
                    return;
                }

                // retries is incremented before the test, so a third failure ends the retries; an
                // unknown host or an unusable network stops them at once.
                if (!player.cancelled
                        && ++player.retries <= 2
                        && !result.status.contains("UnknownHostException")
                        && player.listener.isNetworkUsable()) {
                    result.status.equals("404");

                    try {
                        // Waits five seconds before asking again; busy stays set meanwhile.
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                    }

                    // cancel may have been called during the wait.
                    if (!player.cancelled) {
                        player.fetchAac(player.lastUrl);
                        return;
                    }
                }
                player.busy = false;
                return;
            }
        }
    }

    @Override
    public final void onCancelled() {
        // A cancelled request of either kind only releases the task and busy; no retry follows.
        HlsPlayer player = owner;
        switch (kind) {
            case 0:
                player.task = null;
                player.busy = false;
                break;
            default:
                player.task = null;
                player.busy = false;
                break;
        }
    }

    public PlayerCallback(HlsPlayer owner, int kind) {

        this.kind = kind;
        this.owner = owner;
    }
}
