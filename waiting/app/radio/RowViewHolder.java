package app.radio;

import D0.y0_2;

import android.view.View;

public final class RowViewHolder extends y0_2 {
    /**
     * Not set by the constructor. It stays null until assigned.
     */
    public View rowView;

    public RowViewHolder(View view) {
        super(view);
    }
}
