/*
 * Minimal row holder; rowView is a public slot the constructor leaves unset.
 */
package app.radio;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public final class RowViewHolder extends RecyclerView.ViewHolder {
    public View rowView;

    public RowViewHolder(View view) {
        super(view);
    }
}
