/*
 * A callback interface with one method, onAdEvent, which receives a single Tn event object.
 */
package app.ads;

import com.google.android.gms.internal.ads.Tn;

public interface AdCallback {
    void onAdEvent(Tn event);
}
