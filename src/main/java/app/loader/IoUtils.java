/*
 * Static helpers that read a content URI's size from the SIZE column and close cursors while
 * swallowing errors, so neither method ever throws.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * Cursor の後始末とコンテンツ URI のファイルサイズ取得。
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            cursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * サイズが分からないときは -1。
     */
    public static long getFileSize(Context context, Uri uri) {
        if (context == null || uri == null) {
            return -1;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            // moveToFirst fails on an empty result and isNull catches a provider that reports no
            // size; both fall through to -1 once finally has closed the cursor.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            closeQuietly(cursor);
        }
        return -1;
    }
}
