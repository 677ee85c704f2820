/*
 * Coroutine body that tells the user how many items were added or updated and then hides the
 * fragment's restore control. It runs to the end without suspending: invoke builds a fresh copy
 * through create and calls invokeSuspend once with Unit.
 */
package app.ui2;

import android.content.Context;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CountAddedNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int count;
    public final SearchFavoriteFragment target;

    public CountAddedNotifier(SearchFavoriteFragment fragment, int i3, Continuation continuation) {
        super(2, continuation);
        this.target = fragment;
        this.count = i3;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        // Each coroutine start gets its own instance carrying the same fragment and count.
        return new CountAddedNotifier(this.target, this.count, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CountAddedNotifier notifier = (CountAddedNotifier) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notifier.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the toast appears only on
        // success.
        ResultKt.throwOnFailure(result);
        SearchFavoriteFragment fragment = this.target;
        Context context = fragment.getContext();
        // The message is the count followed by a fixed suffix; getContext may return null once the
        // fragment is detached, and that value goes to showToast as it is.
        BaseProgramFragment.showToast(context, this.count + "件追加/更新しました");
        fragment.setRestoreVisible(false);
        return Unit.INSTANCE;
    }
}
