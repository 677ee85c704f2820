/*
 * Builds a binding for the color edit layout holding its root LinearLayout and the ProgramView
 * with id preview. Both inflate overloads end in bind, which looks the view up and throws if it is
 * absent, so a returned binding never holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.gr.java_conf.dbit.radioprogramguide2.R;

/** View binding of layout fragment_color_edit. */
public final class FragmentColorEditBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final jp.gr.java_conf.dbit.radioprogramguide2.ProgramView preview;

    public FragmentColorEditBinding(@NonNull android.widget.LinearLayout rootView, @NonNull jp.gr.java_conf.dbit.radioprogramguide2.ProgramView preview) {
        this.rootView = rootView;
        // root and rootView are the same object: root is the public alias, getRoot reads the
        // private field.
        this.root = rootView;
        this.preview = preview;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentColorEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentColorEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent while the
        // attach happens only in the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_color_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentColorEditBinding bind(@NonNull View rootView) {
        int id = 0;
        // The labeled block lets a failed lookup break out with id still holding the ID that was
        // missing, so the message after the block names that view.
        missingId: {
            id = R.id.preview;
            jp.gr.java_conf.dbit.radioprogramguide2.ProgramView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new FragmentColorEditBinding((android.widget.LinearLayout) rootView, preview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
