/*
 * When executed, schedules the target again on the owner's workScheduler with the attempt number
 * raised by one and false as the third argument, then returns null.
 */
package app.scheduling;

import app.sync.GuardedCall;
import app.transport.TransportTarget;

public final class AttemptedEventSender implements GuardedCall {

    public final AudioUtils owner;
    public final TransportTarget target;
    public final int attempt;

    public AttemptedEventSender(
            final AudioUtils owner,
            final TransportTarget target,
            final int attempt) {
        this.owner = owner;
        this.target = target;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        // For example, attempt 3 schedules attempt 4.
        int nextAttempt = attempt + 1;
        owner.workScheduler.schedule(target, nextAttempt, false);
        return null;
    }
}
