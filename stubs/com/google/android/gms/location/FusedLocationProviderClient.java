// Stand-in for Play services location's FusedLocationProviderClient: answers from android.location.LocationManager (set by Robolectric in runs and tests).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> registrations = new IdentityHashMap<>();

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        this.manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static <T> Task<T> failure(Exception e) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, String.valueOf(e.getMessage()))));
    }

    private List<String> providers() {
        return manager == null ? Collections.emptyList() : manager.getProviders(true);
    }

    private Location newestKnown() {
        Location best = null;
        for (String provider : providers()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return best;
    }

    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(newestKnown());
        } catch (SecurityException e) {
            return failure(e);
        }
    }

    /**
     * The priority is ignored and any last known fix is returned at once, however old it is; the
     * real client weighs the priority and only reuses a recent fix.
     */
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        TaskCompletionSource<Location> source = cancellationToken == null
                ? new TaskCompletionSource<>() : new TaskCompletionSource<>(cancellationToken);
        try {
            Location known = newestKnown();
            if (known != null || providers().isEmpty()) {
                source.trySetResult(known);
                return source.getTask();
            }
            LocationListener listener = new SimpleListener() {
                @Override
                public void onLocationChanged(Location location) {
                    manager.removeUpdates(this);
                    source.trySetResult(location);
                }
            };
            for (String provider : providers()) {
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            }
            if (cancellationToken != null) cancellationToken.onCanceledRequested(() -> manager.removeUpdates(listener));
        } catch (SecurityException e) {
            source.trySetException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, e.getMessage())));
        }
        return source.getTask();
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : Looper.myLooper();
        if (target == null) throw new IllegalStateException("Can't create handler inside thread that has not called Looper.prepare()");
        try {
            removeLocationUpdates(callback);
            LocationListener listener = new SimpleListener() {
                @Override
                public void onLocationChanged(Location location) {
                    List<Location> locations = new ArrayList<>();
                    locations.add(location);
                    callback.onLocationResult(LocationResult.create(locations));
                }

                @Override
                public void onProviderEnabled(String provider) {
                    callback.onLocationAvailability(LocationAvailability.of(true));
                }

                @Override
                public void onProviderDisabled(String provider) {
                    callback.onLocationAvailability(LocationAvailability.of(!providers().isEmpty()));
                }
            };
            List<String> enabled = providers();
            for (String provider : enabled) {
                // Only the minimum interval and distance reach the platform; priority, interval,
                // maximum updates and duration are ignored, so updates never stop on their own,
                // unlike the real client.
                manager.requestLocationUpdates(provider, request.getMinUpdateIntervalMillis(),
                        request.getMinUpdateDistanceMeters(), listener, target);
            }
            synchronized (registrations) {
                registrations.put(callback, listener);
            }
            boolean available = !enabled.isEmpty();
            new android.os.Handler(target).post(() -> callback.onLocationAvailability(LocationAvailability.of(available)));
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            return failure(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (registrations) {
            listener = registrations.remove(callback);
        }
        if (listener != null && manager != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    private abstract static class SimpleListener implements LocationListener {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
