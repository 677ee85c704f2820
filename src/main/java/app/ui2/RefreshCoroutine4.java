/*
 * Coroutine body that calls refreshView on a FragmentTimeTable once and finishes. It never
 * suspends. Each launch gets its own instance through create, holding the same fragment.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshCoroutine4 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentTimeTable fragmentTimeTable;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per start, carrying only the fragment.
        return new RefreshCoroutine4(this.fragmentTimeTable, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshCoroutine4) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result instead of refreshing.
        ResultKt.throwOnFailure(obj);
        // Runs on whatever dispatcher launched it; refreshView itself decides what changes on
        // screen.
        this.fragmentTimeTable.refreshView();
        return Unit.INSTANCE;
    }

    public RefreshCoroutine4(FragmentTimeTable fragmentTimeTable, Continuation continuation) {
        super(2, continuation);
        this.fragmentTimeTable = fragmentTimeTable;
    }
}
