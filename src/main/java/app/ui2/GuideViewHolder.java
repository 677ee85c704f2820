/*
 * Wraps one item view for a RecyclerView adapter; its extra view field starts out null.
 */
package app.ui2;

import android.view.View;

public final class GuideViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public View view;

    public GuideViewHolder(View view) {
        super(view);
    }
}
