/*
 * Coroutine body that refreshes reservations. When run, it passes the stored context to
 * ReserveScheduler.updateReservations and completes with Unit without ever suspending. create
 * builds a new instance with the same context for each launch, and invoke casts the scope, creates
 * that instance and runs its body at once.
 */
package app.ui2;

import android.content.Context;

import jp.gr.java_conf.dbit.struct.ReserveScheduler;
import jp.gr.java_conf.dbit.struct.StructLockHolder;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ApplySettingsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;

    public ApplySettingsCoroutine(Context context, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, so the reservation update runs only after a
        // successful resume.
        kotlin.ResultKt.throwOnFailure(result);
        StructLockHolder.Companion.getClass();
        Context context = this.context;
        ReserveScheduler.updateReservations(context);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ApplySettingsCoroutine(this.context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        ApplySettingsCoroutine coroutine = (ApplySettingsCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body runs synchronously inside invoke, and Unit is returned whatever the body
        // returns.
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
