/*
 * Gives typed access to the scale_list layout: an add button, an ok image button and a
 * MyRecyclerView inside a LinearLayout root. inflate builds the tree and passes it to bind. bind
 * requires all three children and either returns a fully filled binding or throws naming the first
 * id it could not find.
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

/** View binding of layout scale_list. */
public final class ScaleListBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.Button addButton;
    @NonNull
    public final android.widget.ImageButton editOk;
    /**
     * Custom MyRecyclerView type; a view of another class with this id fails the assignment in
     * bind.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerViewScaleList;

    public ScaleListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button addButton, @NonNull android.widget.ImageButton editOk, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView recyclerViewScaleList) {
        this.rootView = rootView;
        this.root = rootView;
        this.addButton = addButton;
        this.editOk = editOk;
        this.recyclerViewScaleList = recyclerViewScaleList;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScaleListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScaleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Never attaches during inflation, so bind always gets the layout root; attaching to
        // parent, if asked for, follows separately and needs a non-null parent.
        View root = inflater.inflate(R.layout.scale_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScaleListBinding bind(@NonNull View rootView) {
        int id = 0;
        // Lookups stop at the first miss, and id then names that view for the exception below.
        missingId: {
            id = R.id.addButton;
            android.widget.Button addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }
            id = R.id.editOk;
            android.widget.ImageButton editOk = ViewBindings.findChildViewById(rootView, id);
            if (editOk == null) {
                break missingId;
            }
            id = R.id.recyclerViewScaleList;
            jp.gr.java_conf.dbit.common.MyRecyclerView recyclerViewScaleList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewScaleList == null) {
                break missingId;
            }
            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ScaleListBinding((android.widget.LinearLayout) rootView, addButton, editOk, recyclerViewScaleList);
        }
        // Turns the missing id into its resource name so the NullPointerException message names
        // the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
