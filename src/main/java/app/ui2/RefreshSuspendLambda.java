/*
 * Coroutine body that asks a BillingActivity to query purchases. invoke builds a new instance
 * through create and runs invokeSuspend once with Unit; the body makes a single queryPurchases
 * call and does not suspend itself.
 */
package app.ui2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingActivity repository;

    public RefreshSuspendLambda(BillingActivity activity, Continuation continuation) {
        super(2, continuation);
        this.repository = activity;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        // Each start gets its own instance bound to the same activity.
        return new RefreshSuspendLambda(this.repository, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshSuspendLambda lambda = (RefreshSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so queryPurchases runs only on success.
        ResultKt.throwOnFailure(obj);
        this.repository.queryPurchases();
        return Unit.INSTANCE;
    }
}
