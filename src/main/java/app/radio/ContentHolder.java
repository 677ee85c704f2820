/*
 * Concrete BaseRowHolder subclass that adds nothing beyond the base constructor.
 */
package app.radio;

import android.view.View;

public final class ContentHolder extends BaseRowHolder {
	
	public ContentHolder(View v) {
		super(v);
	}
}
