/*
 * Ignores the purchase value it gets and always selects tab 3, which EpgPagerAdapter maps to
 * PlayerListFragment.
 */
package playlist

import jp.gr.java_conf.dbit.radioprogramguide2.ActivityNowBroadcasting

/**
 * The "playlist_continue" intent of ActivityNowBroadcasting (kind 4): after the purchase check, the
 * playlist tab is shown.
 */
class PlaylistContinueListener(val kind: Int, val activity: ActivityNowBroadcasting) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        activity.selectTab(3)
    }
}
