/*
 * Routes SearchFavoriteFragment button clicks by which. 0 dismisses when idle and 1 opens the
 * favorites context menu at the clicked view. 2 leaves selection mode and refreshes the buttons,
 * and 3 opens a new reserve-search editor. Any other value restores removedParam through
 * updateSearchParam.
 */
package app.ui2;

import android.view.View;

import app.radio.SelectableAdapter;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamManager;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;
import kotlin.jvm.internal.Intrinsics;

public final class SearchButtonClickListener implements View.OnClickListener {
    public final int which;
    public final SearchFavoriteFragment fragment;

    public SearchButtonClickListener(SearchFavoriteFragment searchFavoriteFragment, int i) {
        this.which = i;
        this.fragment = searchFavoriteFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.which) {
            case 0:
                SearchFavoriteFragment searchFavoriteFragment = this.fragment;
                Intrinsics.checkNotNullParameter(searchFavoriteFragment, "this$0");
                searchFavoriteFragment.dismissIfIdle();
                return;
            case 1:
                SearchFavoriteFragment searchFavoriteFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(searchFavoriteFragment2, "this$0");
                // A null view throws here before the menu is shown.
                Intrinsics.checkNotNull(view);
                searchFavoriteFragment2.showPopupMenu(view, R.menu.menu_context_search_fav, searchFavoriteFragment2);
                return;
            case 2:
                SearchFavoriteFragment searchFavoriteFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(searchFavoriteFragment3, "this$0");
                SelectableAdapter selectableAdapter = searchFavoriteFragment3._searchParamAdapter;
                // With no adapter, only back-button handling and the buttons are updated.
                if (selectableAdapter != null) {
                    selectableAdapter.setSelectionMode(false);
                }
                searchFavoriteFragment3.setBackButtonHandling(false);
                searchFavoriteFragment3.updateButtons();
                return;
            case 3:
                SearchFavoriteFragment searchFavoriteFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(searchFavoriteFragment4, "this$0");
                // When isActionTimeExpired is false the click is ignored.
                if (searchFavoriteFragment4.isActionTimeExpired()) {
                    ReserveSearchFragment.Companion.getClass();
                    SearchParam searchParam = new SearchParam();
                    SearchParamStoreKt companion = SearchParamManager.Companion;
                    companion.getClass();
                    // The new SearchParam gets a key index from the shared manager before toJson2
                    // serializes it. The editor is opened with -1 as its first argument, and its
                    // result goes to saveHandler.
                    searchParam.keyIndex = SearchParamStoreKt.getManager()._createKeyIndex();
                    searchFavoriteFragment4.replaceFragmentWithCallback(ReserveFragmentFactory.newInstance(-1, SearchParamStoreKt.toJson2(searchParam)), searchFavoriteFragment4.saveHandler);
                    return;
                }
                return;
            default:
                SearchFavoriteFragment searchFavoriteFragment5 = this.fragment;
                Intrinsics.checkNotNullParameter(searchFavoriteFragment5, "this$0");
                SearchParam searchParam2 = searchFavoriteFragment5.removedParam;
                // With no removed param, the click does nothing.
                if (searchParam2 != null) {
                    searchFavoriteFragment5.updateSearchParam(searchParam2);
                    return;
                }
                return;
        }
    }
}
