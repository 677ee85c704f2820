/*
 * Coroutine body that makes a BillingActivity query its purchases again once launched. create
 * ignores the scope and builds a fresh instance around the same activity. invoke runs that
 * instance and returns Unit whatever invokeSuspend returns.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProgramRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingActivity activity;

    public ProgramRefreshCoroutine(BillingActivity billingActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = billingActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProgramRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProgramRefreshCoroutine coroutine = (ProgramRefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown before queryPurchases is reached.
        ResultKt.throwOnFailure(obj);
        this.activity.queryPurchases();
        return Unit.INSTANCE;
    }
}
