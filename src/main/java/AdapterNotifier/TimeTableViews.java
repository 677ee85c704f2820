/*
 * Holds public references to a layout's views so code can reach them without repeated lookups. It
 * has no behaviour of its own, and every field stays null until something assigns it.
 */
package AdapterNotifier;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/** Views of AreaSettingFragment's layout (area_setting_fragment), bound once in onCreateView. */
public final class TimeTableViews {
    public LinearLayout root;
    public Button button;
    public FrameLayout container;
    public RadioButton option1;
    public RadioButton option2;
    public RadioGroup option3;
    public TextView text;
}
