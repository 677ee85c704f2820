/*
 * Decodes load-result transactions into AdLoadCallback calls. Code 1 calls onAdLoaded. Code 2
 * reads an AdParcel and calls onAdFailedToLoad. Any other code returns false and writes no reply.
 */
package ads.client;

import android.os.Parcel;

import com.google.android.gms.internal.ads.J5;
import com.google.android.gms.internal.ads.K5;

public abstract class AdLoadCallbackStub extends J5 implements AdLoadCallback {
    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override // com.google.android.gms.internal.ads.J5
    public final boolean z4(int code, Parcel parcel, Parcel reply) {
        if (code == 1) {
            onAdLoaded();
        } else {
            if (code != 2) {
                return false;
            }
            // The AdParcel is rebuilt through its CREATOR, the counterpart of what the proxy
            // writes under code 2.
            AdParcel adParcel = (AdParcel) K5.a(parcel, AdParcel.CREATOR);
            K5.b(parcel);
            onAdFailedToLoad(adParcel);
        }
        reply.writeNoException();
        return true;
    }
}
