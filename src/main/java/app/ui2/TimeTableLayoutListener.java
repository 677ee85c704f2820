/*
 * Runs the `FragmentTimeTable` setup that needs measured sizes. It unregisters the fragment's
 * stored layout listener and returns early unless the table has a context, is added and is active.
 * Otherwise it derives the column count and rebuilds the hour column, then sizes the spacer and
 * content columns. Next it records the static view size and attaches an existing `EpgFragment` or
 * creates a new one. Last, it installs the scroll and touch listeners. The widths are derived in a
 * fixed order: the time column width feeds `contentWidth`, which together with `columnCount` gives
 * `columnWidth`.
 */
package app.ui2;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import databinding.FragmentTimeTableBinding;

import java.util.Iterator;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import databinding.TimeHourBinding;
import jp.gr.java_conf.dbit.common.MyScrollView;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import kotlin.jvm.internal.Intrinsics;
import util.UriResolver;

public final class TimeTableLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FragmentTimeTable timeTable;
    public final MyScrollView scrollView;

    public TimeTableLayoutListener(FragmentTimeTable fragmentTimeTable, MyScrollView myScrollView) {
        this.timeTable = fragmentTimeTable;
        this.scrollView = myScrollView;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        final FragmentTimeTable fragmentTimeTable = this.timeTable;
        Intrinsics.checkNotNullParameter(fragmentTimeTable, "this$0");
        View view = this.scrollView;
        Intrinsics.checkNotNullParameter(view, "$view");
        // Removal uses the fragment's `globalLayoutListener` field, so this runs only once if that
        // field refers to this listener.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(fragmentTimeTable.globalLayoutListener);
        // A detached or inactive table is left untouched after the listener is removed.
        if (fragmentTimeTable.getContext() != null && fragmentTimeTable.isAdded() && fragmentTimeTable.active) {
            FragmentTimeTableBinding rjVar = fragmentTimeTable.binding;
            if (rjVar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // For example, a width of 1000 px with `columnWidthDp` 120 and a multiplier of 2 gives
            // 1000 / 240 = 4 columns.
            int width = ((MyScrollView) rjVar.m).getWidth();
            float f = fragmentTimeTable.scaleTable.columnWidthDp;
            BaseProgramFragment.Companion.getClass();
            // Number of columns that fit in the visible width, at least one
            fragmentTimeTable.columnCount = width / ((int) (f * BaseProgramFragment.logFieldFlag));
            if (fragmentTimeTable.columnCount == 0) {
                fragmentTimeTable.columnCount = 1;
            }
            if (fragmentTimeTable.getContext() != null) {
                FragmentTimeTableBinding rjVar2 = fragmentTimeTable.binding;
                if (rjVar2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout linearLayout = (LinearLayout) rjVar2.e;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "layoutTime2");
                // The time column width is read before its children are removed, and the same
                // width is reused for every new hour label.
                int width2 = linearLayout.getWidth();
                linearLayout.removeAllViewsInLayout();
                // Hour labels from 5:00 to 28:00, background by time of day
                for (int i = 5; i < 29; i++) {
                    Integer valueOf = Integer.valueOf(R.drawable.timeback);
                    // Hours 5–11 use `timeback4`, 12–17 `timeback2`, 18–23 `timeback3`, and 24–28
                    // keep the default `timeback`. For example, hour 20 gets the label "20" on
                    // `timeback3`.
                    if (5 <= i && i < 12) {
                        valueOf = Integer.valueOf(R.drawable.timeback4);
                    } else if (12 <= i && i < 18) {
                        valueOf = Integer.valueOf(R.drawable.timeback2);
                    } else if (18 <= i && i < 24) {
                        valueOf = Integer.valueOf(R.drawable.timeback3);
                    }
                    TimeHourBinding inflateFrameLayout = TimeHourBinding.inflate(fragmentTimeTable.getLayoutInflater());
                    ((TextView) inflateFrameLayout.third).setText(String.valueOf(i));
                    FrameLayout frameLayout = (FrameLayout) inflateFrameLayout.second;
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "layoutHour");
                    Resources E = fragmentTimeTable.getResources();
                    frameLayout.setBackground(ResourcesCompat.getDrawable(E, valueOf.intValue(), null));
                    // Every label has the column width and the fragment's `hourHeight`, so the
                    // labels line up with the hour rows.
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(width2, fragmentTimeTable.hourHeight)));
                    linearLayout.addView((FrameLayout) inflateFrameLayout.first);
                }
                // Saved here because both the spacer width and `contentWidth` below depend on it.
                fragmentTimeTable.timeColumnWidth = width2;
                FragmentTimeTableBinding rjVar3 = fragmentTimeTable.binding;
                if (rjVar3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The spacer is given the same width as the time column.
                ViewGroup.LayoutParams layoutParams = ((Space) rjVar3.p).getLayoutParams();
                layoutParams.width = fragmentTimeTable.timeColumnWidth;
                FragmentTimeTableBinding rjVar4 = fragmentTimeTable.binding;
                if (rjVar4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((Space) rjVar4.p).setLayoutParams(layoutParams);
                fragmentTimeTable.updateTimeColumn();
                FragmentTimeTableBinding rjVar5 = fragmentTimeTable.binding;
                if (rjVar5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((ScrollView) rjVar5.l).setOnTouchListener(new TouchBlocker());
            }
            // `columnCount` was forced to at least 1 above, so this block always runs.
            if (fragmentTimeTable.columnCount != 0) {
                FragmentTimeTableBinding rjVar6 = fragmentTimeTable.binding;
                if (rjVar6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // For example, an `f` width of 1080 with a 80 px time column leaves 1000 px. With
                // 4 columns, integer division gives a `columnWidth` of 250, and any remainder is
                // dropped.
                fragmentTimeTable.contentWidth = ((LinearLayout) rjVar6.f).getWidth() - fragmentTimeTable.timeColumnWidth;
                FragmentTimeTableBinding rjVar7 = fragmentTimeTable.binding;
                if (rjVar7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The header height is stored before `viewHeight` is computed below, because that
                // value subtracts it.
                fragmentTimeTable.headerHeight = ((HorizontalScrollView) rjVar7.j).getHeight();
                FragmentTimeTableBinding rjVar8 = fragmentTimeTable.binding;
                if (rjVar8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((HorizontalScrollView) rjVar8.j).setOnTouchListener(new TimetableTouchListener(fragmentTimeTable, 0));
                fragmentTimeTable.columnWidth = fragmentTimeTable.contentWidth / fragmentTimeTable.columnCount;
                fragmentTimeTable.updateColumns();
            }
            // These static sizes are shared by every `FragmentTimeTable`, and the last layout pass
            // overwrites them.
            FragmentTimeTable.viewWidth = view.getWidth();
            Activity y = fragmentTimeTable.getActivity();
            View findViewById = y != null ? y.findViewById(R.id.main2) : null;
            // Falls back to 2048 when there is no activity or no `main2` view. For example, a
            // `main2` height of 1800 with a 120 px header gives 1680.
            FragmentTimeTable.viewHeight = (findViewById != null ? findViewById.getHeight() : 2048) - fragmentTimeTable.headerHeight;
            // `active` is checked again here, after the column rebuild and `updateColumns`.
            if (fragmentTimeTable.active) {
                FragmentManager G = fragmentTimeTable.getChildFragmentManager();
                FragmentTransaction e = G.beginTransaction();
                // Reuse an already attached EPG fragment if there is one
                EpgFragment epgFragment = null;
                if (fragmentTimeTable.isAdded()) {
                    Iterator iterator = fragmentTimeTable.getChildFragmentManager().getFragments().iterator();
                    while (iterator.hasNext()) {
                        Fragment fragment = (Fragment) iterator.next();
                        if (fragment instanceof EpgFragment) {
                            epgFragment = (EpgFragment) fragment;
                            break;
                        }
                    }
                }
                // A new EPG fragment gets the area as "param_area" and this table through setParentClass
                // before being placed in frame_epg. A reused one only gets setParentClass again.
                if (epgFragment == null) {
                    jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment.Companion epgFragmentCompanion = EpgFragment.Companion;
                    int i2 = fragmentTimeTable.area;
                    epgFragmentCompanion.getClass();
                    EpgFragment epgFragment2 = new EpgFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("param_area", i2);
                    UriResolver.resolveTag(epgFragment2, bundle);
                    epgFragment2.setArguments(bundle);
                    epgFragment2.setParentClass(fragmentTimeTable);
                    e.replace(R.id.frame_epg, epgFragment2);
                } else {
                    epgFragment.setParentClass(fragmentTimeTable);
                    e.attach(epgFragment);
                }
                // `commitAllowingStateLoss` lets the transaction go through even after the
                // fragment manager has saved state, at the cost of losing it if that state is
                // later restored.
                e.commitAllowingStateLoss();
                FragmentTimeTableBinding rjVar9 = fragmentTimeTable.binding;
                // Both scroll views get a `ScrollSyncListener2`, with modes 0 and 1, and `k` also
                // gets a touch listener. Each binding access throws if `binding` is unset.
                if (rjVar9 != null) {
                    ((MyScrollView) rjVar9.m).setOnScrollChangeListener(new ScrollSyncListener2(0, fragmentTimeTable));
                    FragmentTimeTableBinding rjVar10 = fragmentTimeTable.binding;
                    if (rjVar10 != null) {
                        ((HorizontalScrollView) rjVar10.k).setOnScrollChangeListener(new ScrollSyncListener2(1, fragmentTimeTable));
                        FragmentTimeTableBinding rjVar11 = fragmentTimeTable.binding;
                        if (rjVar11 != null) {
                            ((HorizontalScrollView) rjVar11.k).setOnTouchListener(new TimetableTouchListener(fragmentTimeTable, 1));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
