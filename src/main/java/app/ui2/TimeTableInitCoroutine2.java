/*
 * Coroutine body that starts a timetable reload for a FragmentTimeTable. It marks EpgFragment as
 * reloading, makes two binding views visible, and starts an EpgLoadTask for the table's stations
 * on the thread pool. It then publishes the scale table and a copy of the station list to static
 * fields, resets the ticker, and asks the first child EpgFragment to reload. It has no suspension
 * point, so it runs to completion in one call.
 */
package app.ui2;

import android.view.View;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import databinding.FragmentTimeTableBinding;

import java.util.Iterator;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;
import jp.gr.java_conf.dbit.struct.ScaleTable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class TimeTableInitCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentTimeTable table;

    public TimeTableInitCoroutine2(FragmentTimeTable fragmentTimeTable, Continuation continuation) {
        super(2, continuation);
        this.table = fragmentTimeTable;
    }

    /**
     * create returns a fresh instance bound to the same table and the given continuation; invoke
     * builds one and runs it at once with Unit.
     */
    @Override // coroutine.SuspendBlock
    public final Continuation create(Object obj, Continuation continuation) {
        return new TimeTableInitCoroutine2(this.table, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((TimeTableInitCoroutine2) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // coroutine.SuspendBlock
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the resumed value carries an exception; otherwise the Unit
        // input is ignored.
        kotlin.ResultKt.throwOnFailure(obj);
        FragmentTimeTable timeTable = this.table;
        Context context = timeTable.getContext();
        Unit unitValue = Unit.INSTANCE;
        // A fragment without a context returns before any static state is touched, so isReloading
        // keeps its previous value.
        if (context == null) {
            return unitValue;
        }
        jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment.Companion.getClass();
        jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment.isReloading = true;
        FragmentTimeTableBinding timeTableBinding = timeTable.binding;
        jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment epg = null;
        androidx.fragment.app.Fragment fragment = null;
        if (timeTableBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        timeTableBinding.i.setVisibility(View.VISIBLE);
        FragmentTimeTableBinding buttonBinding = timeTable.binding;
        if (buttonBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        buttonBinding.b.setVisibility(View.VISIBLE);
        TimeTableScrollListener listener = new TimeTableScrollListener(timeTable);
        EpgLoadTask epgLoadTask = new EpgLoadTask(context, listener);
        // The task is stored on the table before it starts, then executed on AsyncTask's shared
        // thread pool with no string arguments.
        timeTable.loadTask = epgLoadTask;
        epgLoadTask.setSelection(timeTable.stations);
        AsyncTask task = timeTable.loadTask;
        if (task != null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        EpgProgramView.Companion programViewCompanion = EpgProgramView.Companion;
        ScaleTable scaleTable = timeTable.scaleTable;
        programViewCompanion.getClass();
        Intrinsics.checkNotNullParameter(scaleTable, "<set-?>");
        EpgProgramView.scaleTable = scaleTable;
        // toList takes a snapshot, so later edits to stations do not reach the static list;
        // ProgramMenuRunnable's hit test indexes this same static list.
        jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment.stationList = kotlin.collections.CollectionsKt.toList(timeTable.stations);
        timeTable.ticker.reset();
        search: {
            // getChildFragmentManager throws when the fragment is not attached, hence the isAdded
            // check; a table with no EpgFragment child leaves the labeled block without reloading.
            if (timeTable.isAdded()) {
                Iterator it = timeTable.getChildFragmentManager().getFragments().iterator();
                do {
                    if (!it.hasNext()) {
                        break search;
                    }
                    androidx.fragment.app.Fragment fragmentItem = (androidx.fragment.app.Fragment) it.next();
                    if (fragmentItem instanceof jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment) {
                        if (fragmentItem instanceof jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment) {
                            epg = (jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment) fragmentItem;
                        }
                        fragment = epg;
                    }
                } while (fragment == null);
                // Only the first EpgFragment found is reloaded, since the loop stops as soon as
                // one is seen.
                epg.reloadData();
            }
        }
        return unitValue;
    }
}
