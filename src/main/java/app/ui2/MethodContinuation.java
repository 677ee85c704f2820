/*
 * Holds the saved locals and resume point for a suspended PlaylistAdapter.refreshRemainInfo call.
 * invokeSuspend stores the resumed result, sets the sign bit of label, and calls refreshRemainInfo
 * again with this object so the call continues.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MethodContinuation extends ContinuationImpl {
    public int label;
    public PlaylistAdapter L$0;
    public String L$1;
    public boolean Z$0;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public final PlaylistAdapter this$0;

    public MethodContinuation(PlaylistAdapter playlistAdapter, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshRemainInfo(null, this);
    }
}
