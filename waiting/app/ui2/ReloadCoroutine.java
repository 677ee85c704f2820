package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationLoadFragment;
import g4.Continuation;
import i4.SuspendLambda;
import p4.Function2;
import c4.Unit;
import m1.ItemClickListener;
import z4.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body that passes loadFragment to progressFragment.loading together with its
 * stateHolder. invoke builds a fresh copy through a() and runs it at once. invokeSuspend never
 * suspends and always returns Unit.
 */
public final class ReloadCoroutine extends SuspendLambda implements Function2 {
    public final StationLoadFragment loadFragment;
    public final ProgressFragment progressFragment;

    @Override
    public final Continuation a(Continuation continuation, Object obj) {
        return new ReloadCoroutine(this.progressFragment, this.loadFragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReloadCoroutine) a((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ItemClickListener.z(obj);
        ProgressFragment progressFragment = this.progressFragment;
        progressFragment.loading(this.loadFragment, progressFragment.stateHolder);
        return Unit.INSTANCE;
    }

    public ReloadCoroutine(ProgressFragment progressFragment, StationLoadFragment stationLoadFragment, Continuation continuation) {
        super(2, continuation);
        this.progressFragment = progressFragment;
        this.loadFragment = stationLoadFragment;
    }
}
