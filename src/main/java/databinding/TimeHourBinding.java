/*
 * Binds item_time_hour, a FrameLayout root holding a FrameLayout under layout_hour and a TextView
 * under text_hour. bind resolves those two ids in order, and the constructor stores them as second
 * and third, while first, root and rootView are all the same root view. inflate inflates the
 * layout and goes through bind, and a missing id ends in a NullPointerException that names it.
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

/** View binding of layout item_time_hour. */
public final class TimeHourBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final android.widget.FrameLayout second;
    @NonNull
    public final android.widget.TextView third;
    /**
     * Assigned from rootView in the constructor, so it is the outer FrameLayout, not the one found
     * under layout_hour.
     */
    @NonNull
    public final android.widget.FrameLayout first;

    public TimeHourBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout second, @NonNull android.widget.TextView third) {
        this.rootView = rootView;
        this.root = rootView;
        this.second = second;
        this.third = third;
        this.first = rootView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimeHourBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimeHourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the return value the layout root; when attachToParent is true, parent must
        // be non-null.
        View root = inflater.inflate(R.layout.item_time_hour, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimeHourBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.layout_hour;
            android.widget.FrameLayout second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }
            id = R.id.text_hour;
            android.widget.TextView third = ViewBindings.findChildViewById(rootView, id);
            if (third == null) {
                break missingId;
            }
            // The root must itself be a FrameLayout for this cast to succeed.
            return new TimeHourBinding((android.widget.FrameLayout) rootView, second, third);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
