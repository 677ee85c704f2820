package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;

/**
 * Coroutine body that asks the activity to query purchases again. It always completes with unit.
 */
public final class ProgramRefreshCoroutine extends i4.i_2 implements p4.p_2 {
    public final BillingActivity activity;

    public ProgramRefreshCoroutine(BillingActivity billingActivity, g4.d_2 continuation) {
        super(2, continuation);
        this.activity = billingActivity;
    }

    @Override
    public final g4.d_2 a(g4.d_2 continuation, Object obj) {
        return new ProgramRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // Builds a fresh instance for this continuation and runs it at once with unit.
        ProgramRefreshCoroutine coroutine = (ProgramRefreshCoroutine) a((g4.d_2) obj2, (z4.v_2) obj);
        c4.u_2 unit = c4.u_2.a;
        coroutine.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        m1.a_2.z(obj);
        this.activity.queryPurchases();
        return c4.u_2.a;
    }
}
