/*
 * Receives Google Play Billing callbacks for a BillingActivity: purchase updates and the result of
 * a purchase query. The update callback logs each purchase and acknowledges those in state 1 that
 * are not yet acknowledged, using the activity's billing client. The query callback logs every
 * purchase, chooses the activity's current purchase and works out whether any purchase is in state
 * 1. It then stores an expiry time in preferences and passes the chosen purchase to
 * updatePurchaseToken. Both callbacks act on the activity's fields rather than on their own state.
 */
package app.ui2;

import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.text.DateFormat;
import java.util.List;

import callbacks.ActivityCallback;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;

public final class PurchaseHandler implements PurchasesUpdatedListener, PurchasesResponseListener {
    /**
     * This activity's billingClient, purchase field and connecting flag are read and written by
     * both callbacks.
     */
    public final BillingActivity host;

    public PurchaseHandler(BillingActivity activity) {
        this.host = activity;
    }

    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        BillingActivity billingActivity = this.host;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(billingActivity, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        TextChecks requestTask = BaseFragmentActivity.Companion;
        // The purchases list is logged through string concatenation, which prints null when no
        // list was passed.
        String message = "PurchasesUpdatedListener:" + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage() + ", " + purchases;
        requestTask.getClass();
        BaseProgramFragment.Companion.logMessage(message);
        // Response code 0 is the billing library's OK code. With any other code, or a null list,
        // only the first line is logged.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            BaseProgramFragment.Companion.logMessage("PurchasesUpdatedListener:OK:count=" + purchases.size());
            for (Purchase purchase : (List<Purchase>) purchases) {
                TextChecks requestTask2 = BaseFragmentActivity.Companion;
                String message2 = "name=" + purchase.getPackageName();
                requestTask2.getClass();
                BaseProgramFragment.Companion.logMessage(message2);
                BaseProgramFragment.Companion.logMessage("isAcknowledged=" + purchase.isAcknowledged());
                int state = purchase.getPurchaseState();
                // Maps the billing library's purchase states to names: 0 is unspecified, 1
                // purchased and 2 pending, and any other value is logged as unknown.
                String stateName = state != 0 ? state != 1 ? state != 2 ? "unknown" : "PENDING" : "PURCHASED" : "UNSPECIFIED_STATE";
                BaseProgramFragment.Companion.logMessage("state=".concat(stateName));
                String orderId = purchase.getOrderId();
                if (TextUtils.isEmpty(orderId)) {
                    // An empty order id is logged as null, the same as a missing one.
                    orderId = null;
                }
                BaseProgramFragment.Companion.logMessage("orderId=" + orderId);
                BaseProgramFragment.Companion.logMessage("purchaseTime=" + purchase.getPurchaseTime());
                // Only whether a token exists is logged, not the token itself.
                BaseProgramFragment.Companion.logMessage("purchaseToken=" + (purchase.getPurchaseToken() == null ? "null" : "***"));
                BaseProgramFragment.Companion.logMessage("isAutoRenewing=" + purchase.isAutoRenewing());
                BaseProgramFragment.Companion.logMessage("products=" + purchase.getProducts());
                // Acknowledge completed purchases that have not been acknowledged yet
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    String token = purchase.getPurchaseToken();
                    if (token == null) {
                        // A purchased entry without a token throws, which stops processing of any
                        // purchases after it in this callback.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                    BillingClient client = billingActivity.billingClient;
                    // With no client, the acknowledgement is skipped without notice. Otherwise
                    // ActivityCallback receives the result together with the activity and the
                    // purchase.
                    if (client != null) {
                        client.acknowledgePurchase(params, new ActivityCallback(billingActivity, 3, purchase));
                    }
                }
            }
        }
    }

    /**
     * Sets the activity's purchase to the last purchase in the list, whatever its state. The subscription
     * counts as active if any purchase has state 1. An empty list leaves purchase null and
     * stores 0.
     */
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchaseList) {
        // The response code is only logged, and the list is processed whatever the code.
        BillingActivity billingActivity = this.host;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(billingActivity, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");
        TextChecks requestTask = BaseFragmentActivity.Companion;
        StringBuilder sb = new StringBuilder("queryPurchasesAsync:result=");
        sb.append(billingResult.getResponseCode());
        sb.append(" ");
        sb.append(billingResult.getDebugMessage());
        sb.append(" size=");
        sb.append(purchaseList.size());
        String message = sb.toString();
        requestTask.getClass();
        BaseProgramFragment.Companion.logMessage(message);
        // purchase is cleared first, so afterwards it reflects only this query's results.
        billingActivity.purchase = null;
        boolean subscribed = false;
        for (Purchase purchase : (List<Purchase>) purchaseList) {
            TextChecks requestTask2 = BaseFragmentActivity.Companion;
            StringBuilder sb2 = new StringBuilder("name=");
            sb2.append(purchase.getPackageName());
            String message2 = sb2.toString();
            requestTask2.getClass();
            BaseProgramFragment.Companion.logMessage(message2);
            int state = purchase.getPurchaseState();
            String stateName = state != 0 ? state != 1 ? state != 2 ? "unknown" : "PENDING" : "PURCHASED" : "UNSPECIFIED_STATE";
            BaseProgramFragment.Companion.logMessage("state=".concat(stateName));
            // The purchase time is logged both as raw milliseconds and formatted in the device's
            // default locale and time zone.
            String timeMessage = "time=" + purchase.getPurchaseTime() + " " + DateFormat.getDateTimeInstance().format(Long.valueOf(purchase.getPurchaseTime()));
            BaseProgramFragment.Companion.logMessage(timeMessage);
            BaseProgramFragment.Companion.logMessage("isAcknowledged=" + purchase.isAcknowledged());
            if (!subscribed) {
                // Once true, subscribed stays true. For example, states 2, 1, 0 give true from the
                // second purchase on.
                subscribed = purchase.getPurchaseState() == 1;
            }
            billingActivity.purchase = purchase;
        }
        TextChecks requestTask3 = BaseFragmentActivity.Companion;
        StringBuilder sb3 = new StringBuilder("queryPurchasesAsync:定期購読状態=");
        sb3.append(subscribed);
        String message3 = sb3.toString();
        requestTask3.getClass();
        BaseProgramFragment.Companion.logMessage(message3);
        // Subscription stays valid for one week (in seconds) after this check
        long expirySeconds = subscribed ? (System.currentTimeMillis() / ((long) 1000)) + 604800 : 0;
        // For example, a check at 1,700,000,000 seconds stores 1,700,604,800, and an inactive
        // result stores 0. The value is narrowed to int before it is stored under the subscription
        // key.
        AppSettings.Companion.getClass();
        AppSettings.putPrefInt((int) expirySeconds, "subscription");
        // The connecting flag is cleared before updatePurchaseToken runs, and purchase may be null
        // there.
        billingActivity.connecting = false;
        billingActivity.updatePurchaseToken(billingActivity.purchase);
    }
}
