/*
 * Coroutine body that starts an EPG load for a table fragment. `create` builds a fresh instance
 * over the same fragment and binding, `invoke` creates one and runs it, and `invokeSuspend` does
 * all the work in one pass without suspending. If the fragment has a context, the body sets
 * `waitForLoad` and shows the progress and cancel views. It then builds an `EpgLoadTask` with the
 * current selection and starts it on the thread pool. Finally it publishes the scale to
 * `EpgProgramView` and reloads the timeline.
 */
package app.ui2;

import android.view.View;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline;
import jp.gr.java_conf.dbit.struct.ScaleTable;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.callback.TaskCallback;
import databinding.HideViewsBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class EpgLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentEpgTableChild epgChild;
    public final HideViewsBinding binding;

    public EpgLoadContinuation(FragmentEpgTableChild fragmentEpgTableChild, HideViewsBinding hideViewsBinding, Continuation continuation) {
        super(2, continuation);
        this.epgChild = fragmentEpgTableChild;
        this.binding = hideViewsBinding;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EpgLoadContinuation(this.epgChild, this.binding, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((EpgLoadContinuation) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the value passed on resumption is a failure, its exception is rethrown here.
        kotlin.ResultKt.throwOnFailure(obj);
        FragmentEpgTableChild fragmentEpgTableChild = this.epgChild;
        Context A = fragmentEpgTableChild.getContext();
        Unit unitValue = Unit.INSTANCE;
        // When the fragment has no context, nothing is shown or started, and the method just
        // returns `Unit`.
        if (A != null) {
            TimelineScaleState timelineScaleState = fragmentEpgTableChild.scaleState;
            // waitForLoad is set before the task starts.
            timelineScaleState.waitForLoad = true;
            HideViewsBinding hideViewsBinding = this.binding;
            hideViewsBinding.progressFrame.setVisibility(View.VISIBLE);
            hideViewsBinding.cancelButton.setVisibility(View.VISIBLE);
            // The task is stored on the fragment, and the null checks below read it back from that
            // field.
            fragmentEpgTableChild.loadTask = new EpgLoadTask(A, new TaskCallback(fragmentEpgTableChild, 5, hideViewsBinding));
            EpgLoadTask epgLoadTask = fragmentEpgTableChild.loadTask;
            if (epgLoadTask != null) {
                epgLoadTask.setSelection(timelineScaleState.items);
            }
            EpgLoadTask epgLoadTask2 = fragmentEpgTableChild.loadTask;
            if (epgLoadTask2 != null) {
                // `executeOnExecutor` with `THREAD_POOL_EXECUTOR` runs the task on `AsyncTask`'s
                // shared pool, with an empty argument array.
                epgLoadTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
            EpgProgramView.Companion epgProgramViewCompanion = EpgProgramView.Companion;
            ScaleTable scaleTable = timelineScaleState.scale;
            epgProgramViewCompanion.getClass();
            Intrinsics.checkNotNullParameter(scaleTable, "<set-?>");
            // This static field is shared by all `EpgProgramView` code. It is set after the task
            // starts and before `reloadTimetable` is called.
            EpgProgramView.scaleTable = scaleTable;
            FragmentEpgTimeline d1 = fragmentEpgTableChild.getTimeline();
            if (d1 != null) {
                d1.reloadTimetable();
            }
        }
        return unitValue;
    }
}
