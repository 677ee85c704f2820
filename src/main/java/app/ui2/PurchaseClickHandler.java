/*
 * Routes the purchase screen's button clicks to PurchaseFragment. The kind picks between returning
 * a result and requesting the purchase of the adapter's first item.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.ProductDetails;

import jp.gr.java_conf.dbit.radioprogramguide2.PurchaseFragment;

/**
 * Click listener of the purchase screen's buttons. Kind 0 (buy) starts the purchase flow for the
 * first listed product, as a click on that row does; kind 1 (back) finishes with a true result.
 */
public final class PurchaseClickHandler implements View.OnClickListener {
    public final PurchaseFragment fragment;
    public final int kind;

    public PurchaseClickHandler(PurchaseFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 1 leaves here; every other kind, not just 0, takes the buy path below.
        if (this.kind == 1) {
            this.fragment.returnResult(true, new Bundle());
            return;
        }
        // The product list comes from the fragment's billingManager adapter; the check below
        // allows it to be null.
        ColorRecyclerAdapter adapter = this.fragment.billingManager;
        // Without a listed product there is nothing to buy.
        if (adapter != null && !adapter.items.isEmpty() && adapter.items.get(0) instanceof ProductDetails) {
            // Only the first item is bought, since the click carries no row position.
            this.fragment.requestCommand(adapter.items.get(0), 11002, null);
        }
    }
}
