/*
 * Dispatches radio-group selection changes for three unrelated screens, choosing the behaviour by
 * kind and reading first and second as the objects that screen supplied. Kind 0 records a
 * key/value choice taken from view tags in a shared map and reports it. Kind 1 stores a boolean
 * setting. Any other kind switches a time-input dialog's unit mode while keeping its duration.
 */
package app.radio;

import app.guide.PlayerSettingsFragment;
import app.timefree.TimeInputDialog;
import kotlin.jvm.internal.Intrinsics;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Map;

public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public CheckedChangeListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.kind) {
            case 0:
                Map map = (Map) this.first;
                Intrinsics.checkNotNullParameter(map, "$map");
                Object tag = radioGroup.getTag();
                String str = null;
                // Both the group tag (the key) and the checked button's tag (the value) must be
                // strings; if either is missing or of another type, the map and callback are left
                // untouched.
                String str2 = tag instanceof String ? (String) tag : null;
                if (str2 != null) {
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
                    Object tag2 = radioButton != null ? radioButton.getTag() : null;
                    if (tag2 instanceof String) {
                        str = (String) tag2;
                    }
                    if (str != null) {
                        map.put(str2, str);
                        // The callback is optional: a null second still updates the map, just
                        // without notification.
                        kotlin.jvm.functions.Function2 callback = (kotlin.jvm.functions.Function2) this.second;
                        if (callback != null) {
                            callback.invoke(str2, str);
                        }
                    }
                }
                break;
            case 1:
                Preferences settingsCache = (Preferences) this.first;
                Intrinsics.checkNotNullParameter(settingsCache, "$sd");
                PlayerSettingsFragment playerSettingsFragment = (PlayerSettingsFragment) this.second;
                Intrinsics.checkNotNullParameter(playerSettingsFragment, "this$0");
                // Stores true only when the checked button is the second entry of timestretchIds;
                // any other button, including the first, stores false.
                settingsCache.putBoolean("use_timestretchapi", checkedId == playerSettingsFragment.timestretchIds[1].intValue());
                break;
            default:
                int[] radioButtonIds = (int[]) this.first;
                Intrinsics.checkNotNullParameter(radioButtonIds, "$radioButtonId");
                TimeInputDialog timeInputDialog = (TimeInputDialog) this.second;
                Intrinsics.checkNotNullParameter(timeInputDialog, "this$0");
                // Only the first three ids are scanned, one per mode index 0–2, so the array needs
                // at least three entries unless an earlier one matches; a checked id outside them
                // changes nothing.
                for (int mode = 0; mode < 3; mode++) {
                    if (checkedId == radioButtonIds[mode]) {
                        timeInputDialog.startFresh = true;
                        // The duration is read before setTimeMode so it can be re-entered under
                        // the new mode, e.g. 90 seconds stays 90 seconds whichever units are
                        // shown.
                        int totalSeconds = timeInputDialog.getTotalSeconds();
                        timeInputDialog.setTimeMode(mode);
                        timeInputDialog.setValueFromSeconds(totalSeconds);
                        timeInputDialog.updateDisplay();
                        return;
                    }
                }
                break;
        }
    }
}
