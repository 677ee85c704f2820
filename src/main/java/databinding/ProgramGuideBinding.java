/*
 * Wraps an inflated program_guide layout so callers reach its views as fields instead of repeated
 * id lookups. Either inflate builds the view tree and passes it to bind, or an existing tree goes
 * straight to bind. bind finds the one required child, end_marker, and constructs the binding. The
 * root FrameLayout is stored under several names, so root, frameLayout, container, contentLayout
 * and contentView all refer to one view.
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

/** View binding of layout program_guide. */
public final class ProgramGuideBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final android.view.View endMarker;
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.FrameLayout contentLayout;
    @NonNull
    public final android.widget.FrameLayout contentView;

    /**
     * All five FrameLayout fields end up pointing at the layouts passed in; bind passes the root
     * for both rootView and frameLayout.
     */
    public ProgramGuideBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.view.View endMarker, @NonNull android.widget.FrameLayout frameLayout) {
        this.rootView = rootView;
        this.root = rootView;
        this.endMarker = endMarker;
        this.frameLayout = frameLayout;
        this.container = frameLayout;
        this.contentLayout = frameLayout;
        this.contentView = frameLayout;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgramGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgramGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, not parent; attaching
        // is done separately by addView, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.program_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgramGuideBinding bind(@NonNull View rootView) {
        int id = 0;
        // A failed lookup breaks out of this block with id still set to the missing view, which
        // the exception message then names.
        missingId: {
            id = R.id.end_marker;
            android.view.View endMarker = ViewBindings.findChildViewById(rootView, id);
            if (endMarker == null) {
                break missingId;
            }
            return new ProgramGuideBinding((android.widget.FrameLayout) rootView, endMarker, (android.widget.FrameLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
