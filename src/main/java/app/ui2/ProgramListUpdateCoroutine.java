/*
 * Coroutine body that shows a new list of search parameters in a SearchFavoriteFragment. On the
 * first run the fragment has no adapter, so this builds a SearchParamAdapter, attaches it and
 * stores it on the fragment. Later runs find that adapter, replace its items and let DiffUtil
 * dispatch only the changed rows. create copies the fragment and list into a fresh instance and
 * keeps the scope in value, and invoke runs that fresh instance's invokeSuspend.
 */
package app.ui2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import binding.TimeTableViews;

import java.util.ArrayList;
import java.util.List;

import app.radio.ClickDispatcher;
import app.radio.SelectableAdapter;

import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProgramListUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope passed to create, which invokeSuspend reads back.
     */
    public Object value;
    public final SearchFavoriteFragment fragment;
    public final List programs;

    public ProgramListUpdateCoroutine(SearchFavoriteFragment searchFavoriteFragment, List list, Continuation continuation) {
        super(2, continuation);
        this.fragment = searchFavoriteFragment;
        this.programs = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProgramListUpdateCoroutine programListUpdateCoroutine = new ProgramListUpdateCoroutine(this.fragment, this.programs, continuation);
        programListUpdateCoroutine.value = obj;
        return programListUpdateCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProgramListUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value is a failure result, so no UI work runs after a failed
        // start.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.value;
        SearchFavoriteFragment searchFavoriteFragment = this.fragment;
        SelectableAdapter selectableAdapter = searchFavoriteFragment._searchParamAdapter;
        Unit unit = Unit.INSTANCE;
        List list = this.programs;
        Unit updated;
        if (selectableAdapter != null) {
            // Existing adapter: swap in the new list and dispatch the diff
            selectableAdapter.items = list;
            // items is assigned before the diff runs, so the adapter already holds the new list
            // when the update notifications reach it. The diff callback receives both the adapter
            // and the new list.
            androidx.recyclerview.widget.DiffUtil.calculateDiff(new ReserveDiffCallback(selectableAdapter, list, 1)).dispatchUpdatesTo(selectableAdapter);
            updated = unit;
        } else {
            // null marks the no-adapter case, which the block below handles.
            updated = null;
        }
        if (updated == null) {
            TimeTableViews binding = searchFavoriteFragment.binding;
            // With no binding there are no views to fill, so the list is dropped and no adapter is
            // built.
            if (binding == null) {
                return unit;
            }
            binding.progressBar.setVisibility(View.GONE);
            MyRecyclerView recyclerView = binding.listView;
            SearchParamAdapter searchParamAdapter = new SearchParamAdapter(R.layout.row, list, searchFavoriteFragment.requireContext());
            // searchParams gets an empty list before refreshSearchParams runs, so that call starts
            // from a non-null list.
            searchParamAdapter.searchParams = new ArrayList<>();
            searchParamAdapter.refreshSearchParams();
            // Storing the adapter sends the next run with new data down the diff branch instead of
            // building another adapter.
            searchFavoriteFragment._searchParamAdapter = searchParamAdapter;
            searchParamAdapter.headerView = binding.countText;
            searchParamAdapter.dragHandleEnabled = true;
            searchParamAdapter.footerEnabled = false;
            searchParamAdapter.setSelectionMode(false);
            // Row clicks go to a ClickDispatcher bound to this fragment with code 6.
            searchParamAdapter.listener = new ClickDispatcher(6, searchFavoriteFragment);
            recyclerView.setAdapter(searchParamAdapter);
        }
        return unit;
    }
}
