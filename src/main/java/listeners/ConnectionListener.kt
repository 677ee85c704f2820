/*
 * Bridges billing-client setup events to BillingActivity: both callbacks clear
 * activity.connecting, and only a successful setup goes on to query purchases.
 */
package listeners

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity

/**
 * BillingActivity's connection listener (kind 10): when the client is connected, the purchases are
 * queried; either way the activity stops waiting for the connection.
 */
class ConnectionListener(val kind: Int, val activity: BillingActivity) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Cleared before the result check, so a failed setup also ends the waiting state.
        activity.connecting = false
        // 0 is the Play Billing OK response code; any other code skips the query.
        if (billingResult.responseCode == 0) {
            activity.queryPurchases()
        }
    }

    override fun onBillingServiceDisconnected() {
        activity.connecting = false
    }
}
