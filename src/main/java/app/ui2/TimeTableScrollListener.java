/*
 * Drives FragmentTimeTable's over-scroll indicators, day changes, reload state and a
 * confirm-to-play result. onProgress shows the top indicator for edge 0 or the bottom one for edge
 * 1, and pushes it in by a margin proportional to progress. onError hides both indicators and
 * moves one day: backward for edge 0, forward for any other edge. It steps the date cursor when no
 * day is selected, otherwise it changes a clamped day offset. onCreate and clearPending both hide
 * binding.b, clear pendingOverScroll and reset the shared reload flag. Every binding access throws
 * if the binding was never set.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import databinding.FragmentTimeTableBinding;

import java.util.Collection;

import app.audio.adts.LivePlayerService;
import app.audio.adts.LiveTaskUtil;
import app.radio.PlaybackListener;
import jp.gr.java_conf.dbit.common.MyScrollView;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class TimeTableScrollListener implements BooleanCallback, PlaybackListener, FragmentCallbacks {
    public final FragmentTimeTable table;

    public TimeTableScrollListener(FragmentTimeTable table) {
        this.table = table;
    }

    @Override
    public void onCreate() {
        FragmentTimeTable table = this.table;
        table.getClass();
        table.pendingOverScroll = null;
        FragmentTimeTableBinding binding = table.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.b.setVisibility(View.GONE);
        EpgFragment.Companion.getClass();
        // This flag is static, so resetting it affects every EpgFragment.
        EpgFragment.isReloading = false;
    }

    @Override
    public void onComplete() {
        FragmentTimeTable table = this.table;
        FragmentTimeTableBinding binding = table.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Hides both indicators without changing the date or scroll position.
        binding.h.setVisibility(View.GONE);
        FragmentTimeTableBinding binding2 = table.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding2.g.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        this.table.getClass();
    }

    @Override
    public void onError(int edge) {
        String message = "onOverScrollExec:" + edge;
        FragmentTimeTable table = this.table;
        table.getClass();
        BaseProgramFragment.Companion.logMessage(message);
        FragmentTimeTableBinding binding = table.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.h.setVisibility(View.GONE);
        FragmentTimeTableBinding binding2 = table.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding2.g.setVisibility(View.GONE);
        int lowestOffset = -1;
        int direction;
        // Edge 0, the top, means the previous day; any other edge means the next day.
        if (edge == 0) {
            direction = -1;
        } else {
            direction = 1;
        }
        // A negative selectedDayIndex means dates are browsed by cursor. After a backward move the
        // view scrolls to the bottom of the new day, hourHeight times 24 (hourHeight 60 gives
        // 1440); after a forward move it scrolls to the top, 0.
        if (table.selectedDayIndex < 0) {
            table.dateCursor.move(direction);
            table.updateDate();
            table.updateViews();
            int scrollY;
            if (direction <= 0) {
                scrollY = table.hourHeight * 24;
            } else {
                scrollY = 0;
            }
            // Stored as well as used for the smooth scroll.
            table.targetScrollY = scrollY;
            FragmentTimeTableBinding binding3 = table.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding3.m.smoothScrollTo(0, scrollY);
        } else {
            // The offset stays within [-5, 0] for premium time-free and [-1, 0] otherwise. For
            // example, non-premium at -1 moving back gives coerceIn(-2, -1, 0) = -1, so nothing
            // changes and the views are not updated.
            int minOffset = PremiumUtils.isPremiumTimeFree() ? -5 : lowestOffset;
            int previousOffset = table.dayOffset;
            if (previousOffset != (table.dayOffset = RangesKt.coerceIn(direction + previousOffset, minOffset, 0))) {
                table.updateDayOffset();
                table.updateViews();
            }
        }
    }

    @Override
    public void onProgress(int edge, float progress) {
        ViewGroup.MarginLayoutParams marginParams = null;
        FragmentTimeTable table = this.table;
        boolean z = true;
        Object indicator;
        // Edges other than 0 and 1 return without changing anything.
        if (edge != 0) {
            if (edge != 1) {
                return;
            }
            FragmentTimeTableBinding binding = table.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            indicator = binding.g;
        } else {
            FragmentTimeTableBinding binding = table.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            indicator = binding.h;
        }
        LinearLayout linearLayout = (LinearLayout) indicator;
        linearLayout.setVisibility(View.VISIBLE);
        View child = linearLayout.getChildAt(0);
        BaseProgramFragment.Companion companion = BaseProgramFragment.Companion;
        // Child 0 gets the visibility for progress below 1 and child 1 the one for exactly 1.0, so
        // they switch only when progress reaches exactly 1.0.
        boolean notComplete = !(progress == 1.0F);
        companion.getClass();
        child.setVisibility(ViewUtils.visibilityOf(notComplete));
        linearLayout.getChildAt(1).setVisibility(ViewUtils.visibilityOf(progress != 1.0F ? false : z));
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }
        if (marginParams != null) {
            if (edge == 0) {
                // The margin scales with progress and the cast truncates; for example size 100 and
                // progress 0.5 give 50.
                marginParams.topMargin = (int) (table.overScrollIndicatorSize * progress);
            } else {
                marginParams.bottomMargin = (int) (table.overScrollIndicatorSize * progress);
            }
        }
        // Setting the params again makes the changed margin take effect; it is also done when the
        // params carry no margins.
        linearLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onResult(Boolean bool) {
        // Null or FALSE starts nothing.
        if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            LiveTaskUtil companion = new LiveTaskUtil();
            FragmentTimeTable table = this.table;
            Context context = table.getContext();
            String stationId = table.stationId;
            // Without a station id no live task starts.
            if (stationId == null) {
                return;
            }
            Collection collection = table.stationOrder.tags;
            if (collection == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stationOrder");
                throw null;
            }
            // The station order's tags are passed as an array together with the chosen station id.
            String[] stationArray = (String[]) collection.toArray(new String[0]);
            companion.getClass();
            LiveTaskUtil.startLiveTask(context, stationId, stationArray, null);
        }
    }

    @Override
    public void clearPending() {
        EpgFragment.Companion.getClass();
        EpgFragment.isReloading = false;
        FragmentTimeTable table = this.table;
        FragmentTimeTableBinding binding = table.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.b.setVisibility(View.GONE);
        table.pendingOverScroll = null;
    }

    @Override
    public void onItemsChanged(Integer... values) {
        // Only checks that values is not null; no state changes.
        Intrinsics.checkNotNullParameter(values, "values");
    }
}
