package app.location;

import android.os.Parcel;

import app.listener.ListenerBox;
import app.location.api.CallbackReleaser;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Receives location callbacks over binder. Each call is passed on through holder().notifyListener
 * as a ResultDispatcher: kind 1 for results, 2 for availability, 3 for release.
 */
public final class LocationCallbackStub extends BinderStub implements CallbackReleaser {
    public static final int flags = 0;
    public final ItemLongClickListener clientHolder;

    public LocationCallbackStub(ItemLongClickListener clientHolder) {
        super("com.google.android.gms.location.ILocationCallback", 0);
        this.clientHolder = clientHolder;
    }

    /**
     * Kind 3 marks the holder inactive and unregisters its key, if any.
     */
    @Override
    public final void release() {
        this.clientHolder.holder().notifyListener(new ResultDispatcher(3, this));
    }

    @Override
    public final boolean dispatch(Parcel data, int code) {
        ItemLongClickListener holder = this.clientHolder;
        switch (code) {
            case 1: {
                LocationResult result = (LocationResult) EpgDetailFragment.readTyped(data, LocationResult.CREATOR);
                EpgDetailFragment.enforceEnd(data);
                holder.holder().notifyListener(new ResultDispatcher(1, result));
                break;
            }
            case 2: {
                LocationAvailability locationAvailability = (LocationAvailability) EpgDetailFragment.readTyped(data, LocationAvailability.CREATOR);
                EpgDetailFragment.enforceEnd(data);
                holder.holder().notifyListener(new ResultDispatcher(2, locationAvailability));
                break;
            }
            case 3: {
                // A remote release takes the same path as a local one.
                this.release();
                break;
            }
            default: {
                // Unknown codes return false.
                return false;
            }
        }

        return true;
    }

    /**
     * Under the holder's lock, the old box loses its listener and key before the replacement goes
     * in. Passing the current box changes nothing.
     */
    public final void replaceHolder(ListenerBox replacement) {
        ItemLongClickListener holder = this.clientHolder;
        synchronized (holder) {
            ListenerBox current = (ListenerBox) holder.listenerHolder;
            if (current != replacement) {
                current.listener = null;
                current.key = null;
                holder.listenerHolder = replacement;
            }
        }
    }
}
