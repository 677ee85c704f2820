/*
 * Binds the sleep_quick layout: bind finds nine views under the root by id, the constructor stores
 * them, and getRoot returns the root LinearLayout. Several fields are aliases rather than separate
 * views: root and q both hold the root, and volumeLayout holds the same LinearLayout as u. The
 * inflate overloads inflate the layout and then go through bind, so every path builds the same
 * checked set of views. A missing id ends binding with a NullPointerException that names it.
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

/** View binding of layout sleep_quick. */
public final class SleepQuickBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    /**
     * root and q are the same object as rootView; the constructor has no parameter for either.
     */
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.LinearLayout q;
    @NonNull
    public final android.widget.CheckBox r;
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout flexbox;
    @NonNull
    public final android.widget.ImageButton s;
    @NonNull
    public final android.widget.ImageButton t;
    @NonNull
    public final android.widget.LinearLayout u;
    /**
     * Filled from u, so it refers to the view found under sleep_preset_setting, not to a view with
     * an id of its own.
     */
    @NonNull
    public final android.widget.LinearLayout volumeLayout;
    @NonNull
    public final android.widget.LinearLayout v;
    @NonNull
    public final android.widget.LinearLayout w;
    @NonNull
    public final android.widget.SeekBar x;
    @NonNull
    public final android.widget.TextView y;

    /**
     * Receives the nine looked-up views and stores them, also filling the three alias fields; no
     * lookup or checking happens here.
     */
    public SleepQuickBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.CheckBox r, @NonNull com.google.android.flexbox.FlexboxLayout flexbox, @NonNull android.widget.ImageButton s, @NonNull android.widget.ImageButton t, @NonNull android.widget.LinearLayout u, @NonNull android.widget.LinearLayout v, @NonNull android.widget.LinearLayout w, @NonNull android.widget.SeekBar x, @NonNull android.widget.TextView y) {
        this.rootView = rootView;
        this.root = rootView;
        this.q = rootView;
        this.r = r;
        this.flexbox = flexbox;
        this.s = s;
        this.t = t;
        this.u = u;
        this.volumeLayout = u;
        this.v = v;
        this.w = w;
        this.x = x;
        this.y = y;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SleepQuickBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SleepQuickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view the layout's own root even when a parent is given.
        // addView below does the attaching and needs parent to be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.sleep_quick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up nine ids in a fixed order. id always holds the current one, so a null result breaks
     * out of the labeled block with the missing id ready for the message. For example, if
     * sleep_volume is absent, the first seven lookups pass, id becomes that id, and the exception
     * names it.
     */
    @NonNull
    public static SleepQuickBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.sleep_volume_onoff;
            android.widget.CheckBox r = ViewBindings.findChildViewById(rootView, id);
            if (r == null) {
                break missingId;
            }
            id = R.id.sleep_timer_flexbox;
            // FlexboxLayout comes from the flexbox library; the inferred cast throws
            // ClassCastException if the view with this id has another class.
            com.google.android.flexbox.FlexboxLayout flexbox = ViewBindings.findChildViewById(rootView, id);
            if (flexbox == null) {
                break missingId;
            }
            id = R.id.set_collapsed;
            android.widget.ImageButton s = ViewBindings.findChildViewById(rootView, id);
            if (s == null) {
                break missingId;
            }
            id = R.id.set_garrery;
            android.widget.ImageButton t = ViewBindings.findChildViewById(rootView, id);
            if (t == null) {
                break missingId;
            }
            id = R.id.sleep_preset_setting;
            android.widget.LinearLayout u = ViewBindings.findChildViewById(rootView, id);
            if (u == null) {
                break missingId;
            }
            id = R.id.sleep_timer_status;
            android.widget.LinearLayout v = ViewBindings.findChildViewById(rootView, id);
            if (v == null) {
                break missingId;
            }
            id = R.id.sleep_timer_picker;
            android.widget.LinearLayout w = ViewBindings.findChildViewById(rootView, id);
            if (w == null) {
                break missingId;
            }
            id = R.id.sleep_volume;
            android.widget.SeekBar x = ViewBindings.findChildViewById(rootView, id);
            if (x == null) {
                break missingId;
            }
            id = R.id.sleep_volume_title;
            android.widget.TextView y = ViewBindings.findChildViewById(rootView, id);
            if (y == null) {
                break missingId;
            }
            // The root must be a LinearLayout for this cast to succeed.
            return new SleepQuickBinding((android.widget.LinearLayout) rootView, r, flexbox, s, t, u, v, w, x, y);
        }
        // Reached only through a break; getResourceName turns the remembered id into a readable
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
