/*
 * Streams a premium service through RadikoRequestTask requests, each built with a StepHandler
 * number that differs per request: 0 for the login check, 1 for login, 3 for authentication, 5 for
 * the station playlist, 6 for the stored playlist and 7 for an AAC segment. Every request cancels
 * the running task first, so one task is live at a time. The static started flag lets only the
 * first startSession run login or authentication; later calls hand work to a TaskRunnable on a new
 * thread. start2 pulls segments by sequence number into the inherited ring buffer.
 */
package app.audio.adts;

import android.os.AsyncTask;

import app.player.NetworkTypeChecker;
import app.radio.Preferences;
import app.ui2.AppSettings;
import app.ui2.AppSettings;

import recycler.TaskRunnable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Premium radio streaming player (Radiko).
 * Handles login and authentication, playlist loading and AAC segment download.
 */
public final class PremiumPlayer extends StreamPlayerBase {
    /**
     * Shared by all instances; set by the first startSession and not cleared anywhere here.
     */
    public static boolean started;
    /**
     * Shared list of station ids, each added at most once.
     */
    public static final ArrayList recentStations = new ArrayList();
    public int offset;
    public Preferences prefs;
    public int retryCount;
    public RadikoRequestTask task;
    public String stationId;
    public String playlistUrl;
    public int sequence = 0;
    public String streamSuffix;
    public boolean requesting;
    public boolean loading;
    public boolean ended;
    public boolean stopRequested;
    public boolean fromPlaylist;
    public String aacUrl;

    @Override
    public boolean start2() {
        AppSettings.ensureInitialized();
        // The slot at writeIndex must be free, or nothing is requested.
        if (segments[writeIndex] != null) {
            return false;
        }
        requesting = true;
        loading = false;
        ended = false;
        stopRequested = false;
        offset = 0;
        String prefix = streamSuffix;
        Locale locale = Locale.US;
        String number = "" + this.sequence;
        // Example: a streamSuffix of "p/s_" and sequence 42 request "p/s_42.aac"; sequence is not
        // changed here.
        startAac(prefix + number + ".aac");
        return true;
    }

    /**
     * Start listening to a station.
     * Triggers authentication or login if needed.
     */
    @Override
    public void startSession(String stationId) {
        resetRetries();
        requesting = true;
        loading = false;
        ended = false;
        // Once any session has started, further sessions skip the login steps.
        if (started) {
            new Thread(new TaskRunnable(14, this)).start();
            return;
        }

        started = true;
        // Without the premium setting, only authentication runs; with it, a missing or empty
        // stored session forces a login, and otherwise the stored session is checked first.
        if (!prefs.getPrefStringOrDefault("PREMIUM_USE", "0").equals("1")) {
            authenticate();
        } else {
            if (!recentStations.contains(this.stationId)) {
                recentStations.add(this.stationId);
            }

            String session = AppSettings.getPrefString("radiko_session", "");
            if ((session == null ? "" : session).isEmpty()) {
                this.login();
            } else {
                this.cancelTask();
                (this.task = new RadikoRequestTask(new StepHandler(this, 0)))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]{"https://radiko.jp/ap/member/webapi/member/login/check", "PREMIUM_CHECK", "", "", ""});
            }
        }
    }

    /**
     * Loads the stored playlist url for buffering.
     */
    @Override
    public void loadPlaylist(String url) {
        requesting = true;
        loading = false;
        ended = false;
        // Marks this load as coming from the stored playlist; loadStationPlaylist clears it.
        fromPlaylist = true;
        // The request uses the playlistUrl field rather than the url argument.
        String[] args = new String[]{playlistUrl, "GETM3U8", "", "", ""};
        cancelTask();
        (task = new RadikoRequestTask(new StepHandler(this, 6)))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }

    /**
     * Load station playlist for buffering.
     */
    @Override
    public void loadStationPlaylist(String stationId) {
        requesting = true;
        loading = false;
        ended = false;
        fromPlaylist = false;
        cancelTask();
        task = new RadikoRequestTask(new StepHandler(this, 5));
        // The station id is placed inside the playlist path.
        String[] args = new String[]{"https://f-radiko.smartstream.ne.jp/" + stationId
                + "/_definst_/simul-stream.stream/playlist.m3u8", "GETM3U8PATH", "", "", ""};
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }

    @Override
    public void cancel() {
        // Only raises a flag; cancelTask is what stops the running request.
        stopRequested = true;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Reset retries and track recent stations.
     */
    @Override
    public void resetRetries() {
        retryCount = 0;
        // A station id already listed is not added again.
        if (!recentStations.contains(this.stationId)) {
            recentStations.add(this.stationId);
        }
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
        ended = false;
    }

    /**
     * Downloads one AAC segment.
     */
    public void startAac(String url) {
        // Keeps the address of the segment being requested.
        aacUrl = url;
        cancelTask();
        (task = new RadikoRequestTask(new StepHandler(this, 7)))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url, "AAC", "", "", ""});
    }

    public void authenticate() {
        cancelTask();
        (task = new RadikoRequestTask(new StepHandler(this, 3)))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://radiko.jp/v2/api/auth1", "AUTH1", "", "", ""});
    }

    /**
     * Unlike HlsPlayer.setup, this does not cap the segment count; stationId starts as "listen",
     * retryCount and offset as 0, and seekPosition as -1.
     */
    public void setup(int maxSegments, NetworkTypeChecker listener) {
        this.listener = listener;
        allocate(maxSegments);
        requesting = false;
        stationId = "listen";
        prefs = AppSettings.getSaveData();
        retryCount = 0;
        offset = 0;
        seekPosition = -1;
    }

    /**
     * A failed login check means the stored session is no longer valid: log in again.
     */
    public void handleAuthFailure() {
        login();
    }

    /**
     * Drops the running request before a step starts the next one.
     */
    public void prepareRequest() {
        cancelTask();
    }

    public void login() {
        cancelTask();
        (task = new RadikoRequestTask(new StepHandler(this, 1)))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://radiko.jp/ap/member/webapi/member/login", "PREMIUM_LOGIN", "", "", ""});
    }
}
