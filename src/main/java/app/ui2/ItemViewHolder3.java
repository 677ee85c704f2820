package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that adds a view field on top of RecyclerView.ViewHolder.
 */
public final class ItemViewHolder3 extends RecyclerView.ViewHolder {
    public View view;

    public ItemViewHolder3(View view) {
        super(view);
    }
}
