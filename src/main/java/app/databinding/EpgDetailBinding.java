/*
 * Plain holder for the detail screen's views: every field is public, mutable and null until
 * filled, and getRoot returns whatever root holds when called.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout fragment_epg_detail. EventActions looks up the views itself and fills
 * the fields.
 */
public final class EpgDetailBinding implements ViewBinding {
    /**
     * getRoot reads this field, so set it before the binding reaches code that asks for its root.
     */
    public android.widget.FrameLayout root;
    public android.widget.Button btnTimefreeRecord;
    public android.widget.Button btnOnAir;
    public android.widget.Button btnDetailLink;
    public android.widget.Button btnUpcoming;
    public android.widget.Button btnTimefreeDownload;
    public android.widget.Button btnTimefree;
    public android.widget.CheckBox checkEpgImage;
    public android.widget.ImageButton imageButtonAction;
    public android.widget.ImageButton btnNext;
    public android.widget.ImageButton btnPrev;
    public android.widget.ImageView imgEpgImage;
    public android.widget.LinearLayout layoutEpgImage;
    /**
     * The next and previous program rows each pair a time-range and a subtitle text view,
     * alongside btnNext and btnPrev and the layoutEpgNext and layoutEpgPrev containers.
     */
    public android.widget.TextView tvNextTimeRange;
    public android.widget.TextView tvNextSubtitle;
    public android.widget.TextView tvPrevTimeRange;
    public android.widget.TextView tvPrevSubtitle;
    public android.widget.TextView tvProgramTimeRange;
    public android.widget.TextView tvProgramTitle;
    public android.widget.TextView tvProgramStation;
    public android.widget.LinearLayout layoutEpgPrev;
    public android.widget.LinearLayout layoutEpgNext;
    public android.webkit.WebView webviewDetail;

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
