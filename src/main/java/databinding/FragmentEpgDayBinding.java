/*
 * Connects the fragment_epg_day layout to typed references for its day-navigation buttons, labels,
 * footer, list, loading indicator, info bar and empty view. A caller either inflates the layout
 * through one of the inflate overloads or passes an already inflated root to bind. bind looks up
 * every required child by id and builds the object only if all ten are present. Otherwise it
 * throws with the resource name of the first id it could not find. The constructor just stores the
 * references, and each field then points to the same widget for as long as the binding is kept.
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

/** View binding of layout fragment_epg_day. */
public final class FragmentEpgDayBinding implements ViewBinding {
    /**
     * getRoot hands out this reference; it is the same FrameLayout instance as the public root
     * field, since both are assigned from one constructor argument.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    /**
     * Public alias of rootView, so callers can reach the layout root as a field without calling
     * getRoot.
     */
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final android.widget.Button previousDayButton;
    @NonNull
    public final android.widget.Button nextDayButton;
    @NonNull
    public final android.widget.Button todayButton;
    @NonNull
    public final android.widget.TextView dateLabel;
    @NonNull
    public final android.widget.TextView stationNameText;
    @NonNull
    public final android.widget.LinearLayout footer;
    /**
     * Typed as the project's MyRecyclerView, so the view with id recyclerView in this layout must
     * be that class or the generic lookup in bind fails with a ClassCastException.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView;
    @NonNull
    public final android.widget.ProgressBar loadingView;
    @NonNull
    public final android.widget.LinearLayout infoBar;
    @NonNull
    public final android.widget.TextView emptyView;

    /**
     * Stores the given views without any checks; bind is the path that guarantees every argument
     * was actually found in the layout.
     */
    public FragmentEpgDayBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.Button previousDayButton, @NonNull android.widget.Button nextDayButton, @NonNull android.widget.Button todayButton, @NonNull android.widget.TextView dateLabel, @NonNull android.widget.TextView stationNameText, @NonNull android.widget.LinearLayout footer, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView, @NonNull android.widget.ProgressBar loadingView, @NonNull android.widget.LinearLayout infoBar, @NonNull android.widget.TextView emptyView) {
        this.rootView = rootView;
        this.root = rootView;
        this.previousDayButton = previousDayButton;
        this.nextDayButton = nextDayButton;
        this.todayButton = todayButton;
        this.dateLabel = dateLabel;
        this.stationNameText = stationNameText;
        this.footer = footer;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.infoBar = infoBar;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEpgDayBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means LayoutInflater has no container from which to build layout params
        // for the root, so its layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEpgDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent, and bind always receives the FrameLayout; the parent is still used to build
        // the root's layout params.
        View root = inflater.inflate(R.layout.fragment_epg_day, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEpgDayBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress, so the code after the labeled block can name
        // whichever one came back null.
        int id = 0;
        // Each null result breaks out of the block, and only when all ten views are found does the
        // return inside run. The lookup order decides which id is reported: if both date_label and
        // footer are missing, the loop stops at date_label and only that id is named.
        missingId: {
            id = R.id.previous_day_button;
            android.widget.Button previousDayButton = ViewBindings.findChildViewById(rootView, id);
            if (previousDayButton == null) {
                break missingId;
            }
            id = R.id.next_day_button;
            android.widget.Button nextDayButton = ViewBindings.findChildViewById(rootView, id);
            if (nextDayButton == null) {
                break missingId;
            }
            id = R.id.today_button;
            android.widget.Button todayButton = ViewBindings.findChildViewById(rootView, id);
            if (todayButton == null) {
                break missingId;
            }
            id = R.id.date_label;
            android.widget.TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
            if (dateLabel == null) {
                break missingId;
            }
            id = R.id.station_name_text;
            android.widget.TextView stationNameText = ViewBindings.findChildViewById(rootView, id);
            if (stationNameText == null) {
                break missingId;
            }
            id = R.id.footer;
            android.widget.LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.loading_view;
            android.widget.ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.info_bar;
            android.widget.LinearLayout infoBar = ViewBindings.findChildViewById(rootView, id);
            if (infoBar == null) {
                break missingId;
            }
            id = R.id.empty_view;
            android.widget.TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            // The cast requires the layout root to be a FrameLayout; any other root type throws a
            // ClassCastException here.
            return new FragmentEpgDayBinding((android.widget.FrameLayout) rootView, previousDayButton, nextDayButton, todayButton, dateLabel, stationNameText, footer, recyclerView, loadingView, infoBar, emptyView);
        }
        // Reached only through a break, with id still set to the failed lookup, so the message
        // carries that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
