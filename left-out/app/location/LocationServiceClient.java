package app.location;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.binding.FragmentBinding;
import app.client.ConnectedListener;
import app.client.FailedListener;
import app.collect.CompactMap;
import app.feature.ApiFeature;
import app.location.api.LocationFeatures;
import app.service.ServiceClient;

/**
 * Client for the location service. The three maps track outstanding state and are emptied on
 * disconnect.
 */
public final class LocationServiceClient extends ServiceClient {
    public final CompactMap pendingRequests;
    public final CompactMap pendingResults;
    public final CompactMap pendingListeners;

    public LocationServiceClient(Context context, Looper looper, FragmentBinding clientSettings, ConnectedListener connectedCallbacks, FailedListener failedCallbacks) {
        super(context, looper, 23, clientSettings, connectedCallbacks, failedCallbacks);
        this.pendingRequests = new CompactMap();
        this.pendingResults = new CompactMap();
        this.pendingListeners = new CompactMap();
    }

    @Override
    public final void onDisconnect() {
        System.currentTimeMillis();
        // Each map is cleared under its own lock, so clearing one never waits on the others.
        synchronized (this.pendingRequests) {
            this.pendingRequests.clear();
        }

        synchronized (this.pendingResults) {
            this.pendingResults.clear();
        }

        synchronized (this.pendingListeners) {
            this.pendingListeners.clear();
        }
    }

    @Override
    public final int getMinApkVersion() {
        return 11717000;
    }

    @Override
    public final boolean requiresService() {
        return true;
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        ClickListener clickListener;
        if (binder == null) {
            clickListener = null;
        } else {
            // This descriptor must match getServiceDescriptor, or the local lookup never succeeds.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
            if (local instanceof ClickListener) {
                clickListener = (ClickListener) local;
            } else {
                clickListener = new ClickListener(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService", 0);
            }
        }

        return clickListener;
    }

    @Override
    public final ApiFeature[] getApiFeatures() {
        return LocationFeatures.ALL;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    public final String getStartAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }
}
