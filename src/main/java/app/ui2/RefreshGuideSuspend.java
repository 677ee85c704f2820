/*
 * A suspend-lambda body that clears EpgDayFragment's loading flag. create makes a fresh instance
 * for each start, invoke runs it at once, and invokeSuspend hands the real work to a separate
 * launch on the main dispatcher.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine body started by MultiLayoutListener kind 1 after the day list's first layout: the
 * list is shown, so the loading flag that updateHeader set is cleared on the main thread and
 * programme details can open again.
 */
public final class RefreshGuideSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EpgDayFragment fragment;

    public RefreshGuideSuspend(EpgDayFragment fragment, Continuation continuation) {
        // The 2 is the arity of Function2: the receiver and the continuation.
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets its own instance, because a SuspendLambda keeps its run state in the
        // object.
        return new RefreshGuideSuspend(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unit is the initial result passed in, since there is no earlier suspension to resume
        // from.
        return ((RefreshGuideSuspend) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        final EpgDayFragment target = this.fragment;
        // The flag is cleared through Dispatchers.Main in a new scope. This body returns Unit
        // without waiting, so the flag changes later, after the main thread's current work.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
            target.setLoading(false);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
