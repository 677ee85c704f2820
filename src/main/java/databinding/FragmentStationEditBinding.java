/*
 * Inflates or binds the fragment_station_edit layout and exposes its required child views as final
 * fields, so callers reach them without repeated lookups. Both inflate overloads end in bind,
 * which looks up each view by resource id in a fixed order. bind stops at the first view that is
 * absent and throws a NullPointerException naming that id. The root must be a LinearLayout because
 * bind casts it, and the binding holds no state beyond the views found at bind time.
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

/** View binding of layout fragment_station_edit. */
public final class FragmentStationEditBinding implements ViewBinding {
    /**
     * Backing reference returned by getRoot; root and rootLayout point at this same object.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.Button firstButton;
    @NonNull
    public final android.widget.Button secondButton;
    @NonNull
    public final android.widget.Button thirdButton;
    @NonNull
    public final android.widget.ImageButton imageButton;
    @NonNull
    public final android.widget.LinearLayout firstLayout;
    @NonNull
    public final android.widget.LinearLayout secondLayout;
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView countView;

    /**
     * Stores every argument as given, with no lookup or null check of its own, and uses rootView
     * for three fields, so root, rootLayout and getRoot() are one view.
     */
    public FragmentStationEditBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button firstButton, @NonNull android.widget.Button secondButton, @NonNull android.widget.Button thirdButton, @NonNull android.widget.ImageButton imageButton, @NonNull android.widget.LinearLayout firstLayout, @NonNull android.widget.LinearLayout secondLayout, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView, @NonNull android.widget.TextView countView) {
        this.rootView = rootView;
        this.root = rootView;
        this.rootLayout = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.imageButton = imageButton;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.recyclerView = recyclerView;
        this.countView = countView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root of the layout gets no layout params from a container and is
     * left detached.
     */
    @NonNull
    public static FragmentStationEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false makes the inflater return the layout's own root rather
     * than parent, which bind needs; attaching is then done by hand. With attachToParent true the
     * parent must be non-null, or addView fails.
     */
    @NonNull
    public static FragmentStationEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_station_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup writes its id into id before searching, so a break leaves id holding the view
     * that was not found. For example, if button_first and button_second are found but
     * button_third is not, the message names button_third and the later views are never searched.
     */
    @NonNull
    public static FragmentStationEditBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.button_first;
            android.widget.Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }
            id = R.id.button_second;
            android.widget.Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }
            id = R.id.button_third;
            android.widget.Button thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }
            id = R.id.play_stop;
            android.widget.ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }
            id = R.id.top_layer;
            android.widget.LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }
            id = R.id.layout_second;
            android.widget.LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }
            id = R.id.rv_playlist;
            jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.text_count;
            android.widget.TextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }
            // The cast happens only after all child lookups have passed, so a root of another type
            // throws ClassCastException rather than the missing-view message.
            return new FragmentStationEditBinding((android.widget.LinearLayout) rootView, firstButton, secondButton, thirdButton, imageButton, firstLayout, secondLayout, recyclerView, countView);
        }
        // Reached only through a break; turns the numeric id captured there into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
