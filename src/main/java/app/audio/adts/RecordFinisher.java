/*
 * Finishes a recording task in one of two ways chosen by mode: mode 0 stops the task's audio and
 * tells its listener the task completed, while any other mode turns the recording buffered by the
 * task's Mp4Writer into a saved .m4a file. When saving, the chapter decoder is shut down and its
 * silences kept as chapters, and the temporary channel is flushed and closed. The same fileChannel
 * field is then pointed at the destination, so writeFtyp, writeMoov and writeMediaData write there
 * in that order. On API 29 and later the file goes through a pending MediaStore entry; earlier
 * versions write through a document tree or a plain file and register it afterwards. Each of the
 * three endings (saved, failed, nothing recorded) sends a toast broadcast and UI message 500 to
 * the task.
 */
package app.audio.adts;

import app.ui2.EpgRecordCache;
import app.audio.AudioDecoder;
import app.audio.Mp4Writer;
import app.guide.StorageUtils;
import app.loader.IoUtils;
import app.player.NotificationHelper;
import androidx.documentfile.provider.DocumentFile;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.StructSource;

/**
 * Runnable so the finishing work can be handed to another thread; it keeps no state beyond the two
 * final fields set in the constructor.
 */
public final class RecordFinisher implements Runnable
{
    public final RecordingManager task;
    /**
     * 0 selects the stop-and-notify path; any other value selects the save path.
     */
    public final int mode;

    public RecordFinisher(RecordingManager task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            // Stops playback and reports completion to the listener, which is cast to
            // LivePlayerService, so a listener of another type would throw here; a null listener
            // is simply not told.
            case 0:
                RecordingManager taskB = task;
                taskB.audio.stop();

                LivePlayerService listener = (LivePlayerService) taskB.listener;
                if (listener != null) { listener.onCompletion(taskB); }
                break;

            default:
                RecordingManager task = this.task;
                Mp4Writer mp4w = task.savedRecord;
                Bundle bundle;

                // Chapters are reset first so a recording without a chapter decoder is written
                // with none rather than with stale data.
                mp4w.chapters = null;
                AudioDecoder dec = mp4w.chapterState;
                if (dec != null) {
                    mp4w.chapters = dec.silences;
                    // Teardown only runs when both worker threads exist; otherwise the decoder is
                    // just detached below. Its silences are captured before the threads stop.
                    if (dec.inputThread != null && dec.outputThread != null) {
                        // The flags are cleared before the joins, which wait for both threads to
                        // finish before the codec they use is stopped and released.
                        dec.feeding  = false;
                        dec.draining = false;
                        try {
                            dec.inputThread.join();
                            dec.outputThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        dec.inputThread  = null;
                        dec.outputThread = null;
                        // MediaCodec throws IllegalStateException when stop or release is called
                        // in a state that does not allow it; each call is guarded separately so a
                        // failed stop still lets release run.
                        try {
                            dec.codec.stop();
                        } catch (IllegalStateException e) { /**/ }
                        try {
                            dec.codec.release();
                        } catch (IllegalStateException e) { /**/ }
                        dec.codec = null;
                    }
                    mp4w.chapterState = null;
                }
                // The temporary channel must be flushed and released here because the fileChannel
                // field is reused below for the destination file.
                if (mp4w.fileChannel != null) {
                    try {
                        mp4w.fileChannel.force(true);
                        mp4w.fileChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mp4w.fileChannel = null;
                }
                // Compute the duration from the accumulated sample data.
                mp4w.durationMs = (int)(1024.0f * 1000000.0f /
                        mp4w.sampleRates[mp4w.sampleRateIndex] *
                        mp4w.sampleSizes.size() / 1000.0f);

                // The duration above counts 1024 samples per entry in sampleSizes: at 48000 Hz,
                // 1000 entries give 1024 × 1000000 / 48000 ≈ 21333.3 µs each, × 1000 = 21333333, /
                // 1000 = 21333 ms. With no entries nothing is saved and the code skips to the end.
                if (!mp4w.sampleSizes.isEmpty()) {
                    ContentValues cv = new ContentValues();
                    cv.put(MediaStore.MediaColumns.DISPLAY_NAME, mp4w.programName + ".m4a");

                    if (mp4w.title != null && !mp4w.title.isEmpty()) {
                        cv.put(MediaStore.Audio.Media.TITLE, mp4w.title);
                    }
                    if (mp4w.album != null && !mp4w.album.isEmpty()) {
                        cv.put(MediaStore.Audio.Media.ALBUM, mp4w.album);
                    }
                    if (mp4w.artist != null && !mp4w.artist.isEmpty()) {
                        cv.put(MediaStore.Audio.Media.ARTIST, mp4w.artist);
                    }
                    if (mp4w.day != null && !mp4w.day.isEmpty()) {
                        cv.put(MediaStore.Audio.Media.YEAR, mp4w.day);
                    }
                    // DATE_ADDED and DATE_MODIFIED take seconds while startTime is in
                    // milliseconds, hence the division; DATE_TAKEN below keeps milliseconds.
                    cv.put(MediaStore.MediaColumns.DATE_ADDED,    mp4w.startTime / 1000);
                    cv.put(MediaStore.MediaColumns.DATE_MODIFIED, mp4w.startTime / 1000);
                    cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp4");

                    // The first volume is the default; the loop replaces it with the first volume
                    // whose group matches the writer's tag and passes the checks below.
                    List<StructSource> volumes = StorageUtils.INSTANCE.getStorageVolumes2(mp4w.context);
                    StructSource volume = volumes.get(0);
                    for (StructSource s : volumes) {
                        if (s.group.equals(mp4w.tag)) {
                            // On API 24 to 28 a matching volume is accepted only if its tree URI
                            // resolves to an existing document that can be written; any failure
                            // moves on to the next volume, leaving the default in place if none
                            // qualifies.
                            if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 28) {
                                try {
                                    DocumentFile docInfo = DocumentFile.fromTreeUri(mp4w.context, Uri.parse(s.cachedPath));
                                    // The tree document exists when a query for its id returns a row.
                                    ContentResolver resolver = mp4w.context.getContentResolver();
                                    boolean exists = false;
                                    Cursor cursor = null;
                                    try {
                                        cursor = resolver.query(docInfo.getUri(), new String[]{"document_id"}, null, null, null);
                                        // A null cursor throws here and is caught below, which
                                        // leaves exists false and skips this volume.
                                        if (cursor.getCount() > 0) {
                                            exists = true;
                                        }
                                    } catch (Exception e) {
                                        e.toString();
                                    } finally {
                                        IoUtils.closeQuietly(cursor);
                                    }
                                    if (!exists) { continue; }
                                    if (!docInfo.canWrite()) { continue; }
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            volume = s;
                            break;
                        }
                    }
                    Uri uri;

                    // A break leaves this block when the record could not be saved.
                    do
                    {
                        // The pending flag keeps the new entry hidden from other apps while its
                        // bytes are written; it is cleared only after a successful write.
                        if (Build.VERSION.SDK_INT >= 29) {
                            Uri collection = MediaStore.Audio.Media.getContentUri(volume.extra);
                            cv.put(MediaStore.MediaColumns.DURATION,       mp4w.durationMs);
                            cv.put(MediaStore.MediaColumns.VOLUME_NAME,    volume.extra);
                            // programId serves as the relative path, and below it is joined
                            // directly to the file name, so it is expected to end with a
                            // separator.
                            cv.put(MediaStore.MediaColumns.RELATIVE_PATH,  mp4w.programId);
                            cv.put(MediaStore.MediaColumns.IS_PENDING,     1);
                            cv.put(MediaStore.MediaColumns.DATE_TAKEN,     mp4w.startTime);

                            ContentResolver cr = mp4w.context.getContentResolver();
                            // A null URI means the provider refused the entry, which counts as a
                            // failed save.
                            uri = cr.insert(collection, cv);
                            if (uri == null) {
                                break;
                            }
                            uri.getPath();
                            FileOutputStream fos;
                            try {
                                fos = (FileOutputStream) cr.openOutputStream(uri);
                                mp4w.fileChannel = fos.getChannel();
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            // Header boxes come first, then the sample data; writeMediaData
                            // reports whether the data was written, and the channel is closed
                            // either way before that result is checked.
                            mp4w.writeFtyp();
                            mp4w.writeMoov();
                            boolean written = mp4w.writeMediaData();
                            if (mp4w.fileChannel != null) {
                                try {
                                    mp4w.fileChannel.force(true);
                                    mp4w.fileChannel.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                mp4w.fileChannel = null;
                            }
                            if (!written) {
                                break;
                            }
                            // The values are cleared so that the update sets only the dates and
                            // the pending flag, leaving the name and tags from the insert
                            // untouched.
                            cv.clear();
                            cv.put(MediaStore.MediaColumns.DATE_ADDED,    mp4w.startTime / 1000);
                            cv.put(MediaStore.MediaColumns.DATE_MODIFIED, mp4w.startTime / 1000);
                            cv.put(MediaStore.MediaColumns.DATE_TAKEN,    mp4w.startTime);
                            cv.put(MediaStore.MediaColumns.IS_PENDING,    0);

                            cr.update(uri, cv, null, null);

                            // The stored display name is read back rather than assumed, since the
                            // provider may have given the entry a different name; the assumed name
                            // is the fallback.
                            String fileName = mp4w.programName + ".m4a";
                            Cursor cursor = NotificationHelper.queryContent(cr, uri,
                                    new String[]{MediaStore.MediaColumns.DISPLAY_NAME});
                            if (cursor != null) {
                                if (cursor.moveToNext()) {
                                    fileName = cursor.getString(
                                            cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                                }
                                cursor.close();
                            }
                            // This rebuilds the file-system path of the entry from the volume
                            // path, relative path and stored name; the timestamp and the EPG cache
                            // entry are applied only if that path really exists.
                            File saved = new File(volume.getPath() + "/" + mp4w.programId + fileName);
                            if (saved.exists()) {
                                try {
                                    //noinspection ResultOfMethodCallIgnored
                                    saved.setLastModified(mp4w.startTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (saved.exists()) {
                                EpgRecordCache.putRecord(
                                        saved.getPath(),
                                        mp4w.startTime,
                                        mp4w.durationMs,
                                        mp4w.epgInfo);
                            }
                        } else {
                            File f;
                            DocumentFile u;
                            // The plain path is built even on the document-tree route, because it
                            // is used afterwards for the timestamp, the DATA column and the EPG
                            // cache.
                            f = new File(volume.getPath() + "/" + mp4w.programId + mp4w.programName + ".m4a");
                            if (volume.cachedPath != null) {
                                // Splitting a path such as "Radio/Show/" yields empty segments at
                                // the ends, which are skipped; each remaining segment is found or
                                // created in turn.
                                String[] segments = mp4w.programId.split("/");
                                Context context = mp4w.context;
                                String u2 = volume.cachedPath;
                                String name = mp4w.programName + ".m4a";

                                u = DocumentFile.fromTreeUri(context, Uri.parse(u2));
                                for (String s : segments) {
                                    if (s.isEmpty()) { continue; }
                                    DocumentFile u3 = u.findFile(s);
                                    if (u3 == null) {
                                        // A failed createDirectory leaves u null and stops the
                                        // walk, which the null check below turns into a failed
                                        // save.
                                        if ((u = u.createDirectory(s)) == null) { break; }
                                    } else {
                                        u = u3;
                                    }
                                }
                                if (u != null) {
                                    // An existing document with the same name is deleted first so
                                    // the new file keeps the exact name instead of being renamed.
                                    DocumentFile u3 = u.findFile(name);
                                    if (u3 != null) { u3.delete(); }
                                    u = u.createFile("audio/mp4", name);
                                }
                                if (u == null) {
                                    break;
                                }
                                f.getPath();
                                ContentResolver cr = mp4w.context.getContentResolver();
                                try {
                                    mp4w.fileChannel = ((FileOutputStream) cr.openOutputStream(u.getUri())).getChannel();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            } else {
                                // Without a tree URI the file is written directly, creating
                                // missing parent folders; if they can't be created the save fails.
                                File parent = new File((volume.getPath() + "/") + mp4w.programId);
                                if (!parent.exists() && !parent.mkdirs()) {
                                    parent.toString();
                                    break;
                                }
                                f.getPath();
                                try {
                                    mp4w.fileChannel = new FileOutputStream(f).getChannel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            mp4w.writeFtyp();
                            mp4w.writeMoov();
                            boolean written = mp4w.writeMediaData();
                            if (mp4w.fileChannel != null) {
                                try {
                                    mp4w.fileChannel.force(true);
                                    mp4w.fileChannel.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                mp4w.fileChannel = null;
                            }
                            if (!written) {
                                break;
                            }
                            // The file's timestamp is set to the recording start on API 26 and
                            // later; failures are ignored since the save has already succeeded.
                            if (Build.VERSION.SDK_INT >= 26) {
                                try {
                                    //noinspection ResultOfMethodCallIgnored
                                    f.setLastModified(mp4w.startTime);
                                } catch (Exception ignored) {
                                }
                            }
                            // Before API 29 the entry is registered by its file path in the DATA
                            // column on the external audio collection; a null result counts as
                            // failure even though the file was written.
                            cv.put(MediaStore.MediaColumns.DATA, f.getPath());
                            ContentResolver cr = mp4w.context.getContentResolver();
                            uri = cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv);
                            if (uri == null) {
                                f.getPath();
                                break;
                            }
                            if (f.exists()) {
                                EpgRecordCache.putRecord(
                                        f.getPath(),
                                        mp4w.startTime,
                                        mp4w.durationMs,
                                        mp4w.epgInfo);
                            }
                            uri.getPath();
                        }
                        // Success: the toast broadcast uses its own resource id, then the task is
                        // sent UI message 500 and the method returns, skipping the failure
                        // handling below.
                        bundle = new Bundle();
                        bundle.putInt("resource", 2131886561);
                        AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_SERVICE_TOAST_REQUEST", bundle);
                        task.sendUiMessage(500, 0, 0);
                        return;
                    } while (false);
                    // Reached only through a break out of the block above: the temporary data is
                    // deleted and a different toast resource id is broadcast.
                    mp4w.deleteTempFile();
                    bundle = new Bundle();
                    bundle.putInt("resource", 2131886559);
                    AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_SERVICE_TOAST_REQUEST", bundle);
                    task.sendUiMessage(500, 0, 0);
                    return;
                }
                // Nothing was recorded, so the temporary data is removed and the same toast
                // resource id as a successful save is broadcast.
                mp4w.deleteTempFile();
                bundle = new Bundle();
                bundle.putInt("resource", 2131886561);
                AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_SERVICE_TOAST_REQUEST", bundle);
                task.sendUiMessage(500, 0, 0);
        }
    }
}
