package app.radio;

import D0.y0_2;

import android.view.View;

/**
 * The constructor does not set rowView; callers must assign it.
 */
public final class RowHolder extends y0_2 {

	public View rowView;
	
	public RowHolder(View row) {
		super(row);
	}
}
