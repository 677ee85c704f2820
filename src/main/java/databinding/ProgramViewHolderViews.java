/*
 * Holds the views of one program row so adapter code can read them without repeated lookups.
 * Nothing in this class finds views: the public fields start null and stay so until outside code
 * assigns them. Every getter simply returns its field, so a getter called before assignment
 * returns null.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout item_program_row. ProgramListAdapter.onCreateViewHolder looks the views
 * up itself and sets the fields; EpgListAdapter reads them through the named getters.
 */
public final class ProgramViewHolderViews implements ViewBinding {
    /**
     * getRoot returns this field as is, so it is null until assigned.
     */
    public android.widget.FrameLayout root;
    /** image_button_program */
    public android.widget.ImageButton imageButton;
    /** layout_frame1 */
    public android.widget.FrameLayout frameLayout;
    /** layout_frame2 */
    public android.widget.FrameLayout frameLayout2;
    /** layout_program_row */
    public android.widget.LinearLayout linearLayout;
    /** text_row1 */
    public android.widget.TextView textView;
    /** text_date */
    public android.widget.TextView textView2;
    /** text_row3 */
    public android.widget.TextView textView3;
    /** text_description */
    public android.widget.TextView textView4;
    /** text_row5 */
    public android.widget.TextView textView5;
    /** text_row6 */
    public android.widget.TextView textView6;
    /** text_service_name */
    public android.widget.TextView textView7;

    /**
     * The kind argument is neither stored nor read, so every instance starts with all fields null
     * whatever value is passed.
     */
    public ProgramViewHolderViews(int kind) {
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return root;
    }

    /**
     * Each getter below returns the same object as its public field, so writing the field and
     * reading the getter are interchangeable.
     */
    public android.widget.ImageButton getPlayButton() {
        return imageButton;
    }

    public android.widget.FrameLayout getLeftFrame() {
        return frameLayout;
    }

    public android.widget.FrameLayout getRightFrame() {
        return frameLayout2;
    }

    public android.widget.LinearLayout getHeaderRow() {
        return linearLayout;
    }

    public android.widget.TextView getLabelText() {
        return textView;
    }

    public android.widget.TextView getWeekdayText() {
        return textView2;
    }

    public android.widget.TextView getTitleText() {
        return textView3;
    }

    public android.widget.TextView getExplanText() {
        return textView4;
    }

    public android.widget.TextView getTimeRangeText() {
        return textView5;
    }

    public android.widget.TextView getBadgeText() {
        return textView6;
    }

    public android.widget.TextView getStationNameText() {
        return textView7;
    }
}
