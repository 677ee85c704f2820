/*
 * Keeps per-recording metadata in the postable table of record.db, one row per file path with
 * playback position, duration, program start date, flags and the event as JSON. trimOldEntries
 * opens the database and must run first; until then the other methods find a null database and do
 * no table work. findByPath fills a one-entry cache of path and event. setFlags, setPosition and
 * resetProgress update that cache alongside the row, and saveEntry drops it when it rewrites that
 * path. loadRecent and loadRecentByEpgPath rebuild events from rows in bulk and bypass the cache.
 */
package app.ui2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import app.radio.JstDate;
import app.radio.PostDbHelper;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.jvm.internal.Intrinsics;

public final class EpgRecordStore {
    /**
     * Null until trimOldEntries assigns it; every method below checks it before querying or
     * writing.
     */
    public SQLiteDatabase database;
    public String currentPath;
    /**
     * Returned as-is on a findByPath hit, so callers share this object and see later setFlags and
     * setPosition changes.
     */
    public EpgEventInfo currentInfo;
    public static EpgRecordStore instance = null;
    public static final EpgRecordCache Companion = new EpgRecordCache();


    public static final void trimOldEntries(EpgRecordStore store, Context context) {
        // Throws NullPointerException for a null store before any database is opened.
        store.getClass();
        SQLiteDatabase db = new PostDbHelper(
                context,
                "record.db",
                null,
                4,
                1
        ).getWritableDatabase();
        store.database = db;
        if (db != null) {
            // Once the table holds 2100 rows, keep only the newest 2000 by program date
            long num = DatabaseUtils.queryNumEntries(db, "postable");
            if (num >= 2100) {
                // Descending order with offset 2000 yields the date ranked 2001st newest, and rows
                // strictly older than it are deleted below. Example: with 2150 rows, rows ranked
                // 2002 to 2150 go unless they share that date, so that row and any ties survive.
                String query = "select program_date from postable order by program_date desc limit 1 offset 2000";
                Cursor cursor = db.rawQuery(query, null);
                if (cursor != null) {
                    long programDate = -1;
                    if (cursor.moveToFirst()) {
                        programDate = cursor.getLong(cursor.getColumnIndex("program_date"));
                    }
                    cursor.close();
                    // No row at that offset, or a date of zero or less, leaves the table as it is.
                    if (programDate > 0) {
                        String where = "program_date" + "<" + programDate;
                        db.delete("postable", where, null);
                    }
                }
            }
        }
    }


    /**
     * Inserts or updates the row for path. A new row also gets position -1 and flags 0, while an
     * existing row has only its date, duration and JSON rewritten, keeping its position and flags.
     * Returns path, including when the insert throws SQLException, which is only logged; any other
     * exception yields null.
     */
    public final String saveEntry(String path, long recordStartDate, int duration, EpgEventInfo epg) {
        EpgEventInfo eIndex = epg;
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(eIndex, "epg");
        try {
            ContentValues entry = new ContentValues();
            entry.put("path", path);
            // New rows start at position -1 and flags 0, the same values resetProgress writes.
            entry.put("position", -1);
            entry.put("program_date", recordStartDate);
            entry.put("duration", duration);
            entry.put("flags", 0);
            entry.put("json", eIndex.toJson());
            Cursor cursor = null;
            String[] selection = new String[1];
            selection[0] = path;
            SQLiteDatabase database = this.database;
            if (database != null) {
                cursor = database.query(
                        "postable",
                        new String[0],
                        "path=?", selection,
                        null,
                        null,
                        null,
                        null);
            }
            // Reached with no matching row or with no open database; in the latter case nothing is
            // written but path is still returned.
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                try {
                    SQLiteDatabase db = this.database;
                    if (db != null) {
                        db.insert("postable", null, entry);
                    }
                } catch (SQLException err) {
                    err.printStackTrace();
                }
                return path;
            }
            cursor.close();
            // The cached event for this path would go stale after the update, so the cache is
            // emptied and the next findByPath reloads it.
            if (path.equals(this.currentPath)) {
                this.currentPath = null;
                this.currentInfo = null;
            }
            // Left out of the update so the existing row keeps its position and flags.
            entry.remove("position");
            entry.remove("flags");

            SQLiteDatabase db = this.database;
            if (db != null) {
                db.update(
                        "postable",
                        entry,
                        "path=?",
                        selection
                );
            }
            return path;
        } catch (Exception err) {
            err.printStackTrace();
            return null;
        }
    }


    /**
     * Sets position to -1 and flags to 0 in the cached event, when path is the cached one, and in
     * the row; a null path does nothing.
     */
    public final void resetProgress(String path) {
        if (path == null) {
            return;
        }
        if (path.equals(this.currentPath)) {
            EpgEventInfo info = this.currentInfo;
            if (info != null) {
                info.position = -1L;
            }
            if (info != null) {
                info.flags = 0;
            }
        }
        ContentValues values = new ContentValues();
        values.put("position", -1);
        values.put("flags", 0);
        String[] args = new String[1];
        args[0] = path;

        SQLiteDatabase db = this.database;
        if (db != null) {
            db.update(
                    "postable",
                    values,
                    "path = ?",
                    args
            );
        }
    }


    /**
     * Answers from the cache when path matches. Otherwise it reads the row, decodes its JSON,
     * overlays the column values and caches the result. Returns null for a null path, no database
     * or no matching row, and a miss leaves the cache unchanged.
     */
    public final EpgEventInfo findByPath(String path) {
        if (path != null) {
            if (path.equals(this.currentPath)) {
                return this.currentInfo;
            }
            SQLiteDatabase db = this.database;
            if (db == null) {
                return null;
            }
            // One projection entry holding all five names; the query builder writes entries
            // verbatim between commas, so this still selects the five columns.
            String column = "position, duration, program_date, flags, json";
            String[] columns = new String[1];
            columns[0] = column;
            String[] args = new String[1];
            args[0] = path;
            Cursor cursor = db.query(
                    "postable",
                    columns,
                    "path=?", // selection
                    args,
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null  // limit
            );
            EpgEventInfo info = null;
            if (cursor.moveToFirst()) {
                String json = cursor.getString(cursor.getColumnIndex("json"));
                info = EpgEventInfo.Companion.fromJson(json);
                // Columns win over the JSON copy because setPosition, setFlags and resetProgress
                // change only the columns.
                info.position = cursor.getLong(cursor.getColumnIndex("position"));
                info.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                info.recordStartDate = cursor.getLong(cursor.getColumnIndex("program_date"));
                info.flags = cursor.getInt(cursor.getColumnIndex("flags"));
                info.setPath(path);
                this.currentPath = path;
                this.currentInfo = info;
            }
            cursor.close();
            return info;
        }
        return null;
    }


    /**
     * Returns up to 1000 events, latest program date first, with position, duration, start date,
     * flags and path taken from columns; an empty list when no database is open.
     */
    public final ArrayList loadRecent() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.database;
        if (db == null) {
            return list;
        }
        Cursor cursor = db.rawQuery("select * from postable order by program_date desc limit 1000", null);
        int count = cursor.getCount();
        int ix_path = cursor.getColumnIndex("path");
        int ix_position = cursor.getColumnIndex("position");
        int ix_duration = cursor.getColumnIndex("duration");
        int ix_json = cursor.getColumnIndex("json");
        int ix_start = cursor.getColumnIndex("program_date");
        int ix_flags = cursor.getColumnIndex("flags");

        cursor.moveToFirst();
        // Driven by the count read up front; with zero rows the loop never runs, so the failed
        // moveToFirst has no effect.
        for (int i = 0; i < count; i++) {
            String path = cursor.getString(ix_path);
            long position = cursor.getLong(ix_position);
            long duration = cursor.getLong(ix_duration);
            String json = cursor.getString(ix_json);
            EpgEventInfo info = EpgEventInfo.Companion.fromJson(json);
            info.position = position;
            info.duration = duration;
            info.recordStartDate = cursor.getLong(ix_start);
            info.flags = cursor.getInt(ix_flags);
            Intrinsics.checkNotNull(path);
            info.setPath(path);
            list.add(info);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    /**
     * Maps EPG path to event for up to 500 rows whose program date is after a point 30 days before
     * the business-day start. No ordering is requested, so which rows are read beyond 500 is left
     * to SQLite.
     */
    public final HashMap loadRecentByEpgPath() {
        HashMap map = new HashMap();
        SQLiteDatabase db = this.database;
        if (db == null) {
            return map;
        }
        // 30 x 24 x 60 x 60 x 1000 = 2,592,000,000 ms, computed in long because the first factor
        // is 30L.
        long msec2 = JstDate.getBusinessDayStartMillis()
                - 30L * 24 * 60 * 60 * 1000;
        long minDate = msec2;
        String query = "select * from postable" +
                " where program_date>" + minDate + " limit 500";
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        int ix_path = cursor.getColumnIndex("path");
        int ix_json = cursor.getColumnIndex("json");

        cursor.moveToFirst();
        for (int i = 0; i < count; i++) {
            String path = cursor.getString(ix_path);
            String json = cursor.getString(ix_json);
            EpgEventInfo info = EpgEventInfo.Companion.fromJson(json);
            // The file path is kept in export_path; rows with the same getEpgPath key overwrite
            // each other, the last one read winning.
            info.export_path = path;
            String key = info.getEpgPath();
            map.put(key, info);
            cursor.moveToNext();
        }
        cursor.close();
        return map;
    }


    /**
     * Updates flags in the row and, when path is the cached one, in the cached event so later
     * findByPath hits match the table.
     */
    public final void setFlags(int flags, String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        if (path.equals(this.currentPath)) {
            EpgEventInfo info = this.currentInfo;
            if (info != null) {
                info.flags = flags;
            }
        }
        ContentValues values = new ContentValues();
        values.put("flags", flags);
        String[] args = new String[1];
        args[0] = path;
        SQLiteDatabase db = this.database;
        if (db != null) {
            db.update(
                    "postable",
                    values,
                    "path = ?",
                    args
            );
        }
    }


    /**
     * Same pattern as setFlags, applied to the playback position.
     */
    public final void setPosition(String path, long position) {
        Intrinsics.checkNotNullParameter(path, "path");
        if (path.equals(this.currentPath)) {
            EpgEventInfo info = this.currentInfo;
            if (info != null) {
                info.position = position;
            }
        }
        ContentValues values = new ContentValues();
        values.put("position", position);
        String[] args = new String[1];
        args[0] = path;

        SQLiteDatabase db = this.database;
        if (db != null) {
            db.update(
                    "postable",
                    values,
                    "path = ?",
                    args
            );
        }
    }
}
