/*
 * Manages the SQLite table "postable" with two schemas, chosen by variant: 0 has play-state,
 * export and link columns, and any other value has a duration column. Variant 0 migrates by
 * reading every row into ProgramRecord with readRecords. It then drops and recreates the table in
 * rewriteRecords, which also merges export paths from EpgRecordStore.instance. Other variants
 * upgrade in place, stepping from version 1 through 4. Each step sets currentVersion so the next
 * block runs in the same call.
 */
package app.radio;

import app.ui2.EpgRecordStore;
import app.ui2.RecordRow;
import app.ui2.ViewUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;

/**
 * postable の SQL ヘルパ
 */
public final class PostDbHelper extends SQLiteOpenHelper {

    /**
     * 0 selects the wide schema and the read-then-rewrite migration; every other value selects the
     * duration schema and the stepwise in-place upgrade.
     */
    public final int variant;

    public PostDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version, int variant) {
        super(context, name, factory, version);
        this.variant = variant;
    }

    /**
     * データベースを読み込む
     */
    public static final ArrayList<ProgramRecord> readRecords(SQLiteDatabase db) {
        // Any exception is printed and swallowed, so the caller gets the rows read so far, or an
        // empty list when the query itself fails.
        ArrayList<ProgramRecord> list = new ArrayList<ProgramRecord>();
        try {
            // All columns are queried. ProgramRecord looks up each column by name and defaults
            // missing ones, so this works against either schema.
            Cursor cursor = db.query("postable", null, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                list.add(new ProgramRecord(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * データベースを書き込む
     */
    public void rewriteRecords(SQLiteDatabase db, ArrayList<ProgramRecord> list) {
        // The table is rebuilt with this variant's schema, so rows read from any older layout are
        // reinserted into the current columns.
        db.execSQL("drop table postable;");
        onCreate(db);

        HashMap<String, EpgEventInfo> map;
        // Recent EPG entries keyed by path. Without a store instance the map is empty and only the
        // given list is written.
        EpgRecordStore store = EpgRecordStore.instance;
        if (store != null) {
            map = store.loadRecentByEpgPath();
        } else {
            map = new HashMap<String, EpgEventInfo>();
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ProgramRecord programRecord = list.get(i);
            // A store entry with the same path supplies its export path. It is then removed, so
            // the loop that follows inserts only paths the list did not already hold, which keeps
            // the path primary key unique.
            if (map.containsKey(programRecord.path)) {
                EpgEventInfo info = map.get(programRecord.path);
                if (info != null) {
                    programRecord.exportPath = info.export_path;
                }
                map.remove(programRecord.path);
            }

            // Null optional fields are left out of the insert, so the column default or NULL
            // applies; under variant 0, flags then falls back to 0.
            ContentValues values = new ContentValues();
            values.put("path", programRecord.path);
            values.put("position", programRecord.position);
            values.put("program_date", programRecord.programDate);
            if (programRecord.playStartTime != null) {
                values.put("play_start_time", programRecord.playStartTime);
            }
            if (programRecord.playRemainMs != null) {
                values.put("play_remain_ms", programRecord.playRemainMs);
            }
            String exportPathParam = programRecord.exportPath;
            if (exportPathParam != null) {
                values.put("export_path", exportPathParam);
            }
            String linkPathParam = programRecord.linkPath;
            if (linkPathParam != null) {
                values.put("link_path", linkPathParam);
            }
            Integer flagsParam = programRecord.flags;
            if (flagsParam != null) {
                values.put("flags", flagsParam);
            }
            String jsonParam = programRecord.json;
            if (jsonParam != null) {
                values.put("json", jsonParam);
            }
            db.insert("postable", null, values);
        }

        // Each store entry with no matching record becomes a new row starting at position 0.
        for (Map.Entry<String, EpgEventInfo> entry : map.entrySet()) {
            String path = entry.getKey();
            EpgEventInfo info = entry.getValue();
            try {
                // 日時部分は最初の ':' より後ろ
                String dateText = path.substring(path.indexOf(':') + 1);
                // A parse or insert failure is caught for this entry alone, and the remaining
                // entries are still inserted.
                JstDate date = new JstDate(dateText);
                ContentValues values = new ContentValues();
                values.put("path", path);
                values.put("position", 0);
                // program_date holds epoch milliseconds taken from the parsed calendar.
                values.put("program_date", date.calendar.getTimeInMillis());
                String exportPath = info.export_path;
                values.put("export_path", exportPath);
                db.insert("postable", null, values);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * DB 新規生成
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Both readRecords-based rewrites and the version-1 upgrade call this to recreate the
        // table, so it must match the variant chosen at construction.
        switch (variant) {
            case 0: {
                // path is the primary key, so a second insert for the same path fails.
                db.execSQL("create table postable ( path text PRIMARY KEY, "
                        + "position integer not null default 0, "
                        + "program_date integer not null, "
                        + "play_start_time integer, "
                        + "play_remain_ms integer, "
                        + "export_path text, "
                        + "link_path text, "
                        + "flags integer not null default 0, "
                        + "json text );");
                break;
            }
            default: {
                // Narrower layout used by every nonzero variant; it has duration instead of the
                // play-state, export and link columns.
                db.execSQL("create table postable ( path text PRIMARY KEY, position integer not null, "
                        + "program_date integer not null, duration integer, flags integer, json text );");
                break;
            }
        }
    }

    /**
     * DB アップグレード
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (variant) {
            case 0: {
                int currentVersion = oldVersion;
                // Any old version from 1 to 4 migrates by reading every row and rewriting it into
                // the current schema.
                if (currentVersion == 1 || currentVersion == 2 || currentVersion == 3 || currentVersion == 4) {
                    try {
                        ArrayList<ProgramRecord> list = readRecords(db);
                        if (currentVersion == 4) {
                            for (ProgramRecord r : list) {
                                // True when the start time is null or nonzero. Those rows get
                                // flags 0x03 at position 0 and 0x01 otherwise: position 0 with a
                                // null start time gives 0x03, and position 5000 with start time
                                // 123 gives 0x01. A start time of exactly 0 keeps the stored
                                // flags.
                                boolean fastForwarding = r.playStartTime == null || r.playStartTime != 0;
                                if (fastForwarding) {
                                    r.flags = r.position == 0 ? 0x03 : 0x01;
                                }
                            }
                        }

                        rewriteRecords(db, list);
                        // Only set after a successful rewrite. An exception leaves the old
                        // version, which sends the code into the empty rewrite below.
                        currentVersion = 5;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (currentVersion != 5) {
                    // Rebuilds an empty table filled only from store entries. It runs for old
                    // versions outside 1–4 and for a migration that threw.
                    rewriteRecords(db, new ArrayList<ProgramRecord>());
                }
                break;
            }
            default: {
                // The blocks chain by version: a version-1 database runs 1→2, 2→3 and 3→4 in
                // order, and a version-3 database runs only the last.
                int currentVersion = oldVersion;
                ContentValues values;
                String[] whereArgs;
                Cursor c;
                int flags;
                if (currentVersion == 1) {
                    // Version 1 to 2 copies every row into memory with flags 0, drops and
                    // recreates the table, and reinserts the rows. Read errors are swallowed, so
                    // rows read before a failure are kept.
                    ArrayList<RecordRow> list = new ArrayList<RecordRow>();
                    try {
                        c = db.query("postable", null, null, null, null, null, null, null);
                        int posPath = c.getColumnIndex("path");
                        int posPosition = c.getColumnIndex("position");
                        int posProgramDate = c.getColumnIndex("program_date");
                        int posDuration = c.getColumnIndex("duration");
                        int posJson = c.getColumnIndex("json");
                        // The loop runs count times after moveToFirst, advancing once per row; an
                        // empty table runs it zero times.
                        c.moveToFirst();
                        int count = c.getCount();
                        for (int i = 0; i < count; i++) {
                            RecordRow row = new RecordRow();
                            String path = c.getString(posPath);
                            row.path = path;
                            long position = c.getLong(posPosition);
                            row.position = position;
                            long getprogramDate = c.getLong(posProgramDate);
                            row.programDate = getprogramDate;
                            int duration = c.getInt(posDuration);
                            row.duration = duration;
                            String json = c.getString(posJson);
                            row.json = json;
                            flags = 0;
                            row.flags = flags;
                            list.add(row);
                            c.moveToNext();
                        }
                        c.close();
                    } catch (Exception e) {
                    }

                    // Recreation adds the flags column that the reinserted rows now fill.
                    db.execSQL("drop table postable;");
                    onCreate(db);

                    for (RecordRow row : list) {
                        ContentValues values1 = new ContentValues();
                        values1.put("path", row.path);
                        values1.put("position", row.position);
                        values1.put("program_date", row.programDate);
                        values1.put("duration", row.duration);
                        values1.put("flags", row.flags);
                        String json = row.json;
                        values1.put("json", json);
                        db.insert("postable", null, values1);
                    }
                    currentVersion = 2;
                }

                if (currentVersion == 2) {
                    // position の単位を秒からミリ秒に変更
                    ArrayList<String> list = new ArrayList<String>();
                    try {
                        c = db.query("postable", new String[]{"path"}, null, null, null, null, null, null);
                        c.moveToFirst();
                        int count = c.getCount();
                        for (int i = 0; i < count; i++) {
                            String path = c.getString(0);
                            list.add(path);
                            c.moveToNext();
                        }
                        c.close();

                    } catch (Exception e) {
                    }

                    for (String path : list) {
                        try {
                            values = new ContentValues();
                            Cursor query = db.query("postable", new String[]{"position"},
                                    "path=?", new String[]{path}, null, null, null, null);
                            ViewUtils.checkText(String.valueOf(query.getColumnCount()));
                            query.moveToFirst();
                            long position = query.getLong(0);
                            // Only positive values are scaled: 90 becomes 90000, while 0 and
                            // negative values pass through unchanged.
                            if (position > 0) {
                                position *= 1000;
                            }
                            values.put("position", position);
                            query.close();
                            whereArgs = new String[]{path};
                            db.update("postable", values, "path=?", whereArgs);
                        } catch (Exception e2) {
                        }
                    }
                    currentVersion = 3;
                }

                if (currentVersion == 3) {
                    // flags の方式を変更
                    LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
                    try {
                        String[] ar = new String[]{"path", "position", "flags"};
                        Cursor cursor = db.query("postable", ar, null, null, null, null, null, null);
                        cursor.moveToFirst();
                        int count = cursor.getCount();
                        for (int i = 0; i < count; i++) {
                            String path = cursor.getString(0);
                            long playPosition = cursor.getLong(1);
                            int recFlags = cursor.getInt(2);
                            boolean isNewFormat = recFlags != 0;
                            if (!isNewFormat) {
                                // A negative position counts as not resumable, so such a row keeps
                                // flags 0 and is never put in the map.
                                boolean isResumable = playPosition >= 0;
                                int resultFlags = 0;
                                if (isResumable) {
                                    // Nonzero position gives 0x01 and zero position gives 0x03:
                                    // 45000 gives 0x01, and 0 gives 0x03.
                                    resultFlags = playPosition != 0 ? 0x01 : 0x03;
                                }

                                if (isResumable) {
                                    map.put(path, resultFlags);
                                }
                            }
                            cursor.moveToNext();
                        }
                        cursor.close();
                    } catch (Exception e) {
                    }

                    for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        String key = entry.getKey();
                        int value = entry.getValue();
                        try {
                            values = new ContentValues();
                            values.put("flags", value);
                            db.update("postable", values, "path=?", new String[]{key});
                        } catch (Exception e) {
                        }
                    }
                    currentVersion = 4;
                }

                // Reached with anything but 4 only when the old version was outside 1–3. The table
                // is then dropped and recreated empty.
                if (currentVersion != 4) {
                    db.execSQL("drop table postable;");
                    onCreate(db);
                }
                break;
            }
        }
    }

    // DB ダウングレード
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Variant 0 keeps its rows across a downgrade by reading and rewriting them. Other
        // variants use the SQLiteOpenHelper default, which refuses a downgrade by throwing.
        switch (variant) {
            case 0: {
                ArrayList<ProgramRecord> list = readRecords(db);
                rewriteRecords(db, list);
                break;
            }
            default: {
                super.onDowngrade(db, oldVersion, newVersion);
                break;
            }
        }

    }

}
