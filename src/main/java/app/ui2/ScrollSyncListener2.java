/*
 * Scroll listener that copies one scroll view's position onto another, chosen by kind. Kinds 0 and
 * 1 work on a FragmentTimeTable. Each starts the first child EpgFragment's pending loads, stores
 * the offset in a static EpgFragment field and copies it into the fragment's binding. Kind 1 also
 * decides whether to snap to a column at once or after 200 ms. Any other kind copies only the
 * horizontal offset into a HideViewsBinding.
 */
package app.ui2;

import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import databinding.HideViewsBinding;

import databinding.FragmentTimeTableBinding;

import java.util.Iterator;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollSyncListener2 implements View.OnScrollChangeListener {
    public final int kind;
    public final Object target;

    public ScrollSyncListener2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (this.kind) {
            case 0: {
                Object obj = this.target;
                Intrinsics.checkNotNullParameter(obj, "this$0");
                FragmentTimeTable fragmentTimeTable = (FragmentTimeTable) obj;
                EpgFragment epgFragment;
                // The child manager is searched only while the table is added. Otherwise no
                // EpgFragment is started, but the offset is still stored and copied.
                if (fragmentTimeTable.isAdded()) {
                    Iterator it = fragmentTimeTable.getChildFragmentManager().getFragments().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            epgFragment = null;
                            break;
                        }
                        Object next = it.next();
                        if (next instanceof EpgFragment) {
                            epgFragment = (EpgFragment) next;
                            break;
                        }
                    }
                } else {
                    epgFragment = null;
                }
                if (!(epgFragment instanceof EpgFragment)) {
                    epgFragment = null;
                }
                if (epgFragment != null) {
                    epgFragment.startPendingLoads();
                }
                EpgFragment.Companion.getClass();
                // Written on every vertical scroll, whether or not an EpgFragment was found.
                EpgFragment.scrollY = scrollY;
                FragmentTimeTableBinding rjVar = fragmentTimeTable.binding;
                // An unset binding throws UninitializedPropertyAccessException instead of skipping
                // the copy.
                if (rjVar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((ScrollView) rjVar.l).scrollTo(0, scrollY);
                return;
            }
            case 1: {
                Object obj2 = this.target;
                Intrinsics.checkNotNullParameter(obj2, "this$0");
                FragmentTimeTable fragmentTimeTable2 = (FragmentTimeTable) obj2;
                EpgFragment epgFragment2;
                if (fragmentTimeTable2.isAdded()) {
                    Iterator it2 = fragmentTimeTable2.getChildFragmentManager().getFragments().iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            epgFragment2 = null;
                            break;
                        }
                        Object next2 = it2.next();
                        if (next2 instanceof EpgFragment) {
                            epgFragment2 = (EpgFragment) next2;
                            break;
                        }
                    }
                } else {
                    epgFragment2 = null;
                }
                if (!(epgFragment2 instanceof EpgFragment)) {
                    epgFragment2 = null;
                }
                if (epgFragment2 != null) {
                    epgFragment2.startPendingLoads();
                }
                EpgFragment.Companion.getClass();
                EpgFragment.baseTimeMinutes = scrollX;
                FragmentTimeTableBinding rjVar2 = fragmentTimeTable2.binding;
                if (rjVar2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((HorizontalScrollView) rjVar2.j).setScrollX(scrollX);
                // The view moving left (offset shrinking) gives direction +1, moving right gives
                // -1, and no movement gives 0.
                int i = oldScrollX - scrollX;
                int iAbs = Math.abs(i);
                float direction = Math.signum(i);
                // While a snap is in progress, the queued snapRunnable is left alone and nothing
                // new is posted.
                if (fragmentTimeTable2.snapping) {
                    return;
                }
                Handler handler = fragmentTimeTable2.scrollHandler;
                handler.removeCallbacks(fragmentTimeTable2.snapRunnable);
                FragmentTimeTableBinding rjVar3 = fragmentTimeTable2.binding;
                if (rjVar3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Read back after setScrollX. The sign of the offset within a column minus half a
                // column tells which half the view sits in: with width 100 and offset 130, that is
                // 30 - 50 = -20, sign -1. columnWidth must be nonzero or the modulo throws.
                int scrollX2 = ((HorizontalScrollView) rjVar3.j).getScrollX();
                int i2 = fragmentTimeTable2.columnWidth;
                if (direction != Math.signum(scrollX2 % i2 - (i2 / 2))) {
                    BaseProgramFragment.Companion.getClass();
                    // For example, moving from 140 to 130 gives direction +1 against sign -1. With
                    // a step of 10 below 4 * logFieldFlag, snapToColumn runs immediately.
                    if (iAbs < 4 * BaseProgramFragment.logFieldFlag) {
                        fragmentTimeTable2.snapping = true;
                        fragmentTimeTable2.snapToColumn();
                        return;
                    }
                }
                // Otherwise the snap waits 200 ms. The removeCallbacks above restarts that wait on
                // each scroll event.
                handler.postDelayed(fragmentTimeTable2.snapRunnable, 200L);
                return;
            }
            default: {
                Object obj3 = this.target;
                // Any other kind needs a HideViewsBinding as target, and the vertical offset is
                // ignored.
                Intrinsics.checkNotNullParameter((HideViewsBinding) obj3, "$binding");
                ((HorizontalScrollView) ((HideViewsBinding) obj3).horizontalScroll).setScrollX(scrollX);
                return;
            }
        }
    }
}
