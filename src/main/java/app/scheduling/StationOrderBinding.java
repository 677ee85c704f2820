package app.scheduling;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

/** View binding of the sleep-timer dialog (layout sleep_quick). */
public final class StationOrderBinding implements ViewBinding {
    public final LinearLayout q;
    public final CheckBox r;
    public final FlexboxLayout flexbox;
    public final ImageButton s;
    public final ImageButton t;
    public final LinearLayout u;
    public final LinearLayout v;
    public final LinearLayout w;
    public final SeekBar x;
    public final TextView y;

    public StationOrderBinding(LinearLayout root, CheckBox onoff, FlexboxLayout flexbox, ImageButton collapsed, ImageButton gallery,
            LinearLayout presetSetting, LinearLayout timerStatus, LinearLayout timerPicker, SeekBar volumeBar, TextView volumeTitle) {
        this.q = root;
        this.r = onoff;
        this.flexbox = flexbox;
        this.s = collapsed;
        this.t = gallery;
        this.u = presetSetting;
        this.v = timerStatus;
        this.w = timerPicker;
        this.x = volumeBar;
        this.y = volumeTitle;
    }

    @Override
    public View getRoot() {
        return q;
    }
}
