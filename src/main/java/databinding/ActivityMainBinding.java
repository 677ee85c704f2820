/*
 * bind needs only content_view; if it is missing, a NullPointerException names its resource.
 * navigation_view may be absent and is then null. The root is cast to DrawerLayout, so another
 * root type throws ClassCastException. inflate loads activity_main unattached, then adds it to the
 * parent only when asked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.navigation.NavigationView;
import jp.gr.java_conf.dbit.radioprogramguide2.R;

/** View binding of layout activity_main. */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;
    /**
     * root and drawerLayout are the same object as rootView, so bind never leaves drawerLayout
     * null.
     */
    @NonNull
    public final DrawerLayout root;
    @Nullable
    public final DrawerLayout drawerLayout;
    @Nullable
    public final NavigationView navigationView;
    @NonNull
    public final LinearLayout contentView;

    private ActivityMainBinding(@NonNull DrawerLayout rootView, @Nullable NavigationView navigationView,
            @NonNull LinearLayout contentView) {
        this.rootView = rootView;
        this.root = rootView;
        this.drawerLayout = rootView;
        this.navigationView = navigationView;
        this.contentView = contentView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true with a null parent throws at addView. Inflating unattached makes the
        // layout's own root the returned view.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id = R.id.content_view;
        LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
        if (contentView != null) {
            // navigation_view is looked up without a null check, so the binding exists with or
            // without it.
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, R.id.navigation_view);
            return new ActivityMainBinding((DrawerLayout) rootView, navigationView, contentView);
        }
        // The message carries the full resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
