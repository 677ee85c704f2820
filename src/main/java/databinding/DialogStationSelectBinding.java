/*
 * Binds the dialog_station_select layout: a LinearLayout root that holds negative, neutral and
 * positive Buttons and a ListView. inflate builds the tree and passes it to bind, which resolves
 * the four views in that order. bind returns a binding only when all four are found; otherwise it
 * throws a NullPointerException that names the first missing ID.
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

/** View binding of layout dialog_station_select. */
public final class DialogStationSelectBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.Button negativeButton;
    @NonNull
    public final android.widget.Button neutralButton;
    @NonNull
    public final android.widget.Button positiveButton;
    @NonNull
    public final android.widget.ListView listView;

    /**
     * Takes the root once and stores it in both root and rootView, so the two fields always refer
     * to the same LinearLayout.
     */
    public DialogStationSelectBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button negativeButton, @NonNull android.widget.Button neutralButton, @NonNull android.widget.Button positiveButton, @NonNull android.widget.ListView listView) {
        this.rootView = rootView;
        this.root = rootView;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.positiveButton = positiveButton;
        this.listView = listView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogStationSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached view: no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogStationSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent lets the inflater build LayoutParams for the root from its layout
        // attributes, while false defers attaching to the addView below.
        View root = inflater.inflate(R.layout.dialog_station_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogStationSelectBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.button_negative;
            android.widget.Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            // If button_negative is missing, no further lookups run and the message names
            // button_negative.
            if (negativeButton == null) {
                break missingId;
            }
            id = R.id.button_neutral;
            android.widget.Button neutralButton = ViewBindings.findChildViewById(rootView, id);
            if (neutralButton == null) {
                break missingId;
            }
            id = R.id.button_positive;
            android.widget.Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }
            id = R.id.list_view;
            android.widget.ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            // Reached only when all four lookups have succeeded. The root is cast to LinearLayout,
            // so a layout whose root is another type fails here with ClassCastException.
            return new DialogStationSelectBinding((android.widget.LinearLayout) rootView, negativeButton, neutralButton, positiveButton, listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
