/*
 * Passed as the listener of a purchase acknowledgement. When the billing library answers, it
 * writes one debug line under the tag "billing" with the order id and the numeric response code.
 */
package callbacks;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/** Kind 3: the answer to acknowledging a purchase; it is logged with the purchase's order id. */
public final class ActivityCallback implements AcknowledgePurchaseResponseListener {
    public final Activity activity;
    public final int kind;
    public final Purchase purchase;

    public ActivityCallback(Activity activity, int kind, Purchase purchase) {
        this.activity = activity;
        this.kind = kind;
        this.purchase = purchase;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Success and failure take the same path; only the code in the log differs.
        Log.d("billing", "acknowledgePurchase " + purchase.getOrderId() + ": " + billingResult.getResponseCode());
    }
}
