/*
 * Wraps one row view for a RecyclerView. The constructor leaves rowView null, so whoever binds the
 * row must set it.
 */
package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of one tag row of TagListAdapter: keeps the row view.
 */
public final class CheckableViewHolder extends RecyclerView.ViewHolder {
    public View rowView;

    public CheckableViewHolder(View view) {
        super(view);
    }
}
