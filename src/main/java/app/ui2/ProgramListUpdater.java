/*
 * Coroutine body that hands a freshly loaded program list to a ReserveListFragment. create builds
 * a new instance holding the same fragment and list plus the given scope, and invoke runs it
 * straight through. invokeSuspend has no suspension point and always returns Unit. If the
 * fragment's views are gone it does nothing; otherwise it hides the progress bar, updates the
 * existing adapter with a diff or builds the first adapter, and then refreshes the empty state.
 */
package app.ui2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.ResultKt;
import binding.TimeTableViews;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ProgramListUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ReserveListFragment $fragment;
    public final List $programList;

    public ProgramListUpdater(ReserveListFragment reserveListFragment, List list, Continuation continuation) {
        super(2, continuation);
        this.$fragment = reserveListFragment;
        this.$programList = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProgramListUpdater programListUpdater = new ProgramListUpdater(this.$fragment, this.$programList, continuation);
        programListUpdater.scope = obj;
        return programListUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ProgramListUpdater) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        TimeTableViews timeTableViews = this.$fragment.viewHolder;
        Unit unit = Unit.INSTANCE;
        // A null viewHolder means there are no views to update, so the list is dropped and
        // updateEmptyState is not called.
        if (timeTableViews == null) {
            return unit;
        }
        ((ProgressBar) timeTableViews.progressBar).setVisibility(View.GONE);
        ReserveListAdapter reserveListAdapter = this.$fragment.adapter;
        Unit unitValue = null;
        if (reserveListAdapter != null) {
            // Swap in the new list and dispatch the computed diff to the adapter
            Intrinsics.checkNotNullParameter(this.$programList, "newList");
            BaseProgramFragment.Companion.getClass();
            // The previous items are kept in unusedList before items is replaced by a new mutable
            // list built from $programList. This way the adapter holds both the old and the new
            // list when ReserveDiffCallback is built. calculateDiff then sends the resulting item
            // updates to the adapter.
            reserveListAdapter.unusedList = reserveListAdapter.items;
            reserveListAdapter.items = (java.util.ArrayList) kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) this.$programList);
            BaseProgramFragment.Companion.logMessage("アダプター:diff:size old=" + reserveListAdapter.unusedList.size() + " new=" + this.$programList.size());
            androidx.recyclerview.widget.DiffUtil.calculateDiff(new ReserveDiffCallback(reserveListAdapter, this.$programList, 0)).dispatchUpdatesTo(reserveListAdapter);
            unitValue = unit;
        }
        // unitValue is still null only when there was no adapter, so the first list builds one.
        // That adapter hides its checkboxes and touch handle, uses emptyText as its header, and
        // gets a separate ReserveMenuHelper for check, click and long click.
        if (unitValue == null) {
            RecyclerView recyclerView = (MyRecyclerView) timeTableViews.recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
            ReserveListAdapter reserveListAdapter2 = new ReserveListAdapter(this.$programList, recyclerView, this.$fragment.requireContext());
            this.$fragment.adapter = reserveListAdapter2;
            reserveListAdapter2.headerView = (TextView) timeTableViews.emptyText;
            reserveListAdapter2.checkboxVisible = false;
            reserveListAdapter2.showTouchHandle = false;
            reserveListAdapter2.checkedCallback = new ReserveMenuHelper(this.$fragment);
            reserveListAdapter2.clickCallback = new ReserveMenuHelper(this.$fragment);
            reserveListAdapter2.longClickCallback = new ReserveMenuHelper(this.$fragment);
            recyclerView.setAdapter(reserveListAdapter2);
        }
        this.$fragment.updateEmptyState();
        return unit;
    }
}
