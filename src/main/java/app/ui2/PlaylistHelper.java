/*
 * Static helpers that add entries to the shared MediaPlayerTask.PLAYLIST_STORE.
 * addEventsToPlaylist adds one path per event, saving EPG records for events whose path is not
 * absolute. addTimefree saves one event's EPG record, with an optional number, under its path and
 * adds that path. Both call save once, after all adds.
 */
package app.ui2;

import java.util.List;

import app.radio.PlaylistManager;
import app.radio.Preferences;
import app.audio.playback.MediaPlayerTask;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistHelper {
    public static void addEventsToPlaylist(List list) {
        String path;
        AppSettings.Companion.getClass();
        Preferences settings = AppSettings.getSaveData();
        MediaPlayerTask.Companion.getClass();
        PlaylistManager playlistManager = MediaPlayerTask.PLAYLIST_STORE;
        for (Object obj : list) {
            EpgEventInfo item = (EpgEventInfo) obj;
            // A path starting with "/" is added as is. Otherwise the event's EPG record is saved
            // under getEpgPath and that path is added. For example, "/music/a.m4a" goes in
            // directly.
            if (StringsKt.startsWith(item.getPath(), "/", false)) {
                path = item.getPath();
            } else {
                settings.saveEpgRecord(item.getEpgPath(), item, null);
                path = item.getEpgPath();
            }
            playlistManager.add(path);
        }
        // save runs once after the loop, even for an empty list.
        playlistManager.save();
    }

    public static void addTimefree(EpgEventInfo epg, Integer num) {
        Intrinsics.checkNotNullParameter(epg, "epg");
        BaseProgramFragment.Companion configCompanion = BaseProgramFragment.Companion;
        configCompanion.getClass();
        BaseProgramFragment.Companion.logMessage("FragmentPlaylist::addTimefree:" + epg.getPath() + " " + epg.getEpgPath());
        // updateEpgPath runs before the path is read, so the saved record and the playlist entry
        // use the path as it stands after that call.
        epg.updateEpgPath();
        String path = epg.getPath();
        BaseProgramFragment.Companion.logMessage("FragmentPlaylist::addTimefree:path=" + path);
        AppSettings.Companion.getClass();
        // num may be null and is passed to saveEpgRecord unchanged.
        AppSettings.getSaveData().saveEpgRecord(path, epg, num);
        MediaPlayerTask.Companion.getClass();
        PlaylistManager playlistManager = MediaPlayerTask.PLAYLIST_STORE;
        playlistManager.add(path);
        playlistManager.save();
    }
}
