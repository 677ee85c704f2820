/*
 * Applies a checkbox change in one of two ways chosen by kind. Kind 0 stores the state under a
 * PrefCheckBoxBinder's key, updates its changed flag and passes key and state to an optional
 * Function2 in extra. Any other kind saves PREMIUM_USE as "1" or "0" in the Preferences owner and
 * refreshes status texts on the PlayerSettingsFragment held in extra.
 */
package app.radio;

import android.widget.CompoundButton;

import app.guide.PlayerSettingsFragment;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	public final Object owner;
	public final Object extra;
	public final int kind;
	
	public CheckChangeListener(Object adp, int kind, Object extra) {
		super();
		
		this.kind = kind;
		this.owner = adp;
		this.extra = extra;
	}
	@Override
	public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
		switch (kind) {
		case 0: 	{
			var adp = (PrefCheckBoxBinder) owner;
			Intrinsics.checkNotNullParameter(adp, "this$0");
			var prefs = (Preferences) adp.prefs;
			var key = (String) adp.key;
			prefs.setBoolean(key, isChecked);
			// changed is true only while the new state differs from the value loaded when the
			// binder was built.
			adp.changed = adp.initialChecked != isChecked;
			var extra = (Function2) this.extra;
			if (null != extra)
				extra.invoke(key, isChecked);
			return;
		}
		default:
		{
			var sd = (Preferences) owner;
			Intrinsics.checkNotNullParameter(sd, "$sd");
			var owner = (PlayerSettingsFragment) extra;
			Intrinsics.checkNotNullParameter(owner, "this$0");
			sd.saveString("PREMIUM_USE", isChecked ? "1" : "0");
			owner.updateStatusTexts();
			return;
		}
		}
	}
}
