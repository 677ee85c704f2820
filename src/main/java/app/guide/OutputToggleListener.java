/*
 * Listens to the two override toggles of an OutputSettingsFragment. Key 0 controls the output path
 * group and any other key the meta/tag group. Both branches go in the same order. First, the
 * toggle state is written into fragment.setting. When the toggle is turned off, the group's
 * current fields are saved. The fields are then bound from setting when on or from settingParent
 * when off. Last, the children of the group's layout are enabled to match. setting, settingParent
 * and binding must all be set, or a lateinit exception is thrown.
 */
package app.guide;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import jp.gr.java_conf.dbit.writer.SettingOutput;

import databinding.SettingBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Switches between the screen's own output settings and the parent's.
 */
public final class OutputToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks the group: 0 is the output path, and any other value is the meta/tag group.
     */
    public final int key;
    public final OutputSettingsFragment value;

    public OutputToggleListener(OutputSettingsFragment fragment, int mode) {
        this.key = mode;
        this.value = fragment;
    }

    /**
     * Stores the new state, saves the current fields when turned off, shows
     * the active settings and enables or disables the matching group.
     *
     * @param button  the toggled button
     * @param checked new check state of the toggle
     */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        OutputSettingsFragment fragment = value;

        switch (key) {
            case 0: {
                // Output path group
                StorageUtils storageUtils = StorageUtils.INSTANCE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                SettingOutput setting = fragment.setting;
                if (setting == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("setting");
                    throw null;
                }

                setting.useOutputSetting = checked;
                // Saving runs before the rebind below, so the fields still hold this screen's
                // values when they are saved.
                if (!checked) {
                    fragment.saveOutputPath();
                }

                // Example: turning the toggle off shows the parent's output path in fields that
                // are then disabled, and turning it on shows this screen's own values again.
                SettingOutput bindTarget = checked
                        ? fragment.setting
                        : fragment.settingParent;

                // setting was checked above, so in practice only a missing settingParent can throw
                // here.
                if (bindTarget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(
                            checked ? "setting" : "settingParent"
                    );
                    throw null;
                }
                fragment.bindOutputPath(bindTarget);

                SettingBinding settingBinding = fragment.binding;
                if (settingBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                LinearLayout layout = settingBinding.layoutOutput;
                Intrinsics.checkNotNullExpressionValue(layout, "layoutOutput");

                // The group's children are editable only while the override is on.
                fragment.setChildrenEnabled(layout, checked);
                return;
            }

            default: {
                // Same for the meta/tag group
                StorageUtils storageUtils = StorageUtils.INSTANCE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                SettingOutput setting = fragment.setting;
                if (setting == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("setting");
                    throw null;
                }

                // The same flag update and order as the output branch, applied to the meta/tag
                // fields.
                setting.useMp4Setting = checked;
                if (!checked) {
                    fragment.saveTagFields();
                }

                SettingOutput bindTarget = checked
                        ? fragment.setting
                        : fragment.settingParent;

                if (bindTarget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(
                            checked ? "setting" : "settingParent"
                    );
                    throw null;
                }
                fragment.bindTagFields(bindTarget);

                SettingBinding settingBinding = fragment.binding;
                if (settingBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                LinearLayout layout = settingBinding.layoutMeta;
                Intrinsics.checkNotNullExpressionValue(layout, "layoutMeta");

                fragment.setChildrenEnabled(layout, checked);
                return;
            }
        }
    }
}
