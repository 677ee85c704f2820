/*
 * Declares the ad events that a listener receives, one method per event, carried over a binder
 * interface.
 */
package ads.client;

import android.os.IInterface;

public interface AdListener extends IInterface {
    void onAdFailedToLoad(int errorCode);

    void onAdSwipeGestureClicked();

    void onAdClicked();

    void onAdClosed();

    void onAdOpened();

    void onAdLoaded();

    void onAdMuted();

    void onAdMetadataChanged(AdParcel adParcel);

    void onAdImpression();
}
