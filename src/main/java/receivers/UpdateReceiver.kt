package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity

/**
 * BillingActivity's receiver (kind 2) for the player broadcasts of its filter: the shown controller
 * fragment is refreshed.
 */
class UpdateReceiver(val kind: Int, val activity: BillingActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        activity.refreshFragment()
    }
}
