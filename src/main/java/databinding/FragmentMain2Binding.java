/*
 * Binds the fragment_main2 layout, a FrameLayout holding a view s, a player image button and a
 * ViewPager2. inflate builds the tree and hands its root to bind. bind resolves the three ids in
 * order and returns a binding only if none is missing.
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

/** View binding of layout fragment_main2. */
public final class FragmentMain2Binding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    /**
     * Typed as a plain View, so only View methods are available; bind fills it from the id
     * btn_player_view.
     */
    @NonNull
    public final android.view.View s;
    @NonNull
    public final android.widget.ImageButton btnPlayer;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;

    public FragmentMain2Binding(@NonNull android.widget.FrameLayout rootView, @NonNull android.view.View s, @NonNull android.widget.ImageButton btnPlayer, @NonNull androidx.viewpager2.widget.ViewPager2 pager) {
        this.rootView = rootView;
        this.root = rootView;
        this.s = s;
        this.btnPlayer = btnPlayer;
        this.pager = pager;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMain2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMain2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root for bind; a true
        // attachToParent then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_main2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMain2Binding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            // The field named s is filled from btn_player_view, so the field name and the id do
            // not match.
            id = R.id.btn_player_view;
            android.view.View s = ViewBindings.findChildViewById(rootView, id);
            if (s == null) {
                break missingId;
            }
            // Cast to ImageButton through the generic lookup, so btn_player must be an
            // ImageButton.
            id = R.id.btn_player;
            android.widget.ImageButton btnPlayer = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayer == null) {
                break missingId;
            }
            id = R.id.pager;
            androidx.viewpager2.widget.ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            // The root must be a FrameLayout for this cast to succeed.
            return new FragmentMain2Binding((android.widget.FrameLayout) rootView, s, btnPlayer, pager);
        }
        // id still holds the failed lookup here, so the message names the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
