package app.ui2;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import c4.u_2;
import g4.d_2;
import i4.i_2;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;
import m1.a_2;
import p4.p_2;
import z4.v_2;

/**
 * Coroutine body that shows a toast with the number of added or updated items, then hides the
 * restore control. j has no suspension point and finishes in one call.
 */
public final class ItemsAddedNotifier extends i_2 implements p_2 {
    public final List items;
    public final SearchFavoriteFragment target;

    public ItemsAddedNotifier(SearchFavoriteFragment fragment, List list, d_2 continuation) {
        super(2, continuation);
        this.target = fragment;
        this.items = list;
    }

    @Override
    public final d_2 a(d_2 completion, Object object) {
        // Each start gets a fresh copy bound to the new completion, sharing the same fragment and
        // list.
        return new ItemsAddedNotifier(this.target, this.items, completion);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        ItemsAddedNotifier notifier = (ItemsAddedNotifier) a((d_2) obj2, (v_2) obj);
        u_2 unit = u_2.a;
        notifier.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.z(result);
        SearchFavoriteFragment fragment = this.target;
        Context context = fragment.getContext();
        // The count is the list size when j runs, not when this object was built.
        BaseProgramFragment.showToast(context, this.items.size() + "件追加/更新しました");
        fragment.setRestoreVisible(false);
        return u_2.a;
    }
}
