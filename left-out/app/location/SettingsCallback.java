package app.location;

import android.location.Location;
import android.os.Parcel;

import app.location.api.SettingsResponse;
import app.location.api.SettingsResult;
import app.tasks.TaskSource;
import app.util.PermissionChecker;

import com.google.android.gms.common.api.Status;

/**
 * Binder callback for a location service reply. Type 1 uses the status-callback descriptor, and
 * any other type uses the settings-callbacks one.
 */
public final class SettingsCallback extends BinderStub {

    public final int type;
    public final TaskSource taskSource;

    public SettingsCallback(int type, TaskSource taskSource) {
        super((type == 1 ? "com.google.android.gms.location.internal.ILocationStatusCallback" : "com.google.android.gms.location.internal.ISettingsCallbacks"), 0);
        this.type = type;
        this.taskSource = taskSource;
    }

    @Override
    public final boolean dispatch(Parcel data, int code) {
        switch (this.type) {
            case 0: {
                boolean handled = true;
                if (code == 1) {
                    SettingsResult response = (SettingsResult) EpgDetailFragment.readTyped(data, SettingsResult.CREATOR);
                    EpgDetailFragment.enforceEnd(data);
                    // Only the status is taken from the reply. The task's value is a fresh, empty
                    // SettingsResponse.
                    PermissionChecker.completeTask(response.status, new SettingsResponse(), this.taskSource);
                } else {
                    handled = false;
                }
                return handled;
            }
            default: {
                boolean handled = true;
                if (code == 1) {
                    Status status = (Status) EpgDetailFragment.readTyped(data, Status.CREATOR);
                    Location location = (Location) EpgDetailFragment.readTyped(data, Location.CREATOR);
                    EpgDetailFragment.enforceEnd(data);
                    PermissionChecker.completeTask(status, location, this.taskSource);
                } else {
                    handled = false;
                }
                return handled;
            }
        }
    }
}
