package app.radio;

import D0.y0_2;

import android.view.View;

/**
 * The constructor does not set rowView; callers must assign it.
 */
public abstract class BaseRowHolder extends y0_2 {

	public View rowView;
	
	public BaseRowHolder(View row) {
		super(row);
	}

}
