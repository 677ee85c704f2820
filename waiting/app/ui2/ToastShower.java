package app.ui2;

import android.content.Context;

import c4.u_2;
import g4.d_2;
import i4.i_2;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import m1.a_2;
import p4.p_2;
import z4.v_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Shows one toast with the given message through BaseProgramFragment.showToast. context and
 * message are captured at construction and passed unchanged when a builds a copy for a new
 * continuation.
 */
public final class ToastShower extends i_2 implements p_2 {
    public final Context context;
    public final String message;


    public ToastShower(Context context, String message, d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.message = message;
    }
    @Override
    public final d_2 a(d_2 continuation, Object value) {
        return new ToastShower(this.context, this.message, continuation);
    }

    @Override
    public final Object g(Object p1, Object p2) {
        v_2 scope = (v_2) p1;
        ToastShower shower = (ToastShower) a((d_2) p2, scope);
        u_2 unit = u_2.a;
        shower.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.z(value);
        BaseProgramFragment.showToast(context, message);
        return u_2.a;
    }
}
