/*
 * Keeps the app's settings as one JSON object stored in a SharedPreferences file, with a table of
 * string defaults used whenever a key is absent or unreadable. It also keeps per-program playback
 * records in the SQLite table postable, behind a small in-memory cache. Typed getters read the
 * JSON object and fall back to the defaults; setters write into it and raise the dirty flag, and
 * scheduleSave posts the save task on the handler only while that flag is set. Program records
 * hold position in seconds in the table and in milliseconds in memory, each read from the table
 * fills the cache, and a link path lets one record take its playback state from another. The
 * database field must be set from outside; several record methods return early or skip their
 * writes while it is null.
 */
package app.radio;

import app.ui2.AppSettings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.scheduling.DispatchRunnable;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;

import org.json.JSONObject;

public final class Preferences {

    /**
     * Shared SaveFile instance; the methods here only call getClass on it and discard the result.
     */
    public static final SaveFile Companion = new SaveFile();
    /**
     * Static, so all instances share it, and each constructor call overwrites it with
     * AppSettings.instance.appVersion.
     */
    public static String outputDirectory;

    /**
     * Bound to the looper of the thread that builds this object, or to the main looper when that
     * thread has none; scheduleSave posts the save task here.
     */
    public final Handler handler;
    public final SharedPreferences prefs;
    /**
     * Built in the constructor around this object; scheduleSave removes any queued copy before
     * posting, so repeated calls leave at most one copy waiting.
     */
    public final DispatchRunnable saveTask;
    /**
     * Fallback strings for the typed getters, which parse a default with the same parser they use
     * for stored values, so each default must parse as its type. For example, "1.0f" works for a
     * float because Float.parseFloat accepts a trailing f.
     */
    public final DefaultSettings defaults;
    /**
     * Null until assigned from outside; every record method reads it at call time.
     */
    public SQLiteDatabase database;
    /**
     * The live settings object; replaceSettings swaps in a new one.
     */
    public JSONObject json;
    /**
     * Setters raise it only when the new value differs from what the matching getter returns, and
     * that getter already applies defaults. Storing the default value under an unset key therefore
     * writes it without raising the flag.
     */
    public boolean dirty;

    /**
     * Together with the "STORAGE:" and "token:" prefixes, these keys are left out of
     * getUserSettings and kept intact by replaceSettings.
     */
    public final String[] excludedKeys;

    /**
     * Every read or write of epgMemoryCache in this class holds this lock.
     */
    public final Object epgCacheLock;
    public final EpgLruCache epgMemoryCache;
    /**
     * Record path to link path. Only loadEpg fills it and only resetPlayback reads it, so a reset
     * reaches the linked record only after loadEpg has loaded the linking one.
     */
    public final HashMap linkPaths;

    public Preferences(Context context) {
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper == null ? Looper.getMainLooper() : looper);

        // Lists are comma-joined strings in the form the array getters split, e.g.
        // "-300,-60,-15,15,60,300" read with getIntArray gives six integers.
        DefaultSettings defaults = new DefaultSettings();
        defaults.put("theme", "2");
        defaults.put("activity_type", "1");
        defaults.put("controller_type", "0");
        defaults.put("version", "0");
        defaults.put("judgment_type", "-1");
        defaults.put("timefree30", "true");
        defaults.put("app_volume", "100");
        defaults.put("quick_control", "false");
        defaults.put("unuse_mobile_network", "false");
        defaults.put("sleep_volume_app", "-1");
        defaults.put("sleep_volume_enable", "false");
        defaults.put("bottom_toolbar", "false");
        defaults.put("page", "0");
        defaults.put("scale", "0");
        defaults.put("marge_program", "false");
        defaults.put("ignore_artist_text", "false");
        defaults.put("detail_image", "true");
        defaults.put("buffer_size", "0");
        defaults.put("notification_visible_skip", "true");
        defaults.put("notification_visible_speed", "true");
        defaults.put("reserve_volume", "3");
        defaults.put("reserve_station", "");
        defaults.put("live_sleep_timer", "0");
        defaults.put("sleep_preset", "0,1800,3600,5400,7200,10800");
        defaults.put("live_expand_sleep", "false");
        defaults.put("speed", "1");
        defaults.put("speed_preset", "1.00,1.10,1.25,1.50");
        defaults.put("skip_list", "-300,-60,-15,15,60,300");
        defaults.put("button_command", "skip:-60,skip:300");
        defaults.put("current_path", "");
        defaults.put("current_remain", "0");
        defaults.put("EFFECT_EQ_PRESET", "");
        defaults.put("EFFECT_EQ_VALUE_LIST", "");
        defaults.put("EFFECT_PR_PRESET_LIST", "");
        defaults.put("EFFECT_EQ_ENABLE", "false");
        defaults.put("EFFECT_BB_ENABLE", "false");
        defaults.put("EFFECT_BB_VALUE", "0");
        defaults.put("use_monauralization", "false");
        defaults.put("silent_threshold", "1.0f");
        defaults.put("silent_duration", "1.2");
        defaults.put("use_silent_search", "true");
        defaults.put("mono_output_channel", "0");
        defaults.put("use_video_decorder", "false");
        defaults.put("mediaplayer_button_cmd", "prev_skip,next_skip,prev_skip,next_skip,record");
        defaults.put("mediaplayer_button_sec", "-300,900,-60,300,0");
        defaults.put("mediaplayer_button_use", "true,true,true,true,false");
        defaults.put("live_button_cmd", "prev_ch,next_ch,prev_ch,next_ch,record");
        defaults.put("live_button_sec", "0,0,0,0,0");
        defaults.put("live_button_use", "false,false,true,true,true");
        defaults.put("timefree_button_cmd", "prev_skip,next_skip,prev_skip,next_skip,record");
        defaults.put("timefree_button_sec", "-300,900,-60,300,0");
        defaults.put("timefree_button_use", "true,true,true,true,false");
        defaults.put("setting_player_common", "true");
        defaults.put("PlayerSettingAfterCallComeback", "false");
        defaults.put("PlayerSettingIgnoreLostFocus", "false");
        defaults.put("PlayerSettingAutoRewindStop", "0");
        defaults.put("PlayerSettingAutoRewindPause", "0");
        defaults.put("headphone_unplug_action", "0");
        defaults.put("use_timestretchapi", "false");
        defaults.put("controller_large", "false");
        defaults.put("controller_option_button", "false");
        defaults.put("LiveDLTimefreeDownloadType", "now");
        defaults.put("LiveDLFakeTimefree", "false");
        defaults.put("ignore_remote_button", "");
        defaults.put("search_past", "false");
        defaults.put("now_broadcasting_page", "PAGE:0");
        defaults.put("now_broadcasting_next", "false");
        defaults.put("now_epg_type", "");
        defaults.put("NowBroadcastingAppDefault", "false");
        this.defaults = defaults;

        // The whole settings object is kept as one string under the key "json" of this file;
        // saveString and the getPref methods use other keys of the same file directly.
        SharedPreferences sharedPreferences = context.getSharedPreferences("common_setting", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;

        AppSettings.Companion.getClass();
        outputDirectory = AppSettings.instance.appVersion;

        Companion.getClass();
        JSONObject object;
        try {
            // A missing key yields "", which the blank check turns into an exception; malformed
            // JSON throws as well. Both paths end with an empty object, so every getter then falls
            // back to defaults.
            String string = this.prefs.getString("json", "");
            if (string == null || string.trim().isEmpty()) {
                throw new Exception();
            }
            object = new JSONObject(string);
        } catch (Exception e) {
            object = new JSONObject();
        }
        this.json = object;
        // Loading is not a change, so nothing is queued until a setter differs from the loaded
        // value.
        this.dirty = false;

        // Read through getInt, so an unset version gives the default 0 and skips the reset. Only a
        // stored 1 sets activity_type to 0, which raises dirty when it was not 0 already.
        int prefVersion = this.getInt("version");
        int expectedVersion = 1;
        if (prefVersion == expectedVersion) {
            this.setIntValue(0, "activity_type");
        }

        this.saveTask = new DispatchRunnable(3, this);

        this.excludedKeys = new String[]{
                "dir_info", "favorite", "GDPR", "curent_tab", "playlist_index", "playlist_path",
                "playlist_mode", "playlist", "current_duration", "current_file", "current_path",
                "REWARD_OMIKUJI", "REWARD_EXPIRE_TIME"
        };

        this.linkPaths = new HashMap();
        // Built with these arguments and then given maxSize 64; the eviction rules belong to
        // EpgLruCache.
        EpgLruCache cache = new EpgLruCache(16, 0.75f, true, 0);
        cache.maxSize = 64;
        this.epgMemoryCache = cache;
        this.epgCacheLock = new Object();
    }

    /**
     * Mask bit 4 replaces remain with null, so the stored play_remain_ms is left alone. Bit 8
     * forces resetFlags to false. Example: mask 12 becomes updatePosition(path, position, null,
     * false); other bits have no effect.
     */
    public static void updatePositionWithDefaults(Preferences preferences, String path, int position, Long remain, boolean resetFlags, int mask) {
        preferences.updatePosition(path, position, (mask & 4) != 0 ? null : remain, (mask & 8) != 0 ? false : resetFlags);
    }

    /**
     * The int is stored as an Integer, which getInt takes on its first branch. Because the
     * comparison goes through getInt, an unset key whose default already equals value counts as
     * unchanged.
     */
    public final void setIntValue(int value, String name) {
        if (this.getInt(name) != value) {
            this.dirty = true;
        }
        try {
            JSONObject jSONObject = this.json;
            if (jSONObject != null) {
                jSONObject.put(name, value);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes straight to SharedPreferences with apply, bypassing the JSON object and the dirty
     * flag, so getString never sees this value; read it back with getPrefStringOrNull or
     * getPrefStringOrDefault.
     */
    public final void saveString(String name, String value) {
        prefs.edit().putString(name, value).apply();
    }

    /**
     * Compared against getString, so an unset key counts as holding its default, or "" when it has
     * none.
     */
    public final void setString(String name, String value) {
        if (!this.getString(name).equals(value)) {
            this.dirty = true;
        }
        try {
            JSONObject jSONObject = this.json;
            if (jSONObject != null) {
                jSONObject.put(name, value);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the very object held in the cache, so callers that change its fields change the
     * cached state; resetPlayback and updatePosition rely on this.
     */
    public final EpgEventInfo getCachedEpg(String path) {
        synchronized (this.epgCacheLock) {
            EpgEventInfo epgEventInfo = (EpgEventInfo) this.epgMemoryCache.get(path);
            return epgEventInfo == null ? null : epgEventInfo;
        }
    }

    /**
     * updateEpgPath runs first and the entry is keyed by the resulting getPath(), which can differ
     * from the key a caller later looks up. Any entry already under that key is replaced.
     */
    public final void cacheEpg(EpgEventInfo eventInfo) {

        eventInfo.updateEpgPath();

        if (eventInfo.getPath().startsWith("/") || eventInfo.getPath().length() == 0) {
            eventInfo.getPath();
            Companion.getClass();
        }

        synchronized (this.epgCacheLock) {
            EpgEventInfo epgEventInfo = (EpgEventInfo) this.epgMemoryCache.put(eventInfo.getPath(), eventInfo);
        }
    }

    /**
     * The cache entry is always removed, but the table row only while the database is set;
     * linkPaths keeps any mapping for the path.
     */
    public final void deleteEpg(String path) {
        synchronized (this.epgCacheLock) {
            this.epgMemoryCache.remove(path);
        }
        SQLiteDatabase db = this.database;
        if (db != null) {
            db.delete("postable", "path = ?", new String[]{path});
        }
    }

    /**
     * Reconciles eventInfo with the stored row for path, in three cases. An existing row with a
     * start time supplies its stored state to eventInfo, and only the position is written. An
     * existing row with a null start time is rewritten with fresh state. With no row, a new one is
     * inserted. position is in seconds, and null leaves the stored position alone where a row
     * exists.
     */
    public final void saveEpgRecord(String path, EpgEventInfo eventInfo, Integer position) {
        SQLiteDatabase db = this.database;
        if (db == null) {
            return;
        }

        // Refreshes the cache only when something is already cached under path; a record not yet
        // cached is added only by the insert branch below.
        if (this.getCachedEpg(path) != null) {
            this.cacheEpg(eventInfo);
        }

        String[] args = new String[]{path};
        Cursor cursor = db.query("postable", null, "path=?", args, null, null, null, null);
        boolean hasRecord = cursor.moveToFirst();
        boolean startTimeIsNull;
        if (hasRecord) {
            Companion.getClass();
            // getColumnIndex returns -1 for an absent column, and that case is treated as a
            // non-null start time.
            int startTimeIndex = cursor.getColumnIndex("play_start_time");
            if (startTimeIndex >= 0) {
                startTimeIsNull = cursor.isNull(startTimeIndex);
            } else {
                startTimeIsNull = false;
            }
            if (!startTimeIsNull) {
                // The caller's object takes the stored state so it matches the table; the position
                // converts from seconds to milliseconds, e.g. 42 becomes 42000.
                eventInfo.play_start_time = cursor.getLong(startTimeIndex);

                int remainIndex = cursor.getColumnIndex("play_remain_ms");
                if (remainIndex >= 0) {
                    eventInfo.play_remain_ms = cursor.getLong(remainIndex);
                }

                int positionIndex = cursor.getColumnIndex("position");
                if (positionIndex >= 0) {
                    eventInfo.position = cursor.getInt(positionIndex) * 1000L;
                }

                int flagsIndex = cursor.getColumnIndex("flags");
                if (flagsIndex >= 0) {
                    eventInfo.flags = cursor.getInt(flagsIndex);
                }
            }
        } else {
            startTimeIsNull = false;
        }

        cursor.close();

        if (hasRecord) {
            SQLException error;
            if (startTimeIsNull) {
                // the record exists but has never been played: reset its playback state
                Companion.getClass();
                eventInfo.play_start_time = 0L;
                // 10800000 ms is three hours, the fresh remaining time used throughout this class
                // (also written as 3600000L * 3L).
                eventInfo.play_remain_ms = 10800000L;
                ContentValues values = new ContentValues();
                if (position != null) {
                    values.put("position", position);
                    eventInfo.position = position.intValue() * 1000L;
                }
                values.put("play_start_time", eventInfo.play_start_time);
                values.put("play_remain_ms", eventInfo.play_remain_ms);
                String linkPath = eventInfo.linkPath;
                if (linkPath != null) {
                    values.put("link_path", linkPath);
                }
                // Flags are written as eventInfo currently holds them, not reset to 0.
                values.put("flags", eventInfo.flags);
                values.put("json", eventInfo.toJson());
                try {
                    db.update("postable", values, "path=?", args);
                    return;
                } catch (SQLException e) {
                    error = e;
                }
            } else {
                // For a played row with no new position, nothing is written; eventInfo has already
                // taken the stored state.
                if (position == null) {
                    return;
                }
                Companion.getClass();
                ContentValues values = new ContentValues();
                values.put("position", position);
                eventInfo.position = position.intValue() * 1000L;
                try {
                    db.update("postable", values, "path=?", args);
                    return;
                } catch (SQLException e) {
                    error = e;
                }
            }
            // Reached only from either catch; the failure is printed and nothing is cached.
            error.printStackTrace();
            return;
        }

        Companion.getClass();
        // program_date comes from start_time through JstDate; loadAllEpgs orders by it and
        // getExportPaths filters on it.
        JstDate jstDate = new JstDate(eventInfo.start_time);

        ContentValues values = new ContentValues();
        values.put("path", path);
        if (position != null) {
            values.put("position", position);
        }
        values.put("program_date", jstDate.calendar.getTimeInMillis());
        values.put("play_start_time", 0);
        values.put("play_remain_ms", 10800000L);
        String linkPath = eventInfo.linkPath;
        if (linkPath != null) {
            values.put("link_path", linkPath);
        }
        values.put("flags", 0);
        values.put("json", eventInfo.toJson());

        // An insert failure is swallowed, and eventInfo still gets fresh state and is cached, so
        // memory can hold a record the table lacks.
        try {
            db.insert("postable", null, values);
        } catch (SQLException e) {
            Companion.getClass();
        }

        eventInfo.play_start_time = 0L;
        eventInfo.play_remain_ms = 10800000L;
        eventInfo.flags = 0;
        this.cacheEpg(eventInfo);
    }

    /**
     * Checks the cache first, then reads only rows whose play_start_time is not null, so a row
     * with a null start time gives null here where loadEpgFromDb would return it. The result is
     * then adjusted in place from its linked record.
     */
    public final EpgEventInfo loadEpg(String path) {
        Cursor cursor;
        Unit unitValue;

        if (path == null) {
            return null;
        }
        SQLiteDatabase db = this.database;
        if (db == null) {
            return null;
        }

        EpgEventInfo eventInfo = this.getCachedEpg(path);
        if (eventInfo == null) {
            cursor = db.query("postable", null, "path=? and play_start_time is not null", new String[]{path}, null, null, null, null);
            int jsonIndex = cursor.getColumnIndex("json");
            int positionIndex = cursor.getColumnIndex("position");
            int startTimeIndex = cursor.getColumnIndex("play_start_time");
            int remainIndex = cursor.getColumnIndex("play_remain_ms");
            int exportIndex = cursor.getColumnIndex("export_path");
            int linkIndex = cursor.getColumnIndex("link_path");
            int flagsIndex = cursor.getColumnIndex("flags");

            if (cursor.moveToFirst()) {
                String json = cursor.getString(jsonIndex);
                EpgEventInfo parsed = EpgEventInfo.Companion.fromJson(json);
                // Seconds to milliseconds for the position; duration is derived from durationSec
                // the same way.
                parsed.position = cursor.getInt(positionIndex) * 1000L;
                parsed.duration = parsed.durationSec * 1000L;
                parsed.play_start_time = cursor.getLong(startTimeIndex);
                parsed.play_remain_ms = cursor.getInt(remainIndex);
                parsed.export_path = cursor.getString(exportIndex);
                parsed.linkPath = cursor.getString(linkIndex);
                parsed.flags = cursor.getInt(flagsIndex);
                parsed.updateEpgPath();

                eventInfo = parsed;
                this.cacheEpg(parsed);
                Companion.getClass();
            } else {
                eventInfo = null;
            }

            cursor.close();
        }

        // The object is the cached instance, so link adjustments made here persist in the cache.
        if (eventInfo != null) {
            String linkPath = eventInfo.linkPath;
            if (linkPath != null) {
                // the playback state is taken from the linked program
                this.linkPaths.put(eventInfo.getPath(), linkPath);
                EpgEventInfo linkedEpg = this.getCachedEpg(linkPath);
                if (linkedEpg != null) {
                    Companion.getClass();
                    // An unplayed linked record gives fresh state. Otherwise the start time and
                    // remaining time are copied, and only bit 1 of the linked flags is kept, which
                    // clears this record's other bits. Example: linked flags 3 give this record
                    // flags 1.
                    if (linkedEpg.isUnplayed()) {
                        eventInfo.play_start_time = 0L;
                        eventInfo.play_remain_ms = 3600000L * 3L;
                        eventInfo.flags = 0;
                    } else {
                        eventInfo.play_start_time = linkedEpg.play_start_time;
                        eventInfo.play_remain_ms = linkedEpg.play_remain_ms;
                        eventInfo.flags = 1 & linkedEpg.flags;
                    }
                    unitValue = Unit.INSTANCE;
                } else {
                    unitValue = null;
                }

                // The linked record is not cached, so its state is read from the table; no
                // matching row gives fresh state, and the linked record is not added to the cache.
                if (unitValue == null) {
                    Companion.getClass();
                    cursor = db.query("postable", null, "path=? and play_start_time is not null", new String[]{linkPath}, null, null, null, null);

                    int startFlagIndex = cursor.getColumnIndex("play_start_time");
                    int remainFlagIndex = cursor.getColumnIndex("play_remain_ms");
                    int flagsFlagIndex = cursor.getColumnIndex("flags");

                    if (cursor.moveToFirst()) {
                        eventInfo.play_start_time = cursor.getLong(startFlagIndex);
                        eventInfo.play_remain_ms = cursor.getInt(remainFlagIndex);
                        eventInfo.flags = 1 & cursor.getInt(flagsFlagIndex);
                    } else {
                        eventInfo.play_start_time = 0L;
                        eventInfo.play_remain_ms = 3600000L * 3L;
                        eventInfo.flags = 0;
                    }

                    cursor.close();
                    return eventInfo;
                }
            }
        }

        return eventInfo;
    }

    /**
     * Reads up to 500 rows with a start time, newest program_date first, keyed by path in that
     * order. The cache is neither read nor filled, and the returned objects are separate from any
     * cached ones.
     */
    public final LinkedHashMap loadAllEpgs(boolean loadLinkedPrograms) {
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        SQLiteDatabase db = this.database;
        Cursor cursor = db.rawQuery("select * from postable where play_start_time is not null order by program_date desc limit 500", null);
        int rowCount = cursor.getCount();

        int jsonIndex = cursor.getColumnIndex("json");
        int pathIndex = cursor.getColumnIndex("path");
        int positionIndex = cursor.getColumnIndex("position");
        int startTimeIndex = cursor.getColumnIndex("play_start_time");
        int remainIndex = cursor.getColumnIndex("play_remain_ms");
        int linkIndex = cursor.getColumnIndex("link_path");
        int flagsIndex = cursor.getColumnIndex("flags");

        cursor.moveToFirst();
        for (int i = 0; i < rowCount; i++) {
            String path = cursor.getString(pathIndex);
            int position = cursor.getInt(positionIndex);
            long startTime = cursor.getLong(startTimeIndex);
            long remainMs = cursor.getLong(remainIndex);
            String json = cursor.getString(jsonIndex);
            int flags = cursor.getInt(flagsIndex);
            EpgEventInfo info = EpgEventInfo.Companion.fromJson(json);
            info.position = position * 1000L;
            info.duration = info.durationSec * 1000L;
            info.updateEpgPath();
            info.play_start_time = startTime;
            info.play_remain_ms = remainMs;
            info.flags = flags;
            info.linkPath = cursor.getString(linkIndex);
            linkedHashMap.put(path, info);
            cursor.moveToNext();
        }

        cursor.close();

        // Each linking entry takes the start time and remaining time of its target, and bit 1 of
        // the target's flags is ORed into its own. Example: own flags 2 and linked flags 1 give 3.
        // Only targets among the same 500 rows are found.
        if (loadLinkedPrograms) {
            for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                EpgEventInfo info = (EpgEventInfo) entry.getValue();
                String linkPath = info.linkPath;
                if (linkPath != null) {
                    EpgEventInfo linked = (EpgEventInfo) linkedHashMap.get(linkPath);
                    if (linked == null) {
                        continue;
                    }
                    info.play_start_time = linked.play_start_time;
                    info.play_remain_ms = linked.play_remain_ms;
                    info.flags = (1 & linked.flags) | info.flags;
                }
            }

            return linkedHashMap;
        }

        // without linked programs, keys containing a comma after the first character are left out
        LinkedHashMap linkedHashMap2 = new LinkedHashMap<>();
        for (String key : (Set<String>) linkedHashMap.keySet()) {
            // indexOf is -1 with no comma and 0 for a leading comma, so "abc" and ",x" are kept
            // while "a,b" (index 1) is dropped.
            if (key.indexOf(",") <= 0) {
                EpgEventInfo value = (EpgEventInfo) linkedHashMap.get(key);
                if (value == null) {
                    continue;
                }
                linkedHashMap2.put(key, value);
            }
        }

        return linkedHashMap2;
    }

    /**
     * Unlike loadEpg, this reads the row whatever its play_start_time and applies no link state; a
     * row found here is cached.
     */
    public final EpgEventInfo loadEpgFromDb(String path) {
        EpgEventInfo loaded;
        SQLiteDatabase db;
        if (path == null) {
            return null;
        }

        EpgEventInfo cached = this.getCachedEpg(path);
        if (cached != null) {
            return cached;
        }

        String[] args = new String[]{path};
        db = this.database;
        Cursor cursor = db != null ? db.query("postable", null, "path=?", args, null, null, null, null) : null;
        if (cursor == null) {
            return null;
        }

        int jsonIndex = cursor.getColumnIndex("json");
        int positionIndex = cursor.getColumnIndex("position");
        int startTimeIndex = cursor.getColumnIndex("play_start_time");
        int remainIndex = cursor.getColumnIndex("play_remain_ms");
        int exportIndex = cursor.getColumnIndex("export_path");
        int flagsIndex = cursor.getColumnIndex("flags");
        int linkIndex = cursor.getColumnIndex("link_path");

        if (cursor.moveToFirst()) {
            String json = cursor.getString(jsonIndex);
            loaded = EpgEventInfo.Companion.fromJson(json);
            loaded.position = cursor.getInt(positionIndex) * 1000L;
            loaded.duration = loaded.durationSec * 1000L;
            loaded.play_start_time = cursor.getLong(startTimeIndex);
            loaded.play_remain_ms = cursor.getInt(remainIndex);
            loaded.export_path = cursor.getString(exportIndex);
            loaded.linkPath = cursor.getString(linkIndex);
            loaded.flags = cursor.getInt(flagsIndex);
            loaded.updateEpgPath();
            this.cacheEpg(loaded);
        } else {
            loaded = null;
        }

        cursor.close();
        return loaded;
    }

    /**
     * Maps path to export_path for rows that have an export path and a program_date after the
     * cutoff. Without a database it returns an empty map.
     */
    public final HashMap getExportPaths() {
        HashMap hashMap;
        SQLiteDatabase db = this.database;
        if (db == null) {
            return new LinkedHashMap<>();
        }

        long nowMillis = JstDate.getBusinessDayStartMillis();
        long thirtyFiveDaysMs = 3024000000L; // 35 days in ms
        // The cutoff is the business-day start minus 35 × 86400000 = 3024000000 ms.
        String[] args = new String[]{String.valueOf(nowMillis - thirtyFiveDaysMs)};
        Cursor cursor = db.query("postable", null, "export_path is not null and program_date>?", args, null, null, null, null);

        hashMap = new HashMap();
        int pathIndex = cursor.getColumnIndex("path");
        int exportPathIndex = cursor.getColumnIndex("export_path");
        int rowCount = cursor.getCount();

        // The loop runs exactly getCount() times, advancing once per row after reading it.
        if (rowCount > 0 && cursor.moveToFirst()) {
            int i = 0;
            do {
                String path = cursor.getString(pathIndex);
                String exportPath = cursor.getString(exportPathIndex);
                hashMap.put(path, exportPath);
                cursor.moveToNext();
                i++;
            } while (i < rowCount);
        }

        cursor.close();
        return hashMap;
    }

    /**
     * Sets the same fresh state as a new insert, plus position 0, on the record and, through
     * linkPaths, on its linked record. Only existing rows are updated; nothing is inserted.
     */
    public final void resetPlayback(String path) {
        // Reset the playback state in memory for the given path
        EpgEventInfo cachedEpg = this.getCachedEpg(path);
        if (cachedEpg != null) {
            cachedEpg.play_start_time = 0L;
            cachedEpg.play_remain_ms = 10800000L;
            cachedEpg.flags = 0;
            cachedEpg.position = 0L;
        }

        // Reset the playback state in the DB for the given path
        ContentValues values = new ContentValues();
        values.put("play_start_time", 0);
        values.put("play_remain_ms", 10800000L);
        values.put("flags", 0);
        values.put("position", 0);

        String[] pathWhere = new String[]{path};

        SQLiteDatabase db = this.database;
        if (db != null) {
            db.update("postable", values, "path = ?", pathWhere);
        }

        // Reset the playback state of the linked path, if there is one
        HashMap linkPaths = this.linkPaths;
        String linkedPath = (String) linkPaths.get(path);
        if (linkedPath != null) {
            String[] linkedWhere2 = new String[]{linkedPath};

            SQLiteDatabase db2 = this.database;
            if (db2 != null) {
                db2.update("postable", values, "path = ?", linkedWhere2);
            }

            EpgEventInfo cachedLinked = this.getCachedEpg(linkedPath);
            if (cachedLinked != null) {
                cachedLinked.play_start_time = 0L;
                cachedLinked.play_remain_ms = 10800000L;
                cachedLinked.flags = 0;
                cachedLinked.position = 0L;
            }
        }
    }

    /**
     * position is in seconds for the table and in milliseconds for the cached copy. With
     * resetFlags, loadEpgFromDb caches the row, so the cached block below finds it, and bit 2 is
     * ORed into its flags, e.g. stored flags 1 become 3. A null remainMs leaves the remaining time
     * untouched.
     */
    public final void updatePosition(String path, int position, Long remainMs, boolean resetFlags) {
        Companion.getClass();

        int flags = 0;
        if (resetFlags) {
            EpgEventInfo loaded = loadEpgFromDb(path);
            flags = (loaded != null ? loaded.flags : 0) | 2;
        }

        EpgEventInfo cached = getCachedEpg(path);
        if (cached != null) {
            cached.position = position * 1000L;
            if (remainMs != null) {
                cached.play_remain_ms = remainMs;
            }
            if (resetFlags) {
                cached.flags = flags;
            }
        }

        ContentValues values = new ContentValues();
        values.put("position", position);
        if (remainMs != null) {
            values.put("play_remain_ms", remainMs);
        }
        if (resetFlags) {
            values.put("flags", flags);
        }

        String[] whereArgs = new String[]{path};

        SQLiteDatabase db = this.database;
        if (db != null) {
            db.update("postable", values, "path = ?", whereArgs);
        }
    }

    /**
     * epg takes the export path even when it is not written. The existence check goes through
     * loadEpgFromDb, which also caches the row, so the cached object updated below is the one just
     * loaded.
     */
    public final void saveExportPath(String path, String exportPath, EpgEventInfo epg) {
        if (epg != null) {
            epg.export_path = exportPath;
        }

        // Update the existing program record in the DB
        if (loadEpgFromDb(path) != null) {
            EpgEventInfo cached = getCachedEpg(path);
            if (cached != null) {
                cached.export_path = exportPath;
            }

            ContentValues values = new ContentValues();
            values.put("export_path", exportPath);
            if (epg != null) {
                values.put("json", epg.toJson());
            }

            SQLiteDatabase db = this.database;
            if (db != null) {
                db.update("postable", values, "path=?", new String[]{path});
            }
            return;
        }

        // Program not in DB - insert a new record
        Object weekdays = JstDate.WEEKDAYS_JA;
        // The date text is whatever follows the first colon; a path with no colon gives indexOf
        // -1, so the whole path is parsed.
        String dateStr = path.substring(path.indexOf(':') + 1);
        JstDate jstDate = new JstDate(dateStr);

        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("position", 0);
        values.put("program_date", jstDate.calendar.getTimeInMillis());
        values.put("export_path", exportPath);
        if (epg != null) {
            values.put("json", epg.toJson());
        }

        // Insert failures are swallowed; epg is still cached afterwards.
        try {
            SQLiteDatabase db2 = this.database;
            if (db2 != null) {
                db2.insert("postable", null, values);
            }
        } catch (SQLException e) {
        }

        if (epg != null) {
            this.cacheEpg(epg);
        }
    }

    /**
     * Splits on every comma, keeping empty pieces, and parses each with Boolean.parseBoolean,
     * which is case-insensitive and gives false for anything but "true". Example:
     * "false,false,true,true,true" gives five values, while "" gives one false because no comma
     * yields a single-item list.
     */
    public final Boolean[] getBooleanList(String key) {
        String raw = this.getString(key);
        try {
            Pattern pattern = Pattern.compile(",");
            Matcher matcher = pattern.matcher(raw);
            Collection collection2;
            if (matcher.find()) {
                ArrayList arrayList = new ArrayList(10);
                int pos = 0;
                do {
                    arrayList.add(raw.subSequence(pos, matcher.start()).toString());
                    pos = matcher.end();
                } while (matcher.find());
                arrayList.add(raw.subSequence(pos, raw.length()).toString());
                collection2 = arrayList;
            } else {
                collection2 = Collections.singletonList(raw.toString());
            }
            Object[] array = collection2.toArray(new String[0]);

            ArrayList arrayList2 = new ArrayList();
            for (String token : (String[]) array) {
                boolean parsed = Boolean.parseBoolean(token);
                arrayList2.add(Boolean.valueOf(parsed));
            }

            Object[] result = arrayList2.toArray(new Boolean[0]);
            return (Boolean[]) result;
        } catch (Exception ignored) {
            return new Boolean[0];
        }
    }

    /**
     * Splits like getBooleanList, then drops trailing empty pieces before parsing. Example:
     * "1,2,," gives [1, 2] and "" gives an empty array. Any piece that does not parse, such as the
     * middle one in "1,,2", makes the whole result empty.
     */
    public final Integer[] getIntArray(String key) {
        String raw = this.getString(key);
        try {
            Pattern pattern = Pattern.compile(",");
            Matcher matcher = pattern.matcher(raw);
            List list;
            if (matcher.find()) {
                ArrayList arrayList = new ArrayList(10);
                int pos = 0;
                do {
                    arrayList.add(raw.subSequence(pos, matcher.start()).toString());
                    pos = matcher.end();
                } while (matcher.find());
                arrayList.add(raw.subSequence(pos, raw.length()).toString());
                list = arrayList;
            } else {
                list = Collections.singletonList(raw.toString());
            }

            // trailing empty entries are dropped
            Collection collection = Collections.emptyList();
            if (!list.isEmpty()) {
                ListIterator iter = list.listIterator(list.size());
                while (iter.hasPrevious()) {
                    String item = (String) iter.previous();
                    if (item.length() != 0) {
                        // After previous(), nextIndex() equals the index just returned, so +1 ends
                        // the sublist right after the last non-empty piece. For "1,2,," that index
                        // is 1, giving subList(0, 2).
                        collection = list.subList(0, iter.nextIndex() + 1);
                        break;
                    }
                }
            }
            Object[] array = collection.toArray(new String[0]);

            ArrayList arrayList2 = new ArrayList();
            for (String token : (String[]) array) {
                int parsed = Integer.parseInt(token);
                arrayList2.add(Integer.valueOf(parsed));
            }

            Object[] result = arrayList2.toArray(new Integer[0]);
            return (Integer[]) result;
        } catch (Exception ignored) {
            return new Integer[0];
        }
    }

    /**
     * Every piece is kept, empty ones included: "a,,b" gives three strings and "" gives one empty
     * string.
     */
    public final String[] getStringArray(String key) {
        String raw = this.getString(key);
        try {
            Pattern pattern = Pattern.compile(",");
            Matcher matcher = pattern.matcher(raw);
            Collection collection2;
            if (matcher.find()) {
                ArrayList arrayList = new ArrayList(10);
                int pos = 0;
                do {
                    arrayList.add(raw.subSequence(pos, matcher.start()).toString());
                    pos = matcher.end();
                } while (matcher.find());
                arrayList.add(raw.subSequence(pos, raw.length()).toString());
                collection2 = arrayList;
            } else {
                collection2 = Collections.singletonList(raw.toString());
            }
            Object[] array = collection2.toArray(new String[0]);
            return (String[]) array;
        } catch (Exception ignored) {
            return new String[0];
        }
    }

    /**
     * Accepts a stored Boolean, or the exact strings "true" and "false", which are stored back as
     * Boolean so the next read takes the first branch. A missing key, an empty string, any other
     * string such as "TRUE", or any other type falls back to the default, and a key with no
     * default reads as false.
     */
    public final boolean getBoolean(String key) {
        try {
            JSONObject jSONObject = this.json;
            Object obj = jSONObject != null ? jSONObject.get(key) : null;
            if (obj instanceof Boolean) {
                return (Boolean) obj;
            } else {
                if (obj instanceof String) {
                    String str = (String) obj;
                    if (str.length() != 0) {
                        boolean value;
                        if (str.equals("true")) {
                            value = true;
                        } else if (str.equals("false")) {
                            value = false;
                        } else {
                            throw new IllegalArgumentException("The string doesn't represent a boolean value: ".concat(str));
                        }

                        JSONObject jSONObject2 = this.json;
                        if (jSONObject2 != null) {
                            jSONObject2.put(key, value);
                        }
                        return value;
                    }
                }
                throw new Exception();
            }
        } catch (Exception e) {
            String parsed = (String) this.defaults.get(key);
            return parsed != null ? Boolean.parseBoolean(parsed) : false;
        }
    }

    /**
     * Only numbers held as Double, or non-empty strings that Float.parseFloat accepts, are read.
     * Numbers held as another type fall back to the default, or 0.0f when there is none.
     */
    public final float getFloat(String key) {
        try {
            JSONObject jSONObject = this.json;
            Object obj = jSONObject != null ? jSONObject.get(key) : null;
            if (obj instanceof Double) {
                return (float) ((Number) obj).doubleValue();
            }
            if (obj instanceof String) {
                String str = (String) obj;
                if (str.length() != 0) {
                    float value = Float.parseFloat(str);
                    JSONObject jSONObject2 = this.json;
                    if (jSONObject2 != null) {
                        // stored as a Double so that the next read takes the branch above
                        jSONObject2.put(key, (double) value);
                    }
                    return value;
                }
            }
            throw new Exception();
        } catch (Exception ignored) {
            String parsed = (String) this.defaults.get(key);
            return parsed != null ? Float.parseFloat(parsed) : 0.0f;
        }
    }

    /**
     * Takes a stored Integer, or a non-empty numeric string that is stored back as Integer. A
     * string such as "1.25" fails to parse and falls back to the default, and a key with no
     * default reads as 0.
     */
    public final int getInt(String key) {
        try {
            JSONObject jSONObject = this.json;
            Object obj = jSONObject != null ? jSONObject.get(key) : null;
            if (obj instanceof Integer) {
                return (Integer) obj;
            } else {
                if (obj instanceof String) {
                    String str = (String) obj;
                    if (str.length() != 0) {
                        int value = Integer.parseInt(str);
                        JSONObject jSONObject2 = this.json;
                        if (jSONObject2 != null) {
                            jSONObject2.put(key, value);
                        }
                        return value;
                    }
                }
                throw new Exception();
            }
        } catch (Exception ignored) {
            String raw = (String) this.defaults.get(key);
            return raw != null ? Integer.parseInt(raw) : 0;
        }
    }

    /**
     * Reads SharedPreferences directly, not the JSON object; the catch covers a key that holds a
     * non-string value, for which getString throws.
     */
    public final String getPrefStringOrNull(String key) {
        try {
            return prefs.getString(key, null);
        } catch (Exception ignored) {
            return null;
        }
    }

    public final String getPrefStringOrDefault(String name, String defaultValue) {
        try {
            String value = prefs.getString(name, defaultValue);
            String result = value != null ? value : defaultValue;
            return result;
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    /** A string of the settings object, or null while none is saved under the key. */
    public final String getNullableString(String key) {
        JSONObject jSONObject = this.json;
        return jSONObject != null && jSONObject.has(key) ? jSONObject.optString(key) : null;
    }

    /**
     * JSONObject.getString throws for a missing key, which lands in the catch; the default comes
     * next, then "".
     */
    public final String getString(String key) {
        try {
            JSONObject jSONObject = this.json;
            String value = jSONObject != null ? jSONObject.getString(key) : null;
            if (value != null) {
                return value;
            }
            throw new Exception();
        } catch (Exception e) {
            String str = (String) this.defaults.get(key);
            if (str != null) {
                return str;
            }
            return "";
        }
    }

    /**
     * Only posts while dirty, and removing before posting collapses repeated calls into one queued
     * task. The flag is not cleared here.
     */
    public final void scheduleSave() {
        if (!this.dirty) {
            return;
        }
        Handler handler = this.handler;
        DispatchRunnable task = this.saveTask;
        handler.removeCallbacks(task);
        handler.post(task);
    }

    /**
     * Exports every remaining value as its toString() form, skipping the protected keys that
     * replaceSettings keeps.
     */
    public final HashMap getUserSettings() {
        JSONObject jSONObject = this.json;

        if (jSONObject == null) {
            return new HashMap<>();
        }

        HashMap result = new HashMap<>();
        Iterator keys = jSONObject.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            String[] excluded = this.excludedKeys;
            List excludedList = Arrays.asList(Arrays.copyOf(excluded, excluded.length));
            if (excludedList.contains(key)) {
                continue;
            }
            if (key.startsWith("STORAGE:")) {
                continue;
            }
            if (key.startsWith("token:")) {
                continue;
            }

            try {
                Object value = jSONObject.get(key);
                String valueString = value.toString();
                result.put(key, valueString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Builds a new object from the map without the protected keys; putOpt skips null values. The
     * typed getters convert string values such as those from getUserSettings back on first read.
     * The dirty flag is raised, but nothing is posted until scheduleSave or save is called.
     */
    public final void replaceSettings(Map obj) {
        JSONObject newJson = new JSONObject();
        String[] excluded = this.excludedKeys;
        List excludedList = Arrays.asList(Arrays.copyOf(excluded, excluded.length));

        Set keySet = obj.keySet();
        for (Object keyObj : keySet) {
            String key = (String) keyObj;
            if (excludedList.contains(key)) {
                continue;
            }
            if (key.startsWith("STORAGE:")) {
                continue;
            }
            if (key.startsWith("token:")) {
                continue;
            }
            try {
                Object value = obj.get(key);
                newJson.putOpt(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Values currently held under excluded keys, "STORAGE:" keys or "token:" keys are carried
        // over, as the imported map holds none of them.
        Iterator keys = this.json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (excludedList.contains(key) || key.startsWith("STORAGE:") || key.startsWith("token:")) {
                try {
                    newJson.putOpt(key, this.json.opt(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.json = newJson;
        this.dirty = true;
    }

    /**
     * Example: [-60, 300] is stored as "-60,300". A null element throws inside the try, so "" is
     * stored, which getIntArray reads as an empty array.
     */
    public final void setIntArray(String key, Integer[] array) {
        String joined;
        try {
            ArrayList stringList = new ArrayList();
            for (Integer num : array) {
                int intVal = num.intValue();
                String str = String.valueOf(intVal);
                stringList.add(str);
            }
            joined = TextUtils.join(",", stringList);
        } catch (Exception ignored) {
            joined = "";
        }

        this.setString(key, joined);
    }

    /**
     * Returns whether the value differs from what getBoolean returned, defaults included; the
     * value is stored either way.
     */
    public final boolean setBoolean(String key, boolean value) {
        boolean current = this.getBoolean(key);
        boolean changed = current != value;
        if (changed) {
            this.dirty = true;
        }

        try {
            JSONObject jSONObject = this.json;
            if (jSONObject != null) {
                jSONObject.put(key, value);
            }
        } catch (Exception e) {
            // ignored
        }

        return changed;
    }

    /**
     * The float goes through JSONObject.put(String, double), so it is held as a Double and
     * getFloat reads it on its first branch. The change test is an exact float comparison.
     */
    public final void setSpeed(float speed) {
        boolean changed = this.getFloat("speed") != speed;
        if (changed) {
            this.dirty = true;
        }
        try {
            JSONObject jSONObject = this.json;
            if (jSONObject != null) {
                jSONObject.put("speed", speed);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The methods from here down forward to the ones above unchanged; putInt and setInt take the
     * value before the name, as setIntValue does.
     */
    public final boolean putBoolean(String key, boolean value) {
        return setBoolean(key, value);
    }

    public final void putInt(int value, String name) {
        setIntValue(value, name);
    }

    public final void setInt(int value, String name) {
        setIntValue(value, name);
    }

    public final void putString(String name, String value) {
        setString(name, value);
    }

    /**
     * Posts nothing unless some setter has raised the dirty flag.
     */
    public final void save() {
        scheduleSave();
    }

    public final Integer[] getIntegerArray(String key) {
        return getIntArray(key);
    }

    public final Boolean[] getBooleanArray(String key) {
        return getBooleanList(key);
    }

    public final void setIntegerArray(String key, Integer[] array) {
        setIntArray(key, array);
    }
}
