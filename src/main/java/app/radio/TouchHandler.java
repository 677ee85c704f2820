/*
 * One touch-listener class serving seven uses, selected by kind, with first and second holding the
 * adapter and view holder, or two views for the default kind. Kinds 0 to 5 each belong to one
 * adapter: on ACTION_DOWN they switch off that adapter's selection or editing flag, start dragging
 * the row through its touch helper, and consume every touch event. The default kind is the
 * one-shot cleanup installed by LongClickHandler2's station-ordering branch, which clears the row
 * tint on finger up.
 */
package app.radio;

import app.ui2.EpgViewHolder;
import app.ui2.EpgEventAdapter;
import app.ui2.ItemViewHolder;
import app.ui2.ItemViewHolder3;
import app.ui2.PlaylistAdapter;
import app.ui2.ReserveListAdapter;
import app.ui2.StationOrderAdapter;
import kotlin.jvm.internal.Intrinsics;

import android.view.MotionEvent;
import android.view.View;

public final class TouchHandler implements View.OnTouchListener {
    /**
     * 0 PlaylistAdapter, 1 SelectableAdapter, 2 BaseEventAdapter, 3 EpgEventAdapter, 4
     * ReserveListAdapter, 5 StationOrderAdapter; any other value is the view-reset branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public TouchHandler(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action;
        // Cases 0-5 start dragging the row on touch down; the default case clears a highlight on release
        switch (this.kind) {
            case 0:
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.first;
                RowHolder rowHolder = (RowHolder) this.second;
                Intrinsics.checkNotNullParameter(playlistAdapter, "this$0");
                Intrinsics.checkNotNullParameter(rowHolder, "$holder");
                action = motionEvent.getActionMasked();
                // Only ACTION_DOWN (masked value 0) starts the drag; the later move and up events
                // are still consumed by returning true, so the row's own click handling does not
                // see them.
                if (action == 0) {
                    playlistAdapter.selectMode = false;
                    playlistAdapter.itemTouchHelper.startDrag(rowHolder);
                }
                return true;
            case 1:
                SelectableAdapter selectableAdapter = (SelectableAdapter) this.first;
                RowViewHolder rowViewHolder = (RowViewHolder) this.second;
                Intrinsics.checkNotNullParameter(selectableAdapter, "this$0");
                Intrinsics.checkNotNullParameter(rowViewHolder, "$holder");
                action = motionEvent.getActionMasked();
                if (action == 0) {
                    // Unlike the long-press path in LongClickHandler2, which sets pendingRefresh
                    // to true, a direct touch drag clears it.
                    selectableAdapter.pendingRefresh = false;
                    selectableAdapter.touchHelper.startDrag(rowViewHolder);
                }
                return true;
            case 2:
                BaseEventAdapter baseEventAdapter = (BaseEventAdapter) this.first;
                FooterHolder eventRowHolder = (FooterHolder) this.second;
                Intrinsics.checkNotNullParameter(baseEventAdapter, "this$0");
                Intrinsics.checkNotNullParameter(eventRowHolder, "$holder");
                action = motionEvent.getActionMasked();
                if (action == 0) {
                    baseEventAdapter.selectable = false;
                    baseEventAdapter.touchHelper.startDrag(eventRowHolder);
                }
                return true;
            case 3:
                EpgEventAdapter epgEventAdapter = (EpgEventAdapter) this.first;
                EpgViewHolder epgViewHolder = (EpgViewHolder) this.second;
                Intrinsics.checkNotNullParameter(epgEventAdapter, "this$0");
                Intrinsics.checkNotNullParameter(epgViewHolder, "$holder");
                action = motionEvent.getActionMasked();
                if (action == 0) {
                    epgEventAdapter.setSelectionEnabled(false);
                    epgEventAdapter.touchHelper.startDrag(epgViewHolder);
                }
                return true;
            case 4:
                ReserveListAdapter reserveListAdapter = (ReserveListAdapter) this.first;
                ItemViewHolder3 itemViewHolder = (ItemViewHolder3) this.second;
                Intrinsics.checkNotNullParameter(reserveListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(itemViewHolder, "$holder");
                action = motionEvent.getActionMasked();
                if (action == 0) {
                    reserveListAdapter.selectionEnabled = false;
                    reserveListAdapter.touchHelper.startDrag(itemViewHolder);
                }
                return true;
            case 5:
                StationOrderAdapter stationOrderAdapter = (StationOrderAdapter) this.first;
                ItemViewHolder3 itemViewHolder3 = (ItemViewHolder3) this.second;
                Intrinsics.checkNotNullParameter(stationOrderAdapter, "this$0");
                Intrinsics.checkNotNullParameter(itemViewHolder3, "$holder");
                action = motionEvent.getActionMasked();
                if (action == 0) {
                    // Editing is set to false here, the opposite of the long-press branch, which
                    // sets it to true before dragging.
                    stationOrderAdapter.setEditing(false);
                    stationOrderAdapter.getDiffer().startDrag(itemViewHolder3);
                }
                return true;
            default:
                View view2 = (View) this.first;
                View view3 = (View) this.second;
                // Compares the raw action with ACTION_UP; on release the background becomes fully
                // transparent (0) and the listener on the second view is removed, so it fires
                // once.
                if (motionEvent.getAction() == 1) {
                    view2.setBackgroundColor(0);
                    view3.setOnTouchListener((View.OnTouchListener) null);
                }
                // Returns false so touch events still reach the view's own handling.
                return false;
        }
    }
}
