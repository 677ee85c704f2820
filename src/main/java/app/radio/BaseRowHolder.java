/*
 * Abstract RecyclerView view holder that adds a public rowView field for subclasses.
 */
package app.radio;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public abstract class BaseRowHolder extends RecyclerView.ViewHolder {

	public View rowView;
	
	public BaseRowHolder(View row) {
		super(row);
	}

}
