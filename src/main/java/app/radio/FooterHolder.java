/*
 * Concrete BaseRowHolder subclass; SwipeTouchCallback casts kind 3 holders to it.
 */
package app.radio;

import android.view.View;

public final class FooterHolder extends BaseRowHolder {
	
	public FooterHolder(View v) {
		super(v);
	}
}
