/*
 * Receives fused location updates for a BaseProgramFragment and feeds the outcome back into it.
 * The newest non-mock location in a result is saved, while an empty or mock result clears the
 * stored location preferences; in both cases the fragment is then notified. An availability report
 * that passes the API-level check asks the fused client for its last location. When there is no
 * client or task, it falls back to retryLocation.
 */
package app.ui2;

import android.location.Location;
import android.os.Build;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.List;

import app.radio.Preferences;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

/**
 * Holds the owning fragment. It is the LocationCallback registered for location updates.
 */
public final class MainHolder extends LocationCallback {
    public final jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment owner;

    public MainHolder(jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment baseProgramFragment) {
        this.owner = baseProgramFragment;
    }

    /**
     * The show-error flag is first forced true, so it stays true unless a last location exists and
     * is found not to be mock; the flag thus doubles as the failure marker tested below.
     */
    @Override
    public void onLocationResult(LocationResult result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "locationResult");
        BaseProgramFragment fragment = this.owner;
        fragment.getClass();
        fragment.setShowErrorDialog(true);
        List locations = result.getLocations();
        int size = locations.size();
        // The final element is taken as the newest fix; an empty list yields null, and saving is
        // skipped.
        Location last = size == 0 ? null : (Location) locations.get(size - 1);
        if (last != null) {
            boolean mock = Build.VERSION.SDK_INT >= 31 ? last.isMock() : last.isFromMockProvider();
            fragment.setShowErrorDialog(mock);
            if (!mock) {
                BaseProgramFragment.saveLocation(fragment, last);
            }
        }

        // Runs for an empty result or a mock fix: the saved preferences get an empty Location and
        // a LocationReceiveTime of "0".
        if (fragment.getShowErrorDialog()) {
            BaseProgramFragment.Companion.getClass();
            Preferences.Companion.getClass();
            Preferences saveData = AppSettings.getSaveData();
            saveData.saveString("Location", "");
            saveData.saveString("LocationReceiveTime", "0");
        }

        // The fragment is notified after every result, whether the location was saved or cleared.
        fragment.notifyLocationResult();
    }

    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(availability, "p0");
        String message = "onLocationAvailability:" + availability;
        BaseProgramFragment fragment = this.owner;
        fragment.getClass();
        BaseProgramFragment.logMessage(message);
        // From API 24, an available location is ignored entirely. On older releases it falls
        // through.
        if (Build.VERSION.SDK_INT >= 24 && availability.isLocationAvailable()) {
            return;
        }

        // The message is chosen by the same availability, so from API 24 only the second
        // message can be set.
        fragment.setErrorDetail(availability.isLocationAvailable() ? "\u30a8\u30e9\u30fc" : "\u4f4d\u7f6e\u60c5\u5831\u306a\u3057");
        Task task = null;
        // A null fused client leaves task null, so control goes straight to retryLocation below.
        FusedLocationProviderClient client = fragment.getFusedClient();
        if (client != null) {
            // The last location is asked for once more; success, failure and cancel are each
            // handled on the main executor.
            task = client.getLastLocation();
            if (task != null) {
                // ScheduleLambda kind 2 saves and notifies on a non-mock fix, and calls
                // retryLocation on a null or mock one.
                ScheduleLambda onSettled = new ScheduleLambda(fragment, 2);
                FunctionObserver observer = new FunctionObserver(onSettled, 2);
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, observer::onChanged);
                task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ResultCallbackAdapter(fragment, 9));
                task.addOnCanceledListener(TaskExecutors.MAIN_THREAD, new ResultCallbackAdapter(fragment, 10));
            }
        }

        if (task == null) {
            fragment.retryLocation();
        }
    }
}
