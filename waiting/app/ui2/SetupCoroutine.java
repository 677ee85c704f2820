package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationOrderFragment;
import g4.Continuation;
import i4.SuspendLambda;
import p4.Function2;
import c4.Unit;
import m1.ItemClickListener;
import z4.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body that passes a new StationOrderFragment on each run to progressFragment.loading
 * with its stateHolder. It never suspends.
 */
public final class SetupCoroutine extends SuspendLambda implements Function2 {
    public final ProgressFragment progressFragment;

    @Override
    public final Continuation a(Continuation continuation, Object obj) {
        return new SetupCoroutine(this.progressFragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetupCoroutine) a((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ItemClickListener.z(obj);
        ProgressFragment progressFragment = this.progressFragment;
        progressFragment.loading(new StationOrderFragment(), progressFragment.stateHolder);
        return Unit.INSTANCE;
    }

    public SetupCoroutine(ProgressFragment progressFragment, Continuation continuation) {
        super(2, continuation);
        this.progressFragment = progressFragment;
    }
}
