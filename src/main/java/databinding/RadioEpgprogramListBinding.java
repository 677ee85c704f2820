/*
 * Wraps an inflated radio_epgprogram_list layout, exposing its fourteen required child views and
 * the root as final fields. inflate builds the view tree and hands it to bind, and bind also
 * accepts a tree inflated elsewhere. bind looks up each child by id in a fixed order and stops at
 * the first one absent, throwing with that id's resource name, so bind never returns a binding
 * with a missing child.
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

/** View binding of layout radio_epgprogram_list. */
public final class RadioEpgprogramListBinding implements ViewBinding {
    /**
     * Same object as the public root field; getRoot returns this one.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    /**
     * Looked up under the id list_count, not an id matching the field name; several fields below
     * are likewise bound to differently named ids, so check bind before renaming either side.
     */
    @NonNull
    public final android.widget.Button pastButton;
    @NonNull
    public final android.widget.Button pastOptionButton;
    @NonNull
    public final android.widget.Button optionButton;
    @NonNull
    public final android.widget.ImageButton selectButton;
    @NonNull
    public final android.widget.ImageButton actionButton;
    @NonNull
    public final android.widget.ImageButton settingsButton;
    @NonNull
    public final android.widget.ImageButton toggleBtn4;
    @NonNull
    public final android.widget.LinearLayout noSelectionLayout;
    @NonNull
    public final android.widget.LinearLayout selectionLayout;
    @NonNull
    public final com.google.android.material.button.MaterialButtonToggleGroup toggleGroup;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.FrameLayout topLayout;
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView selectionCount;

    /**
     * Stores its arguments as given with no null checks, so non-null fields depend on the caller;
     * bind calls this only after every lookup succeeded.
     */
    public RadioEpgprogramListBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.Button pastButton, @NonNull android.widget.Button pastOptionButton, @NonNull android.widget.Button optionButton, @NonNull android.widget.ImageButton selectButton, @NonNull android.widget.ImageButton actionButton, @NonNull android.widget.ImageButton settingsButton, @NonNull android.widget.ImageButton toggleBtn4, @NonNull android.widget.LinearLayout noSelectionLayout, @NonNull android.widget.LinearLayout selectionLayout, @NonNull com.google.android.material.button.MaterialButtonToggleGroup toggleGroup, @NonNull android.widget.ProgressBar progressBar, @NonNull android.widget.FrameLayout topLayout, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView, @NonNull android.widget.TextView selectionCount) {
        this.rootView = rootView;
        this.root = rootView;
        this.pastButton = pastButton;
        this.pastOptionButton = pastOptionButton;
        this.optionButton = optionButton;
        this.selectButton = selectButton;
        this.actionButton = actionButton;
        this.settingsButton = settingsButton;
        this.toggleBtn4 = toggleBtn4;
        this.noSelectionLayout = noSelectionLayout;
        this.selectionLayout = selectionLayout;
        this.toggleGroup = toggleGroup;
        this.progressBar = progressBar;
        this.topLayout = topLayout;
        this.recyclerView = recyclerView;
        this.selectionCount = selectionCount;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioEpgprogramListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from a container and is
        // not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioEpgprogramListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here so the returned view is the layout root itself, not
        // parent; attaching, when requested, is done by addView, which requires parent to be
        // non-null in that case.
        View root = inflater.inflate(R.layout.radio_epgprogram_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioEpgprogramListBinding bind(@NonNull View rootView) {
        int id = 0;
        // Each lookup assigns id first, so on a break id names the view that was missing; later
        // lookups are skipped, meaning only the first absent id is reported. For example, if
        // toggle_btn2 and util_list are both absent, the message names only toggle_btn2.
        missingId: {
            id = R.id.list_count;
            // findChildViewById is generic and the result is cast to the declared type on
            // assignment, so a view with the right id but a different class fails with
            // ClassCastException rather than the missing-view exception.
            android.widget.Button pastButton = ViewBindings.findChildViewById(rootView, id);
            if (pastButton == null) {
                break missingId;
            }
            id = R.id.number_btn2;
            android.widget.Button pastOptionButton = ViewBindings.findChildViewById(rootView, id);
            if (pastOptionButton == null) {
                break missingId;
            }
            id = R.id.number_btn3;
            android.widget.Button optionButton = ViewBindings.findChildViewById(rootView, id);
            if (optionButton == null) {
                break missingId;
            }
            id = R.id.toggle_btn1;
            android.widget.ImageButton selectButton = ViewBindings.findChildViewById(rootView, id);
            if (selectButton == null) {
                break missingId;
            }
            id = R.id.toggle_btn2;
            android.widget.ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.toggle_btn3;
            android.widget.ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }
            id = R.id.toggle_btn4;
            android.widget.ImageButton toggleBtn4 = ViewBindings.findChildViewById(rootView, id);
            if (toggleBtn4 == null) {
                break missingId;
            }
            id = R.id.toggle_right;
            android.widget.LinearLayout noSelectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (noSelectionLayout == null) {
                break missingId;
            }
            id = R.id.layout_second;
            android.widget.LinearLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectionLayout == null) {
                break missingId;
            }
            id = R.id.toggleTargetGroup;
            // The toggle group is required like the plain views; a layout without
            // toggleTargetGroup cannot be bound even if all other views exist.
            com.google.android.material.button.MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
            if (toggleGroup == null) {
                break missingId;
            }
            id = R.id.toggle_tfdl;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.top_layout;
            android.widget.FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }
            id = R.id.util_list;
            jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.util_list_count;
            android.widget.TextView selectionCount = ViewBindings.findChildViewById(rootView, id);
            if (selectionCount == null) {
                break missingId;
            }
            // The root itself is cast to FrameLayout; a tree whose root is another view type fails
            // here with ClassCastException.
            return new RadioEpgprogramListBinding((android.widget.FrameLayout) rootView, pastButton, pastOptionButton, optionButton, selectButton, actionButton, settingsButton, toggleBtn4, noSelectionLayout, selectionLayout, toggleGroup, progressBar, topLayout, recyclerView, selectionCount);
        }
        // getResourceName turns the numeric id into its resource name so the message identifies
        // the view by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
