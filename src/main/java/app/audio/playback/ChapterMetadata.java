/*
 * Reads MP4 metadata from a content URI. It extracts the embedded cover picture, cached through
 * ChapterList's static fields, and the chapter list. The chapter list is found atom by atom and
 * turned into EpgTimeRange entries, each with a duration label and a start shown as clock time.
 */
package app.audio.playback;

import app.ui2.ViewUtils;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.struct.EpgTimeRange;
import jp.gr.java_conf.dbit.struct.TimeLabel;
import kotlin.text.Charsets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public final class ChapterMetadata {
    // Skips sibling atoms until one of the given type is found; returns its big-endian size, or 0.
    public static int findAtomSize(DataInputStream dataInputStream, String atomType) {
        while (true) {
            try {
                // A matching call leaves the stream just past the 8-byte size-and-type header, so
                // the next call scans that atom's children; a size of 0, a short skip or any
                // exception ends the search.
                int atomSize = (dataInputStream.readUnsignedByte() << 24) + (dataInputStream.readUnsignedByte() << 16) + (dataInputStream.readUnsignedByte() << 8) + dataInputStream.readUnsignedByte();
                if (atomSize == 0) {
                    return 0;
                }
                byte[] typeBytes = new byte[4];
                if ((dataInputStream.read(typeBytes) == 4 ? new String(typeBytes, Charsets.UTF_8) : "").equals(atomType)) {
                    return atomSize;
                }
                // The size counts its own 8-byte header, so a 24-byte atom skips 16 body bytes.
                long skipLength = atomSize - 8;
                if (dataInputStream.skip(skipLength) != skipLength) {
                    return 0;
                }
            } catch (Exception unused) {
                return 0;
            }
        }
    }

    public static Bitmap loadCoverArt(Context context, Uri uri) {
        try {
            if (context != null && uri != null) {
                // A hit returns the cached bitmap, including a cached null, without opening the
                // URI again.
                if (uri.equals(ChapterList.coverUri)) {
                    return ChapterList.coverBitmap;
                }
                // The URI is cached before extraction, so after a failure the same URI keeps
                // returning null from the cache instead of retrying.
                ChapterList.coverUri = uri;
                ChapterList.coverBitmap = null;
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(context, uri);
                    byte[] embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
                    if (embeddedPicture != null) {
                        ChapterList.coverBitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
                    }
                } catch (Exception e) {
                    ViewUtils companion = ViewUtils.Companion;
                    String message = "getCoverArt:" + e;
                    companion.getClass();
                    ViewUtils.checkText(message);
                    return null;
                } finally {
                    // The retriever is released on every path, including the error return.
                    mediaMetadataRetriever.release();
                }
                return ChapterList.coverBitmap;
            }
            // A null context or URI clears the cache and returns null.
            ChapterList.coverUri = null;
            ChapterList.coverBitmap = null;
            return null;
        } catch (Throwable thrown) {
            // Any Throwable escaping the block is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Reads the Nero "chpl" chapter list of an MP4 file.
    public static ArrayList readChapters(Context context, Uri uri, long durationMillis, int offsetSeconds) {
        // Returns one EpgTimeRange per chapter. An unopenable URI, a missing moov, udta or chpl
        // atom, or a version byte other than 1 yields an empty list.
        ArrayList ranges = new ArrayList();
        ArrayList labels = new ArrayList();
        DataInputStream dataInputStream;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            dataInputStream = new DataInputStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dataInputStream = null;
        }
        try {
            // The three lookups run in order and short-circuit, each searching inside the atom
            // found by the previous one.
            if (dataInputStream != null && findAtomSize(dataInputStream, "moov") > 0 && findAtomSize(dataInputStream, "udta") > 0 && findAtomSize(dataInputStream, "chpl") > 0 && dataInputStream.readUnsignedByte() == 1) {
                // Skips three flag bytes and a 4-byte field before the one-byte chapter count, so
                // at most 255 chapters are read.
                dataInputStream.readByte();
                dataInputStream.readByte();
                dataInputStream.readByte();
                dataInputStream.readInt();
                int chapterCount = dataInputStream.readUnsignedByte();
                byte[][] titles = new byte[chapterCount][];
                for (int index = 0; index < chapterCount; index++) {
                    // Start time is a big-endian 64-bit value in 100 ns units
                    long startTime = (((long) dataInputStream.readUnsignedByte() << 56) + ((long) dataInputStream.readUnsignedByte() << 48) + ((long) dataInputStream.readUnsignedByte() << 40) + ((long) dataInputStream.readUnsignedByte() << 32) + ((long) dataInputStream.readUnsignedByte() << 24) + ((long) dataInputStream.readUnsignedByte() << 16) + ((long) dataInputStream.readUnsignedByte() << 8) + dataInputStream.readUnsignedByte()) / 10000;
                    int titleLength = dataInputStream.readUnsignedByte();
                    byte[] title = new byte[titleLength];
                    titles[index] = title;
                    if (titleLength > 0) {
                        dataInputStream.read(title);
                    }
                    // startTime was divided by 10000 to give milliseconds, e.g. 600,000,000 units
                    // become 60000 ms.
                    int startMillis = (int) startTime;
                    TimeLabel timeLabel = new TimeLabel();
                    timeLabel.timeMillis = startMillis;
                    timeLabel.label = "";
                    labels.add(timeLabel);
                }
                for (int index = 0; index < chapterCount; index++) {
                    byte[] title = titles[index];
                    // Zero-length titles keep the empty label; the rest are decoded as UTF-8.
                    if (title != null && title.length != 0) {
                        ((TimeLabel) labels.get(index)).label = new String(title, StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception unused) {
        } finally {
            // The stream is closed on every path, and a failure to close it is ignored.
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (Exception closeFailure) {
                }
            }
        }
        int size = labels.size();
        for (int index = 0; index < size; index++) {
            TimeLabel timeLabel = (TimeLabel) labels.get(index);
            long endMillis;
            // Each chapter ends where the next begins; the last ends at durationMillis.
            if (index < labels.size() - 1) {
                endMillis = ((TimeLabel) labels.get(index + 1)).timeMillis;
            } else {
                endMillis = durationMillis;
            }
            EpgTimeRange epgTimeRange = new EpgTimeRange();
            long startMillis = timeLabel.timeMillis;
            epgTimeRange.startMillis = startMillis;
            epgTimeRange.endMillis = endMillis;
            // Duration is rounded up to whole seconds and shown as (m:ss): start 60000 and end
            // 125500 give 65500 + 999 = 66499, i.e. 66 s, shown as "(1:06)". With endMillis 0 the
            // label is left empty.
            epgTimeRange.serviceName = endMillis == 0 ? "" : String.format(Locale.US, "(%d:%02d)", Long.valueOf(((endMillis - startMillis) + 999) / 1000 / 60), Long.valueOf(((endMillis - startMillis) + 999) / 1000 % 60));
            epgTimeRange.serviceTag = timeLabel.label;
            long minutes = startMillis / 60000;
            long remainderMillis = startMillis % 60000;
            String.format(Locale.US, "%d:%02d.%1d", Long.valueOf(minutes), Long.valueOf(remainderMillis / 1000), Long.valueOf((remainderMillis % 1000) / 100));
            // The title is the chapter start plus offsetSeconds as HH:MM:SS: start 90000 ms with
            // offset 3600 gives 3690 s, so hours 1 and remainder 90, shown as "01:01:30".
            long clockSeconds = (startMillis / 1000) + offsetSeconds;
            long hours = clockSeconds / 3600;
            long remainderSeconds = clockSeconds - 3600 * hours;
            epgTimeRange.title = String.format(Locale.US, "%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(remainderSeconds / 60), Long.valueOf(remainderSeconds % 60));
            ranges.add(epgTimeRange);
        }
        return ranges;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
