/*
 * Binds a CheckBox to the boolean preference keyed by its String tag, loading the saved state into
 * the box and attaching a kind 0 CheckChangeListener that writes later changes back.
 */
package app.radio;

import app.ui2.AppSettings;

import android.widget.CheckBox;

public final class PrefCheckBoxBinder  {

	public Object key;
	public Object prefs;
	public boolean initialChecked;

	public boolean changed;

	public PrefCheckBoxBinder() {

	}

	public PrefCheckBoxBinder(CheckBox v) {

		prefs = AppSettings.Companion.getSaveData();
		
		key = v.getTag();
		
		// A missing or non-String tag becomes the empty key.
		if (!(key instanceof String))
			key = null;
		
		if (null == key)
			key = "";

		v.setChecked(initialChecked = ((Preferences) prefs).getBoolean(
			(String) key));
		v.setOnCheckedChangeListener(new CheckChangeListener(this, 0, null));
	}

}
