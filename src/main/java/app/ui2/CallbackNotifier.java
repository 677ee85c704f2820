/*
 * Runs the stored one-argument callback with Boolean.TRUE as a coroutine body that never suspends.
 * invoke builds a fresh copy bound to the given continuation through create and runs invokeSuspend
 * on it directly. It returns Unit itself, not the body's result. When callback is null the run
 * does nothing beyond the failure check.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CallbackNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;


    public CallbackNotifier(Function1 actionHandler, Continuation continuation) {
        super(2, continuation);
        this.callback = actionHandler;
    }
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CallbackNotifier(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        CallbackNotifier notifier = (CallbackNotifier) create(scope, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        notifier.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Function1 actionHandler;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the value passed in carries a failure, this throws here, so the callback is not
        // reached after a failed resume.
        ResultKt.throwOnFailure(value);
        actionHandler = callback;
        // A null callback is allowed and is simply skipped. The body still finishes with Unit.
        if(actionHandler != null) {
            actionHandler.invoke(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
