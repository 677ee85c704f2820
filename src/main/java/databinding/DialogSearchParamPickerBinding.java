/*
 * Connects the dialog_search_param_picker layout to typed references. inflate builds the view tree
 * from the layout, and bind finds the one required MyRecyclerView under R.id.rv_playlist and wraps
 * it together with the LinearLayout root. A missing view stops binding with a NullPointerException
 * that names the resource. Nothing is kept between calls, so each call yields a fresh binding.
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

/** View binding of layout dialog_search_param_picker. */
public final class DialogSearchParamPickerBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView;

    public DialogSearchParamPickerBinding(@NonNull android.widget.LinearLayout rootView, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView) {
        this.rootView = rootView;
        this.root = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSearchParamPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSearchParamPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false, so the parent only supplies LayoutParams and
        // the attaching happens below; attachToParent true therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_search_param_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSearchParamPickerBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.rv_playlist;
            // findChildViewById searches only the children of rootView, not rootView itself; when
            // rv_playlist is absent, the break leaves id set to it for the message below.
            jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // The cast needs a LinearLayout root; any other root type throws ClassCastException
            // here.
            return new DialogSearchParamPickerBinding((android.widget.LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
