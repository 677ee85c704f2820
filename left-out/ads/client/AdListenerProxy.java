/*
 * Forwards each ad event to a remote binder. Each method fills a parcel from obtainParcel with its
 * arguments, if any, and sends it with transact under a fixed transaction code. These codes are
 * the same ones AdListenerStub switches on, so both classes must change together.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import app.location.RemoteProxy;

import com.google.android.gms.internal.ads.K5;

public final class AdListenerProxy extends RemoteProxy implements AdListener {
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        Parcel parcel = obtainParcel();
        parcel.writeInt(errorCode);
        // The error code is the only argument, matching the single int that the stub reads for
        // code 2.
        transact(parcel, 2);
    }

    @Override
    public final void onAdSwipeGestureClicked() {
        transact(obtainParcel(), 7);
    }

    @Override
    public final void onAdClicked() {
        transact(obtainParcel(), 3);
    }

    @Override
    public final void onAdClosed() {
        transact(obtainParcel(), 4);
    }

    @Override
    public final void onAdOpened() {
        transact(obtainParcel(), 5);
    }

    @Override
    public final void onAdLoaded() {
        transact(obtainParcel(), 1);
    }

    @Override
    public final void onAdMuted() {
        transact(obtainParcel(), 9);
    }

    @Override
    public final void onAdMetadataChanged(AdParcel adParcel) {
        Parcel parcel = obtainParcel();
        // The metadata is put in the parcel before transact under code 8, where the stub rebuilds
        // it as an AdParcel through its CREATOR.
        K5.c(parcel, adParcel);
        transact(parcel, 8);
    }

    @Override
    public final void onAdImpression() {
        transact(obtainParcel(), 6);
    }

    public AdListenerProxy(IBinder binder) {
        // The descriptor string must be identical to the one AdListenerStub registers, or the two
        // sides will not match.
        super(binder, "com.google.android.gms.ads.internal.client.IAdListener", 1);
    }
}
