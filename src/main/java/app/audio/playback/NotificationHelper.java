/*
 * Starts the player service for playlist entries, single files and widget play, and looks up local
 * audio files in MediaStore. Each start builds an execute or widget intent and hands it to
 * NotificationHelper2.startPlayerService. The form of the path decides which task the intent
 * names. queryMedia and getAudioUri work as a pair: the first returns an open cursor that its
 * caller must close, and the second reads the id from that cursor and closes it.
 */
package app.audio.playback;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import app.player.NotificationHelper2;

/**
 * MediaPlayerTask's helpers (its Companion): start the task for the current playlist entry, and
 * look a local file up in MediaStore.
 */
public final class NotificationHelper {

    /**
     * Starts the task for the current playlist entry: a local file or content Uri goes to the
     * mediaplayer task, a programme path to the timefree task. False when the playlist has no
     * current entry.
     */
    public static boolean startTask(Context context, boolean prepareOnly, boolean keepSleep) {
        // The path comes from the shared playlist store, so this plays whatever entry the playlist
        // currently points at.
        String path = MediaPlayerTask.PLAYLIST_STORE.current();
        if (context == null || path == null) {
            return false;
        }
        // Only a path starting with "/" or "content:" counts as local. For example, "/music/a.m4a"
        // goes to the mediaplayer task, and any other form goes to the timefree task.
        boolean local = path.startsWith("/") || path.startsWith("content:");
        Intent intent = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_EXECUTE");
        intent.putExtra("task", local ? "mediaplayer" : "timefree");
        intent.putExtra("path", path);
        intent.putExtra("use_playlist", true);
        intent.putExtra("prepare_only", prepareOnly);
        // The service gets the opposite of keepSleep, so passing false asks it to reset the sleep
        // timer.
        intent.putExtra("sleep_reset", !keepSleep);
        NotificationHelper2.startPlayerService(context, intent);
        return true;
    }

    /** Play with no task running (media button, session play): resumes the current playlist entry. */
    public static boolean resumePlayback(Context context) {
        // Resuming never only prepares, and it always asks for a sleep timer reset.
        return startTask(context, false, false);
    }

    /** Starts the task for one file path (a recording): the mediaplayer task for a local file or content Uri. */
    public static void play(Context context, String path, Bundle extras) {
        if (context == null || path == null) {
            return;
        }
        boolean local = path.startsWith("/") || path.startsWith("content:");
        Intent intent = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_EXECUTE");
        intent.putExtra("task", local ? "mediaplayer" : "timefree");
        intent.putExtra("path", path);
        if (extras != null) {
            // The extras are added after the intent's own values, so an extra with the same key,
            // such as path, replaces them.
            intent.putExtras(extras);
        }
        NotificationHelper2.startPlayerService(context, intent);
    }

    /** Opens a link (a programme's detail page) in the app that views it; extras, when given, go along. */
    public static void open(Context context, String url, Bundle extras) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The browsable category limits the match to activities that accept links from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // When no app can open the link, nothing happens, which avoids the exception startActivity
        // would throw.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /** Play from a widget with no task running: the player service resumes the last live station. */
    public static void startPlayer(Context context) {
        Intent intent = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_WIDGET");
        intent.putExtra("command", "play");
        NotificationHelper2.startPlayerService(context, intent);
    }

    /** startTask with keepSleep left at its default (false) when bit 4 of mask is set. */
    public static boolean startTaskDefault(NotificationHelper helper, Context context, boolean prepareOnly, int mask) {
        return startTask(context, prepareOnly, false);
    }

    /**
     * The MediaStore audio row (_id, album, artist) of a file path, positioned on its first row, or
     * null when there is none.
     */
    public static Cursor queryMedia(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        try {
            // The file is matched by its exact stored path in the DATA column.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "album", "artist"}, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
            if (cursor == null) {
                return null;
            }
            // An empty cursor is closed here, so callers close only the non-null cursors they get
            // back.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            return cursor;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The MediaStore content Uri of a local audio file, or null when MediaStore does not hold it. */
    public static Uri getAudioUri(Context context, String path) {
        Cursor cursor = queryMedia(context, path);
        if (cursor == null) {
            return null;
        }
        // Column 0 is _id because of the projection's order in queryMedia.
        long id = cursor.getLong(0);
        cursor.close();
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }
}
