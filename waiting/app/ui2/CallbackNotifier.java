package app.ui2;

import c4.u_2;
import g4.d_2;
import i4.i_2;
import m1.a_2;
import p4.l_2;
import p4.p_2;
import z4.v_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Runs the stored callback once with TRUE. A null callback is allowed and makes the run a no-op;
 * the result is always the unit value.
 */
public final class CallbackNotifier extends i_2 implements p_2 {
    public final l_2 callback;


    public CallbackNotifier(l_2 actionHandler, d_2 continuation) {
        super(2, continuation);
        this.callback = actionHandler;
    }
    @Override
    public final d_2 a(d_2 continuation, Object value) {
        return new CallbackNotifier(this.callback, continuation);
    }

    @Override
    public final Object g(Object p1, Object p2) {
        v_2 scope = (v_2) p1;
        CallbackNotifier notifier = (CallbackNotifier) a((d_2) p2, scope);
        u_2 unit = u_2.a;
        notifier.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object value) {
        l_2 actionHandler;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.z(value);
        actionHandler = callback;
        if(actionHandler != null) {
            actionHandler.i(Boolean.TRUE);
        }
        return u_2.a;
    }
}
