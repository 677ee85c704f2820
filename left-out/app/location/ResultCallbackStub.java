package app.location;

import app.location.api.CallbackReleaser;
import app.tasks.TaskSource;
import app.util.PermissionChecker;

/**
 * Completes taskSource with the status and no value. cancel releases the location stub, which
 * unregisters its listener.
 */
public final class ResultCallbackStub extends StatusCallbackBase {
    public final CallbackReleaser callbackStub;
    public final TaskSource taskSource;

    @Override
    public final void cancel() {
        this.callbackStub.release();
    }

    @Override
    public final void onStatus(StatusResult result) {
        PermissionChecker.completeTask(result.status, null, this.taskSource);
    }

    public ResultCallbackStub(TaskSource taskSource, LocationCallbackStub callbackStub) {
        super();
        this.taskSource = taskSource;
        this.callbackStub = callbackStub;
    }
}
