/*
 * Binds the epg_edit layout: a FrameLayout root with four Buttons, an EditText for the title, an
 * ImageButton and four TextViews. inflate creates the tree, and bind resolves all ten children by
 * ID in a fixed order. It fails fast with a NullPointerException that names the first ID not
 * found. In places the field names differ from the IDs, so the mapping inside bind is what links
 * each field to its view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.gr.java_conf.dbit.radioprogramguide2.R;

/** View binding of layout epg_edit. */
public final class EpgEditBinding implements ViewBinding {
    /**
     * Private root returned by getRoot; the public root field points to the same FrameLayout.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final android.widget.Button editCancelButton;
    @NonNull
    public final android.widget.Button editDeleteButton;
    @NonNull
    public final android.widget.Button editDoneButton;
    @NonNull
    public final android.widget.Button editSaveButton;
    @NonNull
    public final android.widget.EditText editTitleText;
    /**
     * Holds the ImageButton found under R.id.play_stop.
     */
    @NonNull
    public final android.widget.ImageButton btnClose;
    @NonNull
    public final android.widget.TextView editDateText;
    @NonNull
    public final android.widget.TextView editDurationText;
    @NonNull
    public final android.widget.TextView editStationText;
    @NonNull
    public final android.widget.TextView editTimeText;

    /**
     * Public, so a binding can be built from views found elsewhere; it assigns each argument to
     * the field of the same name without checks.
     */
    public EpgEditBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.Button editCancelButton, @NonNull android.widget.Button editDeleteButton, @NonNull android.widget.Button editDoneButton, @NonNull android.widget.Button editSaveButton, @NonNull android.widget.EditText editTitleText, @NonNull android.widget.ImageButton btnClose, @NonNull android.widget.TextView editDateText, @NonNull android.widget.TextView editDurationText, @NonNull android.widget.TextView editStationText, @NonNull android.widget.TextView editTimeText) {
        this.rootView = rootView;
        this.root = rootView;
        this.editCancelButton = editCancelButton;
        this.editDeleteButton = editDeleteButton;
        this.editDoneButton = editDoneButton;
        this.editSaveButton = editSaveButton;
        this.editTitleText = editTitleText;
        this.btnClose = btnClose;
        this.editDateText = editDateText;
        this.editDurationText = editDurationText;
        this.editStationText = editStationText;
        this.editTimeText = editTimeText;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EpgEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached tree; the caller attaches getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EpgEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater gets parent only for LayoutParams. Attaching is done by hand so that the
        // inflated root, and not the parent, is what goes to bind.
        View root = inflater.inflate(R.layout.epg_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpgEditBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so the failure path can name it; 0 is never reported,
        // because the first lookup assigns id before any break.
        int id = 0;
        missingId: {
            id = R.id.button_cancel;
            android.widget.Button editCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (editCancelButton == null) {
                break missingId;
            }
            id = R.id.button_delete_epg;
            android.widget.Button editDeleteButton = ViewBindings.findChildViewById(rootView, id);
            if (editDeleteButton == null) {
                break missingId;
            }
            id = R.id.button_done;
            android.widget.Button editDoneButton = ViewBindings.findChildViewById(rootView, id);
            if (editDoneButton == null) {
                break missingId;
            }
            id = R.id.button_save_epg;
            android.widget.Button editSaveButton = ViewBindings.findChildViewById(rootView, id);
            if (editSaveButton == null) {
                break missingId;
            }
            id = R.id.edit_title;
            android.widget.EditText editTitleText = ViewBindings.findChildViewById(rootView, id);
            if (editTitleText == null) {
                break missingId;
            }
            id = R.id.play_stop;
            android.widget.ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.text_date;
            android.widget.TextView editDateText = ViewBindings.findChildViewById(rootView, id);
            // Lookups go in the order listed: with text_date missing, the first six succeed, id
            // ends as R.id.text_date and the exception names it.
            if (editDateText == null) {
                break missingId;
            }
            id = R.id.text_duration;
            android.widget.TextView editDurationText = ViewBindings.findChildViewById(rootView, id);
            if (editDurationText == null) {
                break missingId;
            }
            id = R.id.text_station;
            android.widget.TextView editStationText = ViewBindings.findChildViewById(rootView, id);
            if (editStationText == null) {
                break missingId;
            }
            id = R.id.text_time;
            android.widget.TextView editTimeText = ViewBindings.findChildViewById(rootView, id);
            if (editTimeText == null) {
                break missingId;
            }
            // All ten views exist at this point; the root must be a FrameLayout, or this cast
            // throws ClassCastException.
            return new EpgEditBinding((android.widget.FrameLayout) rootView, editCancelButton, editDeleteButton, editDoneButton, editSaveButton, editTitleText, btnClose, editDateText, editDurationText, editStationText, editTimeText);
        }
        // Converts the numeric ID to its resource name, so the message reads like
        // package:id/text_date rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
