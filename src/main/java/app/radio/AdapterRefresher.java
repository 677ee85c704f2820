/*
 * Appends a list of items to a dialog's selectable adapter as the body of a Kotlin coroutine. A
 * caller builds one with the dialog, the items and a continuation. invoke makes a fresh instance
 * through create for the given scope and runs invokeSuspend at once. invokeSuspend never suspends;
 * it only hands the items to the adapter.
 */
package app.radio;

import java.util.List;

import jp.gr.java_conf.dbit.common.DialogMenuBase;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class AdapterRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DialogMenuBase dialog;
    public final List items;
    public AdapterRefresher(DialogMenuBase dialog, List items, Continuation continuation) {
        // Arity 2 matches the scope and continuation arguments that invoke receives.
        super(2, continuation);
        this.dialog = dialog;
        this.items = items;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdapterRefresher(dialog, items, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        AdapterRefresher refresher = (AdapterRefresher) create(scope, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        refresher.invokeSuspend(unitValue);
        return unitValue;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so no items are added on a failed
        // resume.
        ResultKt.throwOnFailure(result);
        SelectableAdapter adapter = dialog.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapter.addItems(items);
        return Unit.INSTANCE;
    }
}
