/*
 * Provides static operations on the shared EpgRecordStore, each run while holding the
 * EpgRecordManager.INSTANCE monitor, so database access and swaps of the store's database happen
 * one at a time. Import and export move the whole database file. Import copies a stream to a
 * temporary file, checks its schema, then overwrites the store's database file, and export streams
 * that file out. Both create the store on first use. The per-record helpers never create it and
 * instead return null or 0, or do nothing, when EpgRecordStore.instance is null.
 */
package app.ui2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.radio.Preferences;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.jvm.internal.Intrinsics;

public final class EpgRecordCache {

    /**
     * Returns true only when the stream passed validation and replaced the store's current
     * database file. Any Exception leads to false, while other Throwables are rethrown; on every
     * path the temporary file is deleted and the opened copy closed.
     */
    public static boolean importRecords(androidx.appcompat.app.AppCompatActivity appContext, InputStream inputStream) {
        byte[] buffer = new byte[4096];
        File cacheDir = appContext.getCacheDir();
        String cachePath = cacheDir != null ? cacheDir.getPath() : null;
        if (cachePath == null) return false;

        File parentDir = new File(cachePath);
        // The cache directory is created if missing so the temporary file can be written.
        if (!parentDir.exists()) parentDir.mkdir();

        File tmpFile = new File(cachePath + "/record_tmp.db");
        SQLiteDatabase sQLiteDatabaseOpenDatabase = null;
        boolean imported = false;

        try
        {
            FileOutputStream fos = new FileOutputStream(tmpFile);
            try
            {
                // Copies the input in 4096-byte chunks. Closing the buffered stream also closes
                // the caller's inputStream, and the closeFinally calls close fos on both success
                // and failure, attaching any close error to the original one.
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                int count;
                while ((count = bis.read(buffer, 0, buffer.length)) != -1) {
                    fos.write(buffer, 0, count);
                }
                bis.close();
            }
            catch (Throwable e)
            {
                kotlin.io.CloseableKt.closeFinally(fos, e);
                throw e;
            }
            kotlin.io.CloseableKt.closeFinally(fos, null);

            // Opened read-only so validation cannot alter the file before it is copied.
            sQLiteDatabaseOpenDatabase = SQLiteDatabase.openDatabase(tmpFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);

            // Validate the imported database's schema before replacing the current one.
            Cursor cursorQuery = sQLiteDatabaseOpenDatabase.query("postable", null, null, null, null, null, null, null);
            // The type checks below read the values of the row this positions the cursor on.
            cursorQuery.moveToFirst();
            cursorQuery.getCount();
            if (sQLiteDatabaseOpenDatabase.getVersion() < 2) {
                throw new Exception();
            }
            // Lists the expected columns in order, paired with Cursor type codes: 3 is
            // FIELD_TYPE_STRING and 1 is FIELD_TYPE_INTEGER, so path and json must be text and the
            // rest integers. A column count other than six or any mismatched type throws, and the
            // import returns false.
            ArrayList strings = kotlin.collections.CollectionsKt.arrayListOf(new String[] {"path", "position", "program_date", "duration", "flags", "json"});
            ArrayList ints = kotlin.collections.CollectionsKt.arrayListOf(new Integer[] {3, 1, 1, 1, 1, 3});
            int length = cursorQuery.getColumnNames().length;
            if (length != strings.toArray().length) {
                throw new Exception();
            }
            int i = 0;
            int count = strings.size();
            while (i < count)
            {
                int type = cursorQuery.getType(cursorQuery.getColumnIndexOrThrow((String) strings.get(i)));
                Integer num = (Integer) ints.get(i);
                if (num == null || type != num) {
                    throw new Exception();
                }
                i++;
            }
            cursorQuery.close();

            // Holding the lock keeps the other helpers from using the store while its database is
            // closed and its file replaced.
            synchronized (EpgRecordManager.INSTANCE)
            {
                if (EpgRecordStore.instance == null)
                {
                    EpgRecordStore.instance = new EpgRecordStore();
                    EpgRecordStore.trimOldEntries(EpgRecordStore.instance, appContext);
                }

                EpgRecordStore instance3 = EpgRecordStore.instance;
                String path = null;
                SQLiteDatabase storeDatabase;
                if (instance3 != null && (storeDatabase = instance3.database) != null) {
                    path = storeDatabase.getPath();
                }
                // An empty or missing current path leaves imported false, so nothing is replaced.
                if (path != null && path.length() != 0)
                {
                    // The database is closed and cleared first, so the store holds no open handle
                    // on the file while it is deleted and rewritten.
                    if (EpgRecordStore.instance != null)
                    {
                        if (EpgRecordStore.instance.database != null) {
                            EpgRecordStore.instance.database.close();
                        }
                        EpgRecordStore.instance.database = null;
                    }
                    File currentFile = new File(path);
                    // If an existing file cannot be deleted, the copy is skipped and the method
                    // returns false.
                    if (!currentFile.exists() || currentFile.delete())
                    {
                        FileOutputStream out = new FileOutputStream(currentFile);
                        try
                        {
                            BufferedInputStream in = new BufferedInputStream(new FileInputStream(tmpFile));
                            try
                            {
                                int read;
                                while ((read = in.read(buffer, 0, buffer.length)) != -1) {
                                    out.write(buffer, 0, read);
                                }
                            }
                            catch (Throwable e)
                            {
                                kotlin.io.CloseableKt.closeFinally(in, e);
                                throw e;
                            }
                            kotlin.io.CloseableKt.closeFinally(in, null);
                        }
                        catch (Throwable e)
                        {
                            kotlin.io.CloseableKt.closeFinally(out, e);
                            throw e;
                        }
                        kotlin.io.CloseableKt.closeFinally(out, null);
                        if (EpgRecordStore.instance != null) {
                            EpgRecordStore.trimOldEntries(EpgRecordStore.instance, appContext);
                        }
                        imported = true;
                    }
                }
            }

            if (imported)
            {
                EpgRecordStore store = EpgRecordStore.instance;
                // After a successful swap, each record from loadRecentByEpgPath has its
                // export_path written to the saved preferences under its map key; with no store an
                // empty map is used.
                Map records = store != null ? store.loadRecentByEpgPath() : kotlin.collections.MapsKt.emptyMap();
                AppSettings.Companion.getClass();
                Preferences settingsCache = AppSettings.getSaveData();
                for (Map.Entry entry : (Set<Map.Entry>) records.entrySet()) {
                    settingsCache.saveExportPath((String) entry.getKey(), ((EpgEventInfo) entry.getValue()).export_path, null);
                }
            }
        }
        catch (Exception e)
        {
            // Any Exception, whether it comes from the copy, the validation or the replacement,
            // ends here: the read-only copy is closed, the temporary file removed and false
            // returned.
            e.printStackTrace();
            if (sQLiteDatabaseOpenDatabase != null) {
                sQLiteDatabaseOpenDatabase.close();
            }
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            return false;
        }
        catch (Throwable th)
        {
            if (sQLiteDatabaseOpenDatabase != null) {
                sQLiteDatabaseOpenDatabase.close();
            }
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            throw th;
        }

        sQLiteDatabaseOpenDatabase.close();
        if (tmpFile.exists()) tmpFile.delete();
        return imported;
    }

    /**
     * Streams the store's database file into fileOutputStream, which is written to but not closed
     * here. Returns false without touching anything when the store has no database path, and true
     * after a full copy.
     */
    public static boolean exportRecords(androidx.appcompat.app.AppCompatActivity appContext, FileOutputStream fileOutputStream)
            throws IOException {
        synchronized (EpgRecordManager.INSTANCE)
        {
            if (EpgRecordStore.instance == null)
            {
                EpgRecordStore.instance = new EpgRecordStore();
                EpgRecordStore.trimOldEntries(EpgRecordStore.instance, appContext);
            }
            EpgRecordStore instance2 = EpgRecordStore.instance;
            String path = null;
            SQLiteDatabase sQLiteDatabase;
            if (instance2 != null && (sQLiteDatabase = instance2.database) != null) {
                path = sQLiteDatabase.getPath();
            }
            if (path == null)
            {
                return false;
            }
            else
            {
                // Closing the database first means no writes from the store can reach the file
                // while it is being copied.
                if (EpgRecordStore.instance != null)
                {
                    if (EpgRecordStore.instance.database != null) {
                        EpgRecordStore.instance.database.close();
                    }
                    EpgRecordStore.instance.database = null;
                }
                {
                    // Copies in 1024-byte chunks; closeFinally closes the input on both success
                    // and failure.
                    byte[] buffer = new byte[1024];
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(path)));
                    try
                    {
                        int count = 0;
                        while ((count = bis.read(buffer, 0, buffer.length)) != -1)
                        {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    }
                    catch (Throwable e)
                    {
                        kotlin.io.CloseableKt.closeFinally(bis, e);
                        throw e;
                    }
                    kotlin.io.CloseableKt.closeFinally(bis, null);
                    if (EpgRecordStore.instance != null) {
                        EpgRecordStore.trimOldEntries(EpgRecordStore.instance, appContext);
                    }
                    return true;
                }
            }
        }
    }

    /**
     * Scans loadRecent in order and returns getPath of the first record whose getEpgPath equals
     * epgPath, or null when nothing matches or no store exists.
     */
    public static String findPathByEpgPath(String epgPath) {
        Intrinsics.checkNotNullParameter(epgPath, "path");
        synchronized (EpgRecordManager.INSTANCE)
        {
            if (EpgRecordStore.instance == null) {
                return null;
            }
            Iterator it = EpgRecordStore.instance.loadRecent().iterator();
            while (true)
            {
                if (!it.hasNext())
                {
                    return null;
                }
                EpgEventInfo epgEventInfo = (EpgEventInfo) it.next();
                if (Intrinsics.areEqual(epgEventInfo.getEpgPath(), epgPath)) {
                    return epgEventInfo.getPath();
                }
            }
        }
    }

    public static EpgEventInfo getEpgEvent(String epgPath) {
        Intrinsics.checkNotNullParameter(epgPath, "path");
        synchronized (EpgRecordManager.INSTANCE) {
            return EpgRecordStore.instance != null ? EpgRecordStore.instance.findByPath(epgPath) : null;
        }
    }

    /**
     * Returns 0 both when the store is missing and when no record matches, so a caller cannot tell
     * those cases from a stored position of 0.
     */
    public static long getPosition(String epgPath) {
        Intrinsics.checkNotNullParameter(epgPath, "path");
        synchronized (EpgRecordManager.INSTANCE)
        {
            if (EpgRecordStore.instance == null) {
                return 0L;
            }
            EpgEventInfo epgEventInfo = EpgRecordStore.instance.findByPath(epgPath);
            return epgEventInfo != null ? epgEventInfo.position : 0L;
        }
    }

    /**
     * Passes the store's saveEntry result back unchanged, or null when there is no store.
     */
    public static String putRecord(String path, long j, int i, EpgEventInfo epgEventInfo) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(epgEventInfo, "epg");
        synchronized (EpgRecordManager.INSTANCE)
        {
            return EpgRecordStore.instance != null ? EpgRecordStore.instance.saveEntry(path, j, i, epgEventInfo) : null;
        }
    }

    /**
     * Delegates to resetProgress on the store; a missing store makes this a no-op.
     */
    public static void removeRecord(String epgPath) {
        Intrinsics.checkNotNullParameter(epgPath, "path");
        synchronized (EpgRecordManager.INSTANCE)
        {
            if (EpgRecordStore.instance != null) {
                EpgRecordStore.instance.resetProgress(epgPath);
            }
        }
    }

    /**
     * ORs i into the record's current flags and stores the result, so existing bits are kept; e.g.
     * stored 0b01 with i 0b10 saves 0b11. Does nothing if the record is not found.
     */
    public static void addFlags(int i, String epgPath) {
        Intrinsics.checkNotNullParameter(epgPath, "path");
        synchronized (EpgRecordManager.INSTANCE)
        {
            if (EpgRecordStore.instance != null)
            {
                EpgEventInfo epgEventInfo = EpgRecordStore.instance.findByPath(epgPath);
                if (epgEventInfo != null)
                {
                    int i2 = i | epgEventInfo.flags;
                    if (EpgRecordStore.instance != null) {
                        EpgRecordStore.instance.setFlags(i2, epgPath);
                    }

                    return;
                }
            }
        }
    }

    public static void setPosition(String epgPath, long position) {
        Intrinsics.checkNotNullParameter(epgPath, "path");
        synchronized (EpgRecordManager.INSTANCE)
        {
            if (EpgRecordStore.instance != null) {
                EpgRecordStore.instance.setPosition(epgPath, position);
            }
        }
    }
}
