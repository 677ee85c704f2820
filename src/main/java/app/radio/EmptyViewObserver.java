/*
 * Shows an optional empty-state view only while a RecyclerView's adapter has no items. The
 * constructor applies the state once, and the change, insert and remove callbacks reapply it. The
 * observer must be registered on the adapter to receive those callbacks.
 */
package app.radio;

import app.ui2.ViewUtils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

public final class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    public final RecyclerView recyclerView;
    // 一覧が空のときだけ表示するView (null可)
    public final View emptyView;

    public EmptyViewObserver(RecyclerView recyclerView, View emptyView) {
        super();
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        // Sets the initial state; if the list has no adapter yet, nothing changes.
        this.updateEmptyView();
        Companion.getClass();
    }
    @Override
    public final void onChanged() {
        this.updateEmptyView();
        Companion.getClass();
    }
    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        this.updateEmptyView();
        Companion.getClass();
    }
    @Override
    public final void onItemRangeRemoved(int fromPosition, int toPosition) {
        this.updateEmptyView();
        Companion.getClass();
    }
    public final void updateEmptyView() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Without an adapter or without an empty view, visibility is left as it is.
        if (adapter != null) {
            boolean empty = adapter.getItemCount() == 0;
            View emptyView = this.emptyView;
            if (emptyView != null) {
                BaseProgramFragment.Companion.getClass();
                emptyView.setVisibility(ViewUtils.visibilityOf(empty));
            }
        }
    }

    public static final EmptyViewObserverCompanion Companion = new EmptyViewObserverCompanion();
}
