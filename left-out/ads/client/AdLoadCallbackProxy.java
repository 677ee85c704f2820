/*
 * Sends load results to a remote binder. Code 1 reports success and carries no payload. Code 2
 * carries the failure AdParcel. Both match AdLoadCallbackStub.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import app.location.RemoteProxy;

import com.google.android.gms.internal.ads.K5;

public final class AdLoadCallbackProxy extends RemoteProxy implements AdLoadCallback {
    @Override
    public final void onAdFailedToLoad(AdParcel adParcel) {
        Parcel parcel = obtainParcel();
        K5.c(parcel, adParcel);
        transact(parcel, 2);
    }

    @Override
    public final void onAdLoaded() {
        transact(obtainParcel(), 1);
    }

    /**
     * Unlike the other proxies here, the descriptor and mode come from the caller.
     */
    public AdLoadCallbackProxy(IBinder binder, String descriptor, int mode) {
        super(binder, descriptor, mode);
    }
}
