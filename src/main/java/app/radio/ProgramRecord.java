/*
 * Holds one "postable" row read from a cursor already positioned on it. Every column is looked up
 * by name, so a cursor from the other schema yields defaults rather than errors: "" for path, 0
 * for numbers and flags, null for the rest. exportPath and flags stay mutable because PostDbHelper
 * fills the export path from the EPG store and recomputes flags while migrating.
 */
package app.radio;

import android.database.Cursor;

/**
 * データベースレコード
 */
public final class ProgramRecord {

    /**
     * パス
     */
    public final String path;

    /**
     * 再生位置
     */
    public final int position;

    /**
     * 番組日時
     */
    public final long programDate;

    /**
     * 再生開始時刻
     */
    public final Long playStartTime;

    /**
     * 再生残り時間
     */
    public final Long playRemainMs;

    /**
     * エクスポートパス
     */
    public String exportPath;

    /**
     * リンクパス
     */
    public final String linkPath;

    /**
     * フラグ
     */
    public Integer flags;

    /**
     * JSON データ
     */
    public final String json;

    /**
     * Reads only the current row; the caller moves the cursor and closes it.
     */
    public ProgramRecord(Cursor cursor) {
        int columnPathIndex = cursor.getColumnIndex("path");
        String path;
        if (columnPathIndex < 0) {
            path = "";
        } else {
            path = cursor.getString(columnPathIndex);
        }
        this.path = path;

        int columnPositionIndex = cursor.getColumnIndex("position");
        position = columnPositionIndex < 0 ? 0 : cursor.getInt(columnPositionIndex);

        int columnProgramDateIndex = cursor.getColumnIndex("program_date");
        long programDate = columnProgramDateIndex < 0 ? 0 : cursor.getLong(columnProgramDateIndex);
        this.programDate = programDate;

        int columnPlayStartTime = cursor.getColumnIndex("play_start_time");
        Long playStartTime;
        // An absent column and a SQL NULL both become null, so rewriteRecords leaves the column
        // out of its insert.
        if (columnPlayStartTime < 0 || cursor.isNull(columnPlayStartTime)) {
            playStartTime = null;
        } else {
            playStartTime = cursor.getLong(columnPlayStartTime);
        }
        this.playStartTime = playStartTime;

        int columnPlayRemainIndex = cursor.getColumnIndex("play_remain_ms");
        Long playRemainMs;
        if (columnPlayRemainIndex < 0 || cursor.isNull(columnPlayRemainIndex)) {
            playRemainMs = null;
        } else {
            playRemainMs = cursor.getLong(columnPlayRemainIndex);
        }
        this.playRemainMs = playRemainMs;

        int columnExportIndex = cursor.getColumnIndex("export_path");
        // Mutable, so rewriteRecords can replace it with the export path of a matching store
        // entry.
        exportPath = columnExportIndex < 0 || cursor.isNull(columnExportIndex) ? null : cursor.getString(columnExportIndex);

        int columnLinkIndex = cursor.getColumnIndex("link_path");
        linkPath = columnLinkIndex < 0 || cursor.isNull(columnLinkIndex) ? null : cursor.getString(columnLinkIndex);

        int columnFlagsIndex = cursor.getColumnIndex("flags");
        // Unlike the other optional fields, this constructor never sets flags to null, so
        // rewriteRecords always writes a flags value.
        flags = columnFlagsIndex < 0 ? 0 : cursor.getInt(columnFlagsIndex);

        int columnJsonIndex = cursor.getColumnIndex("json");
        // No isNull check here; the absent-column case alone is defaulted to null.
        json = columnJsonIndex < 0 ? null : cursor.getString(columnJsonIndex);
    }
}
