package app.ui2;

import android.view.View;

import recycler.ItemViewHolder;

/**
 * View holder that adds a view field on top of ItemViewHolder.
 */
public final class ItemViewHolder3 extends ItemViewHolder {
    public View view;

    public ItemViewHolder3(View view) {
        super(view);
    }
}
