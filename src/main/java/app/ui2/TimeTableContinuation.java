/*
 * Continuation frame for FragmentTimeTable.update. On resume it saves the result, sets the sign
 * bit of label and calls update again with the fragment and itself. L$0 and J$0 hold a fragment
 * and a long for that method.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimeTableContinuation extends ContinuationImpl {
    public FragmentTimeTable L$0;
    public long J$0;
    public Object result;
    public int label;
    public final FragmentTimeTable this$0;

    public TimeTableContinuation(FragmentTimeTable fragmentTimeTable, Continuation continuation) {
        super(continuation);
        this.this$0 = fragmentTimeTable;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FragmentTimeTable.update(this.this$0, this);
    }
}
