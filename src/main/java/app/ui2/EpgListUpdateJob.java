/*
 * Pushes a freshly built event list into an EpgEventFragment's RecyclerView and can then scroll to
 * one entry. It returns early unless the fragment is added, has a binding and has a context. If
 * the fragment already has an adapter, the list is swapped in and DiffUtil dispatches the changes.
 * Otherwise a new adapter is created, given the header view and click listeners, and attached. The
 * scroll to targetPath happens only in the DiffUtil branch.
 */
package app.ui2;

import android.view.View;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import databinding.EpgEventBinding;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class EpgListUpdateJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final EpgEventFragment fragment;
    public final List newList;
    public final String targetPath;

    public EpgListUpdateJob(EpgEventFragment epgEventFragment, ArrayList list, String path, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = epgEventFragment;
        this.newList = list;
        this.targetPath = path;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The captured fragment, list and path are copied into a new instance bound to the given
        // continuation. newList is cast back to ArrayList because the constructor requires one.
        return new EpgListUpdateJob(this.fragment, (ArrayList) this.newList, this.targetPath, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        // The scope is only cast and the body runs at once. The body never suspends, so it always
        // completes with Unit.
        return ((EpgListUpdateJob) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        EpgEventFragment epgEventFragment = this.fragment;
        if (!epgEventFragment.isAdded()) {
            return kotlin.Unit.INSTANCE;
        }
        EpgEventBinding epgListBinding = epgEventFragment.binding;
        if (epgListBinding == null) {
            return kotlin.Unit.INSTANCE;
        }
        // The spinner is hidden before the context check, so it disappears even when the method
        // then returns because the context is null.
        epgListBinding.progressBar.setVisibility(View.GONE);
        RecyclerView recyclerView = epgListBinding.recyclerView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        Context context = epgEventFragment.getContext();
        if (context == null) {
            return kotlin.Unit.INSTANCE;
        }
        List list = this.newList;
        EpgEventAdapter epgEventAdapter = epgEventFragment.presenter;
        kotlin.Unit unitValue = null;
        if (epgEventAdapter != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "newList");
            List oldList = epgEventAdapter.items;
            // The adapter's items are replaced before the diff is dispatched, so the notifications
            // describe the move from oldList to the list the adapter now holds.
            epgEventAdapter.items = list;
            androidx.recyclerview.widget.DiffUtil.calculateDiff(new MultiTypeDiffCallback((ArrayList) oldList, (ArrayList) list, 3)).dispatchUpdatesTo(epgEventAdapter);
            unitValue = kotlin.Unit.INSTANCE;
        }
        int i = 0;
        // unitValue serves as a flag that stays null only when the fragment had no adapter.
        if (unitValue == null) {
            EpgEventAdapter newAdapter = new EpgEventAdapter((ArrayList) list, recyclerView, context);
            epgEventFragment.presenter = newAdapter;
            EpgEventBinding epgListBinding2 = epgEventFragment.binding;
            TextView textView = epgListBinding2 != null ? (TextView) epgListBinding2.headerView : null;
            newAdapter.headerView = textView;
            newAdapter.showTouchHandle = false;
            // The click listener and the long-click listener are separate ItemHolder instances
            // bound to the same fragment.
            newAdapter.clickListener = new ItemHolder(epgEventFragment);
            newAdapter.longClickListener = new ItemHolder(epgEventFragment);
            recyclerView.setAdapter(newAdapter);
        } else {
            String path = this.targetPath;
            // With no target path, the list is updated and no scroll happens.
            if (path == null) {
                return kotlin.Unit.INSTANCE;
            }
            // Scroll to the entry whose path matches the target
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // i is the index of the element being tested. For example, if the third item's
                // path matches, i is 2 when scrollToPosition runs. If no path matches, the loop
                // ends without scrolling.
                int next = i + 1;
                if (kotlin.jvm.internal.Intrinsics.areEqual(((EpgEventInfo) it.next()).getPath(), path)) {
                    recyclerView.scrollToPosition(i);
                    return kotlin.Unit.INSTANCE;
                }
                i = next;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
