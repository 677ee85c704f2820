/*
 * Handles the popup menu of one saved search row, passing the row's position and SearchParam to
 * the fragment's selectSearchParam when the one known item is picked.
 */
package app.ui2;

import android.view.MenuItem;
import android.widget.PopupMenu;

import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;
import jp.gr.java_conf.dbit.struct.SearchParam;
import kotlin.jvm.internal.Intrinsics;

/**
 * SearchMenuClickListener - 検索メニューのクリックハンドラ
 */
public final class SearchMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final SearchFavoriteFragment fragment;
    public final int position;
    public final SearchParam searchParam;

    public SearchMenuClickListener(SearchFavoriteFragment fragment, int position, SearchParam searchParam) {
        this.fragment = fragment;
        this.position = position;
        this.searchParam = searchParam;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(searchParam, "$obj");
        // A fragment without a context reports the click as unhandled; every other id is consumed,
        // and any id but the one matched is ignored.
        if (this.fragment.getContext() == null) {
            return false;
        }
        if (item.getItemId() == 2131297203) {
            this.fragment.selectSearchParam(this.position, this.searchParam);
        }
        return true;
    }
}
