/*
 * Supplies the three pages of the settings ViewPager2. FragmentStateAdapter calls createFragment
 * for each position as it is needed and keeps the page state itself.
 */
package app.ui2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.guide.ControllerSettingFragment;
import app.guide.PlayerSettingsFragment;
import app.guide.SettingsFragment;

/**
 * Pages of the settings pager (kind 2), in SettingsPagerFragment.navItemIds order: general,
 * player, controller.
 */
public final class PageAdapter extends FragmentStateAdapter {
    public final int kind;

    public PageAdapter(FragmentActivity activity, int kind) {
        super(activity);
        this.kind = kind;
    }

    /** Pages as child fragments of the pager, where SettingsPagerFragment.closeSettings finishes them. */
    public PageAdapter(Fragment fragment, int kind) {
        super(fragment);
        this.kind = kind;
    }

    @Override
    public Fragment createFragment(int position) {
        // Position 0, and any position outside 0..2, falls to the default, which is the general
        // SettingsFragment.
        switch (position) {
            case 1:
                return new PlayerSettingsFragment();
            case 2:
                return new ControllerSettingFragment();
            default:
                return new SettingsFragment();
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three, so positions 0, 1 and 2 are the only ones requested,
        // matching the cases above.
        return 3;
    }
}
