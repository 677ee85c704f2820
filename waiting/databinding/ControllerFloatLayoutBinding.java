package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.gr.java_conf.dbit.radioprogramguide2.R;

/** View binding of layout controller_float_layout. */
public final class ControllerFloatLayoutBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerMini;
    @NonNull
    public final jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerFull;

    public ControllerFloatLayoutBinding(@NonNull android.widget.FrameLayout rootView, @NonNull jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerMini, @NonNull jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerFull) {
        this.rootView = rootView;
        this.root = rootView;
        this.controllerMini = controllerMini;
        this.controllerFull = controllerFull;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControllerFloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ControllerFloatLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.controller_float_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ControllerFloatLayoutBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.controller_mini;
            jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerMini = ViewBindings.findChildViewById(rootView, id);
            if (controllerMini == null) {
                break missingId;
            }
            id = R.id.controller_full;
            jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerFull = ViewBindings.findChildViewById(rootView, id);
            if (controllerFull == null) {
                break missingId;
            }
            return new ControllerFloatLayoutBinding((android.widget.FrameLayout) rootView, controllerMini, controllerFull);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
