/*
 * Routes the broadcasts BillingActivity registers this receiver for: player updates go to the
 * first attached FragmentControllerBase among the activity's fragments, and every other action
 * makes the activity refresh its fragment.
 */
package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.gr.java_conf.dbit.controller.FragmentControllerBase
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity

/**
 * BillingActivity's receiver (kind 2) for the player broadcasts of its filter: a player's state
 * (BROADCAST_PLAYER_UPDATE, the bundle of the task's updateNotificationView) goes to the shown
 * controller fragment; the other broadcasts refresh it.
 */
class UpdateReceiver(val kind: Int, val activity: BillingActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_UPDATE") {
            // Only the first added controller fragment gets the extras; if none is added, the
            // update is dropped.
            activity.supportFragmentManager.fragments
                .firstOrNull { it.isAdded && it is FragmentControllerBase }
                ?.let { (it as FragmentControllerBase).update(intent.extras) }
            // Returning here keeps a player update from also triggering refreshFragment.
            return
        }
        activity.refreshFragment()
    }
}
