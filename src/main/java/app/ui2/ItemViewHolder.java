/*
 * Minimal RecyclerView holder over a given item view; the view field starts null.
 */
package app.ui2;

import android.view.View;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public View view;

    public ItemViewHolder(View view) {
        super(view);
    }
}
