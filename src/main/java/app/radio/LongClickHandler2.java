/*
 * Handles long presses on list rows for five different adapters, chosen by kind, using the
 * adapter, view holder and row layout captured when the row was bound. Kinds 0, 2 and 3 map the
 * pressed view back to its row position and hand the row to the adapter's menu or listener. Kind 1
 * and the default kind instead start a drag through the adapter's touch helper, tint the row
 * layout and attach a one-shot touch listener that removes the tint when the finger is lifted. The
 * boolean returned tells Android whether the long press was consumed.
 */
package app.radio;

import androidx.recyclerview.widget.RecyclerView;

import app.view.ChangeListenerHolder;
import app.list.ItemClickListener;
import app.listener.CloseHelper;
import app.ui2.EpgContextMenu;
import app.ui2.FrameViewHolder;
import app.ui2.ItemViewHolder3;
import app.ui2.PlaylistAdapter;
import app.ui2.StationOrderAdapter;
import app.ui2.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.PlayerListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

public final class LongClickHandler2 implements View.OnLongClickListener {
    /**
     * Selects the branch in onLongClick: 0 PlaylistAdapter, 1 SelectableAdapter, 2
     * ProgramListAdapter, 3 BaseEventAdapter, any other value StationOrderAdapter.
     */
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    /**
     * The row's root layout whose background is tinted during a drag; only kind 1 and the default
     * kind paint it, and kind 2 only null-checks it.
     */
    public final View layout;

    public LongClickHandler2(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, View layout, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.layout = layout;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Stays false when the pressed view cannot be mapped to a position, letting Android treat
        // the long press as unhandled.
        boolean handled = false;
        switch (this.kind) {
            case 0: {
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(playlistAdapter, "this$0");
                Intrinsics.checkNotNullParameter((RowHolder) this.holder, "$holder");
                View itemView = playlistAdapter.findItemView(view);
                if (itemView != null) {
                    Integer position = playlistAdapter.getItemPosition(itemView);
                    if (position != null) {
                        int index = position.intValue();
                        ChangeListenerHolder callback = playlistAdapter.listener;
                        if (callback != null) {
                            // The playlist item's tag is expected to be an EpgEventInfo; the
                            // owning fragment records it and its index before the context popup is
                            // shown.
                            EpgEventInfo epgEventInfo = (EpgEventInfo) ((ItemKey) playlistAdapter.items.get(index)).tag;
                            PlayerListFragment playerListFragment = (PlayerListFragment) callback.owner;
                            playerListFragment.setSelectedEvent(epgEventInfo);
                            playerListFragment.setSelectedIndex(index);
                            playerListFragment.showPopupMenu(itemView, R.menu.program_right_click_menu);
                        }
                        // Consumed even when no listener is attached, as long as a position was
                        // found.
                        handled = true;
                    }
                }
                break;
            }
            case 1: {
                SelectableAdapter selectableAdapter = (SelectableAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(selectableAdapter, "this$0");
                RowViewHolder rowViewHolder = (RowViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(rowViewHolder, "$holder");
                // Starts true so that when a selection is both started and locked, the press is
                // swallowed without any action.
                handled = true;
                if (!selectableAdapter.selectionStarted || !selectableAdapter.selectionLocked) {
                    if (selectableAdapter.footerEnabled) {
                        // Start dragging and highlight the row until the finger is lifted
                        selectableAdapter.pendingRefresh = true;
                        selectableAdapter.touchHelper.startDrag(rowViewHolder);
                        View layout = this.layout;
                        Drawable background = layout.getBackground();
                        // The current background must be a ColorDrawable or null; null falls back
                        // to colorNormal. The chosen colour is kept in pendingPosition and logged.
                        Integer color = selectableAdapter.pendingPosition = background != null ? ((ColorDrawable) background).getColor() : selectableAdapter.colorNormal;
                        BaseProgramFragment.Companion.getClass();
                        ViewUtils.checkText("LONG CLICK :col=" + color);
                        layout.setBackgroundColor(-65536);
                        // The attached listener restores colorNormal on finger up and unregisters
                        // itself.
                        view.setOnTouchListener(new ResetBackgroundTouchListener(layout, selectableAdapter, view));
                    } else {
                        // Without the footer, the long press goes to the adapter's listener and is
                        // reported handled only if the row position resolves.
                        handled = false;
                        View itemView = selectableAdapter.findItemView(view);
                        if (itemView != null) {
                            Integer position = selectableAdapter.getPositionOf(itemView);
                            if (position != null) {
                                int index = position.intValue();
                                CloseHelper listener = selectableAdapter.listener;
                                if (listener != null) {
                                    listener.onItemLongClick(selectableAdapter, itemView, index);
                                }
                                handled = true;
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                ProgramListAdapter programListAdapter = (ProgramListAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(programListAdapter, "this$0");
                Intrinsics.checkNotNullParameter((FrameViewHolder) this.holder, "$holder");
                Intrinsics.checkNotNullParameter(this.layout, "$layout");
                // Kinds 2 and 3 follow the same pattern as kind 0 but hand the whole menu to the
                // adapter's listener with the item view and index.
                View itemView = programListAdapter.findItemView(view);
                if (itemView != null) {
                    Integer position = programListAdapter.getItemPosition(itemView);
                    if (position != null) {
                        int index = position.intValue();
                        ItemClickListener listener = programListAdapter.listener;
                        if (listener != null) {
                            listener.onItemMenu(programListAdapter, itemView, index);
                        }
                        handled = true;
                    }
                }
                break;
            }
            case 3: {
                BaseEventAdapter baseEventAdapter = (BaseEventAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(baseEventAdapter, "this$0");
                Intrinsics.checkNotNullParameter((FooterHolder) this.holder, "$holder");
                View itemView = baseEventAdapter.findItemView(view);
                if (itemView != null) {
                    // This adapter looks up the position through getPositionForView; a null result
                    // leaves the event unhandled.
                    Integer position = baseEventAdapter.getPositionForView(itemView);
                    if (position != null) {
                        int index = position.intValue();
                        EpgContextMenu epgContextMenu = baseEventAdapter.listener;
                        if (epgContextMenu != null) {
                            epgContextMenu.showContextMenu(baseEventAdapter, itemView, index);
                        }
                        handled = true;
                    }
                }
                break;
            }
            default: {
                StationOrderAdapter stationOrderAdapter = (StationOrderAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(stationOrderAdapter, "this$0");
                ItemViewHolder3 itemViewHolder3 = (ItemViewHolder3) this.holder;
                Intrinsics.checkNotNullParameter(itemViewHolder3, "$holder");
                // Editing mode is switched on before the drag starts. The TouchHandler attached
                // below (kind 6, its default branch) clears the tint to transparent on finger up
                // and removes itself. This long press is always consumed.
                stationOrderAdapter.setEditing(true);
                stationOrderAdapter.getDiffer().startDrag(itemViewHolder3);
                View layout = this.layout;
                layout.setBackgroundColor(-65536);
                view.setOnTouchListener(new TouchHandler(layout, 6, view));
                handled = true;
                break;
            }
        }
        return handled;
    }
}
