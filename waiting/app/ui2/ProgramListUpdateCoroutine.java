package app.ui2;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.radio.ClickDispatcher;
import app.radio.SelectableAdapter;

import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;

/**
 * Shows a new program list in the favorites fragment. An existing adapter gets the list plus a
 * diff; otherwise the adapter is built and attached.
 */
public final class ProgramListUpdateCoroutine extends i4.i_2 implements p4.p_2 {
    public Object value;
    public final SearchFavoriteFragment fragment;
    public final List programs;

    public ProgramListUpdateCoroutine(SearchFavoriteFragment searchFavoriteFragment, List list, g4.d_2 continuation) {
        super(2, continuation);
        this.fragment = searchFavoriteFragment;
        this.programs = list;
    }

    @Override
    public final g4.d_2 a(g4.d_2 continuation, Object obj) {
        ProgramListUpdateCoroutine programListUpdateCoroutine = new ProgramListUpdateCoroutine(this.fragment, this.programs, continuation);
        programListUpdateCoroutine.value = obj;
        return programListUpdateCoroutine;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((ProgramListUpdateCoroutine) a((g4.d_2) obj2, (z4.v_2) obj)).j(c4.u_2.a);
    }

    @Override
    public final Object j(Object obj) {
        m1.a_2.z(obj);
        z4.v_2 scope = (z4.v_2) this.value;
        SearchFavoriteFragment searchFavoriteFragment = this.fragment;
        SelectableAdapter selectableAdapter = searchFavoriteFragment.adapter;
        c4.u_2 unit = c4.u_2.a;
        List list = this.programs;
        c4.u_2 updated;
        if (selectableAdapter != null) {
            // Existing adapter: swap in the new list and dispatch the diff
            selectableAdapter.itemList = list;
            D0.s_2.c(new ReserveDiffCallback(selectableAdapter, list, 1)).a(selectableAdapter);
            updated = unit;
        } else {
            updated = null;
        }
        // updated is null only when the fragment had no adapter yet.
        if (updated == null) {
            q.i1_2 binding = searchFavoriteFragment.binding;
            // Without a binding, nothing is built and the adapter stays null, so the next run
            // takes this path again.
            if (binding == null) {
                return unit;
            }
            ((ProgressBar) binding.e).setVisibility(8);
            MyRecyclerView recyclerView = (MyRecyclerView) binding.g;
            SearchParamAdapter searchParamAdapter = new SearchParamAdapter(R.layout.row, list, searchFavoriteFragment.h0());
            searchParamAdapter.entries = new ArrayList<>();
            searchParamAdapter.updateEntries();
            // Stored before attaching, so later runs take the diff path instead of rebuilding.
            searchFavoriteFragment.adapter = searchParamAdapter;
            searchParamAdapter.headerView = (TextView) binding.c;
            searchParamAdapter.dragHandleEnabled = true;
            searchParamAdapter.footerEnabled = false;
            searchParamAdapter.setSelectionMode(false);
            searchParamAdapter.listener = new ClickDispatcher(6, searchFavoriteFragment);
            recyclerView.setAdapter(searchParamAdapter);
        }
        return unit;
    }
}
