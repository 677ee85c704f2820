/*
 * Inflates or binds the fragment_station_select layout, whose root must be a FrameLayout, and
 * keeps the eight required descendants found in it as public final fields. inflate delegates to
 * bind, and bind checks the views in declaration order. It throws on the first missing view and
 * puts that view's resource name in the message. The fields never change after construction, so a
 * binding stays tied to the view tree it was built from.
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

/** View binding of layout fragment_station_select. */
public final class FragmentStationSelectBinding implements ViewBinding {
    /**
     * Same object as root; kept private to back getRoot.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    /**
     * Bound from R.id.button_select_ok, so the field name differs from the id.
     */
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout flexboxNetwork;
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout flexboxCommunity;
    /**
     * Looked up under R.id.play_stop, the same id the station edit binding uses for its
     * ImageButton; each binding resolves that id only under its own root.
     */
    @NonNull
    public final android.widget.ImageButton imageButton;
    @NonNull
    public final android.widget.LinearLayout layoutRadikoList;
    @NonNull
    public final android.widget.LinearLayout layoutNetList;
    @NonNull
    public final android.widget.LinearLayout layoutCommunityList;
    /**
     * Bound from R.id.progress_layout; it is a child FrameLayout, separate from the root
     * FrameLayout.
     */
    @NonNull
    public final android.widget.FrameLayout frameLayout;

    /**
     * Stores each view as passed; the constructor does no lookup or null check of its own, so
     * direct callers must supply views that match the layout.
     */
    public FragmentStationSelectBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.Button button, @NonNull com.google.android.flexbox.FlexboxLayout flexboxNetwork, @NonNull com.google.android.flexbox.FlexboxLayout flexboxCommunity, @NonNull android.widget.ImageButton imageButton, @NonNull android.widget.LinearLayout layoutRadikoList, @NonNull android.widget.LinearLayout layoutNetList, @NonNull android.widget.LinearLayout layoutCommunityList, @NonNull android.widget.FrameLayout frameLayout) {
        this.rootView = rootView;
        this.root = rootView;
        this.button = button;
        this.flexboxNetwork = flexboxNetwork;
        this.flexboxCommunity = flexboxCommunity;
        this.imageButton = imageButton;
        this.layoutRadikoList = layoutRadikoList;
        this.layoutNetList = layoutNetList;
        this.layoutCommunityList = layoutCommunityList;
        this.frameLayout = frameLayout;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the tree without a parent, so no container layout params are applied to the
     * FrameLayout root and it is not attached.
     */
    @NonNull
    public static FragmentStationSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is passed as false so the inflater returns the layout's own root instead of
     * parent; the optional attach is done afterwards with addView, which needs a non-null parent.
     */
    @NonNull
    public static FragmentStationSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_station_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: with button_select_ok and flexbox_network present but flexbox_community absent, id
     * equals R.id.flexbox_community at the break, so that name appears in the exception and the
     * remaining five lookups are skipped.
     */
    @NonNull
    public static FragmentStationSelectBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.button_select_ok;
            android.widget.Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.flexbox_network;
            com.google.android.flexbox.FlexboxLayout flexboxNetwork = ViewBindings.findChildViewById(rootView, id);
            if (flexboxNetwork == null) {
                break missingId;
            }
            id = R.id.flexbox_community;
            com.google.android.flexbox.FlexboxLayout flexboxCommunity = ViewBindings.findChildViewById(rootView, id);
            if (flexboxCommunity == null) {
                break missingId;
            }
            id = R.id.play_stop;
            android.widget.ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }
            id = R.id.layout_radiko_list;
            android.widget.LinearLayout layoutRadikoList = ViewBindings.findChildViewById(rootView, id);
            if (layoutRadikoList == null) {
                break missingId;
            }
            id = R.id.layout_net_list;
            android.widget.LinearLayout layoutNetList = ViewBindings.findChildViewById(rootView, id);
            if (layoutNetList == null) {
                break missingId;
            }
            id = R.id.layout_community_list;
            android.widget.LinearLayout layoutCommunityList = ViewBindings.findChildViewById(rootView, id);
            if (layoutCommunityList == null) {
                break missingId;
            }
            id = R.id.progress_layout;
            android.widget.FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }
            // Casting after the lookups means a root of another type fails with ClassCastException
            // only once every child was found.
            return new FragmentStationSelectBinding((android.widget.FrameLayout) rootView, button, flexboxNetwork, flexboxCommunity, imageButton, layoutRadikoList, layoutNetList, layoutCommunityList, frameLayout);
        }
        // getResourceName maps the id captured before the break to its package-qualified resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
