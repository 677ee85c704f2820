/*
 * Coroutine body that shows a toast giving the number of entries in a list as added or updated,
 * then hides the fragment's restore control. invoke builds a new instance through create and runs
 * invokeSuspend once with Unit; the body never suspends.
 */
package app.ui2;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ItemsAddedNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final SearchFavoriteFragment target;

    public ItemsAddedNotifier(SearchFavoriteFragment fragment, List list, Continuation continuation) {
        super(2, continuation);
        this.target = fragment;
        this.items = list;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        // The same list object is handed to each new instance, so its size is read when the body
        // runs, not when the lambda is built.
        return new ItemsAddedNotifier(this.target, this.items, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ItemsAddedNotifier notifier = (ItemsAddedNotifier) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notifier.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SearchFavoriteFragment fragment = this.target;
        Context context = fragment.getContext();
        // Same message and order as CountAddedNotifier, with the count taken from items.size().
        BaseProgramFragment.showToast(context, this.items.size() + "件追加/更新しました");
        fragment.setRestoreVisible(false);
        return Unit.INSTANCE;
    }
}
