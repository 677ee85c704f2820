/*
 * Continuation holding the state of a suspended BillingActivity.querySkuDetails call and
 * re-entering that call when resumed.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;

public final class ResumeContinuation2 extends ContinuationImpl {

    public Object result;
    public final BillingActivity owner;
    public int label;

    public ResumeContinuation2(BillingActivity billingActivity, Continuation continuation) {
        super(continuation);
        this.owner = billingActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, the coroutine convention marking a resumed call so the
        // function reuses this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.querySkuDetails(this);
    }
}
