package app.ui2;

import java.util.List;

import app.list.ItemClickListener;
import app.radio.BaseEventAdapter;
import c4.u_2;
import d4.j_2;
import g4.d_2;
import i4.i_2;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import p4.p_2;
import q4.n_2;
import z4.v_2;

/**
 * Delivers loaded events to the fragment. It shows an optional message, replaces the event list,
 * then either refreshes or trims the first event.
 */
public final class EpgLoadCoroutine extends i_2 implements p_2 {
    public final n_2 holder;
    public final ProgramListFragment fragment;
    public final List events;
    public final boolean refresh;

    public EpgLoadCoroutine(n_2 holder, ProgramListFragment f, List elist, boolean refresh, d_2 continuation) {
        super(2, continuation);
        this.holder = holder;
        this.fragment = f;
        this.events = elist;
        this.refresh = refresh;
    }

    @Override
    public final d_2 a(d_2 continuation, Object obj) {
        List list = this.events;
        boolean z = this.refresh;
        return new EpgLoadCoroutine(this.holder, this.fragment, list, z, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((EpgLoadCoroutine)a((d_2)obj2, (v_2)obj)).j(u_2.a);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ItemClickListener.throwOnFailure(obj);
        // holder.r carries an optional message, which is shown before the list is replaced.
        String message = (String) holder.r;
        ProgramListFragment f = fragment;
        if (message != null) {
            f.showMessage(message);
        }
        List elist = events;
        f.setEvents(elist);
        u_2 result = u_2.a;
        // A refresh redraws the whole list. Otherwise only the first event is removed from the
        // adapter.
        if (refresh) {
            f.refreshList();
            return result;
        }
        EpgEventInfo top = (EpgEventInfo) j_2.c0(0, elist);
        if (top != null) {
            BaseEventAdapter baseEventAdapter = f.adapter;
            if (baseEventAdapter != null) {
                baseEventAdapter.removeEvent(top);
                return result;
            }
        }
        // Returns null, not u_2.a, when there is no first event or no adapter.
        return null;
    }
}
