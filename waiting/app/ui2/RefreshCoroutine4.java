package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import c4.Unit;
import g4.Continuation;
import i4.SuspendLambda;
import m1.ItemClickListener;
import p4.Function2;
import z4.CoroutineScope;

/**
 * Coroutine body that calls refreshView once on the time table and returns Unit without
 * suspending.
 */
public final class RefreshCoroutine4 extends SuspendLambda implements Function2 {
    public final FragmentTimeTable fragmentTimeTable;

    @Override
    public final Continuation a(Continuation continuation, Object obj) {
        return new RefreshCoroutine4(this.fragmentTimeTable, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshCoroutine4) a((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ItemClickListener.z(obj);
        this.fragmentTimeTable.refreshView();
        return Unit.INSTANCE;
    }

    public RefreshCoroutine4(FragmentTimeTable fragmentTimeTable, Continuation continuation) {
        super(2, continuation);
        this.fragmentTimeTable = fragmentTimeTable;
    }
}
