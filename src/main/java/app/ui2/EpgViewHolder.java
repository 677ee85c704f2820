/*
 * RecyclerView row holder whose public view field stays null until set elsewhere.
 */
package app.ui2;

import android.view.View;

public final class EpgViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public View view;

    public EpgViewHolder(View view2) {
        super(view2);
    }
}
