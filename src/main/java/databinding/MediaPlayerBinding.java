/*
 * Binds layout fragment_media_player to typed fields under a FrameLayout root. inflate builds the
 * tree, and bind looks up four required descendants in order, then passes them with the root to
 * the constructor. If any lookup fails, bind throws a NullPointerException naming that id instead
 * of returning a partial binding.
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

/** View binding of layout fragment_media_player. */
public final class MediaPlayerBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    /**
     * Same object as rootView, exposed as a public field.
     */
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final android.widget.ImageButton playStop;
    @NonNull
    public final android.widget.FrameLayout playerFrame;
    @NonNull
    public final android.widget.LinearLayout topLayer;
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView;
    /**
     * Same object as topLayer, because the constructor fills both from one argument.
     */
    @NonNull
    public final android.widget.LinearLayout layout;

    public MediaPlayerBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageButton playStop, @NonNull android.widget.FrameLayout playerFrame, @NonNull android.widget.LinearLayout topLayer, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView) {
        this.rootView = rootView;
        this.root = rootView;
        this.playStop = playStop;
        this.playerFrame = playerFrame;
        this.topLayer = topLayer;
        this.recyclerView = recyclerView;
        this.layout = topLayer;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here; attaching happens below, which requires parent
        // to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_media_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaPlayerBinding bind(@NonNull View rootView) {
        // Set before each lookup, so a break leaves the id of the missing view; if several views
        // are absent, the order of lookups decides which one is reported.
        int id = 0;
        missingId: {
            id = R.id.play_stop;
            android.widget.ImageButton playStop = ViewBindings.findChildViewById(rootView, id);
            if (playStop == null) {
                break missingId;
            }
            id = R.id.layout_frame2;
            android.widget.FrameLayout playerFrame = ViewBindings.findChildViewById(rootView, id);
            if (playerFrame == null) {
                break missingId;
            }
            id = R.id.top_layer;
            android.widget.LinearLayout topLayer = ViewBindings.findChildViewById(rootView, id);
            if (topLayer == null) {
                break missingId;
            }
            id = R.id.rv_playlist;
            jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new MediaPlayerBinding((android.widget.FrameLayout) rootView, playStop, playerFrame, topLayer, recyclerView);
        }
        // Reached only through a break, for example when rv_playlist is absent after the first
        // three views were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
