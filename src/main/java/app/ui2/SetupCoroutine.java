/*
 * Coroutine body that asks a ProgressFragment to replace itself with a new StationOrderFragment,
 * passing its stateHolder. It never suspends. Each start gets a fresh instance through create.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationOrderFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProgressFragment progressFragment;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the progress fragment is carried over. The target fragment is made inside the body.
        return new SetupCoroutine(this.progressFragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result before any fragment change.
        ResultKt.throwOnFailure(obj);
        ProgressFragment progressFragment = this.progressFragment;
        // A new StationOrderFragment is built on every run, so running this twice creates two
        // separate instances.
        progressFragment.replaceFragment(new StationOrderFragment(), progressFragment.stateHolder);
        return Unit.INSTANCE;
    }

    public SetupCoroutine(ProgressFragment progressFragment, Continuation continuation) {
        super(2, continuation);
        this.progressFragment = progressFragment;
    }
}
