/*
 * Binds the fragment_epg_list layout: previous and next buttons, station name, a now-and-next
 * checkbox, a reload image button, date and time labels, a header, the list and a lock message.
 * Callers go through inflate, or bind on an existing root. bind must find all ten children before
 * it constructs the binding, and the resulting fields stay fixed to those widgets. A missing child
 * stops binding with an exception that names its id.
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

/** View binding of layout fragment_epg_list. */
public final class FragmentEpgListBinding implements ViewBinding {
    /**
     * Returned by getRoot; the same instance as the public root field.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final android.widget.Button prev;
    @NonNull
    public final android.widget.TextView stationName;
    /**
     * Looked up as a CheckBox, so the now_and_next view must be a CheckBox or a subclass of it.
     */
    @NonNull
    public final android.widget.CheckBox nowAndNext;
    /**
     * Typed ImageButton rather than Button, unlike prev and next.
     */
    @NonNull
    public final android.widget.ImageButton reload;
    @NonNull
    public final android.widget.TextView date;
    @NonNull
    public final android.widget.LinearLayout header;
    /**
     * Must be the project's MyRecyclerView class for the typed lookup in bind to succeed.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView time;
    @NonNull
    public final android.widget.TextView lockMessage;
    @NonNull
    public final android.widget.Button next;

    /**
     * Only stores references; non-null values are guaranteed when the object comes from bind, not
     * when it is constructed directly.
     */
    public FragmentEpgListBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.Button prev, @NonNull android.widget.TextView stationName, @NonNull android.widget.CheckBox nowAndNext, @NonNull android.widget.ImageButton reload, @NonNull android.widget.TextView date, @NonNull android.widget.LinearLayout header, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView, @NonNull android.widget.TextView time, @NonNull android.widget.TextView lockMessage, @NonNull android.widget.Button next) {
        this.rootView = rootView;
        this.root = rootView;
        this.prev = prev;
        this.stationName = stationName;
        this.nowAndNext = nowAndNext;
        this.reload = reload;
        this.date = date;
        this.header = header;
        this.recyclerView = recyclerView;
        this.time = time;
        this.lockMessage = lockMessage;
        this.next = next;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEpgListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout params come from no container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEpgListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the return value is the layout root and not the parent; the
        // parent only supplies layout params, and attaching happens below.
        View root = inflater.inflate(R.layout.fragment_epg_list, parent, false);
        // Calling this with attachToParent true and a null parent throws on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEpgListBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it holds the id that came back null.
        int id = 0;
        // Ten lookups run in a fixed order and each null result breaks out. For example, if only
        // lock_message is missing, nine lookups succeed, id is left at R.id.lock_message, and the
        // exception names that resource.
        missingId: {
            id = R.id.prev;
            android.widget.Button prev = ViewBindings.findChildViewById(rootView, id);
            if (prev == null) {
                break missingId;
            }
            id = R.id.station_name;
            android.widget.TextView stationName = ViewBindings.findChildViewById(rootView, id);
            if (stationName == null) {
                break missingId;
            }
            id = R.id.now_and_next;
            android.widget.CheckBox nowAndNext = ViewBindings.findChildViewById(rootView, id);
            if (nowAndNext == null) {
                break missingId;
            }
            id = R.id.reload;
            android.widget.ImageButton reload = ViewBindings.findChildViewById(rootView, id);
            if (reload == null) {
                break missingId;
            }
            id = R.id.date;
            android.widget.TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }
            id = R.id.header;
            android.widget.LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.time;
            android.widget.TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }
            id = R.id.lock_message;
            android.widget.TextView lockMessage = ViewBindings.findChildViewById(rootView, id);
            if (lockMessage == null) {
                break missingId;
            }
            id = R.id.next;
            android.widget.Button next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
                break missingId;
            }
            // Requires a FrameLayout root; any other root class fails this cast with a
            // ClassCastException.
            return new FragmentEpgListBinding((android.widget.FrameLayout) rootView, prev, stationName, nowAndNext, reload, date, header, recyclerView, time, lockMessage, next);
        }
        // Only reached through a break, so id is never the initial 0 at this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
