package app.location;

import app.tasks.TaskSource;
import app.util.PermissionChecker;

/**
 * Completes taskSource with Boolean.TRUE on any status. cancel has nothing to release.
 */
public final class BooleanResultCallback extends StatusCallbackBase {
    public final TaskSource taskSource;

    @Override
    public final void cancel() {
    }

    @Override
    public final void onStatus(StatusResult result) {
        PermissionChecker.completeTask(result.status, Boolean.TRUE, this.taskSource);
    }

    public BooleanResultCallback(TaskSource taskSource) {
        super();
        this.taskSource = taskSource;
    }
}
