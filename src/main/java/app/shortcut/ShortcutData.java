package app.shortcut;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

/** View binding of layout activity_widget_configure_live (ActivityWidgetConfigureLive). */
public final class ShortcutData {
    public FrameLayout root;
    public Button button;
    public CheckBox checkBox;
    public ImageView imageView;
    public FrameLayout frameLayout;
    public Spinner spinner;
}
