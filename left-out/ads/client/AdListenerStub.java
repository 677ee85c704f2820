/*
 * Receives ad-event transactions and turns each code back into the matching AdListener callback,
 * the reverse of AdListenerProxy. Codes 1 to 9 end by writing a no-exception reply and returning
 * true. Any other code returns false without writing a reply.
 */
package ads.client;

import android.os.Parcel;

import com.google.android.gms.internal.ads.J5;
import com.google.android.gms.internal.ads.K5;

public abstract class AdListenerStub extends J5 implements AdListener {
    public AdListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdListener");
    }

    @Override // com.google.android.gms.internal.ads.J5
    public final boolean z4(int code, Parcel parcel, Parcel reply) {
        if (code == 1) {
            onAdLoaded();
        } else if (code == 2) {
            // Arguments are read in the order the proxy wrote them, here a single int.
            int readInt = parcel.readInt();
            K5.b(parcel);
            onAdFailedToLoad(readInt);
        } else if (code == 3) {
            // Code 3 is acknowledged without a callback.
        } else if (code == 4) {
            onAdClosed();
        } else if (code == 5) {
            onAdOpened();
        } else if (code == 6) {
            onAdImpression();
        } else if (code == 7) {
            onAdSwipeGestureClicked();
        } else if (code == 8) {
            AdParcel adParcel = (AdParcel) K5.a(parcel, AdParcel.CREATOR);
            K5.b(parcel);
            onAdMetadataChanged(adParcel);
        } else {
            // Code 9 is the last handled code, so every code outside 1 to 9 ends here as
            // unhandled.
            if (code != 9) {
                return false;
            }
            onAdMuted();
        }
        reply.writeNoException();
        return true;
    }
}
