/*
 * Callback given the toggle group, the id of the button whose checked state changed, and its new
 * checked value.
 */
package app.button;

import com.google.android.material.button.MaterialButtonToggleGroup;

public interface OnButtonCheckedListener {

    void onCheckedChanged(
            MaterialButtonToggleGroup group,
            int checkedId,
            boolean isChecked);
}
