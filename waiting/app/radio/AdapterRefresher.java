package app.radio;

import java.util.List;

import jp.gr.java_conf.dbit.common.DialogMenuBase;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * When run, appends items to the dialog's adapter.
 */
public final class AdapterRefresher extends i4.i_2 implements p4.p_2 {
    public final DialogMenuBase dialog;
    public final List items;
    public AdapterRefresher(DialogMenuBase dialog, List items, g4.d_2 continuation) {
        super(2, continuation);
        this.dialog = dialog;
        this.items = items;
    }
    @Override
    public final g4.d_2 a(g4.d_2 continuation, Object obj) {
        return new AdapterRefresher(dialog, items, continuation);
    }
    @Override
    public final Object g(Object obj, Object obj2) {
        z4.v_2 scope = (z4.v_2) obj;
        // Builds a fresh instance and runs it at once. The body never suspends.
        AdapterRefresher refresher = (AdapterRefresher) a((g4.d_2) obj2, scope);
        c4.u_2 unitValue = c4.u_2.a;
        refresher.j(unitValue);
        return unitValue;
    }
    @Override
    public final Object j(Object result) {
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        m1.a_2.z(result);
        ProgramListAdapter adapter = dialog.adapter;
        // With no adapter on the dialog, this throws and no items are added.
        if (adapter == null) {
            q4.h_2.h("adapter");
            throw null;
        }
        adapter.addItems(items);
        return c4.u_2.a;
    }
}
