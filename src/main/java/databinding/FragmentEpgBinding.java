/*
 * Binds the fragment_epg layout: a FrameLayout root with a timetable container, seven control
 * ImageButtons, two menu LinearLayouts, a further container and two header TextViews. inflate
 * builds the tree from the layout, and bind resolves each of the thirteen children by ID in
 * declaration order. bind returns a binding only when all of them are present. The first absent
 * view ends binding with a NullPointerException that names its ID, and the constructor simply
 * stores the views it is given.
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

/** View binding of layout fragment_epg. */
public final class FragmentEpgBinding implements ViewBinding {
    /**
     * Kept private for getRoot; the public root field duplicates it for direct field access.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    /**
     * Bound to the LinearLayout with ID fragment_container.
     */
    @NonNull
    public final android.widget.LinearLayout containerTimetable;
    /**
     * control1 to control7 map one to one onto the IDs control1 to control7.
     */
    @NonNull
    public final android.widget.ImageButton control1;
    @NonNull
    public final android.widget.ImageButton control2;
    @NonNull
    public final android.widget.ImageButton control3;
    @NonNull
    public final android.widget.ImageButton control4;
    @NonNull
    public final android.widget.ImageButton control5;
    @NonNull
    public final android.widget.ImageButton control6;
    @NonNull
    public final android.widget.ImageButton control7;
    @NonNull
    public final android.widget.LinearLayout menu1Stations;
    @NonNull
    public final android.widget.LinearLayout menu2Datetime;
    @NonNull
    public final android.widget.LinearLayout container1;
    @NonNull
    public final android.widget.TextView headerLine1;
    @NonNull
    public final android.widget.TextView headerLine2;

    /**
     * Assigns each argument to its field without checks; the same rootView goes into both root and
     * rootView.
     */
    public FragmentEpgBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.LinearLayout containerTimetable, @NonNull android.widget.ImageButton control1, @NonNull android.widget.ImageButton control2, @NonNull android.widget.ImageButton control3, @NonNull android.widget.ImageButton control4, @NonNull android.widget.ImageButton control5, @NonNull android.widget.ImageButton control6, @NonNull android.widget.ImageButton control7, @NonNull android.widget.LinearLayout menu1Stations, @NonNull android.widget.LinearLayout menu2Datetime, @NonNull android.widget.LinearLayout container1, @NonNull android.widget.TextView headerLine1, @NonNull android.widget.TextView headerLine2) {
        this.rootView = rootView;
        this.root = rootView;
        this.containerTimetable = containerTimetable;
        this.control1 = control1;
        this.control2 = control2;
        this.control3 = control3;
        this.control4 = control4;
        this.control5 = control5;
        this.control6 = control6;
        this.control7 = control7;
        this.menu1Stations = menu1Stations;
        this.menu2Datetime = menu2Datetime;
        this.container1 = container1;
        this.headerLine1 = headerLine1;
        this.headerLine2 = headerLine2;
    }

    /**
     * Returns the same FrameLayout as the public root field.
     */
    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEpgBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the result is detached, and its root has
        // no LayoutParams from the XML.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEpgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach stays false so that the inflater returns the layout root rather than the parent;
        // parent still supplies LayoutParams.
        View root = inflater.inflate(R.layout.fragment_epg, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEpgBinding bind(@NonNull View rootView) {
        // id carries the ID of the lookup in progress. The failure path below reads it after a
        // break, so it always names the view that was not found.
        int id = 0;
        missingId: {
            // Lookups follow a fixed order and stop at the first missing view; later views are
            // never searched.
            id = R.id.fragment_container;
            android.widget.LinearLayout containerTimetable = ViewBindings.findChildViewById(rootView, id);
            if (containerTimetable == null) {
                break missingId;
            }
            id = R.id.control1;
            android.widget.ImageButton control1 = ViewBindings.findChildViewById(rootView, id);
            if (control1 == null) {
                break missingId;
            }
            id = R.id.control2;
            android.widget.ImageButton control2 = ViewBindings.findChildViewById(rootView, id);
            if (control2 == null) {
                break missingId;
            }
            id = R.id.control3;
            android.widget.ImageButton control3 = ViewBindings.findChildViewById(rootView, id);
            if (control3 == null) {
                break missingId;
            }
            id = R.id.control4;
            android.widget.ImageButton control4 = ViewBindings.findChildViewById(rootView, id);
            if (control4 == null) {
                break missingId;
            }
            id = R.id.control5;
            android.widget.ImageButton control5 = ViewBindings.findChildViewById(rootView, id);
            if (control5 == null) {
                break missingId;
            }
            id = R.id.control6;
            android.widget.ImageButton control6 = ViewBindings.findChildViewById(rootView, id);
            if (control6 == null) {
                break missingId;
            }
            id = R.id.control7;
            android.widget.ImageButton control7 = ViewBindings.findChildViewById(rootView, id);
            if (control7 == null) {
                break missingId;
            }
            id = R.id.menu1_stations;
            android.widget.LinearLayout menu1Stations = ViewBindings.findChildViewById(rootView, id);
            if (menu1Stations == null) {
                break missingId;
            }
            id = R.id.menu2_datetime;
            android.widget.LinearLayout menu2Datetime = ViewBindings.findChildViewById(rootView, id);
            // For instance, if control1 through control7 and menu1_stations exist but
            // menu2_datetime does not, this break leaves id at R.id.menu2_datetime, and container1
            // and the headers are never searched.
            if (menu2Datetime == null) {
                break missingId;
            }
            id = R.id.container1;
            android.widget.LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
            if (container1 == null) {
                break missingId;
            }
            id = R.id.header_line1;
            android.widget.TextView headerLine1 = ViewBindings.findChildViewById(rootView, id);
            if (headerLine1 == null) {
                break missingId;
            }
            id = R.id.header_line2;
            android.widget.TextView headerLine2 = ViewBindings.findChildViewById(rootView, id);
            if (headerLine2 == null) {
                break missingId;
            }
            // All thirteen views were found; the cast throws ClassCastException for any root type
            // other than FrameLayout.
            return new FragmentEpgBinding((android.widget.FrameLayout) rootView, containerTimetable, control1, control2, control3, control4, control5, control6, control7, menu1Stations, menu2Datetime, container1, headerLine1, headerLine2);
        }
        // getResourceName yields the full package:id/entry name, ending in id/menu2_datetime in
        // the example above, and throws Resources.NotFoundException for an unknown ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
