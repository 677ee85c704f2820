/*
 * Content provider that lets other components queue a local audio or video file into the app's
 * playlist and ask for the app title. insert checks the file, gets its duration, title and artist
 * through findMediaInfo (audio table first, then video) and stamps it with the file's modified
 * time. It then records the file with RecordedFileHelper, places it in the shared playlist store
 * at the requested position, saves, and broadcasts the change. Outcomes come back as URIs rather
 * than exceptions. query answers only the /app path; delete, update and getType do nothing.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.player.NotificationHelper2;
import app.audio.playback.MediaPlayerTask;
import app.radio.Playlist;
import app.radio.PlaylistLock;
import app.radio.PlaylistManager;
import app.guide.StorageUtils;

import app.ui2.AppSettings;
import app.ui2.RecordedFileHelper;
import app.ui2.ViewUtils;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.StructSource;

public final class PlaylistProvider extends ContentProvider {
    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        try {
            String filePath;
            if (contentValues != null) {
                filePath = contentValues.getAsString("path");
            } else {
                filePath = null;
            }
            if (filePath == null) {
                throw new Exception("parameter");
            }

            final File file = new File(filePath);
            // A path that doesn't exist on disk gives a null result, not a failure URI, and
            // nothing is saved or queued.
            if (file.exists()) {
                final String scheme = uri.getScheme();
                final String host = uri.getHost();
                String naUrl = uri.getPath();
                if (naUrl == null) {
                    naUrl = "";
                }
                ViewUtils.log("insert : " + scheme + " " + host + " " + naUrl + "   path = " + filePath);

                // The URI path without its leading slash is the playlist hash; it is used only in
                // the log below.
                if (kotlin.text.StringsKt.startsWith(naUrl, "/", false)) {
                    naUrl = naUrl.substring(1);
                }
                ViewUtils.log("insert : playlist hash = ".concat(naUrl));

                // Position rule: first puts the file at the head, next puts it right after the
                // current entry, and anything else, including the default last, appends it.
                String type = contentValues.getAsString("type");
                if (type == null) {
                    type = "last";
                }

                final Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // If neither table has a row with a duration, a blank EpgEventInfo is used, so the
                // file is still queued.
                EpgEventInfo epgEventInfo = this.findMediaInfo(externalContentUri, filePath);
                if (epgEventInfo == null) {
                    epgEventInfo = this.findMediaInfo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePath);
                }
                if (epgEventInfo == null) {
                    epgEventInfo = new EpgEventInfo();
                }

                // The file's last-modified time becomes start_time in Tokyo time; if formatting
                // fails, start_time stays empty.
                final long lastModified = file.lastModified();
                final Calendar instance = Calendar.getInstance();
                final Date date = new Date(lastModified);
                instance.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                instance.setTime(date);

                String format = "";
                try {
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                    format = sdf.format(instance.getTime());
                } catch (Exception ex) {
                }
                epgEventInfo.start_time = format;
                epgEventInfo.description_text = "";

                final ContentValues values = new ContentValues();
                values.put("path", filePath);
                values.put("modified_time", file.lastModified());
                values.put("duration_ms", epgEventInfo.duration);
                values.put("json", epgEventInfo.toJson());
                RecordedFileHelper.saveRecordedFile(values);

                final PlaylistManager playlistStore = MediaPlayerTask.PLAYLIST_STORE;
                // The playlist is read before any change, so currentIndex still points at the
                // current entry; with currentIndex 3, next inserts at 4.
                final Playlist playlist = playlistStore.getPlaylist();
                if (type.equals("first")) {
                    // Head insertion edits the loaded list directly, so it runs under the shared
                    // PlaylistLock.
                    synchronized (PlaylistLock.INSTANCE) {
                        playlistStore.load().addAll(0, kotlin.collections.CollectionsKt.listOf(filePath));
                    }
                } else if (type.equals("next")) {
                    playlistStore.insert(playlist.currentIndex + 1, filePath);
                } else {
                    playlistStore.add(filePath);
                }

                // The store is saved and the change broadcast for every type before success is
                // reported.
                playlistStore.save();
                NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYLIST_CHANGED");
                return Uri.parse("playlist://success");
            }
            return null;
        } catch (Exception ex) {
            return Uri.parse("playlist://failed/" + ex.getMessage());
        }
    }

    // reads duration, title and artist of the file from the given media store table
    public final EpgEventInfo findMediaInfo(final Uri uri, final String file_path) {
        Context context = this.getContext();
        ContentResolver contentResolver;
        if (context != null) {
            contentResolver = context.getContentResolver();
        } else {
            contentResolver = null;
        }
        // Without a context or resolver there is nothing to query, and null is returned.
        if (contentResolver == null) {
            return null;
        }
        final File file = new File(file_path);
        final String name = file.getName();
        final String parentPath = file.getParent();
        String[] selection;
        Context currentContext;
        // selection holds the where clause in slot 0 and its arguments after it; a file with no
        // parent folder gets null, which ends the lookup.
        if (parentPath != null && (currentContext = this.getContext()) != null) {
            if (Build.VERSION.SDK_INT >= 29) {
                // match by volume, relative path and display name where the volume is known
                final StructSource storage = StorageUtils.INSTANCE.findVolumeForPath(currentContext, file_path);
                String volumeName;
                File volumeRoot;
                if (storage != null && (volumeName = storage.extra) != null && (volumeRoot = storage.file) != null) {
                    // relative_path is the parent below the volume root plus a trailing slash:
                    // root /storage/emulated/0 and parent /storage/emulated/0/Music/Radio give
                    // Music/Radio/, and a file directly in the root gives /.
                    final int rootLength = volumeRoot.getPath().length();
                    final String substring = parentPath.length() > rootLength ? parentPath.substring(rootLength + 1) : "";
                    selection = new String[]{"volume_name=? and relative_path=? and _display_name=?", volumeName, substring.concat("/"), name};
                } else {
                    // When the volume can't be resolved, and below API 29, the absolute _data path
                    // is matched instead.
                    selection = new String[]{"_data=?", file_path};
                }
            } else {
                selection = new String[]{"_data=?", file_path};
            }
        } else {
            selection = null;
        }
        if (selection == null) {
            return null;
        }
        final String selection_where = selection[0];
        // Arguments are slots 1 to the end, so the _data form yields one argument and the volume
        // form three.
        final String[] selection_args = (String[]) kotlin.collections.ArraysKt.sliceArray(selection, kotlin.ranges.RangesKt.until(1, selection.length));
        Cursor query;
        // From API 30 the query goes through a Bundle, so the match-trashed flag can be set to
        // include rows that are in the trash.
        if (Build.VERSION.SDK_INT >= 30) {
            Bundle queryArgs = new Bundle();
            queryArgs.putInt("android:query-arg-match-trashed", 1);
            queryArgs.putString("android:query-arg-sql-selection", selection_where);
            queryArgs.putStringArray("android:query-arg-sql-selection-args", selection_args);
            query = contentResolver.query(uri, null, queryArgs, null);
        } else {
            query = contentResolver.query(uri, null, selection_where, selection_args, null);
        }
        EpgEventInfo info = null;
        try {
            int duration;
            int index_title;
            int artist = -1;
            if (query != null) {
                duration = query.getColumnIndex("duration");
            } else {
                duration = -1;
            }
            if (query != null) {
                index_title = query.getColumnIndex("title");
            } else {
                index_title = -1;
            }
            if (query != null) {
                artist = query.getColumnIndex("artist");
            }
            // Only the first matching row is read, and a table without a duration column gives
            // null even when a row exists.
            if (query != null && query.moveToNext() && duration >= 0) {
                info = new EpgEventInfo();
                info.duration = query.getLong(duration);
                // Seconds are truncated: 90500 ms gives 90.
                info.durationSec = (int) (info.duration / 1000);

                String s;
                if (index_title >= 0) {
                    s = query.getString(index_title);
                } else {
                    s = "";
                }
                info.title_text = s;

                String expl = "";
                if (artist >= 0) {
                    String artistName = query.getString(artist);
                    // The media store's <unknown> artist placeholder becomes an empty string.
                    if (!"<unknown>".equals(artistName)) {
                        expl = artistName;
                    }
                }
                info.explan_text = expl;
            }
        } catch (Throwable e) {
            // On any error the cursor is closed with the error attached, and the error is
            // rethrown; the normal path closes it below.
            try {
                throw e;
            } finally {
                kotlin.io.CloseableKt.closeFinally(query, e);
            }
        }
        kotlin.io.CloseableKt.closeFinally(query, null);
        return info;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String str, String[] strArr, String str2) {
        final String scheme = uri.getScheme();
        final String host = uri.getHost();
        final String path = uri.getPath();
        ViewUtils.log("query : " + uri);
        ViewUtils.log("query : " + scheme + " " + host + " " + path);
        final Context ctx = this.getContext();
        if (ctx == null) {
            return null;
        }

        // /app returns a one-row cursor whose title column holds the app name; every other path,
        // /playlist included, gives null.
        if ("/app".equals(path)) {
            final MatrixCursor c = new MatrixCursor(new String[]{"title"});
            c.addRow(new String[]{ctx.getString(R.string.app_name)});
            return c;
        }
        if ("/playlist".equals(path)) {
            // no rows are returned for the playlist path
        }
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    @Override
    public final boolean onCreate() {
        // Settings are set up once a context exists; returning false without one reports that the
        // provider did not load.
        final Context context = this.getContext();
        if (context != null) {
            AppSettings.init(context);
            return true;
        }
        return false;
    }
}
