/*
 * Hosts the settings pages in a ViewPager2 driven by a navigation bar or rail, picks the starting
 * page from an argument or the last saved page, and closes the settings with a result. Its
 * lifecycle drives two static flags in LoggingFragment: onCreate clears loggingEnabled and
 * suppressCleanup, while onDestroyView and closeSettings set suppressCleanup. Once suppressCleanup
 * is set, a later closeSettings skips child cleanup and the background save, and a DeferredTask of
 * non-zero kind skips its save.
 */
package app.guide;

import app.radio.Preferences;

import app.ui2.AppSettings;
import app.ui2.AppSettings;
import app.ui2.BaseBackHandlerFragment;
import app.ui2.PageAdapter;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import databinding.FragmentSettingsPagerBinding;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigationrail.NavigationRailView;

import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import listeners.PageSelectListener;

import app.scheduling.DispatchingRunnable;

public final class SettingsPagerFragment extends BaseBackHandlerFragment {
    public static final SettingsPagerFragmentCompanion Companion = new SettingsPagerFragmentCompanion();
    public FragmentSettingsPagerBinding binding;
    /**
     * Menu item ids in page order; a page index outside this array selects no item.
     */
    public final Integer[] navItemIds = {2131297229, 2131297228, 2131297227};
    /**
     * -1 means no page came in the arguments, so onCreateView falls back to the saved setting_page
     * value.
     */
    public int settingPage = -1;

    public SettingsPagerFragment() {
        super(true);
    }

    @Override
    public final void initLayout() {
        closeSettings();
        return;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle args = this.getArguments();
        // containsKey is checked because getInt returns 0 for a missing key, and 0 is a valid
        // page.
        if (args != null && args.containsKey("ARG_SETTING_PAGE")) {
            settingPage = args.getInt("ARG_SETTING_PAGE");
        }
        LoggingFragmentCompanion companion = LoggingFragment.Companion;
        companion.getClass();
        LoggingFragment.loggingEnabled = false;
        companion.getClass();
        LoggingFragment.suppressCleanup = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(2131493004, container, false);
        // missingId tracks which required view is being looked up, so the exception at the end
        // names the first one that is absent.
        int missingId = 2131296365;
        View navigationView = ViewBindings.findChildViewById(view, 2131296365);
        if (navigationView != null) {
            missingId = 2131297480;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(view, 2131297480);
            if (pager != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                binding = new FragmentSettingsPagerBinding(root, navigationView, pager);
                BaseProgramFragment.logDebug("onCreateView:savedInstanceState=" + savedInstanceState);
                AppSettings.Companion.getClass();
                Preferences sd = AppSettings.getSaveData();
                // Without an explicit page argument, reopen the page that was shown last
                int page = settingPage;
                if (page < 0) {
                    String savedPage = sd.getString("setting_page");
                    if (savedPage != null && !savedPage.isEmpty()) {
                        // A saved value of "1" reopens page 1, and an absent or empty value means
                        // page 0; Integer.parseInt throws on a non-numeric saved value.
                        page = Integer.parseInt(savedPage);
                    } else {
                        page = 0;
                    }
                }
                pager.setAdapter(new PageAdapter(this, 2));
                // Swiping is disabled, so pages change only through the navigation items, and
                // smoothScroll false makes the first jump without animation.
                pager.setUserInputEnabled(false);
                pager.setCurrentItem(page, false);
                boolean isNavigationBar = navigationView instanceof NavigationBarView;
                NavigationRailView rail = null;
                NavigationBarView navigationBar;
                if (isNavigationBar) {
                    navigationBar = (NavigationBarView) navigationView;
                } else {
                    navigationBar = null;
                }
                // getOrNull returns null for an index outside navItemIds, such as 5, and the bar's
                // selection is then left as it is.
                Number itemId = (Integer) ArraysKt.getOrNull(navItemIds, page);
                if (itemId != null) {
                    int id = itemId.intValue();
                    if (navigationBar != null) {
                        navigationBar.setSelectedItemId(id);
                    }
                }
                if (navigationBar != null) {
                    navigationBar.setOnItemSelectedListener(new PageSelectListener(6, this, pager, sd));
                }
                if (navigationView instanceof NavigationRailView) {
                    rail = (NavigationRailView) navigationView;
                }
                // A navigation rail takes its item minimum height from a dimension resource and,
                // when bottom_toolbar is set, gravity 80, which is Gravity.BOTTOM.
                if (rail != null) {
                    rail.setItemMinimumHeight((int) getResources().getDimension(2131165982));
                    if (sd.getBoolean("bottom_toolbar")) {
                        rail.setMenuGravity(80);
                    }
                }
                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        LoggingFragment.Companion.getClass();
        // Setting suppressCleanup here makes any later closeSettings return with a result at once.
        // Clearing the adapter and the binding drops references to the destroyed view.
        LoggingFragment.suppressCleanup = true;
        FragmentSettingsPagerBinding current = binding;
        ViewPager2 pager;
        if (current != null) {
            pager = (ViewPager2) current.secondView;
        } else {
            pager = null;
        }
        if (pager != null) {
            pager.setAdapter(null);
        }
        binding = null;
    }

    public final void finishPage() {
        closeSettings();
    }

    /**
     * Lets the open child pages finish, returns a result and saves the settings in the background.
     */
    public final void closeSettings() {
        // Does nothing unless isAdded() holds.
        if (!isAdded()) {
            return;
        }
        LoggingFragment.Companion.getClass();
        if (LoggingFragment.suppressCleanup) {
            finishWithResult(true, new Intent());
            return;
        }
        // Child pages are finished before suppressCleanup is set; the flag then stops a second
        // call from repeating this work.
        for (Fragment fragment : (List<Fragment>) getChildFragmentManager().getFragments()) {
            LoggingFragment page;
            if (fragment instanceof LoggingFragment) {
                page = (LoggingFragment) fragment;
            } else {
                page = null;
            }
            if (page != null) {
                page.finishPage();
            }
        }
        LoggingFragment.Companion.getClass();
        LoggingFragment.suppressCleanup = true;
        finishWithResult(true, new Intent());
        AppSettings.Companion.getClass();
        Preferences sd = AppSettings.getSaveData();
        Looper looper = sd.handler.getLooper();
        Intrinsics.checkNotNullExpressionValue(looper, "getLooper(...)");
        // After the result is delivered, the save is posted to the looper of the preferences
        // handler as DispatchingRunnable kind 9.
        new Handler(looper).post(new DispatchingRunnable(sd, 9, this));
    }
}
