/*
 * Inflates or binds the fragment_time_table layout, whose root must be a FrameLayout, and keeps
 * eleven required descendants in final fields with one-letter names. The id each field is looked
 * up under appears only in bind, so that method is the reference for which view a field holds.
 * bind checks the views in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. Both inflate overloads end in bind.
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

/** View binding of layout fragment_time_table. */
public final class FragmentTimeTableBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    /**
     * root and the private rootView hold the same FrameLayout.
     */
    @NonNull
    public final android.widget.FrameLayout root;
    /**
     * Fields map to ids in the order of the lookups in bind, from R.id.reload_button for b down to
     * R.id.space_time for p.
     */
    @NonNull
    public final android.widget.ImageButton b;
    @NonNull
    public final android.widget.LinearLayout e;
    @NonNull
    public final android.widget.LinearLayout f;
    @NonNull
    public final android.widget.LinearLayout g;
    @NonNull
    public final android.widget.LinearLayout h;
    /**
     * i is bound from R.id.frame_loading and is a separate FrameLayout from the root.
     */
    @NonNull
    public final android.widget.FrameLayout i;
    /**
     * j and k share a type and are told apart only by their ids, scroll_header and scroll_body;
     * swapping them in a constructor call would compile but bind the wrong views.
     */
    @NonNull
    public final android.widget.HorizontalScrollView j;
    @NonNull
    public final android.widget.HorizontalScrollView k;
    @NonNull
    public final android.widget.ScrollView l;
    /**
     * m is typed as MyScrollView, so the view under R.id.scroll_main must be that class or a
     * subclass, or the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyScrollView m;
    @NonNull
    public final android.widget.Space p;

    /**
     * Parameters of equal types, four LinearLayouts and two HorizontalScrollViews, make argument
     * order the only link between a view and its field.
     */
    public FragmentTimeTableBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageButton b, @NonNull android.widget.LinearLayout e, @NonNull android.widget.LinearLayout f, @NonNull android.widget.LinearLayout g, @NonNull android.widget.LinearLayout h, @NonNull android.widget.FrameLayout i, @NonNull android.widget.HorizontalScrollView j, @NonNull android.widget.HorizontalScrollView k, @NonNull android.widget.ScrollView l, @NonNull jp.gr.java_conf.dbit.common.MyScrollView m, @NonNull android.widget.Space p) {
        this.rootView = rootView;
        this.root = rootView;
        this.b = b;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.p = p;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no container layout params and stays detached.
     */
    @NonNull
    public static FragmentTimeTableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach so that it returns the layout root rather than parent;
     * addView then attaches it, and that call needs a non-null parent when attachToParent is true.
     */
    @NonNull
    public static FragmentTimeTableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_time_table, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if reload_button through layout_overscroll_top are present and frame_loading is
     * missing, id still holds R.id.frame_loading at the break, so the message names it and the
     * five later lookups never run.
     */
    @NonNull
    public static FragmentTimeTableBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.reload_button;
            android.widget.ImageButton b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.layout_time2;
            android.widget.LinearLayout e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            id = R.id.layout_content;
            android.widget.LinearLayout f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }
            id = R.id.layout_overscroll_bottom;
            android.widget.LinearLayout g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }
            id = R.id.layout_overscroll_top;
            android.widget.LinearLayout h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }
            id = R.id.frame_loading;
            android.widget.FrameLayout i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }
            id = R.id.scroll_header;
            android.widget.HorizontalScrollView j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }
            id = R.id.scroll_body;
            android.widget.HorizontalScrollView k = ViewBindings.findChildViewById(rootView, id);
            if (k == null) {
                break missingId;
            }
            id = R.id.scroll_time;
            android.widget.ScrollView l = ViewBindings.findChildViewById(rootView, id);
            if (l == null) {
                break missingId;
            }
            id = R.id.scroll_main;
            jp.gr.java_conf.dbit.common.MyScrollView m = ViewBindings.findChildViewById(rootView, id);
            if (m == null) {
                break missingId;
            }
            id = R.id.space_time;
            android.widget.Space p = ViewBindings.findChildViewById(rootView, id);
            if (p == null) {
                break missingId;
            }
            // The cast to FrameLayout comes after every child lookup, so a root of another type
            // throws ClassCastException rather than the missing-view message.
            return new FragmentTimeTableBinding((android.widget.FrameLayout) rootView, b, e, f, g, h, i, j, k, l, m, p);
        }
        // Reached only through a break; turns the captured id into its package-qualified resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
