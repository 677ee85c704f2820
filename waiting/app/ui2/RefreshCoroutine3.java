package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Sends command 210005 with null arguments to the ProgressFragment once per run.
 */
public final class RefreshCoroutine3 extends i4.i_2 implements Function2 {
    public final ProgressFragment this$0;

    public RefreshCoroutine3(ProgressFragment progressFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = progressFragment;
    }

    @Override
    public final Continuation a(Continuation continuation, Object obj) {
        return new RefreshCoroutine3(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshCoroutine3) a((Continuation) obj2, (CoroutineScope) obj)).j(Unit.INSTANCE);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m1.a_2.z(obj);
        // When K() is false the coroutine returns without sending the command.
        if (!this.this$0.K()) {
            return Unit.INSTANCE;
        }
        this.this$0.getClass();
        this.this$0.requestCommand(null, 210005, null);
        return Unit.INSTANCE;
    }
}
