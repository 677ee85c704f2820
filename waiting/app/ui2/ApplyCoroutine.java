package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Runs EpgDayFragment.addProgramToAdapter for one CacheKey inside a coroutine scope and completes
 * without suspending.
 */
public final class ApplyCoroutine extends i4.i_2 implements p4.p_2 {
    public final EpgDayFragment controller;
    public final CacheKey item;

    public ApplyCoroutine(EpgDayFragment epgDayFragment, CacheKey cacheKey, g4.d_2 continuation) {
        super(2, continuation);
        this.controller = epgDayFragment;
        this.item = cacheKey;
    }

    // Create a coroutine with the same fragment and item and the given completion continuation
    @Override
    public final g4.d_2 a(g4.d_2 completion, Object obj) {
        EpgDayFragment epgDayFragment = this.controller;
        CacheKey cacheKey = this.item;
        // Each call makes a new instance bound to the same fragment and key, so every start gets
        // its own continuation.
        return new ApplyCoroutine(epgDayFragment, cacheKey, completion);
    }

    // Invoke the coroutine on the given receiver with the given arguments
    @Override
    public final Object g(Object obj, Object obj2) {
        z4.v_2 scope = (z4.v_2) obj;
        ApplyCoroutine coroutine = (ApplyCoroutine) a((g4.d_2) obj2, scope);
        c4.u_2 unit = c4.u_2.a;
        coroutine.j(unit);
        return unit;
    }

    // Perform the actual work of the coroutine
    @Override
    public final Object j(Object result) {
        // The suspended state
        CoroutineSingletons flag = CoroutineSingletons.COROUTINE_SUSPENDED;

        m1.a_2.z(result);

        // Call the addProgramToAdapter function with the item parameter
        EpgDayFragment.addProgramToAdapter(controller, item);

        controller.getClass();

        return c4.u_2.a;
    }
}
