/*
 * Forwards video playback events to a remote VideoLifecycleCallbacks binder, using one transaction
 * code per event: start 1, play 2, pause 3, end 4 and mute state 5.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import app.location.RemoteProxy;

import com.google.android.gms.internal.ads.K5;

public final class VideoLifecycleProxy extends RemoteProxy implements VideoLifecycleCallbacks {
    public VideoLifecycleProxy(IBinder binder) {
        // The descriptor must match the receiving side's or the transaction will not be accepted.
        super(binder, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks", 1);
    }

    @Override
    public final void setMuted(boolean muted) {
        Parcel parcel = obtainParcel();
        ClassLoader classLoader = K5.a;
        // The flag travels as an int, 1 for muted and 0 otherwise.
        parcel.writeInt(muted ? 1 : 0);
        transact(parcel, 5);
    }

    @Override
    public final void onVideoEnd() {
        transact(obtainParcel(), 4);
    }

    @Override
    public final void onVideoPause() {
        transact(obtainParcel(), 3);
    }

    @Override
    public final void onVideoPlay() {
        transact(obtainParcel(), 2);
    }

    @Override
    public final void onVideoStart() {
        transact(obtainParcel(), 1);
    }
}
