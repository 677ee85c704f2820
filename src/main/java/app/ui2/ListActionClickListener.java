/*
 * Click handler for the buttons of EpgEventListFragment, with the kind given at construction
 * choosing the action. Several kinds read the adapter's selected EpgEventInfo items, turn them
 * into file paths and write them into the shared playlist store under PlaylistLock.lock before
 * saving it. After a playlist change the selection is cleared and the fragment's selection and
 * delete-button views are refreshed. Other kinds close the screen, clear the selection, hand items
 * on for deletion, open a menu or issue a command.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.audio.playback.MediaPlayerTask;
import app.audio.playback.NotificationHelper;
import app.player.NotificationHelper2;
import app.radio.Playlist;
import app.radio.PlaylistLock;
import app.radio.PlaylistManager;
import app.radio.SelectableAdapter;
import kotlin.collections.CollectionsKt;
import jp.gr.java_conf.dbit.common.FragmentPermission;
import jp.gr.java_conf.dbit.common.PermissionUtils;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventListFragment;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.jvm.internal.Intrinsics;

public final class ListActionClickListener implements View.OnClickListener {
    public final EpgEventListFragment fragment;
    /**
     * Action selector; 4 routes to deleteSelectedItems and any value other than 0 to 5 falls to
     * the default branch.
     */
    public final int kind;

    public ListActionClickListener(EpgEventListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Appends the paths of all selected items to the end of the stored playlist, keeping its
     * existing entries; nothing happens when there is no adapter or the selection is null or
     * empty.
     */
    private final void deleteSelectedItems(View view) {
        EpgEventListFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        SelectableAdapter adapter2 = fragment.adapter;
        if (adapter2 != null) {
            ArrayList arrayList = adapter2.selectedItems;
            if (arrayList == null || arrayList.size() == 0) {
                return;
            }
            ArrayList arrayList2 = new ArrayList();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                arrayList2.add(((EpgEventInfo) it2.next()).getPath());
            }
            MediaPlayerTask.Companion.getClass();
            PlaylistManager playlistManager = MediaPlayerTask.PLAYLIST_STORE;
            // The insert index, the current size, is read inside the same lock as the insert, so
            // no other synchronized change can land between the two.
            synchronized (PlaylistLock.lock) {
                Playlist playlistLoad = playlistManager.load();
                playlistLoad.addAll(playlistLoad.items.size(), arrayList2);
            }
            // save runs after the lock is released, and the selection is cleared only after the
            // playlist has been written.
            playlistManager.save();
            SelectableAdapter adapter3 = fragment.adapter;
            if (adapter3 != null) {
                adapter3.clearSelection();
            }
            fragment.updateSelectionUi();
            fragment.updateDeleteButton();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                BaseProgramFragment baseProgramFragment = this.fragment;
                Intrinsics.checkNotNullParameter(baseProgramFragment, "this$0");
                // Closes this screen with a true result and no data.
                baseProgramFragment.finishWithResult(true, null);
                return;
            case 1:
                EpgEventListFragment epgEventListFragment = this.fragment;
                Intrinsics.checkNotNullParameter(epgEventListFragment, "this$0");
                SelectableAdapter adapter = epgEventListFragment.adapter;
                if (adapter != null) {
                    adapter.clearSelection();
                }
                epgEventListFragment.updateSelectionUi();
                return;
            case 2:
                EpgEventListFragment epgEventListFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(epgEventListFragment2, "this$0");
                SelectableAdapter adapter2 = epgEventListFragment2.adapter;
                ArrayList selectedItems;
                if (adapter2 == null || (selectedItems = adapter2.selectedItems) == null) {
                    return;
                }
                // toList takes a snapshot, so later changes to the adapter's selection do not
                // alter the targets handed on below.
                List mutableList = CollectionsKt.toList(selectedItems);
                if (mutableList.isEmpty()) {
                    return;
                }
                AppSettings.Companion.getClass();
                String string = AppSettings.getSaveData().getPrefStringOrDefault("last_path", "");
                Iterator it2 = mutableList.iterator();
                while (it2.hasNext()) {
                    // When a selected path equals last_path and the live task is running, a
                    // terminate broadcast is sent; string is then cleared, so the same path cannot
                    // trigger the broadcast again in this loop.
                    if (Intrinsics.areEqual(string, ((EpgEventInfo) it2.next()).getPath())) {
                        AppService.Companion.getClass();
                        if (NotificationHelper2.isLiveTaskRunning()) {
                            NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_TERMINATE");
                        }
                        string = "";
                    }
                }
                // All selected items, not only a matched one, are passed on as deletion targets.
                epgEventListFragment2.setDeletionTargets(mutableList);
                return;
            case 3:
                EpgEventListFragment epgEventListFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(epgEventListFragment3, "this$0");
                SelectableAdapter adapter3 = epgEventListFragment3.adapter;
                ArrayList arrayList;
                if (adapter3 == null || (arrayList = adapter3.selectedItems) == null || arrayList.size() == 0) {
                    return;
                }
                Context context = epgEventListFragment3.getContext();
                if (context != null) {
                    FragmentPermission.Type storage = FragmentPermission.Type.Storage;
                    FragmentPermission.Companion.getClass();
                    // Without storage permission the permission screen opens with ACTION_7 as its
                    // result callback and the playlist is left unchanged.
                    if (!PermissionUtils.hasPermissions(context, storage)) {
                        epgEventListFragment3.replaceFragmentWithCallback(PermissionUtils.newPermissionFragment(storage), BundleActionLambda2.ACTION_7);
                        return;
                    }
                    ArrayList arrayList3 = new ArrayList();
                    Iterator it3 = arrayList.iterator();
                    while (it3.hasNext()) {
                        arrayList3.add(((EpgEventInfo) it3.next()).getPath());
                    }
                    MediaPlayerTask.Companion.getClass();
                    PlaylistManager playlistManager = MediaPlayerTask.PLAYLIST_STORE;
                    // Unlike kind 4, the playlist is emptied first, so it ends up holding only the
                    // selected paths; startTask then begins playback.
                    playlistManager.clear();
                    synchronized (PlaylistLock.lock) {
                        Playlist playlistLoad = playlistManager.load();
                        playlistLoad.addAll(playlistLoad.items.size(), arrayList3);
                    }
                    playlistManager.save();
                    SelectableAdapter adapter4 = epgEventListFragment3.adapter;
                    if (adapter4 != null) {
                        adapter4.clearSelection();
                    }
                    epgEventListFragment3.updateSelectionUi();
                    NotificationHelper.startTask(epgEventListFragment3.getContext(), true, false);
                    epgEventListFragment3.updateDeleteButton();
                    return;
                }
                // Reached only when getContext returned null; nothing is changed.
                return;
            case 4:
                deleteSelectedItems(v);
                return;
            case 5:
                EpgEventListFragment epgEventListFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(epgEventListFragment4, "this$0");
                // Opens the event menu anchored to the clicked view.
                epgEventListFragment4.showEventMenu(v, 2131623949);
                return;
            default:
                BaseProgramFragment baseProgramFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(baseProgramFragment2, "this$0");
                // The command is sent only when isActionTimeExpired reports true; otherwise the
                // click does nothing.
                if (baseProgramFragment2.isActionTimeExpired()) {
                    baseProgramFragment2.requestCommand(null, 210002, null);
                    return;
                }
                return;
        }
    }
}
