/*
 * Routes several PlayerListFragment buttons through one listener, where which picks the action. 0
 * finishes with a positive result, 1 clears the selection, 2 deletes the selected items, 3
 * notifies the selected items as changed and refreshes the count, and any other value opens the
 * playlist context menu. Case 2 splits the selection in two. Media-file events become deletion
 * targets, and the other keys go into the fragment's pending list.
 */
package app.ui2;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.player.NotificationHelper2;
import app.radio.ItemKey;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.PlayerListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistButtonClickListener implements View.OnClickListener {
    public final int which;
    public final PlayerListFragment fragment;

    public PlaylistButtonClickListener(PlayerListFragment playerListFragment, int i) {
        this.which = i;
        this.fragment = playerListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ArrayList arrayList;
        // which is fixed at construction. Any value other than 0 to 3 falls through to the
        // context-menu branch.
        switch (this.which) {
            case 0:
                Intrinsics.checkNotNullParameter((PlayerListFragment) this.fragment, "this$0");
                ((BaseProgramFragment) this.fragment).finishWithResult(true, null);
                return;
            case 1:
                PlayerListFragment playerListFragment = this.fragment;
                Intrinsics.checkNotNullParameter(playerListFragment, "this$0");
                playerListFragment.clearSelection();
                return;
            case 2:
                PlayerListFragment playerListFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(playerListFragment2, "this$0");
                final PlayerListFragment playerListFragment3 = this.fragment;
                PlaylistAdapter playlistAdapter2 = playerListFragment2.adapter;
                // With no adapter or no selection list, the click does nothing.
                if (playlistAdapter2 != null && (arrayList = playlistAdapter2.selectedItems) != null) {
                    // The selection is copied into a new list first, so the loop works on a
                    // snapshot of the adapter's selection.
                    List<ItemKey> items = CollectionsKt.toList(arrayList);
                    if (!items.isEmpty()) {
                        AppSettings.Companion.getClass();
                        // This path is compared with each media file's path. On a match, a running
                        // live task is told to terminate and lastPath is cleared, so later items
                        // compare against an empty path.
                        String lastPath = AppSettings.getSaveData().getPrefStringOrDefault("last_path", "");
                        // The pending list is cleared and then refilled with the selected items
                        // that are not media files.
                        ArrayList arrayList2 = playerListFragment3.getPendingItems();
                        arrayList2.clear();
                        ArrayList arrayList3 = new ArrayList();
                        Iterator<ItemKey> it = items.iterator();
                        while (it.hasNext()) {
                            ItemKey itemKey = (ItemKey) it.next();
                            // Each selected key's tag must be an EpgEventInfo; otherwise the cast
                            // throws.
                            if (((EpgEventInfo) itemKey.tag).isMediaFile()) {
                                Object tag = itemKey.tag;
                                if (Intrinsics.areEqual(lastPath, ((EpgEventInfo) tag).getPath())) {
                                    AppService.Companion companion = AppService.Companion;
                                    companion.getClass();
                                    if (NotificationHelper2.isLiveTaskRunning()) {
                                        NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_TERMINATE");
                                    }
                                    lastPath = "";
                                }
                                arrayList3.add(tag);
                            } else {
                                arrayList2.add(itemKey);
                            }
                        }
                        // Example: two media files and one other item leave one key pending and
                        // pass two events to setDeletionTargets. With no media files,
                        // onDeleteFinished gets an empty list at once.
                        if (arrayList3.isEmpty()) {
                            playerListFragment3.onDeleteFinished(CollectionsKt.emptyList());
                            return;
                        } else {
                            playerListFragment3.setDeletionTargets(arrayList3);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 3:
                PlayerListFragment playerListFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(playerListFragment4, "this$0");
                PlaylistAdapter playlistAdapter3 = playerListFragment4.adapter;
                // Case 3 does nothing when there is no adapter or selection list.
                if (playlistAdapter3 != null && (arrayList = playlistAdapter3.selectedItems) != null) {
                    playerListFragment4.notifyItemsChanged(CollectionsKt.toList(arrayList));
                    playerListFragment4.updateCountView();
                    return;
                }
                return;
            default:
                PlayerListFragment playerListFragment5 = this.fragment;
                Intrinsics.checkNotNullParameter(playerListFragment5, "this$0");
                // The selected event is reset to null before the popup menu is anchored to the
                // clicked view.
                playerListFragment5.setSelectedEvent(null);
                playerListFragment5.showPopupMenu(view, R.menu.menu_context_playlist);
                return;
        }
    }
}
