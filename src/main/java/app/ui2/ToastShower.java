/*
 * Shows message as a toast on context through BaseProgramFragment.showToast, as a coroutine body
 * that never suspends. invoke creates a fresh copy holding the same context and message, bound to
 * the given continuation, runs it synchronously and returns Unit.
 */
package app.ui2;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ToastShower extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String message;


    public ToastShower(Context context, String message, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.message = message;
    }
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ToastShower(this.context, this.message, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        ToastShower shower = (ToastShower) create(scope, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        shower.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume value is thrown before any toast is shown.
        ResultKt.throwOnFailure(value);
        BaseProgramFragment.showToast(context, message);
        return Unit.INSTANCE;
    }
}
