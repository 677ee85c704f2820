/*
 * Streams a program's audio by building a table of segment URLs from playlist requests, then
 * fetching each segment's bytes into the ring buffer inherited from FrameBuffer. setSource starts
 * the sign-in step (plain auth, premium login or a login check), with replies handed to
 * AuthResponseHandler under a numeric tag. setTitle loads the program's guide entry, sizes the
 * table at one slot per five seconds and asks for a playlist starting at the first empty slot;
 * applySegments then fills the slots. isFull fetches the URL at currentIndex, and appendAudio
 * stores the bytes and moves to the next slot. The static busy flag, session list and segment
 * cache are shared by every instance.
 */
package app.timefree;

import app.audio.adts.Id3Tag;

import android.os.AsyncTask;

import app.network.UrlRequestCallback;
import app.player.NetworkTypeChecker;
import app.radio.EpgLruCache;
import app.radio.JstDate;
import app.radio.Preferences;
import app.ui2.AppSettings;
import app.ui2.AppSettings;
import app.view.ChangeListenerHolder;
import app.scheduling.DispatchingRunnable;
import recycler.TaskRunnable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import jp.gr.java_conf.dbit.controller.FragmentControllerBase;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

public final class TimeFreePlayer extends FrameBuffer {
    /**
     * Segment bytes keyed by segment URL; fetchUrl reads the EpgLruCache held as this holder's
     * owner, so a repeated URL skips the network.
     */
    public static final ChangeListenerHolder cache = new ChangeListenerHolder(24, new EpgLruCache(16, 0.75f, true, 16));
    /**
     * Source keys that currently hold a session; releaseSession sends the logout only when the
     * last key leaves and premiumSession is set.
     */
    public static final ArrayList<String> activeSessions = new ArrayList<>();
    public static boolean premiumSession = false;
    /**
     * Set while one instance runs its sign-in step; setSource on any other instance then defers
     * itself instead of starting a second one.
     */
    public static boolean busy;

    public EpgEventInfo programInfo;
    public RadikoRequestTask fetchTask;
    /**
     * One URL per five-second slot of the program, null until a playlist fills it; applySegments
     * also exposes it to FrameBuffer as a list view.
     */
    public String[] segments;
    public String currentStationId;
    public String streamUrl;
    /**
     * "1" or "0" strings, passed as request parameters to every RadikoRequestTask.
     */
    public String timeFree;
    public String areaFree;
    public Preferences prefs;
    public String sourceKey;
    public int segmentDuration;
    public long positionMillis;
    /**
     * Counts playlist replies in a row that filled no empty slot; a second such reply fails the
     * load. isFull resets it.
     */
    public int retryCount;

    @Override
    public final void prepare(int i, NetworkTypeChecker networkTypeChecker) {
        owner = networkTypeChecker;
        reset(i);
        loading = false;
        // Every instance registers in activeSessions under this key, so releaseSession's
        // last-session check works on it.
        sourceKey = "timefree";
        prefs = AppSettings.getSaveData();
        errorResId = 0;
        retryCount = 0;
    }

    /**
     * Identical to reloadPlaylist except for handler tag 6 and leaving the loading flags
     * untouched.
     */
    public static void requestPlaylist(TimeFreePlayer timeFreePlayer) {
        timeFreePlayer.fetchTask = new RadikoRequestTask(new AuthResponseHandler(timeFreePlayer, 6));
        String str = timeFreePlayer.streamUrl;
        // In time-free mode the current time is appended as an extra query parameter, so each
        // request URL is different.
        if (timeFreePlayer.isTimeFree) {
            str = str + "&_=" + System.currentTimeMillis();
        }
        timeFreePlayer.fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, str, "GETM3U8", timeFreePlayer.timeFree, timeFreePlayer.areaFree, "");
    }

    @Override
    public final void reloadPlaylist() {
        loading = true;
        ready = false;
        this.failed = false;
        fetchTask = new RadikoRequestTask(new AuthResponseHandler(this, 7));
        String str = streamUrl;
        if (isTimeFree) {
            str = str + "&_=" + System.currentTimeMillis();
        }
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, str, "GETM3U8", timeFree, areaFree, "");
    }

    public final void fetchUrl(String str) {
        currentUrl = str;
        ChangeListenerHolder changeListenerHolder = cache;
        // A hit is handed to DispatchingRunnable on a new thread, which keeps delivery off the
        // caller's thread just as a network fetch would be.
        byte[] bArr = (byte[]) ((EpgLruCache) changeListenerHolder.owner).get(str);
        if (bArr != null) {
            Thread thread = new Thread(new DispatchingRunnable(this, 10, bArr));
            thread.start();
            return;
        }
        UrlRequestCallback urlRequestCallback = new UrlRequestCallback(this, str, 8, false);
        fetchTask = new RadikoRequestTask(urlRequestCallback);
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, str, "AAC", "", "", "");
    }

    public final void requestAuth() {
        fetchTask = new RadikoRequestTask(new AuthResponseHandler(this, 2));
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://radiko.jp/v2/api/auth1", "AUTH1", timeFree, areaFree, "");
    }

    public final void requestLogin() {
        fetchTask = new RadikoRequestTask(new AuthResponseHandler(this, 1));
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://radiko.jp/ap/member/webapi/member/login", "PREMIUM_LOGIN", timeFree, areaFree, "");
    }

    /**
     * errorResId is set and busy cleared whether or not sourceKey was listed; only the logout
     * depends on the list.
     */
    public static void releaseSession(TimeFreePlayer timeFreePlayer) {
        timeFreePlayer.loading = false;
        busy = false;
        timeFreePlayer.errorResId = 2131886534;
        String str = timeFreePlayer.sourceKey;
        ArrayList<String> arrayList = activeSessions;
        if (arrayList.contains(str)) {
            arrayList.remove(str);
            if (arrayList.size() <= 0 && premiumSession) {
                AppSettings.ensureInitialized();
                AppSettings appState = AppSettings.instance;
                // Clearing deviceId before the logout request means a second call that reaches
                // here sends nothing. The task has no callback, so its reply is ignored.
                if (appState.deviceId != null) {
                    appState.deviceId = null;
                    RadikoRequestTask radikoRequestTask = new RadikoRequestTask(null);
                    radikoRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://radiko.jp/ap/member/webapi/member/logout", "PREMIUM_LOGOUT", "", "", "");
                }
            }
        }
    }

    public static void applySegments(TimeFreePlayer timeFreePlayer, List list) {
        list.size();
        long mkBufferLen = timeFreePlayer.positionMillis;
        Calendar calendar2 = Calendar.getInstance();
        Date date = new Date(mkBufferLen);
        calendar2.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        calendar2.setTime(date);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            simpleDateFormat.format(calendar2.getTime());
        } catch (Exception e) {
            // the formatted value is not used
        }
        timeFreePlayer.programInfo.getDateObject().toString();
        Calendar calendar = timeFreePlayer.programInfo.getDateObject().calendar;
        long startTimeMillis = calendar.getTimeInMillis();
        // Converts the playlist's start time into a slot index. Example: positionMillis 60,000 ms
        // after the program start gives 60 / 5 = slot 12, so a three-entry list fills slots 12 to
        // 14 and totalSegments becomes 15.
        int position = (int) ((timeFreePlayer.positionMillis - startTimeMillis) / 1000 / 5);
        timeFreePlayer.totalSegments = list.size() + position;
        String[] strArr = timeFreePlayer.segments;
        int segMaxLen = strArr.length;
        int skipped = 0;
        int srcLen = 0;
        while (srcLen < list.size()) {
            int idx = position + srcLen;
            // Entries that fall before slot 0 or past the table's end are dropped without error.
            if (idx >= 0 && idx < segMaxLen) {
                // Counts only slots that were empty before this reply, so a reply that merely
                // repeats known URLs counts as no progress.
                if (timeFreePlayer.segments[idx] == null) {
                    skipped++;
                }
                timeFreePlayer.segments[idx] = (String) list.get(srcLen);
            }
            srcLen++;
        }
        ((FrameBuffer) timeFreePlayer).segments = Arrays.asList(timeFreePlayer.segments);
        // An empty list also takes this branch, so list.get(0) below is reached only when at least
        // one entry was placed.
        if (skipped == 0) {
            int newRetryCount = ++timeFreePlayer.retryCount;
            // On the first empty reply it returns with loading still true; only the second in a
            // row sets failed and clears loading.
            if (newRetryCount < 2) {
                return;
            }
            timeFreePlayer.failed = true;
            timeFreePlayer.errorResId = 2131886530;
        } else {
            String firstSeg = (String) list.get(0);
            if (firstSeg.lastIndexOf(".aac") > 0) {
                timeFreePlayer.ready = true;
            }
        }
        timeFreePlayer.loading = false;
    }

    @Override
    public final void setSource(String str) {
        serviceTag = str;
        // Names beginning with "NHK" need no sign-in and are marked ready at once.
        if (str.indexOf("NHK") == 0) {
            ready = true;
            return;
        }
        setChannel("timefree");
        loading = true;
        ready = false;
        this.failed = false;
        if (busy) {
            // Another instance holds busy, so this one retries through TaskRunnable on its own
            // thread instead of starting a parallel sign-in.
            new Thread(new TaskRunnable(23, this)).start();
            return;
        }
        busy = true;
        if (!prefs.getPrefStringOrDefault("PREMIUM_USE", "0").equals("1")) {
            requestAuth();
            return;
        }
        ArrayList<String> arrayList = activeSessions;
        if (!arrayList.contains(sourceKey)) {
            arrayList.add(sourceKey);
        }
        // A missing session string is treated the same as an empty one: both lead to a full login
        // rather than a session check.
        String prefString = AppSettings.getPrefString("radiko_session", "");
        if (prefString == null) {
            prefString = "";
        }
        if (prefString.isEmpty()) {
            requestLogin();
            return;
        }
        RadikoRequestTask task = new RadikoRequestTask(new AuthResponseHandler(this, 0));
        fetchTask = task;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://radiko.jp/ap/member/webapi/member/login/check", "PREMIUM_CHECK", timeFree, areaFree, "");
    }

    @Override
    public final void setTitle(String str) {
        if (str.indexOf("NHK") == 0) {
            return;
        }
        loading = true;
        ready = false;
        this.failed = false;
        errorCount = 0;
        bufferSeconds = 5.0f;
        // The guide entry decides the slot count: a 3600-second program gives 720 five-second
        // slots.
        EpgEventInfo epgEventInfo = prefs.loadEpg(str);
        programInfo = epgEventInfo;
        int i = 0;
        serviceTag = epgEventInfo.service_tag;
        JstDate dateObject = new JstDate(epgEventInfo.start_time);
        int i10 = epgEventInfo.durationSec / 5;
        // The table is reallocated only when the program or its slot count changes, so URLs
        // already fetched for the same program are kept.
        if (!Objects.equals(currentStationId, str) || i10 != this.segments.length) {
            currentStationId = str;
            this.segments = new String[i10];
        }
        // If the read slot is empty and every slot in the look-ahead range is already known, no
        // playlist request is needed.
        if (this.frames[this.readIndex] == null && isEmpty2()) {
            this.ready = true;
            this.loading = false;
            return;
        }
        // first missing segment from the current position
        int c = this.currentIndex;
        while (c < this.segments.length && this.segments[c] != null) {
            c++;
        }
        // When no empty slot is found before the end, c equals the table length and the request
        // falls back to currentIndex.
        if (c >= 0 && c < i10) {
            i = c;
        } else {
            i = this.currentIndex;
        }
        timeFree = "0";
        if (programInfo.rangeTimeFree30()) {
            timeFree = "1";
        }
        isTimeFree = timeFree.equals("1");
        Preferences prefs = AppSettings.getSaveData();
        areaFree = "0";
        boolean areaFreeEnabled = false;
        if (prefs.getPrefStringOrDefault("PREMIUM_USE", "0").equals("1")) {
            String prefStringOrNull = prefs.getPrefStringOrNull("PREMIUM_AREAFREE");
            if (prefStringOrNull != null) {
                areaFreeEnabled = Boolean.parseBoolean(prefStringOrNull);
            }
            if (areaFreeEnabled) {
                areaFree = "1";
            }
        }
        JstDate dateObject3 = dateObject.copy();
        int t1 = FragmentControllerBase.elapsedSeconds(epgEventInfo);
        int durationSec = epgEventInfo.durationSec;
        // A request is made only when the elapsed time returned by elapsedSeconds reaches the
        // start of slot i or the full duration; otherwise the load ends through markEnd.
        if (t1 >= 0 && (t1 >= durationSec || t1 >= i * 5)) {
            // In time-free mode the window starts one slot (5 s) before slot i, except at slot 0
            // when getDayMin() is 0. Example: i = 12 starts at 55 s.
            int skipCount = !this.isTimeFree || (epgEventInfo.getDayMin() == 0 && i == 0) ? 0 : 1;
            dateObject3.addSeconds((i - skipCount) * 5);
            // Remaining seconds from the window start, capped at 10800 in time-free mode and 900
            // otherwise. For a 3600-second program at i = 12 this is 3545, under the time-free
            // cap.
            int i11 = durationSec - ((i - skipCount) * 5);
            if (this.isTimeFree) {
                durationSec = 10800;
            } else {
                durationSec = 900;
            }
            if (i11 > durationSec) {
                i11 = durationSec;
            }
            JstDate otherDate = dateObject3.copy();
            otherDate.addSeconds(i11);
            dateObject3.format("HH:mm:ss");
            otherDate.format("HH:mm:ss");
            if (this.isTimeFree) {
                this.fetchTask = new RadikoRequestTask(new AuthResponseHandler(this, 5));
                String prefStringOrNull2 = AppSettings.getSaveData().getPrefStringOrNull("RADIKO_TIMEFREE_USER_ID");
                if (prefStringOrNull2 == null) {
                    prefStringOrNull2 = "";
                }
                String streamPathStart = dateObject3.format("yyyyMMddHHmmss");
                JstDate streamPathEndDate = dateObject3.copy();
                streamPathEndDate.addSeconds(i11);
                String streamPathEnd = streamPathEndDate.format("yyyyMMddHHmmss");
                StringBuilder builder = new StringBuilder();
                // The area-free setting picks both the host here and the type parameter appended
                // below.
                String regionPrefix = !this.areaFree.equals("1") ? "https://tf-f-rpaa-radiko.smartstream.ne.jp/tf/playlist.m3u8?end_at=" : "https://tf-c-rpaa-radiko.smartstream.ne.jp/tf/playlist.m3u8?end_at=";
                builder.append(regionPrefix);
                builder.append(streamPathEnd);
                builder.append("&endless=0&ft=");
                builder.append(streamPathStart);
                builder.append("&l=240&lsid=");
                builder.append(prefStringOrNull2);
                builder.append("&start_at=");
                builder.append(streamPathStart);
                builder.append("&station_id=");
                builder.append(serviceTag);
                builder.append("&to=");
                builder.append(streamPathEnd);
                String regionSuffix = this.areaFree;
                if (regionSuffix.equals("1")) {
                    regionSuffix = "&type=c";
                } else {
                    regionSuffix = "&type=b";
                }
                builder.append(regionSuffix);
                streamPathStart = builder.toString();
                this.fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, streamPathStart, "GETM3U8PATH", this.timeFree, this.areaFree, "");
                return;
            }
            this.fetchTask = new RadikoRequestTask(new AuthResponseHandler(this, 4));
            JstDate streamPathEndDate2 = dateObject3.copy();
            streamPathEndDate2.addSeconds(i11);
            int t12 = FragmentControllerBase.elapsedSeconds(this.programInfo);
            JstDate programEnd = this.programInfo.getDateObject().copy();
            programEnd.addSeconds(t12);
            // The end is clamped to the program start plus the elapsed seconds, so the window
            // never asks past that point.
            if (programEnd.calendar.getTimeInMillis() < streamPathEndDate2.calendar.getTimeInMillis()) {
                streamPathEndDate2 = programEnd;
            }
            // request at least two minutes
            if (streamPathEndDate2.calendar.getTimeInMillis() - dateObject3.calendar.getTimeInMillis() < 120000) {
                // Example: a window of 90 s ending at 10:30:00 is widened to start at 10:28:00.
                dateObject3 = streamPathEndDate2.copy();
                dateObject3.addSeconds(-120);
            }
            RadikoRequestTask task = this.fetchTask;
            String[] strArr2 = new String[5];
            StringBuilder sb2 = new StringBuilder("https://radiko.jp/v2/api/ts/playlist.m3u8?station_id=");
            sb2.append(serviceTag);
            sb2.append("&l=15&ft=");
            String streamPathStart = dateObject3.format("yyyyMMddHHmmss");
            String streamPathEnd = streamPathEndDate2.format("yyyyMMddHHmmss");
            sb2.append(streamPathStart);
            sb2.append("&to=");
            sb2.append(streamPathEnd);
            strArr2[0] = sb2.toString();
            strArr2[1] = "GETM3U8PATH";
            dateObject3.format("HH:mm:ss");
            streamPathEndDate2.format("HH:mm:ss");
            strArr2[2] = this.timeFree;
            strArr2[3] = this.areaFree;
            strArr2[4] = "";
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArr2);
            return;
        }
        markEnd(2131886530);
    }

    @Override
    public final void setChannel(String str) {
        errorResId = 0;
        if (str.indexOf("NHK") == 0) {
            return;
        }
        ArrayList<String> arrayList = activeSessions;
        if (!arrayList.contains(sourceKey)) {
            arrayList.add(sourceKey);
        }
    }

    @Override
    public final int getFrameCount() {
        String[] strArr = this.segments;
        if (strArr != null && strArr.length != 0) {
            // Total length is slot count times segmentDuration; a null or empty table gives 0.
            return strArr.length * this.segmentDuration;
        }
        return 0;
    }

    @Override
    public final boolean isFinished() {
        int segIdx = this.currentIndex;
        // True when the slot to play next has no URL yet; an index outside the table gives false.
        if (segIdx >= 0 && segIdx < this.segments.length && this.segments[segIdx] == null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isEmpty2() {
        int count = countEmpty();
        int segLen = this.segments.length;
        // Looks at countEmpty() slots from currentIndex; running past the table end counts as
        // complete, and the first null slot gives false.
        for (int i = 0; i < count; i++) {
            int idx = this.currentIndex + i;
            if (idx >= segLen) {
                return true;
            }
            if (this.segments[idx] == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void seekFrame(int i) {
        if (i < 0) {
            i = 0;
        }
        reset(this.capacity);
        // Splits a position in seconds into a slot and an offset within it. Example: 17 gives slot
        // 3 at offset 2, and since the offset exceeds 1 seekPending is set.
        this.currentIndex = i / 5;
        this.currentOffset = i % 5;
        if (this.currentOffset > 1) {
            this.seekPending = true;
        }
    }

    @Override
    public final boolean isFull() {
        byte[][] bArr = this.frames;
        int wi = this.writeIndex;
        // Returns true only when a fetch was started; an occupied write slot means the buffer has
        // no room.
        if (bArr[wi] != null) {
            return false;
        }
        String[] strArr = this.segments;
        // Past the last slot it writes an empty frame with flag -1 and advances writeIndex,
        // marking the end of the stream in the ring.
        if (strArr.length <= this.currentIndex) {
            this.flags[wi] = -1;
            bArr[wi] = new byte[0];
            this.writeIndex = (wi + 1) % this.capacity;
            return false;
        }
        int segIdx = this.currentIndex;
        if (segIdx >= 0 && strArr[segIdx] != null) {
            this.loading = true;
            this.ready = false;
            this.failed = false;
            this.cancelled = false;
            this.errorCount = 0;
            this.retryCount = 0;
            // Records which slot this buffer entry will hold, before the asynchronous fetch fills
            // the frame.
            this.flags[wi] = this.currentIndex;
            fetchUrl(this.segments[segIdx]);
            return true;
        }
        // A slot with no URL yet, or a negative index, marks the load failed without fetching.
        this.failed = true;
        return false;
    }

    /**
     * Called with one segment's bytes; it stores them at writeIndex and steps currentIndex to the
     * next slot.
     */
    public final void appendAudio(byte[] bArr) {
        int headerLen = bArr.length;
        int offset;
        int bodyLen;
        if (headerLen > 0) {
            try {
                // skip an ID3 header
                if (bArr[0] == 73 && bArr[1] == 68 && bArr[2] == 51) {
                    // Size bytes 8 = 0 and 9 = 63 give an offset of 73. A buffer shorter than ten
                    // bytes that starts with "ID3" lands in the catch, so nothing is stored and
                    // currentIndex does not advance.
                    offset = Id3Tag.length(bArr, 0);
                } else {
                    offset = 0;
                }
            } catch (Exception e) {
                this.loading = false;
                return;
            }
        } else {
            offset = 0;
        }
        int wi = this.writeIndex;
        // Timestamp in microseconds. If segmentDuration is 5, slot 3 at offset 2 gives 17 s,
        // stored as 17,000,000.
        long audioUs = (long) ((this.currentIndex * this.segmentDuration) + this.currentOffset);
        this.timestamps[wi] = audioUs * 1000000L;
        if (this.currentOffset > 0) {
            // The frame count to drop scales the seek offset by AacExtractor.volumeGain; zeroing
            // currentOffset means only the first segment after a seek is trimmed.
            int drop = (int) (this.currentOffset * AacExtractor.volumeGain);
            this.currentOffset = 0;
            // skip whole ADTS frames up to the seek offset
            int frameStart = offset;
            // Each step reads the 13-bit ADTS frame length from bytes 3 to 5 and jumps past that
            // frame; the loop stops early at the end of data or at a byte that is not the 0xFF
            // sync byte.
            for (int s = 0; s < drop && frameStart < bArr.length && bArr[frameStart] == -1; s++) {
                int frameSize = ((bArr[frameStart + 5] >> 5) & 7) +
                        ((bArr[frameStart + 3] & 3) << 11) +
                        ((bArr[frameStart + 4] << 3) & 2040);
                frameStart += frameSize;
            }
            // If the jump does not land on a sync byte inside the buffer, the offset stays just
            // past the ID3 header.
            if (frameStart < bArr.length && bArr[frameStart] == -1) {
                offset = frameStart;
            }
        }
        bodyLen = headerLen - offset;
        // When nothing is left after trimming, no frame is stored, but currentIndex still
        // advances, so the slot is skipped.
        if (bodyLen > 0) {
            byte[] trimmed = new byte[bodyLen];
            System.arraycopy(bArr, offset, trimmed, 0, bodyLen);
            this.frames[this.writeIndex] = trimmed;
            this.writeIndex = (this.writeIndex + 1) % this.capacity;
        }
        this.currentIndex = Math.max(this.currentIndex + 1, 0);
        this.loading = false;
        this.ready = true;
    }

    @Override
    public final void clearFrames() {
    }

    @Override
    public final void release() {
        // Only the task most recently stored in fetchTask is cancelled, because each request
        // overwrites that field.
        this.cancelled = true;
        RadikoRequestTask task = this.fetchTask;
        if (task != null) {
            task.cancel(true);
        }
    }
}
