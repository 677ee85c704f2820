/*
 * A coroutine body that finishes an EPG load on a ProgramListFragment. It shows an optional
 * message held in a shared Ref.ObjectRef and registers the loaded events for download. Then it
 * clears all check marks when refresh is set, or else removes the first event from the fragment's
 * adapter. The holder is shared with whoever built the coroutine, and invoke creates a fresh
 * instance and runs it at once.
 */
package app.ui2;

import java.util.List;

import kotlin.ResultKt;
import app.radio.BaseEventAdapter;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class EpgLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ref.ObjectRef holder;
    public final ProgramListFragment fragment;
    public final List events;
    public final boolean refresh;

    public EpgLoadCoroutine(Ref.ObjectRef holder, ProgramListFragment f, List elist, boolean refresh, Continuation continuation) {
        super(2, continuation);
        this.holder = holder;
        this.fragment = f;
        this.events = elist;
        this.refresh = refresh;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        List list = this.events;
        boolean z = this.refresh;
        return new EpgLoadCoroutine(this.holder, this.fragment, list, z, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EpgLoadCoroutine)create((CoroutineScope)obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The holder's element is read when the body runs, not at construction, so a message
        // stored after launch is still shown; null shows no toast.
        String message = (String) holder.element;
        ProgramListFragment f = fragment;
        if (message != null) {
            f.showToast(message);
        }
        List elist = events;
        // Registration happens before the refresh branch, so it runs in both the refresh case and
        // the non-refresh case.
        f.registerDownloadEntries(elist);
        Unit result = Unit.INSTANCE;
        if (refresh) {
            f.uncheckAll();
            return result;
        }
        // getOrNull gives null for an empty list, so an empty load removes nothing from the
        // adapter.
        EpgEventInfo top = (EpgEventInfo) CollectionsKt.getOrNull(elist, 0);
        if (top != null) {
            BaseEventAdapter baseEventAdapter = f.adapter;
            if (baseEventAdapter != null) {
                baseEventAdapter.removeEvent(top);
                return result;
            }
        }
        // Returns null, not Unit.INSTANCE, when there is no first event or no adapter.
        return null;
    }
}
