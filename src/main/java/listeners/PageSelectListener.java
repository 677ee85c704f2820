/*
 * Keeps the settings ViewPager2 in step with the navigation bar: the item's position in
 * owner.navItemIds is the page index, which is shown and saved in Preferences.
 */
package listeners;

import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import app.guide.SettingsPagerFragment;
import app.radio.Preferences;

import com.google.android.material.navigation.NavigationBarView;

import kotlin.collections.ArraysKt;

/**
 * Settings navigation item (kind 6): shows the page of the item in navItemIds order and saves it
 * as the string "setting_page".
 */
public final class PageSelectListener implements NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final SettingsPagerFragment owner;
    public final ViewPager2 pager;
    public final Preferences sd;

    public PageSelectListener(int kind, SettingsPagerFragment owner, ViewPager2 pager, Preferences sd) {
        this.kind = kind;
        this.owner = owner;
        this.pager = pager;
        this.sd = sd;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // indexOf returns -1 for an absent id; with navItemIds {a, b, c}, item b gives page 1.
        int page = ArraysKt.indexOf(owner.navItemIds, item.getItemId());
        if (page < 0) {
            // False tells the navigation bar not to show the item as selected.
            return false;
        }
        // False jumps straight to the page without the scroll animation.
        pager.setCurrentItem(page, false);
        // Saved as text, so readers of "setting_page" must parse it back to an int.
        sd.putString("setting_page", String.valueOf(page));
        return true;
    }
}
