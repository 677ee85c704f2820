/*
 * Keeps the state of EpgEventAdapter.refreshRemainInfo between its suspension points. The fields
 * hold its locals, and label records the step it stopped at.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public int label;
    public boolean enabled;
    public int index;
    public int count;
    public EpgEventAdapter adapter;
    public String title;
    public String text;
    public Object result;
    public final EpgEventAdapter outer;

    public ResumeContinuation(EpgEventAdapter epgEventAdapter, Continuation continuation) {
        super(continuation);
        this.outer = epgEventAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells refreshRemainInfo that this is a resumption with
        // this object, so it continues at the saved step instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.outer.refreshRemainInfo(null, this);
    }
}
