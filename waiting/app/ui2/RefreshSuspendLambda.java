package app.ui2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import c4.u_2;
import g4.d_2;
import i4.i_2;
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;
import m1.a_2;
import p4.p_2;
import z4.v_2;

/**
 * Coroutine body that refreshes purchases through queryPurchases. It never suspends, so one call
 * to j completes it.
 */
public final class RefreshSuspendLambda extends i_2 implements p_2 {
    public final BillingActivity repository;

    public RefreshSuspendLambda(BillingActivity activity, d_2 continuation) {
        super(2, continuation);
        this.repository = activity;
    }

    @Override
    public final d_2 a(d_2 completion, Object object) {
        // Builds a fresh copy for each start, bound to the given completion.
        return new RefreshSuspendLambda(this.repository, completion);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        RefreshSuspendLambda lambda = (RefreshSuspendLambda) a((d_2) obj2, (v_2) obj);
        u_2 unit = u_2.a;
        lambda.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.z(obj);
        this.repository.queryPurchases();
        return u_2.a;
    }
}
