/*
 * Long-click listener that starts dragging a recycler row through the owning adapter's drag
 * helper.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HolderLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final androidx.recyclerview.widget.RecyclerView.Adapter owner;
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder holder;

    public HolderLongClickListener(androidx.recyclerview.widget.RecyclerView.Adapter adapter, androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int i) {
        this.kind = i;
        this.owner = adapter;
        this.holder = viewHolder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Kind 0 expects a TagListAdapter with a CheckableViewHolder and drags through its differ.
        // Any other kind expects a StationCheckAdapter with a GuideViewHolder and uses its
        // touchHelper. A mismatched pair throws ClassCastException at the first long click, not at
        // construction.
        switch (this.kind) {
            case 0:
                TagListAdapter tagListAdapter = (TagListAdapter) this.owner;
                Intrinsics.checkNotNullParameter(tagListAdapter, "this$0");
                CheckableViewHolder checkableViewHolder = (CheckableViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(checkableViewHolder, "$holder");
                tagListAdapter.differ.startDrag(checkableViewHolder);
                // Returning true consumes the long click.
                return true;
            default:
                StationCheckAdapter stationCheckAdapter = (StationCheckAdapter) this.owner;
                Intrinsics.checkNotNullParameter(stationCheckAdapter, "this$0");
                GuideViewHolder guideViewHolder = (GuideViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(guideViewHolder, "$holder");
                stationCheckAdapter.touchHelper.startDrag(guideViewHolder);
                return true;
        }
    }
}
