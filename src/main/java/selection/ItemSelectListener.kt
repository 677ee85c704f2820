/*
 * Keeps the main ViewPager2 in step with the navigation bar: the item's index in activity.tabIds
 * is the page, shown without animation and saved as text under "currentTab". Ids missing from
 * tabIds give -1 and return false, so the bar keeps its selection.
 */
package selection

import android.view.MenuItem
import androidx.viewpager2.widget.ViewPager2
import app.radio.Preferences
import com.google.android.material.navigation.NavigationBarView
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityNowBroadcasting

/**
 * ActivityNowBroadcasting's navigation bar (kind 4): the tapped item's tab is shown and saved as
 * "currentTab".
 */
class ItemSelectListener(
    val kind: Int,
    val activity: ActivityNowBroadcasting,
    val viewPager: ViewPager2,
    val settings: Preferences,
) : NavigationBarView.OnItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val index = activity.tabIds.indexOf(item.itemId)
        if (index < 0) return false
        viewPager.setCurrentItem(index, false)
        settings.putString("currentTab", index.toString())
        return true
    }
}
