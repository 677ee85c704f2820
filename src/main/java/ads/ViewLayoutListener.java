/*
 * Global-layout callbacks that do work needing measured view sizes. kind selects the case, and
 * first, second and third are its arguments. Kind 0 completes a ProgressAd layout and passes the
 * context to its DispatchHandler. The default case sizes the FragmentEpgTableChild program table
 * from measured widths: it derives the column count, rebuilds the hour column, and records the
 * header size and per-column width. It then fills TimelineScaleState, attaches the timeline child
 * fragment, and installs the scroll and touch listeners. Each case removes a layout listener
 * before doing its work.
 */
package ads;

import app.ui2.ExportObserver;
import app.ui2.ScrollSyncListener;
import app.ui2.ScrollSyncListener2;
import app.ui2.TimelineScaleState;
import app.ui2.TouchBlocker;
import app.ui2.TouchHandler;
import app.ui2.ViewUtils;

import app.ui.holder.MultiTypeHolder;
import databinding.TimeHourBinding;

import databinding.HideViewsBinding;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import jp.gr.java_conf.dbit.common.MyScrollView;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ViewLayoutListener(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onGlobalLayout() {
        View anchorView = null;
        switch (kind) {
            case 0:
                FrameLayout frameLayout = (FrameLayout) this.first;
                ProgressAd recordListener = (ProgressAd) this.second;
                Context context = (Context) this.third;
                // Removing itself first makes this a one-shot callback; otherwise the work would
                // repeat on every later layout pass.
                frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // startTime is recorded when the layout is first ready, before onLayoutReady runs.
                recordListener.startTime = System.currentTimeMillis();
                MultiTypeHolder.ViewHolder multiTypeHolder = recordListener.binding;
                ((ProgressBar) multiTypeHolder.second).setVisibility(View.GONE);
                recordListener.onLayoutReady();
                DispatchHandler dispatchHandler = recordListener.handler2;
                // The handler's target is set before message 0 is sent.
                dispatchHandler.target = context;
                dispatchHandler.sendMessage(dispatchHandler.obtainMessage(0));
                return;
            default:
                FragmentEpgTableChild fragmentEpgTableChild = (FragmentEpgTableChild) this.first;
                View view = (MyScrollView) this.second;
                HideViewsBinding hideViewsBinding = (HideViewsBinding) this.third;
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                // The fragment's stored listener is removed before the checks below, so it is
                // detached even when they fail.
                viewTreeObserver.removeOnGlobalLayoutListener(fragmentEpgTableChild.globalLayoutListener);
                // Runs only when getContext() is non-null and both isAdded() and p0 hold.
                if (fragmentEpgTableChild.getContext() != null && fragmentEpgTableChild.isAdded() && fragmentEpgTableChild.p0) {
                    int visibleWidth = hideViewsBinding.scrollViewMain.getWidth();
                    TimelineScaleState scaleState = fragmentEpgTableChild.scaleState;
                    float columnWidthDp = scaleState.scale.columnWidthDp;
                    BaseProgramFragment.Companion.getClass();
                    // The column count is the main scroll view's width divided by one column's
                    // width in pixels, truncated. For example, 1080 px with 120 dp columns at
                    // density 2.625 (315 px) gives 3.
                    fragmentEpgTableChild.columnCount = visibleWidth / ((int) (columnWidthDp * ViewUtils.density));
                    // A column wider than the view truncates to 0. It is raised to 1 so the later
                    // division of tableWidth never divides by zero.
                    if (fragmentEpgTableChild.columnCount == 0) {
                        fragmentEpgTableChild.columnCount = 1;
                    }
                    if (fragmentEpgTableChild.getContext() != null) {
                        HideViewsBinding binding = fragmentEpgTableChild.binding;
                        if (binding != null) {
                            LinearLayout linearLayout = binding.layoutTime2;
                            // The time column's width is read before its children are removed.
                            // Every hour cell gets that width, with pixelsPerUnit as its height.
                            int width = linearLayout.getWidth();
                            linearLayout.removeAllViewsInLayout();
                            // Hour labels from 5 to 28, each with a background for its time of day
                            for (int i = 5; i < 29; i++) {
                                Drawable drawable;
                                // Hours 5–11, 12–17, 18–23 and 24–28 each get their own
                                // background; 24 through 28 fall into the last branch.
                                if (5 <= i && i < 12) {
                                    drawable = ResourcesCompat.getDrawable(fragmentEpgTableChild.getResources(), 2131230906, null);
                                } else if (12 <= i && i < 18) {
                                    drawable = ResourcesCompat.getDrawable(fragmentEpgTableChild.getResources(), 2131230904, null);
                                } else if (18 <= i && i < 24) {
                                    drawable = ResourcesCompat.getDrawable(fragmentEpgTableChild.getResources(), 2131230907, null);
                                } else {
                                    drawable = ResourcesCompat.getDrawable(fragmentEpgTableChild.getResources(), 2131230905, null);
                                }
                                TimeHourBinding hourCell = TimeHourBinding.inflate(fragmentEpgTableChild.getLayoutInflater());
                                ((TextView) hourCell.third).setText(String.valueOf(i));
                                FrameLayout layoutHour = (FrameLayout) hourCell.second;
                                layoutHour.setBackground(drawable);
                                layoutHour.setLayoutParams(new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(width, scaleState.pixelsPerUnit)));
                                linearLayout.addView((FrameLayout) hourCell.first);
                            }
                            // The stored width is also given to the corner spacer, and
                            // onTimeColumnReady runs only after both are set.
                            fragmentEpgTableChild.timeColumnWidth = width;
                            Space space = binding.spaceCorner;
                            ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
                            layoutParams.width = fragmentEpgTableChild.timeColumnWidth;
                            space.setLayoutParams(layoutParams);
                            fragmentEpgTableChild.onTimeColumnReady();
                            // Touches on the time scroll view go to a TouchBlocker.
                            binding.scrollViewTime.setOnTouchListener(new TouchBlocker());
                        }
                    }
                    if (fragmentEpgTableChild.columnCount != 0) {
                        HideViewsBinding binding = fragmentEpgTableChild.binding;
                        if (binding != null) {
                            // tableWidth excludes the time column. A 1080 px table with a 120 px
                            // time column leaves 960, and minHour becomes 960 / 3 = 320 px per
                            // column.
                            fragmentEpgTableChild.tableWidth = binding.layoutTable.getWidth() - fragmentEpgTableChild.timeColumnWidth;
                            HorizontalScrollView header = binding.scrollViewHeader;
                            fragmentEpgTableChild.headerHeight = header.getHeight();
                            header.setOnTouchListener(new TouchHandler(0, fragmentEpgTableChild));
                            header.setOnScrollChangeListener(new ScrollSyncListener2(2, binding));
                            scaleState.minHour = fragmentEpgTableChild.tableWidth / fragmentEpgTableChild.columnCount;
                            // A negative scrollPosition means no position was saved, so the table
                            // scrolls to its initial position; otherwise the saved position is
                            // restored.
                            if (fragmentEpgTableChild.scrollPosition < 0) {
                                fragmentEpgTableChild.scrollToInitialPosition();
                            } else {
                                fragmentEpgTableChild.scrollToSavedPosition();
                            }
                        }
                    }
                    scaleState.scrollX = view.getWidth();
                    Activity activity = fragmentEpgTableChild.getActivity();
                    if (activity != null) {
                        anchorView = activity.findViewById(2131296596);
                    }
                    // scrollY is the height of the activity view with that id minus the header
                    // height. When the activity or the view is missing, 2048 is used instead, for
                    // example 2048 − 150 = 1898.
                    scaleState.scrollY = (anchorView != null ? anchorView.getHeight() : 2048) - fragmentEpgTableChild.headerHeight;
                    if (fragmentEpgTableChild.p0) {
                        FragmentManager fragmentManager = fragmentEpgTableChild.getChildFragmentManager();
                        fragmentManager.getClass();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // An existing timeline child is re-attached; otherwise a new one replaces
                        // the container's content. In both cases, scaleState and a new
                        // ExportObserver are assigned before the commit.
                        FragmentEpgTimeline timeline = fragmentEpgTableChild.findTimelineFragment();
                        if (timeline == null) {
                            FragmentEpgTimeline.Companion.getClass();
                            timeline = new FragmentEpgTimeline();
                            transaction.replace(2131297195, timeline);
                        } else {
                            transaction.attach(timeline);
                        }
                        timeline.timelineLayout = scaleState;
                        timeline.adapter = new ExportObserver(fragmentEpgTableChild);
                        // commitAllowingStateLoss does not throw if the fragment state was already
                        // saved; the transaction can then be lost when that state is restored.
                        transaction.commitAllowingStateLoss();
                        HideViewsBinding binding = fragmentEpgTableChild.binding;
                        if (binding != null) {
                            // ScrollSyncListener kinds 0 and 1 go on the main and body scroll
                            // views. The body also gets TouchHandler kind 1, while the header got
                            // kind 0.
                            binding.scrollViewMain.setOnScrollChangeListener(new ScrollSyncListener(fragmentEpgTableChild, binding, 0));
                            HorizontalScrollView body = binding.scrollViewBody;
                            body.setOnScrollChangeListener(new ScrollSyncListener(fragmentEpgTableChild, binding, 1));
                            body.setOnTouchListener(new TouchHandler(1, fragmentEpgTableChild));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
