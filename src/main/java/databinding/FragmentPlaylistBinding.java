/*
 * Binds the fragment_playlist layout, which has navigation and clear buttons, a menu button,
 * panels, count and empty-state areas, a list and a progress bar. inflate creates the tree and
 * passes its root to bind. bind checks thirteen child ids in order and then constructs the
 * binding, throwing with the first missing id's name instead. Two public fields, recyclerView and
 * progressBar, are not looked up at all. The constructor sets them to the same objects as list and
 * progress, so either name reaches the same widget.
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

/** View binding of layout fragment_playlist. */
public final class FragmentPlaylistBinding implements ViewBinding {
    /**
     * Returned by getRoot; the same instance as the public root field.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final android.widget.ImageButton backButton;
    @NonNull
    public final android.widget.ImageButton nextButton;
    /**
     * clearBLButton and clearPLButton are plain Buttons, found by the ids clear_bl_button and
     * clear_pl_button.
     */
    @NonNull
    public final android.widget.Button clearBLButton;
    @NonNull
    public final android.widget.Button clearPLButton;
    @NonNull
    public final android.widget.ImageButton menuButton;
    @NonNull
    public final android.widget.LinearLayout panelFooter;
    /**
     * The list widget found by id list; it must be a MyRecyclerView for the typed lookup to
     * succeed.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView list;
    @NonNull
    public final android.widget.ProgressBar progress;
    @NonNull
    public final android.widget.LinearLayout panel;
    @NonNull
    public final android.widget.LinearLayout emptyLayout;
    @NonNull
    public final android.widget.LinearLayout countLayout;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView emptyText;
    /**
     * Holds the same object as list, because it is not a separate view and no lookup exists for
     * it.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView;
    /**
     * Holds the same object as progress, set from that constructor argument.
     */
    @NonNull
    public final android.widget.ProgressBar progressBar;

    /**
     * Takes fourteen views, with no separate parameters for recyclerView or progressBar, since
     * those two are derived from list and progress.
     */
    public FragmentPlaylistBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageButton backButton, @NonNull android.widget.ImageButton nextButton, @NonNull android.widget.Button clearBLButton, @NonNull android.widget.Button clearPLButton, @NonNull android.widget.ImageButton menuButton, @NonNull android.widget.LinearLayout panelFooter, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView list, @NonNull android.widget.ProgressBar progress, @NonNull android.widget.LinearLayout panel, @NonNull android.widget.LinearLayout emptyLayout, @NonNull android.widget.LinearLayout countLayout, @NonNull android.widget.TextView countText, @NonNull android.widget.TextView emptyText) {
        this.rootView = rootView;
        this.root = rootView;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.clearBLButton = clearBLButton;
        this.clearPLButton = clearPLButton;
        this.menuButton = menuButton;
        this.panelFooter = panelFooter;
        this.list = list;
        this.progress = progress;
        this.panel = panel;
        this.emptyLayout = emptyLayout;
        this.countLayout = countLayout;
        this.countText = countText;
        this.emptyText = emptyText;
        // Aliasing means a change made through recyclerView, such as setting an adapter, shows up
        // on list, since both names point to one widget.
        this.recyclerView = list;
        this.progressBar = progress;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the return value at the layout root, so bind can cast it; the
        // parent only informs layout params.
        View root = inflater.inflate(R.layout.fragment_playlist, parent, false);
        // A true attachToParent with a null parent fails on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlaylistBinding bind(@NonNull View rootView) {
        // Always set to the id being looked up, so after a break it names the one that failed.
        int id = 0;
        // Thirteen lookups run in order and each can end the block early. If both count_text and
        // empty_text are missing, the loop stops at count_text, and only that id reaches the
        // message.
        missingId: {
            id = R.id.back_button;
            android.widget.ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.next_button;
            android.widget.ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            id = R.id.clear_bl_button;
            android.widget.Button clearBLButton = ViewBindings.findChildViewById(rootView, id);
            if (clearBLButton == null) {
                break missingId;
            }
            id = R.id.clear_pl_button;
            android.widget.Button clearPLButton = ViewBindings.findChildViewById(rootView, id);
            if (clearPLButton == null) {
                break missingId;
            }
            id = R.id.menu_button;
            android.widget.ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }
            id = R.id.panel_footer;
            android.widget.LinearLayout panelFooter = ViewBindings.findChildViewById(rootView, id);
            if (panelFooter == null) {
                break missingId;
            }
            // Only list is looked up here; the recyclerView field is filled from this same result.
            id = R.id.list;
            jp.gr.java_conf.dbit.common.MyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }
            // Only progress is looked up; the progressBar field reuses this result.
            id = R.id.progress;
            android.widget.ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.panel;
            android.widget.LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }
            id = R.id.empty_layout;
            android.widget.LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            id = R.id.count_layout;
            android.widget.LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
            if (countLayout == null) {
                break missingId;
            }
            id = R.id.count_text;
            android.widget.TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            id = R.id.empty_text;
            android.widget.TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or this cast throws a ClassCastException.
            return new FragmentPlaylistBinding((android.widget.FrameLayout) rootView, backButton, nextButton, clearBLButton, clearPLButton, menuButton, panelFooter, list, progress, panel, emptyLayout, countLayout, countText, emptyText);
        }
        // Reached only through a break, with id holding the resource whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
