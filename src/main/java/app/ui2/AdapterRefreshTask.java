/*
 * Runs on a coroutine to put a new list of ItemKey entries into the playlist fragment's
 * RecyclerView. When an adapter already exists it is kept: the positions that were selected and
 * each old item's extra value carry over, the new list is swapped in, and a DiffUtil result is
 * dispatched so only changed rows update. When the fragment has no adapter yet, it hides the
 * progress bar and builds a checkbox- and drag-enabled adapter wired to the fragment. In both
 * cases the count view is then refreshed, but nothing at all happens once the fragment is no
 * longer added.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import databinding.FragmentPlaylistBinding;
import app.radio.ItemKey;
import app.view.ChangeListenerHolder;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioprogramguide2.PlayerListFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * AdapterRefreshTask - リストのアダプタを更新するコルーチン
 */
public final class AdapterRefreshTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PlayerListFragment fragment;
    /**
     * The incoming entries; its ItemKey objects are changed in place (enabled, extra) and become
     * the adapter's items.
     */
    public final List stationList;

    public AdapterRefreshTask(PlayerListFragment fragment, ArrayList list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.stationList = list;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each coroutine start gets a fresh instance carrying the same fragment and list.
        return new AdapterRefreshTask(this.fragment, (ArrayList) this.stationList, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdapterRefreshTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        PlayerListFragment pf = this.fragment;
        // A fragment detached before this runs has nothing to update, so the task ends without
        // touching any state.
        if (pf.isAdded()) {
            PlaylistAdapter existingAdapter = pf.adapter;
            kotlin.Unit diffResult = null;
            if (existingAdapter != null) {
                List tmpList = this.stationList;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tmpList, "tmpList");
                ArrayList extraSelected = new ArrayList();
                // Selection is remembered by position, not by object, because the new list holds
                // different ItemKey instances.
                for (ItemKey item : (ArrayList<ItemKey>) existingAdapter.selectedItems) {
                    extraSelected.add(Integer.valueOf(item.position));
                }
                // Cleared here and refilled in the loop so it only refers to objects of the new
                // list.
                existingAdapter.selectedItems.clear();

                List current = existingAdapter.items;
                ArrayList entries = new ArrayList();
                Iterator it = tmpList.iterator();
                while (it.hasNext()) {
                    ItemKey entry = (ItemKey) it.next();
                    // 選択済みだった項目は選択状態を引き継ぐ
                    if (extraSelected.contains((int) entry.position)) {
                        entry.enabled = true;
                        existingAdapter.selectedItems.add(entry);
                    }
                    // Copies extra from whichever old item sat at the same index: an entry at
                    // position 4 takes the extra of current item 4, and gets nothing if the old
                    // list had only 3 items.
                    ItemKey extra = (ItemKey) kotlin.collections.CollectionsKt.getOrNull(current, entry.position);
                    if (extra != null) {
                        entry.extra = extra.extra;
                    }
                    entries.add(entry);
                }
                // The adapter must hold the new list before the diff is dispatched, since the
                // resulting notify calls rebind rows from items.
                existingAdapter.items = entries;
                androidx.recyclerview.widget.DiffUtil.calculateDiff(new MultiTypeDiffCallback(current, entries, 2)).dispatchUpdatesTo(existingAdapter);
                diffResult = kotlin.Unit.INSTANCE;
            }
            // Still null only when there was no adapter to update, so this is the first fill; a
            // missing binding or context leaves the list empty until a later run.
            if (diffResult == null) {
                FragmentPlaylistBinding ft = pf.binding;
                if (ft != null) {
                    MyRecyclerView mListView = (MyRecyclerView) ft.recyclerView;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mListView, "recyclerView");
                    Context ctx = pf.getContext();
                    if (ctx != null) {
                        ((ProgressBar) ft.progressBar).setVisibility(View.GONE);
                        PlaylistAdapter adapter = new PlaylistAdapter(ctx, this.stationList);
                        pf.adapter = adapter;
                        adapter.headerView = (TextView) ft.emptyText;
                        adapter.checkboxVisible = true;
                        adapter.dragEnabled = true;
                        adapter.listener = new ChangeListenerHolder(16, pf);
                        mListView.setAdapter(adapter);
                    }
                }
            }
            // Runs after both branches so the count matches whichever list was just set.
            pf.updateCountView();
            return kotlin.Unit.INSTANCE;
        }
        return kotlin.Unit.INSTANCE;
    }
}
