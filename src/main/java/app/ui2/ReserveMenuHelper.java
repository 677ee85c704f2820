/*
 * Opens the reserve popup menu for one row of a reserve list and passes the row's position and
 * reservation to a ReserveMenuItemListener, which acts on the chosen item.
 */
package app.ui2;

import android.view.View;

import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment;
import jp.gr.java_conf.dbit.struct.ReserveInfo;

public final class ReserveMenuHelper {
    public final ReserveListFragment fragment;

    public ReserveMenuHelper(ReserveListFragment reserveListFragment) {
        this.fragment = reserveListFragment;
    }

    public void showReserveMenu(ReserveListAdapter adapter, View view, int index) {
        ReserveInfo info;
        // Returns quietly when the adapter, its items or the view is null, or when getOrNull finds
        // no entry because index is outside the list.
        if (adapter == null || adapter.items == null || (info = (ReserveInfo) kotlin.collections.CollectionsKt.getOrNull(adapter.items, index)) == null || view == null) {
            return;
        }
        ReserveListFragment fragment = this.fragment;
        fragment.showPopupMenu(view, R.menu.reserve_menu, new ReserveMenuItemListener(adapter, index, info, fragment));
    }
}
