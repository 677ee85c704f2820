/*
 * Handles a tap on the skip or speed section of the controller settings screen. It opens the
 * matching editor on the fragment, anchored to that section's layout from the binding. The type
 * chosen at construction picks the section.
 */
package app.guide;

import android.view.View;
import android.widget.LinearLayout;

import app.radio.SpeedSkipFragment;

import databinding.FragmentControllerSettingsBinding;

public final class LayoutClickListener implements View.OnClickListener {
    public final int type;
    public final ControllerSettingFragment fragment;
    public final FragmentControllerSettingsBinding binding;

    public LayoutClickListener(ControllerSettingFragment fragment, FragmentControllerSettingsBinding binding, int type) {
        this.type = type;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 opens the skip editor. Any other value, not only 1, opens the speed editor. Both
        // calls pass null as the first argument and true as the last. The assignments compile only
        // because ControllerSettingFragment is a SpeedSkipFragment.
        if (this.type == 0) {
            SpeedSkipFragment speedSkipFragment = this.fragment;
            FragmentControllerSettingsBinding skipBinding = this.binding;
            LinearLayout layoutSkip = skipBinding.layoutSkip;
            speedSkipFragment.showSkipEditor(null, layoutSkip, true);
        } else {
            SpeedSkipFragment speedSkipFragment2 = this.fragment;
            FragmentControllerSettingsBinding speedBinding = this.binding;
            LinearLayout linearLayout = speedBinding.layoutSpeed;
            speedSkipFragment2.showSpeedEditor(null, linearLayout, true);
        }
    }
    
}
