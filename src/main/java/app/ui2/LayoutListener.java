/*
 * One-shot global-layout handlers for two fragment types; each branch unregisters itself, so it
 * runs only after the first layout pass. Kind 0, made by the timeline constructor, logs the
 * content width and marks the timeline resumed. If the timeline has an adapter, it restores the
 * table child's initial vertical and horizontal scroll and calls onLayoutReady. Kind 1, made by
 * the EpgFragment constructor, sets dataReady and sends command 1200 to the fragment's command
 * listener. The argument order of the two constructors alone decides which branch runs.
 */
package app.ui2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import databinding.HideViewsBinding;
import databinding.ProgramGuideBinding;
import jp.gr.java_conf.dbit.common.MyScrollView;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final FrameLayout view;
    public final BaseProgramFragment programFragment;

    /**
     * Selects the default branch, which handles EpgFragment.
     */
    public LayoutListener(FrameLayout frameLayout, EpgFragment epgFragment) {
        this.kind = 1;
        this.view = frameLayout;
        this.programFragment = epgFragment;
    }

    /**
     * Selects case 0, which handles FragmentEpgTimeline.
     */
    public LayoutListener(FragmentEpgTimeline epgTimeline, FrameLayout frameLayout) {
        this.kind = 0;
        this.programFragment = epgTimeline;
        this.view = frameLayout;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0: {
                String message = "コンテンツレイアウト完成:width=" + this.view.getWidth();
                FragmentEpgTimeline childFragment = (FragmentEpgTimeline) this.programFragment;
                childFragment.getClass();
                BaseProgramFragment.logMessage(message);
                // Removing the listener first keeps later layout passes from resetting the scroll
                // position again.
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                childFragment.resumed = true;
                ExportObserver epgEventListAdapter = childFragment.adapter;
                if (epgEventListAdapter != null) {
                    FragmentEpgTableChild epgTableChild = epgEventListAdapter.fragment;
                    epgTableChild.getClass();
                    HideViewsBinding binding = epgTableChild.binding;
                    if (binding != null) {
                        // Vertical scroll is restored even when the initial column is 0.
                        binding.scrollViewMain.setScrollY(epgTableChild.initialScrollY);
                        int column = epgTableChild.initialColumn;
                        // Horizontal scroll moves only for a positive column; for example column
                        // width 200 and initial column 3 give scrollX 600.
                        if (column > 0) {
                            ((HorizontalScrollView) binding.horizontalScrollView)
                                    .setScrollX(epgTableChild.metrics.columnWidth * column);
                            int currentColumn = epgTableChild.initialColumn;
                            FragmentEpgTimeline timeline = epgTableChild.getTimeline();
                            Integer contentWidth;
                            if (timeline != null) {
                                ProgramGuideBinding timelineBinding = timeline.binding;
                                View content;
                                int width;
                                // Used only for the log: -1 when the timeline's content layout is
                                // missing, null when there is no timeline.
                                if (timelineBinding != null && (content = timelineBinding.contentLayout) != null) {
                                    width = content.getWidth();
                                } else {
                                    width = -1;
                                }
                                contentWidth = width;
                            } else {
                                contentWidth = null;
                            }
                            BaseProgramFragment.logMessage("ScrollX:初期X:column=" + currentColumn
                                    + " content_width" + contentWidth);
                        }
                    }
                    // Runs whenever an adapter exists, even if the child's binding is null and no
                    // scroll was restored.
                    epgTableChild.onLayoutReady();
                }
                return;
            }
            default: {
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                EpgFragment childFragment2 = (EpgFragment) this.programFragment;
                childFragment2.dataReady = true;
                ArgFunction4 commandListener = childFragment2.commandListener;
                if (commandListener != null) {
                    // Code 1200 is sent with this fragment as source and no further arguments.
                    commandListener.transform(1200, childFragment2, null, null);
                }
                return;
            }
        }
    }
}
