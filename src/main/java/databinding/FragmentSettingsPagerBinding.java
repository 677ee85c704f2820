/*
 * Binds the fragment_settings_pager layout, whose ConstraintLayout root holds a navigation view
 * and a ViewPager2. inflate builds the tree, and bind finds both children in order. It returns a
 * binding holding them, or throws with the name of the first id it could not find.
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

/** View binding of layout fragment_settings_pager. */
public final class FragmentSettingsPagerBinding implements ViewBinding {
    /**
     * Unlike the other bindings, the root type here is ConstraintLayout, and getRoot returns it
     * with that type.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    /**
     * Filled from the id bottom_navigation but typed as a plain View, so callers needing a more
     * specific type must cast it.
     */
    @NonNull
    public final android.view.View navigationView;
    /**
     * The ViewPager2 found by the id view_pager; a view of another class makes the typed lookup
     * throw.
     */
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 secondView;

    public FragmentSettingsPagerBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View navigationView, @NonNull androidx.viewpager2.widget.ViewPager2 secondView) {
        this.rootView = rootView;
        this.root = rootView;
        this.navigationView = navigationView;
        this.secondView = secondView;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return the ConstraintLayout root, which is what bind
        // casts; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_settings_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsPagerBinding bind(@NonNull View rootView) {
        int id = 0;
        // A null from either lookup breaks out, leaving id at that resource for the message below.
        missingId: {
            id = R.id.bottom_navigation;
            android.view.View navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }
            id = R.id.view_pager;
            androidx.viewpager2.widget.ViewPager2 secondView = ViewBindings.findChildViewById(rootView, id);
            if (secondView == null) {
                break missingId;
            }
            // The layout root must be a ConstraintLayout, or this cast throws a
            // ClassCastException.
            return new FragmentSettingsPagerBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, navigationView, secondView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
