/*
 * Loads the reserve list inside a coroutine and passes a snapshot of it to ProgramListUpdater,
 * which is launched separately on the main dispatcher. create copies the receiver into each new
 * instance, and invoke starts that instance with Unit.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveStoreKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine body (background half) that reads the reserve list and hands a copy to
 * ProgramListUpdater on the main thread.
 */
public final class ReserveListLoadSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ReserveListFragment $fragment;

    public ReserveListLoadSuspend(ReserveListFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.$fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReserveListLoadSuspend task = new ReserveListLoadSuspend(this.$fragment, continuation);
        task.scope = obj;
        return task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReserveListLoadSuspend) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows any failure the coroutine was resumed with, before anything is loaded.
        ResultKt.throwOnFailure(obj);
        // The copy fixes the list at this moment, so later adds to or removals from the store do
        // not reach the main-thread update.
        List<ReserveInfo> list = new ArrayList<>(ReserveStoreKt.getList());
        // ProgramListUpdater gets a null continuation and is started in its own main-dispatcher
        // scope without being awaited. This body ends right after launching it.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProgramListUpdater(this.$fragment, list, null));
        return Unit.INSTANCE;
    }
}
