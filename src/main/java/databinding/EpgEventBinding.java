/*
 * Binds the epg_event layout: a FrameLayout root, two ImageButtons, a LinearLayout of buttons, a
 * ProgressBar, a MyRecyclerView and a header TextView. inflate builds the view tree, and bind
 * looks up the six children by ID in order. bind builds the binding only if none is missing;
 * otherwise it throws a NullPointerException that names the missing ID.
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

/** View binding of layout epg_event. */
public final class EpgEventBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final android.widget.ImageButton closeButton;
    /**
     * Bound to the ImageButton with ID epg_event_more.
     */
    @NonNull
    public final android.widget.ImageButton s;
    @NonNull
    public final android.widget.LinearLayout lytButtons;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView;
    /**
     * Bound to the TextView with ID epg_event_item_title.
     */
    @NonNull
    public final android.widget.TextView headerView;

    public EpgEventBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageButton closeButton, @NonNull android.widget.ImageButton s, @NonNull android.widget.LinearLayout lytButtons, @NonNull android.widget.ProgressBar progressBar, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView, @NonNull android.widget.TextView headerView) {
        this.rootView = rootView;
        this.root = rootView;
        this.closeButton = closeButton;
        this.s = s;
        this.lytButtons = lytButtons;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.headerView = headerView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EpgEventBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EpgEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is passed as false because inflating with true would return the parent. The root
        // is attached below instead, and attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.epg_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpgEventBinding bind(@NonNull View rootView) {
        // Holds the last ID tried; it is read only after a break.
        int id = 0;
        missingId: {
            id = R.id.epg_event_close;
            android.widget.ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.epg_event_more;
            android.widget.ImageButton s = ViewBindings.findChildViewById(rootView, id);
            if (s == null) {
                break missingId;
            }
            id = R.id.epg_event_lyt_buttons;
            android.widget.LinearLayout lytButtons = ViewBindings.findChildViewById(rootView, id);
            if (lytButtons == null) {
                break missingId;
            }
            id = R.id.epg_event_progressBar;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            // A missing epg_event_progressBar stops binding here, after the close, more and
            // lyt_buttons lookups have succeeded, and the message names epg_event_progressBar.
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.epg_event_list;
            jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.epg_event_item_title;
            android.widget.TextView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // Reached only with all six views found; casts the root to FrameLayout.
            return new EpgEventBinding((android.widget.FrameLayout) rootView, closeButton, s, lytButtons, progressBar, recyclerView, headerView);
        }
        // Turns the ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
