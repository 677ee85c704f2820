/*
 * Coroutine body that, once resumed, sends ProgressFragment one requestCommand with code 210005
 * and null arguments, unless the fragment is no longer added.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RefreshCoroutine3 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProgressFragment this$0;

    public RefreshCoroutine3(ProgressFragment progressFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = progressFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance holding the same fragment; the scope argument is
        // unused.
        return new RefreshCoroutine3(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshCoroutine3) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Checked when the body runs, not when it is launched, so a fragment removed in between
        // gets no command.
        if (!this.this$0.isAdded()) {
            return Unit.INSTANCE;
        }
        this.this$0.getClass();
        this.this$0.requestCommand(null, 210005, null);
        return Unit.INSTANCE;
    }
}
