/*
 * Binds fragment_station_load: bind finds three views (button_load, text_total, text_progress),
 * and the constructor stores each twice, under a short field and a descriptive one. So r and
 * buttonLoad, s and textTotal, and t and textProgress are the same objects, and root and q both
 * hold the root LinearLayout. inflate inflates the layout and routes through bind, and a missing
 * id raises a NullPointerException that names it.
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

/** View binding of layout fragment_station_load. */
public final class StationLoadBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.LinearLayout q;
    @NonNull
    public final android.widget.Button r;
    @NonNull
    public final android.widget.Button buttonLoad;
    @NonNull
    public final android.widget.TextView s;
    @NonNull
    public final android.widget.TextView textTotal;
    @NonNull
    public final android.widget.TextView t;
    @NonNull
    public final android.widget.TextView textProgress;

    /**
     * Only three views are passed; every other field is an alias filled from these or from
     * rootView.
     */
    public StationLoadBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button r, @NonNull android.widget.TextView s, @NonNull android.widget.TextView t) {
        this.rootView = rootView;
        this.root = rootView;
        this.q = rootView;
        this.r = r;
        this.buttonLoad = r;
        this.s = s;
        this.textTotal = s;
        this.t = t;
        this.textProgress = t;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StationLoadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StationLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view the layout root; when attachToParent is true, parent must
        // be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_station_load, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks button_load, then text_total, then text_progress. Because id is set before each
     * lookup, the first id whose lookup returns null is the one reported.
     */
    @NonNull
    public static StationLoadBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.button_load;
            android.widget.Button buttonLoad = ViewBindings.findChildViewById(rootView, id);
            if (buttonLoad == null) {
                break missingId;
            }
            id = R.id.text_total;
            android.widget.TextView textTotal = ViewBindings.findChildViewById(rootView, id);
            if (textTotal == null) {
                break missingId;
            }
            id = R.id.text_progress;
            android.widget.TextView textProgress = ViewBindings.findChildViewById(rootView, id);
            if (textProgress == null) {
                break missingId;
            }
            // Requires the layout root to be a LinearLayout; otherwise the cast throws
            // ClassCastException.
            return new StationLoadBinding((android.widget.LinearLayout) rootView, buttonLoad, textTotal, textProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
