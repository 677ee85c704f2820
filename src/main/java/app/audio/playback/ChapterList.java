/*
 * Holds a one-entry cover-art cache (the last URI and its bitmap) and maps a playback position to
 * a chapter index: -1 for a negative position, else the first range whose endMillis exceeds it,
 * else the last index.
 */
package app.audio.playback;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

import jp.gr.java_conf.dbit.struct.EpgTimeRange;

public abstract class ChapterList {
    public static Bitmap coverBitmap;
    public static Uri coverUri;
    public static final ChapterMetadata Companion = new ChapterMetadata();

    public static final int findChapterIndex(List list, long positionMillis) {
        Companion.getClass();
        if (positionMillis < 0) {
            return -1;
        }
        for (Object obj : list) {
            if (positionMillis < ((EpgTimeRange) obj).endMillis) {
                return list.indexOf(obj);
            }
        }
        return list.size() - 1;
    }
}
