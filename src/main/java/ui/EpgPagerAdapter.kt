/*
 * Supplies the six main-tab fragments to a ViewPager2; kind is stored but never changes what a
 * position creates. Position 0 and any unknown position give EpgHostFragment, and every created
 * fragment gets a non-null arguments Bundle.
 */
package ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventListFragment
import jp.gr.java_conf.dbit.radioprogramguide2.EpgHostFragment
import jp.gr.java_conf.dbit.radioprogramguide2.PlayerListFragment
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment

/**
 * The main tabs (ActivityNowBroadcasting, kind 0; MainFragment2, kind 1): 0 programme guide, 1 reserve,
 * 2 search, 3 playlist, 4 history, 5 record.
 */
class EpgPagerAdapter(activity: FragmentActivity, val kind: Int) : FragmentStateAdapter(activity) {

    /**
     * Fixed count; it must match createFragment's positions and the tab ids that
     * ItemSelectListener indexes.
     */
    override fun getItemCount(): Int = 6

    /**
     * A new fragment per call; FragmentStateAdapter keeps and restores the fragments it has
     * already made.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        1 -> ReserveListFragment()
        2 -> SearchFavoriteFragment()
        3 -> PlayerListFragment()
        4 -> EpgEventFragment()
        5 -> EpgEventListFragment()
        else -> EpgHostFragment()
    }.also { if (it.arguments == null) it.arguments = android.os.Bundle() }
}
