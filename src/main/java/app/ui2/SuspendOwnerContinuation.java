/*
 * Continuation frame for FragmentEpgTimeline.cancelAndAwait. On resume it saves the result, sets
 * the sign bit of label and calls cancelAndAwait again with itself. L$0 and J$0 hold a fragment
 * and a long for that method.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendOwnerContinuation extends ContinuationImpl {
    public final FragmentEpgTimeline this$0;
    public FragmentEpgTimeline L$0;
    public long J$0;
    public Object result;
    public int label;

    public SuspendOwnerContinuation(FragmentEpgTimeline fragmentEpgTimeline, Continuation continuation) {
        super(continuation);
        this.this$0 = fragmentEpgTimeline;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.cancelAndAwait(this);
    }
}
