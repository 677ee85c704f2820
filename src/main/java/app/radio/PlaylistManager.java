/*
 * Manages a persisted play queue of strings plus a current position within it; entries beginning
 * with "/" are treated as file paths, the rest as program guide keys. The Playlist is read lazily
 * from JSON on first use, pruned of entries whose file no longer exists or whose program has
 * expired, and cached for later calls. Public operations take the static PlaylistLock.lock shared
 * by all instances. Only position changes (moveNext, movePrevious, resetIndex, select) save
 * immediately; add, insert, clear and remove change the cached playlist only. fileName must be set
 * before first use, or load and save throw.
 */
package app.radio;

import app.ui2.AppSettings;
import app.ui2.AppSettings;
import app.ui2.ViewUtils;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class PlaylistManager {
    public static final PlaylistLogger logger = new PlaylistLogger();
    /**
     * Name of the save file: loading reads it relative to Preferences.outputDirectory, while
     * saving hands it to SaveFile.writeJson as given.
     */
    public String fileName;
    /**
     * Cached playlist; null until the first load, after which load returns it without rereading
     * the file.
     */
    public Playlist playlist;

    // Removes every occurrence of each given entry, walking backwards so indices stay valid
    public static void removeAllFrom(Playlist playlist, ArrayList<String> arrayList) {
        for (String str : arrayList) {
            int size = playlist.items.size() - 1;
            if (size >= 0) {
                do {
                    // Example: items [a, b, a] and str a: index 2 is removed, index 1 kept, index
                    // 0 removed, leaving [b]. Each string in arrayList gets its own full pass.
                    int nextIndex = size - 1;
                    if (Intrinsics.areEqual(playlist.items.get(size), str)) {
                        playlist.removeAt2(size);
                    }
                    size = nextIndex;
                } while (size >= 0);
            }
        }
    }

    /**
     * The lock guards only the change itself; the accepted index range is whatever Playlist.addAll
     * allows, and nothing is saved.
     */
    public final void insert(int index, String str) {
        synchronized (PlaylistLock.lock) {
            load().addAll(index, kotlin.collections.CollectionsKt.listOf(str));
        }
    }

    public final void add(String str) {
        Intrinsics.checkNotNullParameter(str, "element");
        synchronized (PlaylistLock.lock) {
            Playlist load = load();
            // Appends by inserting at index size.
            load.addAll(load.items.size(), kotlin.collections.CollectionsKt.listOf(str));
        }
    }

    public final void clear() {
        synchronized (PlaylistLock.lock) {
            Playlist load = load();
            load.items.clear();
            // ids and nextId are reset along with the items, so new entries are numbered from 0
            // again.
            load.ids.clear();
            load.nextId = 0;
            load.currentIndex = 0;
        }
    }

    public final String current() {
        String str;
        synchronized (PlaylistLock.lock) {
            Playlist load = load();
            int currentIndex = load.currentIndex;
            str = null;
            // Null when the playlist is empty or currentIndex is outside 0..size-1.
            if (currentIndex >= 0) {
                if (currentIndex < load.items.size()) {
                    str = load.items.get(load.currentIndex);
                }
            }
        }
        return str;
    }

    public final String next() {
        String str;
        synchronized (PlaylistLock.lock) {
            Playlist load = load();
            int currentIndex = load.currentIndex;
            str = null;
            if (currentIndex >= 0) {
                // Peeks at the following item without moving; null when the current item is the
                // last one or the list is empty (size-1 is then -1).
                if (currentIndex < load.items.size() - 1) {
                    str = load.items.get(load.currentIndex + 1);
                }
            }
        }
        return str;
    }

    public final Playlist getPlaylist() {
        Playlist load;
        synchronized (PlaylistLock.lock) {
            load = load();
        }
        return load;
    }

    public final String previous() {
        String str;
        synchronized (PlaylistLock.lock) {
            Playlist load = load();
            int currentIndex = load.currentIndex;
            // currentIndex may equal size here, e.g. 3 in a three-item list returns items[2];
            // index 0 has no previous item.
            if (currentIndex > 0 && currentIndex <= load.items.size()) {
                str = load.items.get(load.currentIndex - 1);
            } else {
                str = null;
            }
        }
        return str;
    }

    public final void moveNext() {
        synchronized (PlaylistLock.lock) {
            Playlist load = load();
            int currentIndex = load.currentIndex;
            // Stops at the last item; on an empty list size-1 is -1, so nothing moves and nothing
            // is saved.
            if (currentIndex >= 0 && currentIndex < load.items.size() - 1) {
                int index = ++load.currentIndex;
                PlaylistLogger.log("プレイリスト:PlaylistManager:moveNext index=" + index);
                save();
            }
        }
    }

    public final void movePrevious() {
        synchronized (PlaylistLock.lock) {
            Playlist load = load();
            int currentIndex = load.currentIndex;
            // Uses the same range as previous, so stepping back from one past the end lands on the
            // last item.
            if (currentIndex > 0 && currentIndex <= load.items.size()) {
                int index = --load.currentIndex;
                PlaylistLogger.log("プレイリスト:PlaylistManager:movePrev index=" + index);
                save();
            }
        }
    }

    public final void resetIndex() {
        synchronized (PlaylistLock.lock) {
            Playlist load = load();
            // Skips the save when the index is already 0.
            if (load.currentIndex != 0) {
                load.currentIndex = 0;
                PlaylistLogger.log("プレイリスト:PlaylistManager:moveReset index=0");
                save();
            }
        }
    }

    public final Playlist load() {
        Playlist playlist2 = this.playlist;
        // load itself takes no lock; every caller in this class invokes it inside
        // PlaylistLock.lock.
        if (playlist2 == null) {
            SaveFile saveFile = Preferences.Companion;
            String str = this.fileName;
            if (str != null) {
                Object loaded = null;
                Type type = Playlist.listType;
                Intrinsics.checkNotNullExpressionValue(type, "<get-type>(...)");
                saveFile.getClass();
                // Any exception while reading, including a missing savedataDir, is swallowed and
                // leads to an empty Playlist; a null read of the main file triggers one retry from
                // the .backup copy.
                try {
                    String str2 = Preferences.outputDirectory;
                    if (str2 != null) {
                        loaded = SaveFile.readJson(str2.concat(str), type);
                        if (loaded == null) {
                            String str3 = Preferences.outputDirectory;
                            if (str3 != null) {
                                loaded = SaveFile.readJson(str3 + str + ".backup", type);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("savedataDir");
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("savedataDir");
                        throw null;
                    }
                } catch (Exception unused) {
                }
                playlist2 = (Playlist) loaded;
                if (playlist2 == null) {
                    playlist2 = new Playlist();
                }
                // Each item gets a fresh id taken from nextId, which advances once per item, e.g.
                // nextId 5 with three items gives ids 5, 6, 7 and leaves nextId at 8.
                ArrayList<Integer> ids2 = playlist2.ids;
                ids2.clear();
                ArrayList<String> items = playlist2.items;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    ids2.add(Integer.valueOf(playlist2.nextId++));
                }
                // Collect entries whose file is gone or whose program has expired
                ArrayList<String> arrayList = new ArrayList<>();
                AppSettings.Companion.getClass();
                Preferences saveData = AppSettings.getSaveData();
                for (String str4 : items) {
                    Intrinsics.checkNotNull(str4);
                    // Entries not starting with "/" are looked up as saved program data, falling
                    // back to one built from the entry text by fromTitle, and are dropped if
                    // expired.
                    if (!kotlin.text.StringsKt.startsWith(str4, "/", false)) {
                        EpgEventInfo loadEpg = saveData.loadEpg(str4);
                        if (loadEpg == null) {
                            EpgEventInfo.Companion.getClass();
                            loadEpg = EpgEventInfo.Companion.fromTitle(str4);
                        }
                        if (loadEpg.isExpire()) {
                            arrayList.add(str4);
                            BaseProgramFragment.Companion.getClass();
                            ViewUtils.checkText("path=" + str4 + " Delete");
                        }
                    } else if (!new File(str4).exists()) {
                        arrayList.add(str4);
                        BaseProgramFragment.Companion.getClass();
                        ViewUtils.checkText("path=" + str4 + " Delete");
                    }
                }
                // The pruned result is cached but not written back here; it reaches disk on the
                // next save.
                removeAllFrom(playlist2, arrayList);
                this.playlist = playlist2;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filename");
                throw null;
            }
        }
        return playlist2;
    }

    public final void remove(ArrayList<String> arrayList) {
        synchronized (PlaylistLock.lock) {
            removeAllFrom(load(), arrayList);
        }
    }

    public final void save() {
        Playlist playlist2 = this.playlist;
        // Nothing is written if the playlist was never loaded.
        if (playlist2 != null) {
            synchronized (PlaylistLock.lock) {
                StringBuilder sb = new StringBuilder("プレイリスト保存:save:size=");
                sb.append(playlist2.items.size());
                sb.append(" index=");
                sb.append(playlist2.currentIndex);
                PlaylistLogger.log(sb.toString());
                SaveFile saveFile = Preferences.Companion;
                String str = this.fileName;
                if (str != null) {
                    Type type = Playlist.listType;
                    Intrinsics.checkNotNullExpressionValue(type, "<get-type>(...)");
                    saveFile.getClass();
                    SaveFile.writeJson(str, playlist2, type);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("filename");
                    throw null;
                }
            }
        }
    }

    public final String select(int index) {
        String str;
        synchronized (PlaylistLock.lock) {
            Playlist load = load();
            // Out-of-range indices return null and leave the current position unchanged.
            if (index < 0 || index >= load.items.size()) {
                str = null;
            } else {
                // A valid index is stored and saved before its item is returned.
                load.currentIndex = index;
                PlaylistLogger.log("プレイリスト:PlaylistManager:setIndex index=" + index);
                save();
                str = load.items.get(load.currentIndex);
            }
        }
        return str;
    }
}
