/*
 * Coroutine body that calls refreshTable once on a captured FragmentEpgTableChild and completes
 * without suspending. create copies the child reference into a fresh instance for the given
 * continuation. invoke builds that instance, runs its invokeSuspend directly and returns Unit
 * regardless of the result.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EpgTableRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentEpgTableChild child;

    public EpgTableRefreshCoroutine(FragmentEpgTableChild fragmentEpgTableChild, Continuation continuation) {
        super(2, continuation);
        this.child = fragmentEpgTableChild;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EpgTableRefreshCoroutine(this.child, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        EpgTableRefreshCoroutine coroutine = (EpgTableRefreshCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown here, so refreshTable is not called.
        ResultKt.throwOnFailure(obj);
        child.refreshTable();
        return Unit.INSTANCE;
    }
}
