/*
 * Holds references to the fragment_controller_settings views without looking them up. It has no
 * inflate or bind, and every field stays null until some caller assigns it.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout fragment_controller_settings. ControllerSettingFragment looks up the
 * views itself and fills the fields.
 */
public final class FragmentControllerSettingsBinding implements ViewBinding {
    public android.widget.LinearLayout root;
    public android.widget.CheckBox checkBoxNotificationVisibleSkip;
    public android.widget.CheckBox checkBoxNotificationVisibleSpeed;
    public android.widget.LinearLayout layoutSkip;
    public android.widget.LinearLayout layoutSpeed;
    public android.widget.RadioGroup radioGroupControllerType;

    @Override
    @NonNull
    public View getRoot() {
        // Returns root as currently assigned, which is null before any assignment.
        return root;
    }
}
