/*
 * Coroutine body that starts a Google Play Billing purchase for one product offer from a
 * BillingActivity. It packs the product details and offer token into the flow parameters. When the
 * activity already holds a purchase, it adds subscription update parameters. It then launches the
 * flow through the activity's billing client. Any outcome other than a launched flow with response
 * code 0 is logged with the code. create and invoke use the same fresh-instance pattern, and
 * invoke returns Unit whatever invokeSuspend returns.
 */
package app.ui2;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;

public final class PurchaseFlowCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ProductDetails productDetails;
    public final String offerToken;
    public final BillingActivity activity;

    public PurchaseFlowCoroutine(ProductDetails details, String token, BillingActivity billingActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.productDetails = details;
        this.offerToken = token;
        this.activity = billingActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PurchaseFlowCoroutine(this.productDetails, this.offerToken, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PurchaseFlowCoroutine coroutine = (PurchaseFlowCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object state) {
        kotlin.ResultKt.throwOnFailure(state);
        // Product details parameters: product plus offer token
        BillingFlowParams.ProductDetailsParams.Builder detailsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
        ProductDetails details = this.productDetails;
        detailsBuilder.setProductDetails(details);
        String token = this.offerToken;
        // A null or empty offer token throws IllegalArgumentException here, before any billing
        // call is made.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        detailsBuilder.setOfferToken(token);
        // The parameter list always holds exactly this one product entry.
        List productList = java.util.Collections.singletonList(detailsBuilder.build());
        BillingFlowParams.SubscriptionUpdateParams updateParams = null;
        ArrayList paramsList = new ArrayList(productList);
        BillingActivity billingActivity = this.activity;
        Purchase purchase = billingActivity.purchase;
        if (purchase != null) {
            // Carry over the existing purchase for the update
            String oldToken = purchase.getPurchaseToken();
            String externalId = null;
            // No external id is ever supplied, so hasOldPurchase depends only on the old token.
            // hasExternalId is always false, because TextUtils.isEmpty(null) is true. A purchase
            // with a non-empty token therefore passes both checks, while one with an empty token
            // throws the "must be provided" error.
            boolean hasOldPurchase = !TextUtils.isEmpty(oldToken) || !TextUtils.isEmpty(null);
            boolean hasExternalId = true ^ TextUtils.isEmpty(null);
            if (hasOldPurchase && hasExternalId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            if (!hasOldPurchase && !hasExternalId) {
                throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            }
            // The existing purchase's token goes into the update parameters, so Play treats this
            // flow as a change to that subscription.
            updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(oldToken).setSubscriptionReplacementMode(0).build();
        }
        BillingClient client = billingActivity.billingClient;
        BillingResult result = null;
        // With no billing client, result stays null: the flow is never launched and the check
        // below logs it as a failure.
        if (client != null) {
            boolean hasProducts = !paramsList.isEmpty();
            if (hasProducts) {
                BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList);
                if (updateParams != null) {
                    flowParams.setSubscriptionUpdateParams(updateParams);
                }
                result = client.launchBillingFlow(billingActivity, flowParams.build());
            } else {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
        }
        // Response code 0 is the billing library's OK code. For example, a null client logs a
        // message ending in "null", and any non-zero code logs that number.
        if (result == null || result.getResponseCode() != 0) {
            TextChecks companion = BaseFragmentActivity.Companion;
            companion.getClass();
            TextChecks.log("課金フロー:失敗：戻り値:" + (result != null ? result.getResponseCode() : null));
        } else {
            BaseFragmentActivity.Companion.getClass();
        }
        return kotlin.Unit.INSTANCE;
    }
}
