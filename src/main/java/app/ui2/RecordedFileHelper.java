/*
 * Registers a recorded file described by a ContentValues with path, modified_time, duration_ms and
 * json keys. It parses json into an EpgEventInfo, saves the export path in settings, and stores
 * the record in the cache. It then returns a file Uri for the path the cache returns. It returns
 * null when the file does not exist, when the cache gives no path, or when any exception occurs,
 * such as a missing key.
 */
package app.ui2;

import android.content.ContentValues;
import android.net.Uri;

import java.io.File;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.jvm.internal.Intrinsics;

public final class RecordedFileHelper {
    public static Uri saveRecordedFile(ContentValues contentValues) {
        Intrinsics.checkNotNullParameter(contentValues, "pairs");
        try {
            String asString = contentValues.getAsString("path");
            if (!new File(asString).exists()) {
                return null;
            }
            Long asLong = contentValues.getAsLong("modified_time");
            Long asLong2 = contentValues.getAsLong("duration_ms");
            String asString2 = contentValues.getAsString("json");
            EpgEventInfo info = EpgEventInfo.Companion.fromJson(asString2);
            AppSettings.Companion.getClass();
            AppSettings.getSaveData().saveExportPath(info.getEpgPath(), asString, info);
            EpgRecordCache epgRecordCache = EpgRecordStore.Companion;
            Intrinsics.checkNotNull(asString);
            Intrinsics.checkNotNull(asLong);
            long longValue = asLong.longValue();
            // Only the low 32 bits of the millisecond duration are kept.
            int durationMs = (int) asLong2.longValue();
            epgRecordCache.getClass();
            String path = EpgRecordCache.putRecord(asString, longValue, durationMs, info);
            if (path != null) {
                return Uri.fromFile(new File(path));
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
