/*
 * Binds the fragment_epg_event_list layout, which has a FrameLayout root holding a list, a
 * progress bar and an empty-state text. inflate creates the view tree and passes its root to bind.
 * bind finds the three children in a fixed order and either returns a binding holding them or
 * throws with the name of the first id that is absent.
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

/** View binding of layout fragment_epg_event_list. */
public final class FragmentEpgEventListBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView emptyText;

    /**
     * Plain assignment of already located views; rootView and root end up as the same object.
     */
    public FragmentEpgEventListBinding(@NonNull android.widget.FrameLayout rootView, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView, @NonNull android.widget.ProgressBar progressBar, @NonNull android.widget.TextView emptyText) {
        this.rootView = rootView;
        this.root = rootView;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEpgEventListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEpgEventListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching makes LayoutInflater return the layout root itself, which is
        // what bind expects; attaching is done separately below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_epg_event_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEpgEventListBinding bind(@NonNull View rootView) {
        int id = 0;
        // The first missing view leaves the block with id still set to its resource, so only that
        // one is named even if later ones are also missing.
        missingId: {
            id = R.id.recyclerView;
            jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.progressBar;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.emptyText;
            android.widget.TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            // The layout root must be a FrameLayout, or this cast throws a ClassCastException.
            return new FragmentEpgEventListBinding((android.widget.FrameLayout) rootView, recyclerView, progressBar, emptyText);
        }
        // getResourceName turns the numeric id back into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
