/*
 * Kotlin one-argument callbacks for a BaseProgramFragment's location and result flows, where kind
 * selects the behavior. Kinds 1 and 2 handle a last-location lookup: a non-mock fix is saved and
 * reported; otherwise kind 1 drops the fused client and calls requestLocation, while kind 2 calls
 * retryLocation. Kind 3 hands the fragment's MainHolder to requestLocationUpdates once location
 * settings are answered. Kind 0 handles a result bundle, and any other kind runs the pending back
 * action on an OK activity result. Each branch returns Unit.
 */
package app.ui2;

import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScheduleLambda extends Lambda implements Function1 {
    public final int kind;
    public final jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment owner;

    public ScheduleLambda(jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment baseProgramFragment, int kind) {
        super(1);
        this.kind = kind;
        this.owner = baseProgramFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument's type depends on kind, and each cast throws ClassCastException if a caller
        // pairs a kind with the wrong kind of value.
        switch (this.kind) {
            case 0:
                Bundle bundle = (Bundle) obj;
                Intrinsics.checkNotNullParameter(bundle, "it");
                jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment baseProgramFragment = this.owner;
                baseProgramFragment.onResultReturned(true);
                Activity activity = baseProgramFragment.getActivity();
                if (activity != null) {
                    // The owner is cast to TabPageFragment, which throws ClassCastException when
                    // it is another BaseProgramFragment; with no attached activity, no runnable is
                    // queued.
                    jp.gr.java_conf.dbit.radioprogramguide2.TabPageFragment tabPageFragment = (jp.gr.java_conf.dbit.radioprogramguide2.TabPageFragment) baseProgramFragment;
                    activity.runOnUiThread(new app.scheduling.DispatchRunnable(10, tabPageFragment));
                }
                return Unit.INSTANCE;
            case 1:
                Location location = (Location) obj;
                jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment baseProgramFragment2 = this.owner;
                if (location != null) {
                    // Mock detection uses isMock from API 31 and isFromMockProvider below that,
                    // matching MainHolder.
                    if (Build.VERSION.SDK_INT >= 31 ? !location.isMock() : !location.isFromMockProvider()) {
                        jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment.saveLocation(baseProgramFragment2, location);
                        baseProgramFragment2.notifyLocationResult();
                    } else {
                        baseProgramFragment2.setErrorDetail("モック");
                        // The fused client is cleared before requestLocation runs; the null and
                        // mock cases share this pair of calls.
                        baseProgramFragment2.setFusedClient(null);
                        baseProgramFragment2.requestLocation();
                    }
                } else {
                    baseProgramFragment2.setFusedClient(null);
                    baseProgramFragment2.requestLocation();
                }
                return Unit.INSTANCE;
            case 2:
                // Kind 2 is the success handler that MainHolder attaches to getLastLocation;
                // unlike kind 1, it keeps the fused client and falls back to retryLocation.
                Location location2 = (Location) obj;
                jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment baseProgramFragment3 = this.owner;
                if (location2 != null) {
                    if (Build.VERSION.SDK_INT >= 31 ? !location2.isMock() : !location2.isFromMockProvider()) {
                        jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment.saveLocation(baseProgramFragment3, location2);
                        baseProgramFragment3.notifyLocationResult();
                    } else {
                        baseProgramFragment3.setErrorDetail("モック");
                        baseProgramFragment3.retryLocation();
                    }
                } else {
                    baseProgramFragment3.retryLocation();
                }
                return Unit.INSTANCE;
            case 3:
                // The settings response itself is not read; only the owner's callback, looper and
                // client matter here.
                LocationSettingsResponse settingsResult = (LocationSettingsResponse) obj;
                this.owner.getClass();
                jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment baseProgramFragment4 = this.owner;
                MainHolder mainHolder = baseProgramFragment4.getLocationCallback();
                if (mainHolder != null) {
                    // Looper.myLooper returns null on a thread without a looper; in that case
                    // retryLocation runs instead of registering.
                    Looper myLooper = Looper.myLooper();
                    if (myLooper != null) {
                        // Registers the location callback for updates on the current looper.
                        FusedLocationProviderClient locationClient = this.owner.getFusedClient();
                        // A null fused client makes checkNotNull throw here, and a null
                        // locationRequest throws the uninitialized-property error below.
                        Intrinsics.checkNotNull(locationClient);
                        LocationRequest locationRequest = this.owner.locationRequest;
                        if (locationRequest == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("locationRequest");
                            throw null;
                        }
                        locationClient.requestLocationUpdates(locationRequest, mainHolder, myLooper);
                    } else {
                        baseProgramFragment4 = this.owner;
                        baseProgramFragment4.retryLocation();
                    }
                    return Unit.INSTANCE;
                }
                // With no MainHolder to register, the fragment retries.
                baseProgramFragment4.retryLocation();
                return Unit.INSTANCE;
            default:
                androidx.activity.result.ActivityResult outcome = (androidx.activity.result.ActivityResult) obj;
                // -1 is Activity.RESULT_OK; any other code, or a null result, leaves the pending
                // action untouched.
                if (outcome != null && outcome.getResultCode() == -1) {
                    jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment baseProgramFragment5 = this.owner;
                    baseProgramFragment5.getClass();
                    BooleanCallback booleanCallback = baseProgramFragment5.getPendingActionOnFragmentBack();
                    if (booleanCallback != null) {
                        booleanCallback.onResult(null);
                    }
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
