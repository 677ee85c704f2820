/*
 * UI-thread runnable for FragmentEpgTimeline, with two actions. Action 0 hides the progress frame
 * once drawing finishes and schedules the now-line update. Any other action hit-tests the stored
 * touch point against the program columns, stores the event under it as lastEvent, and shows a
 * popup menu anchored on that event's view. The menu groups shown depend on export state, event
 * timing and two AppSettings flags.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import databinding.HideViewsBinding;
import databinding.ProgramGuideBinding;
import app.radio.JstDate;
import app.scheduling.MultiActionListener;

import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.widget.PopupMenu;

public final class GuideRunnable implements Runnable {
    public final int action;
    public final FragmentEpgTimeline owner;

    public GuideRunnable(FragmentEpgTimeline fragmentEpgTimeline, int i) {
        this.action = i;
        this.owner = fragmentEpgTimeline;
    }

    @Override
    public final void run() {
        int i = this.action;
        FragmentEpgTimeline fragmentEpgTimeline = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(fragmentEpgTimeline, "this$0");
                // With no adapter or no binding, the progress frame stays as it is but the
                // now-line update is still scheduled.
                ExportObserver exportObserver = fragmentEpgTimeline.adapter;
                if (exportObserver != null) {
                    HideViewsBinding hideViewsBinding = exportObserver.fragment.binding;
                    FrameLayout frameLayout = null;
                    if (hideViewsBinding != null) {
                        frameLayout = hideViewsBinding.progressFrame;
                    }
                    if (frameLayout != null) {
                        frameLayout.setVisibility(View.GONE);
                    }
                }
                fragmentEpgTimeline.scheduleNowLineUpdate();
                return;
            default:
                Intrinsics.checkNotNullParameter(fragmentEpgTimeline, "this$0");
                int touchX = fragmentEpgTimeline.touchStartX;
                int touchY = fragmentEpgTimeline.touchStartY;
                // minHour is used as the column width. The guard below skips the hit test when it
                // is 0, which would otherwise divide by zero.
                int columnWidth = fragmentEpgTimeline.timelineLayout.minHour;
                if (columnWidth != 0) {
                    // Column index from the x position. For example, touchX 350 with a width of
                    // 120 gives 350 / 120 = 2, the third column. A negative touchX gives a
                    // negative or zero index, and the range check handles it.
                    int column = touchX / columnWidth;
                    if (column >= 0 && column < fragmentEpgTimeline.timelineLayout.items.size()) {
                        ProgramDateKey programDateKey = (ProgramDateKey) fragmentEpgTimeline.timelineLayout.items.get(column);
                        EpgCache epgCache = EpgCache.INSTANCE;
                        String tag = programDateKey.name;
                        Intrinsics.checkNotNullExpressionValue(tag, "tag");
                        JstDate jstDate = programDateKey.date;
                        Intrinsics.checkNotNullExpressionValue(jstDate, "date");
                        epgCache.getClass();
                        List events = EpgCache.loadProgramsSynchronized(tag, jstDate);
                        // A null or empty event list means nothing to hit-test, so no popup is
                        // shown.
                        if (!(events == null || events.isEmpty())) {
                            // A height of 0 on the first event is taken to mean the column has not
                            // been laid out. layoutEvents runs before any y or height is read.
                            if (((EpgEventInfo) events.get(0)).getHeight() == 0) {
                                String tagValue = programDateKey.name;
                                Intrinsics.checkNotNullExpressionValue(tagValue, "tag");
                                fragmentEpgTimeline.layoutEvents(tagValue, jstDate);
                            }
                            Iterator it = events.iterator();
                            // Find the first event whose bottom edge lies below the touch point
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                EpgEventInfo epgEventInfo = (EpgEventInfo) it.next();
                                int y = epgEventInfo.getY();
                                // An event covers y up to but not including y + height. For
                                // example, y 600 and height 120 match touchY values below 720.
                                if (touchY < epgEventInfo.getHeight() + y) {
                                    // Stored before the popup is built, so it is set even when no
                                    // context or anchor view is found.
                                    fragmentEpgTimeline.lastEvent = epgEventInfo;
                                    Context context = fragmentEpgTimeline.getContext();
                                    if (context != null) {
                                        ProgramGuideBinding programGuideBinding = fragmentEpgTimeline.binding;
                                        View contentView = programGuideBinding != null ? programGuideBinding.contentView : null;
                                        // The anchor is the view tagged with the event's path. If
                                        // none is found, no menu appears.
                                        View findViewWithTag = contentView != null ? contentView.findViewWithTag(epgEventInfo.getPath()) : null;
                                        if (findViewWithTag != null) {
                                            PopupMenu popupMenu = new PopupMenu(context, findViewWithTag);
                                            android.view.MenuInflater menuInflater = popupMenu.getMenuInflater();
                                            android.view.Menu menu = popupMenu.getMenu();
                                            menuInflater.inflate(R.menu.event_menu, menu);
                                            popupMenu.setOnMenuItemClickListener(new MultiActionListener(11, fragmentEpgTimeline));
                                            Intrinsics.checkNotNullExpressionValue(menu, "getMenu(...)");
                                            // An exported event shows only the record group. The
                                            // reserve and timefree groups need the event to be
                                            // unexported as well as on air or within the timefree
                                            // days.
                                            boolean containsKey = fragmentEpgTimeline.exportPathByPath.containsKey(epgEventInfo.getPath());
                                            menu.setGroupVisible(R.id.group_record, containsKey);
                                            boolean z2 = !containsKey && EpgActions.isOnAir(fragmentEpgTimeline.lastEvent);
                                            menu.setGroupVisible(R.id.group_reserve, z2);
                                            boolean z3 = !containsKey && EpgActions.isWithinTimefreeDays(fragmentEpgTimeline.lastEvent);
                                            menu.setGroupVisible(R.id.group_timefree, z3);
                                            menu.setGroupVisible(R.id.group_upcoming, EpgActions.isUpcoming(fragmentEpgTimeline.lastEvent));
                                            AppSettings.Companion.getClass();
                                            // The logged and not-logged groups also need
                                            // AppSettings.flagP and flagL respectively.
                                            menu.setGroupVisible(R.id.group_logged, AppSettings.flagP && EpgActions.isRecentTimefree(fragmentEpgTimeline.lastEvent));
                                            menu.setGroupVisible(R.id.group_not_logged, AppSettings.flagL && EpgActions.isTimefreeAvailable(fragmentEpgTimeline.lastEvent));
                                            popupMenu.show();
                                        }
                                    }
                                    // Stops at the first matching event, whether or not a popup
                                    // was shown. If nothing matches, nothing happens.
                                    break;
                                }
                            }
                        }
                    }
                }
                return;
        }
    }
}
