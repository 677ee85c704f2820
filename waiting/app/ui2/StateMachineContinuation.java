package app.ui2;

import g4.d_2;
import i4.c_2;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

/**
 * Saved state for EpgUpdater.refreshEvent across a suspension.
 */
public final class StateMachineContinuation extends c_2 {
    public Object result;
    public int flags;
    public final EpgUpdater owner;
    public EpgUpdater lastState;
    public EpgEventInfo eventInfo;

    public StateMachineContinuation(EpgUpdater epgUpdater, d_2 continuation) {
        super(continuation);
        this.owner = epgUpdater;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // high bit marks this call as a resumption
        this.flags |= Integer.MIN_VALUE;
        // Re-enters refreshEvent with null arguments; this object carries the result and the saved
        // fields.
        return this.owner.refreshEvent(null, null, this);
    }
}
