/*
 * Handles a choice from the reserve popup menu. The menu_reserve_detail item removes the chosen
 * reservation from the stored list and shows the outcome in a toast. The reservation captured when
 * the menu opened is first compared with the adapter's current row at the same position, so a list
 * that changed while the menu was open is caught before anything is removed. Every menu item
 * returns true, marking the click as handled.
 */
package app.ui2;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfoManager;
import jp.gr.java_conf.dbit.struct.ReserveStoreKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReserveMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ReserveListAdapter holder;
    public final int position;
    public final ReserveInfo reserveInfo;
    public final ReserveListFragment fragment;

    public ReserveMenuItemListener(ReserveListAdapter reserveListAdapter, int i, ReserveInfo reserveInfo2, ReserveListFragment reserveListFragment) {
        this.holder = reserveListAdapter;
        this.position = i;
        this.reserveInfo = reserveInfo2;
        this.fragment = reserveListFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ReserveInfo obj1 = this.reserveInfo;
        Intrinsics.checkNotNullParameter(obj1, "$obj1");
        ReserveListFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (menuItem.getItemId() == R.id.menu_reserve_detail) {
            ArrayList items = this.holder.items;
            ReserveInfo reserveInfo2 = (ReserveInfo) kotlin.collections.CollectionsKt.getOrNull(items, this.position);
            Context context;
            String message;
            // Rows are matched by keyIndex. A missing row or a different key at that position,
            // such as after earlier rows shifted, leads to the error toast and no removal.
            if (reserveInfo2 != null && reserveInfo2.keyIndex == obj1.keyIndex) {
                ReserveInfo.Companion.getClass();
                BaseProgramFragment.Companion.getClass();
                ReserveInfoManager.Companion.getClass();
                List reserveList = ReserveStoreKt.getList();
                int size = reserveList.size();
                int i = 0;
                ReserveInfo removed;
                // Remove the first reservation whose key matches the selected one
                while (true) {
                    if (i >= size) {
                        removed = null;
                        break;
                    }
                    // The scan stops at the first equal keyIndex, so a later entry with the same
                    // key stays in the list.
                    int keyIndex = ((ReserveInfo) reserveList.get(i)).keyIndex;
                    if (keyIndex != reserveInfo2.keyIndex) {
                        i++;
                        continue;
                    }
                    String foundMessage = "REMOVE:FOUND:pos=" + i + " key=" + keyIndex;
                    BaseProgramFragment.Companion companion = BaseProgramFragment.Companion;
                    Intrinsics.checkNotNull(foundMessage);
                    companion.getClass();
                    removed = (ReserveInfo) reserveList.remove(i);
                    Intrinsics.checkNotNull("REMOVE:new list size=" + reserveList.size());
                    companion.getClass();
                    break;
                }
                // The list is saved, refreshed and its alarm set again whether or not a match was found.
                fragment.deleteAllReserves();
                // When no stored entry matched, the method returns without any toast.
                if (removed == null) {
                    return true;
                }
                // The removed entry is kept in pendingInfo, and its string form is placed in the
                // toast text.
                fragment.pendingInfo = removed;
                context = fragment.getContext();
                message = "削除しました(" + fragment.pendingInfo + ")";
            } else {
                context = fragment.getContext();
                message = "整合性エラー";
            }
            BaseProgramFragment.showToast(context, message);
        }
        return true;
    }
}
