/*
 * Coroutine body that passes a list to an optional callback. invoke builds a fresh instance via
 * create and runs invokeSuspend with Unit, which calls the callback at most once without
 * suspending and returns Unit.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NotifyListSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final List list;

    public NotifyListSuspend(Function1 handler, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.callback = handler;
        this.list = arrayList;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        // The list field is typed List but holds the ArrayList given to the constructor, so the
        // cast back succeeds.
        return new NotifyListSuspend(this.callback, (ArrayList) this.list, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NotifyListSuspend lambda = (NotifyListSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Function1 handler = this.callback;
        // A null callback leaves the list unused, and the coroutine still completes normally.
        if (handler != null) {
            handler.invoke(this.list);
        }
        return Unit.INSTANCE;
    }
}
