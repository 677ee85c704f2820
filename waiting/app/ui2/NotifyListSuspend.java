package app.ui2;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import c4.u_2;
import g4.d_2;
import i4.i_2;
import m1.a_2;
import p4.l_2;
import p4.p_2;
import z4.v_2;

/**
 * Coroutine body that hands the list to the callback. With a null callback it does nothing.
 */
public final class NotifyListSuspend extends i_2 implements p_2 {
    public final l_2 callback;
    public final List list;

    public NotifyListSuspend(l_2 handler, ArrayList arrayList, d_2 continuation) {
        super(2, continuation);
        this.callback = handler;
        this.list = arrayList;
    }

    @Override
    public final d_2 a(d_2 completion, Object object) {
        // The constructor accepts only an ArrayList, so the cast back to ArrayList holds for every
        // copy.
        return new NotifyListSuspend(this.callback, (ArrayList) this.list, completion);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        NotifyListSuspend lambda = (NotifyListSuspend) a((d_2) obj2, (v_2) obj);
        u_2 unit = u_2.a;
        lambda.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.z(obj);
        l_2 handler = this.callback;
        if (handler != null) {
            handler.i(this.list);
        }
        return u_2.a;
    }
}
