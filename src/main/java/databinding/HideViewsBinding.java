/*
 * Binds the views of layout fragment_epg_table_child to typed fields, so callers avoid repeated id
 * lookups. Both inflate overloads build the view tree and pass it to bind. bind finds nine
 * required descendants by id in a fixed order and hands them, with the root, to the constructor.
 * If any view is missing, bind throws a NullPointerException naming the first absent id, so it
 * never returns a half-filled binding. Several public fields are extra names for a view that is
 * already bound, not separate views.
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

/** View binding of layout fragment_epg_table_child. */
public final class HideViewsBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot and also exposed publicly as root.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final android.widget.LinearLayout layoutTable;
    @NonNull
    public final android.widget.Space spaceCorner;
    @NonNull
    public final android.widget.HorizontalScrollView scrollViewHeader;
    /**
     * Same object as scrollViewHeader, because the constructor assigns both from one argument;
     * changes made through either name act on one view.
     */
    @NonNull
    public final android.widget.HorizontalScrollView horizontalScrollView;
    /**
     * A third name for the scrollViewHeader object.
     */
    @NonNull
    public final android.widget.HorizontalScrollView horizontalScroll;
    @NonNull
    public final android.widget.ScrollView scrollViewTime;
    /**
     * Same object as scrollViewTime.
     */
    @NonNull
    public final android.widget.ScrollView verticalScrollView;
    @NonNull
    public final android.widget.LinearLayout layoutTime2;
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyScrollView scrollViewMain;
    @NonNull
    public final android.widget.HorizontalScrollView scrollViewBody;
    @NonNull
    public final android.widget.FrameLayout progressFrame;
    /**
     * Same object as progressFrame.
     */
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    @NonNull
    public final android.widget.ImageButton cancelButton;
    /**
     * Same object as cancelButton.
     */
    @NonNull
    public final android.widget.ImageButton imageButton;

    /**
     * Takes only the ten distinct views and fills the alias fields from them, so the sixteen
     * fields hold ten objects; bind guarantees every argument is non-null, but direct callers must
     * ensure that themselves.
     */
    public HideViewsBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.LinearLayout layoutTable, @NonNull android.widget.Space spaceCorner, @NonNull android.widget.HorizontalScrollView scrollViewHeader, @NonNull android.widget.ScrollView scrollViewTime, @NonNull android.widget.LinearLayout layoutTime2, @NonNull jp.gr.java_conf.dbit.common.MyScrollView scrollViewMain, @NonNull android.widget.HorizontalScrollView scrollViewBody, @NonNull android.widget.FrameLayout progressFrame, @NonNull android.widget.ImageButton cancelButton) {
        this.rootView = rootView;
        this.root = rootView;
        this.layoutTable = layoutTable;
        this.spaceCorner = spaceCorner;
        this.scrollViewHeader = scrollViewHeader;
        this.horizontalScrollView = scrollViewHeader;
        this.horizontalScroll = scrollViewHeader;
        this.scrollViewTime = scrollViewTime;
        this.verticalScrollView = scrollViewTime;
        this.layoutTime2 = layoutTime2;
        this.scrollViewMain = scrollViewMain;
        this.scrollViewBody = scrollViewBody;
        this.progressFrame = progressFrame;
        this.frameLayout = progressFrame;
        this.cancelButton = cancelButton;
        this.imageButton = cancelButton;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HideViewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HideViewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from parent, while attaching is done separately below; when attachToParent is true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_epg_table_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HideViewsBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after any break it holds the id of the view that was not
        // found.
        int id = 0;
        // Every failed lookup breaks out of this block, so reaching the return means all nine
        // views exist.
        missingId: {
            id = R.id.layout_table;
            // ViewBindings.findChildViewById searches the children of rootView and their subtrees,
            // not rootView itself.
            android.widget.LinearLayout layoutTable = ViewBindings.findChildViewById(rootView, id);
            if (layoutTable == null) {
                break missingId;
            }
            id = R.id.space_time;
            android.widget.Space spaceCorner = ViewBindings.findChildViewById(rootView, id);
            if (spaceCorner == null) {
                break missingId;
            }
            id = R.id.scroll_header;
            android.widget.HorizontalScrollView scrollViewHeader = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewHeader == null) {
                break missingId;
            }
            id = R.id.scroll_time;
            android.widget.ScrollView scrollViewTime = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewTime == null) {
                break missingId;
            }
            id = R.id.layout_time2;
            android.widget.LinearLayout layoutTime2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutTime2 == null) {
                break missingId;
            }
            id = R.id.scroll_main;
            jp.gr.java_conf.dbit.common.MyScrollView scrollViewMain = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewMain == null) {
                break missingId;
            }
            id = R.id.scroll_body;
            android.widget.HorizontalScrollView scrollViewBody = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewBody == null) {
                break missingId;
            }
            id = R.id.frame_loading;
            android.widget.FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
            if (progressFrame == null) {
                break missingId;
            }
            id = R.id.reload_button;
            android.widget.ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            // Requires the layout root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new HideViewsBinding((android.widget.FrameLayout) rootView, layoutTable, spaceCorner, scrollViewHeader, scrollViewTime, layoutTime2, scrollViewMain, scrollViewBody, progressFrame, cancelButton);
        }
        // Reached only after a break; for example, if scroll_time is absent, id still holds
        // R.id.scroll_time, and getResourceName turns it into its full package:type/entry name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
