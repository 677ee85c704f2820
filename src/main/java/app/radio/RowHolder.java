/*
 * Standalone RecyclerView view holder with a public rowView field, cast to by kind 0.
 */
package app.radio;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public final class RowHolder extends RecyclerView.ViewHolder {

	public View rowView;
	
	public RowHolder(View row) {
		super(row);
	}
}
