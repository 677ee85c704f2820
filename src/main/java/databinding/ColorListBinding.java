/*
 * Binds fragment_color_list. bind looks up the add button, the play/stop button and the recycler
 * view in that order, stopping at the first absent one, which a NullPointerException then names.
 * The root must be a LinearLayout. inflate loads the layout unattached and adds it to the parent
 * only when asked.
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

/** View binding of layout fragment_color_list. */
public final class ColorListBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.Button addButton;
    @NonNull
    public final android.widget.ImageButton playStop;
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView;

    /**
     * Being public, the constructor can also build a binding from views found elsewhere; only bind
     * checks that they exist.
     */
    public ColorListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button addButton, @NonNull android.widget.ImageButton playStop, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView) {
        this.rootView = rootView;
        this.root = rootView;
        this.addButton = addButton;
        this.playStop = playStop;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_color_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorListBinding bind(@NonNull View rootView) {
        // The 0 is always overwritten before any break.
        int id = 0;
        missingId: {
            id = R.id.btn_add_color;
            // The view's type is taken from the assignment, so a view of another type under this
            // id throws ClassCastException, not the missing-view error.
            android.widget.Button addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }
            id = R.id.play_stop;
            android.widget.ImageButton playStop = ViewBindings.findChildViewById(rootView, id);
            if (playStop == null) {
                break missingId;
            }
            id = R.id.rv_mycolors;
            jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // A root other than a LinearLayout throws ClassCastException here.
            return new ColorListBinding((android.widget.LinearLayout) rootView, addButton, playStop, recyclerView);
        }
        // id holds whichever of the three lookups failed. For example, with play_stop missing,
        // rv_mycolors is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
