/*
 * Downloads a live HLS stream segment by segment into the ring buffer inherited from
 * StreamPlayerBase. setup sizes the buffer, and loadPlaylist or loadStationPlaylist fetch the
 * station's playlist, whose PlayerCallback of kind 0 fills baseUrl, position, suffix and query.
 * start2 then joins these into the next segment address, and fetchAac downloads it, with
 * PlayerCallback of kind 1 storing the bytes and advancing position. Each fetch cancels the
 * previous task, so only one RadioFetchTask runs at a time, and the busy, loading, failed and
 * cancelled flags are the state shared with the callback.
 */
package app.audio.adts;

import android.os.AsyncTask;

import app.player.NetworkTypeChecker;
import app.radio.net.RadioFetchTask;

import jp.gr.java_conf.dbit.struct.RadioStationInfo;

/**
 * HLS streaming player.
 * Loads a station's m3u8 playlist and downloads its segments.
 */
public final class HlsPlayer extends StreamPlayerBase {
    public String lastUrl;  // url of the last segment request, used for retries
    /**
     * Counts retries of the current segment; start2 zeroes it and the callback allows at most two.
     */
    public int retries;
    public RadioFetchTask task;
    /**
     * Sequence number of the next segment to download, moved by advance together with
     * seekPosition.
     */
    public long position;
    public String baseUrl;
    public String suffix;
    public String query;
    /**
     * True from a request until its callback or cancellation clears it.
     */
    public boolean busy;
    public boolean loading;
    public boolean failed;
    /**
     * Set by cancel; the callback checks it before and after its retry wait, but it does not stop
     * the running task.
     */
    public boolean cancelled;
    public boolean needsResync;  // duplicate detection enabled

    public HlsPlayer() {
    }

    /**
     * Moves the position forward, never before segment 0.
     */
    public void advance(int n) {
        // Clamps so seekPosition never goes below 0: with seekPosition 3 and n = -5 the delta
        // becomes -3, giving 0, and position drops by the same 3 so both stay in step.
        long current = this.seekPosition;
        int delta;
        if ((long) n + current < 0L) {
            delta = (int) -current;
        } else {
            delta = n;
        }
        this.seekPosition = current + delta;
        position += delta;
    }

    /**
     * Requests the next segment.
     */
    @Override
    public boolean start2() {
        // A non-null slot at writeIndex means the ring is full, so no request is made until that
        // slot is freed.
        if (segments[writeIndex] != null) {
            return false;
        } else {
            busy = true;
            loading = false;
            failed = false;
            cancelled = false;
            retries = 0;
            // Example: baseUrl "live/seg", position 1234, suffix ".aac" and an empty query give
            // "live/seg1234.aac".
            StringBuilder aacUrl = new StringBuilder();
            aacUrl.append(baseUrl);
            aacUrl.append(position);
            aacUrl.append(suffix);
            aacUrl.append(query);
            this.fetchAac(aacUrl.toString());
            return true;
        }
    }

    @Override
    public void startSession(String radioId) {
        radioId.indexOf("NHK");
        loading = true;
    }

    /**
     * Loads the station's playlist with duplicate detection.
     */
    @Override
    public void loadPlaylist(String url) {
        busy = true;
        loading = false;
        failed = false;
        // With this set, the segment callback drops segments whose checksum was already seen until
        // the first new one arrives.
        needsResync = true;
        fetchHlsPlaylist(url);
    }

    /**
     * Loads the station's playlist without duplicate detection.
     */
    @Override
    public void loadStationPlaylist(String stationId) {
        busy = true;
        loading = false;
        failed = false;
        needsResync = false;
        fetchHlsPlaylist(stationId);
    }

    @Override
    public void cancel() {
        // Only blocks retries in the callback; cancelTask is what stops the running request.
        cancelled = true;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public boolean isEnded() {
        return failed;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isRequesting() {
        return busy;
    }

    @Override
    public void resetRetries() {
    }

    @Override
    public void cancelTask() {
        if (task != null) {
            if (!task.isCancelled()) {
                task.cancel(true);
            }
        }
        task = null;
    }

    @Override
    public void clearEnded() {
        failed = false;
    }

    /**
     * Downloads one AAC segment.
     */
    public void fetchAac(String url) {
        // Kept so that a failed segment can be requested again at the same address.
        lastUrl = url;
        cancelTask();
        task = new RadioFetchTask(1, new PlayerCallback(this, 1));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url, "AAC", "", "", ""});
    }

    /**
     * Fetches the station's m3u8 playlist.
     */
    public void fetchHlsPlaylist(String stationId) {
        cancelTask();
        task = new RadioFetchTask(1, new PlayerCallback(this, 0));
        // The argument is looked up as a station id; an unknown id gives an empty url, and baseUrl
        // becomes empty because lastIndexOf returns -1 and the cut falls at 0.
        RadioStationInfo stationInfo = RadioStationInfo.getStationInfo(stationId);
        String url;
        if (stationInfo != null) {
            url = stationInfo.hlsurl;
        } else {
            url = "";
        }
        int sp = url.lastIndexOf("/") + 1;
        // Keeps everything up to and including the last slash; the playlist callback appends the
        // segment name prefix to this.
        this.baseUrl = url.substring(0, sp);
        String[] args = new String[]{url, "GETM3U8", "", "", ""};
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }

    /**
     * Sets up the buffer of at most 6 segments.
     */
    public void setup(int maxSegments, NetworkTypeChecker listener) {
        busy = false;
        // Caps the ring at six slots.
        if (maxSegments > 6) {
            maxSegments = 6;
        }
        this.listener = listener;
        allocate(maxSegments);
        retries = 0;
        // -1 marks that no playlist has synced yet, so the first playlist result uses the default
        // skip.
        seekPosition = -1;
    }
}
