/*
 * Scroll listener that copies a visible scroll view's position to hidden views and to the table's
 * scale state. Mode 0 handles vertical scrolling and any other mode horizontal scrolling. Both
 * store the new offset in scaleState and call flushPendingEvents on the timeline fragment when
 * there is one. The horizontal mode also snaps the position through the fragment's snapRunnable or
 * snapToNearest.
 */
package app.ui2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import databinding.HideViewsBinding;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollSyncListener implements View.OnScrollChangeListener {
    public final HideViewsBinding binding;
    public final FragmentEpgTableChild child;
    public final int mode;

    public ScrollSyncListener(FragmentEpgTableChild fragmentEpgTableChild, HideViewsBinding hideViewsBinding, int i) {
        this.mode = i;
        this.child = fragmentEpgTableChild;
        this.binding = hideViewsBinding;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        switch (this.mode) {
            case 0:
                FragmentEpgTableChild fragmentEpgTableChild = this.child;
                HideViewsBinding hideViewsBinding = this.binding;
                Intrinsics.checkNotNullParameter(fragmentEpgTableChild, "this$0");
                Intrinsics.checkNotNullParameter(hideViewsBinding, "$binding");
                // i2 is the new scrollY, which this branch stores in rowHeight and copies to the
                // hidden vertical view.
                fragmentEpgTableChild.scaleState.rowHeight = i2;
                FragmentEpgTimeline timelineFragment = fragmentEpgTableChild.getTimelineFragment();
                if (timelineFragment != null) {
                    timelineFragment.flushPendingEvents();
                }
                hideViewsBinding.verticalScrollView.scrollTo(0, i2);
                return;
            default:
                FragmentEpgTableChild fragmentEpgTableChild2 = this.child;
                HideViewsBinding hideViewsBinding2 = this.binding;
                Intrinsics.checkNotNullParameter(fragmentEpgTableChild2, "this$0");
                Intrinsics.checkNotNullParameter(hideViewsBinding2, "$binding");
                fragmentEpgTableChild2.scaleState.rowCount = i;
                FragmentEpgTimeline timelineFragment2 = fragmentEpgTableChild2.getTimelineFragment();
                if (timelineFragment2 != null) {
                    timelineFragment2.flushPendingEvents();
                }
                HorizontalScrollView horizontalScrollView = hideViewsBinding2.horizontalScrollView;
                horizontalScrollView.setScrollX(i);
                // delta is the old scrollX minus the new one, so it is positive when the view
                // moved left.
                int delta = i3 - i;
                int abs = Math.abs(delta);
                float signum = Math.signum(delta);
                // While a snap is in progress, further scroll events only copy the position.
                if (!fragmentEpgTableChild2.snapping) {
                    // Any pending delayed snap is cancelled first, so a run of scroll events
                    // leaves a single snap 200 ms after the last event.
                    fragmentEpgTableChild2.handler.removeCallbacks(fragmentEpgTableChild2.snapRunnable);
                    int scrollX = horizontalScrollView.getScrollX();
                    TimelineScaleState timelineScaleState = fragmentEpgTableChild2.scaleState;
                    // Snap at once on a small scroll toward the nearer column edge, else after a delay
                    if (signum != Math.signum(scrollX % timelineScaleState.minHour - (timelineScaleState.minHour / 2))) {
                        BaseProgramFragment.Companion.getClass();
                        if (abs < BaseProgramFragment.logFieldFlag * 4) {
                            fragmentEpgTableChild2.snapping = true;
                            fragmentEpgTableChild2.snapToNearest();
                            return;
                        }
                    }
                    fragmentEpgTableChild2.handler.postDelayed(fragmentEpgTableChild2.snapRunnable, 200L);
                    return;
                }
                return;
        }
    }
}
