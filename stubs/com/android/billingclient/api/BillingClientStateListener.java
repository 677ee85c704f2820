// Stand-in for Play Billing's BillingClientStateListener: told when the client connects or loses its service.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
