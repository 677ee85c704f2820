package app.ui2;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.HG;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;

/**
 * Coroutine body that launches the billing purchase flow for one product and offer token. If the
 * activity already holds a purchase, the flow is built as an update of that purchase.
 */
public final class PurchaseFlowCoroutine extends i4.i_2 implements p4.p_2 {
    public final l1.i_2 productDetails;
    public final String offerToken;
    public final BillingActivity activity;

    public PurchaseFlowCoroutine(l1.i_2 details, String token, BillingActivity billingActivity, g4.d_2 continuation) {
        super(2, continuation);
        this.productDetails = details;
        this.offerToken = token;
        this.activity = billingActivity;
    }

    @Override
    public final g4.d_2 a(g4.d_2 continuation, Object obj) {
        return new PurchaseFlowCoroutine(this.productDetails, this.offerToken, this.activity, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        PurchaseFlowCoroutine coroutine = (PurchaseFlowCoroutine) a((g4.d_2) obj2, (z4.v_2) obj);
        c4.u_2 unit = c4.u_2.a;
        coroutine.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object state) {
        m1.a_2.z(state);
        // Product details parameters: product plus offer token
        HG detailsBuilder = new HG();
        l1.i_2 details = this.productDetails;
        detailsBuilder.q = details;
        // A default offer token is copied first but is always overwritten by offerToken below.
        if (details.a() != null) {
            details.a().getClass();
            String defaultToken = details.a().a;
            if (defaultToken != null) {
                detailsBuilder.r = defaultToken;
            }
        }
        String token = this.offerToken;
        // A null or empty offer token throws before anything is launched.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        detailsBuilder.r = token;
        l1.i_2 requiredDetails = (l1.i_2) detailsBuilder.q;
        if (requiredDetails == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (requiredDetails.i != null && token == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        List productList = W0.y_2.z(new l1.c_2(detailsBuilder));
        K3.b_2 updateParams = new K3.b_2(3);
        updateParams.b = 0;
        updateParams.c = true;
        ArrayList paramsList = new ArrayList(productList);
        BillingActivity billingActivity = this.activity;
        Purchase purchase = billingActivity.purchase;
        if (purchase != null) {
            // Carry over the existing purchase for the update
            String oldToken = purchase.c();
            String externalId = null;
            boolean hasOldPurchase = !TextUtils.isEmpty(oldToken) || !TextUtils.isEmpty(null);
            boolean hasExternalId = true ^ TextUtils.isEmpty(null);
            if (hasOldPurchase && hasExternalId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            // externalId is always null here, so this throws exactly when the held purchase has an
            // empty token.
            if (!hasOldPurchase && !hasExternalId) {
                throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            }
            E0.l_2 oldPurchaseParams = new E0.l_2(4, (byte) 0);
            oldPurchaseParams.c = oldToken;
            oldPurchaseParams.b = 0;
            oldPurchaseParams.d = externalId;
            K3.b_2 newUpdateParams = new K3.b_2(3);
            newUpdateParams.d = (String) oldPurchaseParams.c;
            newUpdateParams.b = oldPurchaseParams.b;
            newUpdateParams.e = (String) oldPurchaseParams.d;
            updateParams = newUpdateParams;
        }
        l1.a_2 client = billingActivity.billingClient;
        l1.e_2 result = null;
        // With no billing client, result stays null and is logged below as a failure.
        if (client != null) {
            boolean hasProducts = !paramsList.isEmpty();
            if (hasProducts) {
                paramsList.forEach(new l1.u_2());
                l1.d_2 flowParams = new l1.d_2();
                flowParams.a = hasProducts && !((l1.c_2) paramsList.get(0)).a.d().isEmpty();
                flowParams.b = null;
                flowParams.c = null;
                flowParams.d = updateParams.b();
                flowParams.f = new ArrayList();
                flowParams.g = false;
                flowParams.e = com.google.android.gms.internal.play_billing.B_2.l(paramsList);
                result = client.c(billingActivity, flowParams);
            } else {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
        }
        // Any non-zero code is logged with the code. A missing client is logged with null.
        if (result == null || result.a != 0) {
            BaseFragmentActivityCompanion companion = BaseFragmentActivity.Companion;
            companion.getClass();
            BaseFragmentActivityCompanion.log("課金フロー:失敗：戻り値:" + (result != null ? result.a : null));
        } else {
            BaseFragmentActivity.Companion.getClass();
        }
        return c4.u_2.a;
    }
}
