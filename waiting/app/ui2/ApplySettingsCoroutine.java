package app.ui2;

import android.content.Context;

import jp.gr.java_conf.dbit.struct.ReserveScheduler;
import jp.gr.java_conf.dbit.struct.StructLockHolder;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body that runs ReserveScheduler.updateReservations with the captured context. It
 * completes in one step without suspending.
 */
public final class ApplySettingsCoroutine extends i4.i_2 implements p4.p_2 {
    public final Context context;

    public ApplySettingsCoroutine(Context context, g4.d_2 completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Object j(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        m1.a_2.z(result);
        StructLockHolder.Companion.getClass();
        Context context = this.context;
        ReserveScheduler.updateReservations(context);
        return c4.u_2.a;
    }

    @Override
    public final g4.d_2 a(g4.d_2 completion, Object value) {
        // Each start gets a new instance holding the same context.
        return new ApplySettingsCoroutine(this.context, completion);
    }

    @Override
    public final Object g(Object scope, Object completion) {
        z4.v_2 coroutineScope = (z4.v_2) scope;
        ApplySettingsCoroutine coroutine = (ApplySettingsCoroutine) a((g4.d_2) completion, coroutineScope);
        c4.u_2 unit = c4.u_2.a;
        coroutine.j(unit);
        return unit;
    }
}
