/*
 * Coroutine body that asks a ProgressFragment to swap in a given StationLoadFragment, passing
 * along the progress fragment's own stateHolder. It never suspends, so one invokeSuspend call
 * completes it. create copies both fragment references into each new instance.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationLoadFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ReloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StationLoadFragment loadFragment;
    public final ProgressFragment progressFragment;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Both references are passed into the new instance in constructor order: progress fragment
        // first, then load fragment.
        return new ReloadCoroutine(this.progressFragment, this.loadFragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReloadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result, so replaceFragment is not called after a failed resume.
        ResultKt.throwOnFailure(obj);
        ProgressFragment progressFragment = this.progressFragment;
        // stateHolder is read at the moment the body runs, not when the coroutine was created.
        progressFragment.replaceFragment(this.loadFragment, progressFragment.stateHolder);
        return Unit.INSTANCE;
    }

    public ReloadCoroutine(ProgressFragment progressFragment, StationLoadFragment stationLoadFragment, Continuation continuation) {
        super(2, continuation);
        this.progressFragment = progressFragment;
        this.loadFragment = stationLoadFragment;
    }
}
