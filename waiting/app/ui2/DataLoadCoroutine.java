package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body that runs the owner's data load for one RestoreFragment. It never suspends.
 */
public final class DataLoadCoroutine extends i4.i_2 implements p4.p_2 {

    public final ProgressFragment owner;
    public final RestoreFragment station;

    public DataLoadCoroutine(ProgressFragment owner, RestoreFragment station, g4.d_2 completion) {
        super(2, completion);
        this.owner = owner;
        this.station = station;
    }

    @Override
    public final Object j(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        m1.a_2.z(result);
        ProgressFragment fragment = this.owner;
        PermissionCheckFunction loadStateHolder = fragment.stateHolder;
        RestoreFragment restoreFragment = this.station;
        // stateHolder is read when the body runs, not at creation, so a holder replaced in between
        // is the one used.
        fragment.loadData(restoreFragment, loadStateHolder);
        return c4.u_2.a;
    }

    @Override
    public final g4.d_2 a(g4.d_2 completion, Object value) {
        // Each start gets a new instance with the same owner and station.
        return new DataLoadCoroutine(owner, station, completion);
    }

    @Override
    public final Object g(Object scope, Object completion) {
        z4.v_2 coroutineScope = (z4.v_2) scope;
        DataLoadCoroutine coroutine = (DataLoadCoroutine) a((g4.d_2) completion, coroutineScope);
        c4.u_2 unit = c4.u_2.a;
        coroutine.j(unit);
        return unit;
    }
}
