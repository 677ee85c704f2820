/*
 * Coroutine body that swaps in a fragment. When run, it calls replaceFragment on the owning
 * ProgressFragment with the held RestoreFragment and the owner's stateHolder, then completes with
 * Unit without suspending. create makes a new instance with the same owner and target for each
 * launch, and invoke runs that instance's body immediately.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DataLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ProgressFragment owner;
    public final RestoreFragment station;

    public DataLoadCoroutine(ProgressFragment owner, RestoreFragment station, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.station = station;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ProgressFragment fragment = this.owner;
        // stateHolder is read when the body runs, not when the coroutine is built, so the owner's
        // current holder at run time is what gets passed.
        PermissionCheckFunction loadStateHolder = fragment.stateHolder;
        RestoreFragment restoreFragment = this.station;
        fragment.replaceFragment(restoreFragment, loadStateHolder);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new DataLoadCoroutine(owner, station, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        DataLoadCoroutine coroutine = (DataLoadCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
