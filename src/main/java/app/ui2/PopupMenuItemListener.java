/*
 * Handles the popup menu of a saved search on the favourites screen. Two items open a guide
 * fragment for the search parameter, serialised to JSON, and differ only in the boolean they pass.
 * The third shows the restore control and launches SearchCountCoroutine2 for the parameter in the
 * fragment's own coroutineScope, so that job ends with that scope.
 */
package app.ui2;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * PopupMenuItemListener - 検索メニュー項目のクリックハンドラ
 */
public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final SearchFavoriteFragment fragment;
    public final SearchParam searchParam;

    public PopupMenuItemListener(SearchFavoriteFragment fragment, SearchParam searchParam) {
        this.fragment = fragment;
        this.searchParam = searchParam;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(searchParam, "$obj");
        Context ctx = this.fragment.getContext();
        // With no context the click is reported as unhandled; otherwise true is returned, even for
        // an id not matched below.
        if (ctx == null) {
            return false;
        }
        int id = item.getItemId();
        if (id == 2131297205) {
            this.fragment.replaceFragmentWithCallback(EpgUtils.newGuideFragment(SearchParamStoreKt.toJson2(searchParam), false), null);
        } else if (id == 2131297208) {
            this.fragment.replaceFragmentWithCallback(EpgUtils.newGuideFragment(SearchParamStoreKt.toJson2(searchParam), true), null);
        } else if (id == 2131296355) {
            this.fragment.setRestoreVisible(true);
            CollectionsKt.listOf(searchParam);
            kotlin.jvm.functions.Function2 count = (s, c) -> SearchCountCoroutine2Kt.SearchCountCoroutine2(searchParam, ctx, this.fragment, (kotlin.coroutines.Continuation) c);
            BuildersKt.launch(this.fragment.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, count);
        }
        return true;
    }
}
