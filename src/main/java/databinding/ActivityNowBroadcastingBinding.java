/*
 * Binds activity_now_broadcasting, whose three children are all required. inflate loads the layout
 * unattached, adds it to the parent only when asked, and calls bind, which casts the root to
 * LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.navigation.NavigationBarView;
import jp.gr.java_conf.dbit.radioprogramguide2.R;

/** View binding of layout activity_now_broadcasting. */
public final class ActivityNowBroadcastingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final NavigationBarView bottomNav;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final FrameLayout contentFrame;

    private ActivityNowBroadcastingBinding(@NonNull LinearLayout rootView, @NonNull NavigationBarView bottomNav,
            @NonNull ViewPager2 viewPager, @NonNull FrameLayout contentFrame) {
        this.rootView = rootView;
        this.root = rootView;
        this.bottomNav = bottomNav;
        this.viewPager = viewPager;
        this.contentFrame = contentFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNowBroadcastingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have no parent to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNowBroadcastingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_now_broadcasting, parent, false);
        // A null parent with attachToParent true throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNowBroadcastingBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id on the first missing view,
        // checked in the order bottom_nav, content_frame, view_pager. If content_frame and
        // view_pager are both absent, the message names content_frame.
        missingId: {
            id = R.id.bottom_nav;
            NavigationBarView bottomNav = ViewBindings.findChildViewById(rootView, id);
            if (bottomNav == null) {
                break missingId;
            }
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            // The constructor takes viewPager before contentFrame, the reverse of lookup order;
            // the two are distinct types, so a swap would not compile.
            return new ActivityNowBroadcastingBinding((LinearLayout) rootView, bottomNav, viewPager, contentFrame);
        }
        // Reached only through a break, with id still set to the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
