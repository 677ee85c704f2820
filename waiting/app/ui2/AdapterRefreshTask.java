package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.databinding.FragmentBinding;
import app.radio.ItemKey;
import app.view.ChangeListenerHolder;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioprogramguide2.PlayerListFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * AdapterRefreshTask - リストのアダプタを更新するコルーチン
 */
public final class AdapterRefreshTask extends i4.i_2 implements p4.p_2 {
    public final PlayerListFragment fragment;
    public final List stationList;

    public AdapterRefreshTask(PlayerListFragment fragment, ArrayList list, g4.d_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.stationList = list;
    }

    @Override
    public final g4.d_2 a(g4.d_2 continuation, Object obj) {
        return new AdapterRefreshTask(this.fragment, (ArrayList) this.stationList, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((AdapterRefreshTask) a((g4.d_2) obj2, (z4.v_2) obj)).j(c4.u_2.a);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        m1.a_2.z(obj);
        PlayerListFragment pf = this.fragment;
        // When pf.K() is false, nothing is touched, including refreshViews.
        if (pf.K()) {
            PlaylistAdapter existingAdapter = pf.adapter;
            c4.u_2 diffResult = null;
            if (existingAdapter != null) {
                List tmpList = this.stationList;
                q4.h_2.e(tmpList, "tmpList");
                ArrayList extraSelected = new ArrayList();
                // Checked state is remembered by position, not by item. After the list changes,
                // the check goes to whichever new item sits at that position.
                for (ItemKey item : (ArrayList<ItemKey>) existingAdapter.checkedItems) {
                    extraSelected.add(Integer.valueOf(item.position));
                }
                existingAdapter.checkedItems.clear();

                List current = existingAdapter.itemList;
                ArrayList entries = new ArrayList();
                Iterator it = tmpList.iterator();
                while (it.hasNext()) {
                    ItemKey entry = (ItemKey) it.next();
                    // 選択済みだった項目は選択状態を引き継ぐ
                    if (extraSelected.contains((int) entry.position)) {
                        entry.enabled = true;
                        existingAdapter.checkedItems.add(entry);
                    }
                    // extra is carried over from the old list's item for the same position, when
                    // there is one.
                    ItemKey extra = (ItemKey) d4.j_2.c0(entry.position, current);
                    if (extra != null) {
                        entry.extra = extra.extra;
                    }
                    entries.add(entry);
                }
                // The new list is installed before the diff is dispatched, so the adapter already
                // holds the items the notifications describe.
                existingAdapter.itemList = entries;
                D0.s_2.c(new MultiTypeDiffCallback(current, entries, 2)).a(existingAdapter);
                diffResult = c4.u_2.a;
            }
            // This stays null only when no adapter existed yet, so the first run builds one. With
            // no context, no adapter is made and a later run tries again.
            if (diffResult == null) {
                FragmentBinding ft = pf.binding;
                if (ft != null) {
                    MyRecyclerView mListView = (MyRecyclerView) ft.recyclerView;
                    q4.h_2.d(mListView, "recyclerView");
                    Context ctx = pf.A();
                    if (ctx != null) {
                        ((ProgressBar) ft.progressBar).setVisibility(View.GONE);
                        // On first build the list is used as is. There is no prior checked state
                        // to restore.
                        PlaylistAdapter adapter = new PlaylistAdapter(ctx, this.stationList);
                        pf.adapter = adapter;
                        adapter.emptyView = (TextView) ft.emptyText;
                        adapter.selectable = true;
                        adapter.reorderable = true;
                        adapter.changeListener = new ChangeListenerHolder(16, pf);
                        mListView.setAdapter(adapter);
                    }
                }
            }
            // This runs in both paths, even when no adapter could be created.
            pf.refreshViews();
            return c4.u_2.a;
        }
        return c4.u_2.a;
    }
}
