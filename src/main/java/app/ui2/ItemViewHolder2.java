/*
 * RecyclerView view holder that passes its view to the base class and keeps an extra rowView
 * field, which the constructor leaves null.
 */
package app.ui2;

import android.view.View;

public final class ItemViewHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public View rowView;

    public ItemViewHolder2(View view) {
        super(view);
    }
}
