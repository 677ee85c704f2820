package app.location;

import android.os.Parcel;

import app.parcel.ParcelReader;
import app.tasks.TaskSource;
import app.util.PermissionChecker;

import com.google.android.gms.common.api.Status;

/**
 * Completes taskSource with the received status and with the Boolean given at construction.
 */
public final class StatusCallback extends BinderStub {
    public final Object value;
    public final TaskSource taskSource;

    public StatusCallback(Boolean value, TaskSource taskSource) {
        super("com.google.android.gms.common.api.internal.IStatusCallback", 3);
        this.value = value;
        this.taskSource = taskSource;
    }

    @Override
    public final boolean handleCall(int code, Parcel data, Parcel reply) {
        // Only transaction 1 is handled. The Status is read and the end of data is checked before
        // the task completes.
        if (code == 1) {
            Status status = (Status) ParcelReader.read(data, Status.CREATOR);
            ParcelReader.finish(data);
            PermissionChecker.completeTask(status, this.value, this.taskSource);
            return true;
        }

        return false;
    }
}
