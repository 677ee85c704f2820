/*
 * Continuation for EpgUpdater.refreshEvent that holds the resume result and the saved state fields
 * between suspensions. On resume, invokeSuspend stores the result, marks flags, and calls
 * refreshEvent again with null arguments and itself as the continuation.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

public final class StateMachineContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final EpgUpdater owner;
    public EpgUpdater lastState;
    public EpgEventInfo eventInfo;

    public StateMachineContinuation(EpgUpdater epgUpdater, Continuation continuation) {
        super(continuation);
        this.owner = epgUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // high bit marks this call as a resumption
        this.flags |= Integer.MIN_VALUE;
        // Whatever refreshEvent returns, including the suspended marker, is passed back unchanged.
        return this.owner.refreshEvent(null, null, this);
    }
}
