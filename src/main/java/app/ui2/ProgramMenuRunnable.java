/*
 * Runnable bound to an EpgFragment, where index selects one of three tasks. Index 0 clears the
 * fragment's refreshHandler and repaints; index 1 sends command 1002 to the fragment's command
 * listener, if one is set, and repaints. Any other index hit-tests the last touch-down point
 * against the static column width and station list. It loads that station's programs from the
 * cache and opens a context popup for the program under the point, showing menu groups according
 * to record state, air time and two settings flags.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;

import kotlin.jvm.internal.Intrinsics;

public final class ProgramMenuRunnable implements Runnable {
    public final int index;
    public final jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment owner;

    public ProgramMenuRunnable(jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment epgFragment, int index) {
        this.index = index;
        this.owner = epgFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment epgFragment = this.owner;
        switch (this.index) {
            case 0:
                jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment.Companion epgFragmentCompanion = jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment.Companion;
                Intrinsics.checkNotNullParameter(epgFragment, "this$0");
                // refreshHandler is set to null before scheduleRepaint runs, so that call already
                // sees it cleared.
                epgFragment.refreshHandler = null;
                epgFragment.scheduleRepaint();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(epgFragment, "this$0");
                ArgFunction4 argFunction4 = epgFragment.getCommandListener();
                // With no listener set, the command is skipped, but the repaint still happens.
                if (argFunction4 != null) {
                    argFunction4.transform(1002, epgFragment, null, null);
                }
                epgFragment.scheduleRepaint();
                break;
            default:
                // Finds the program under the touch point and shows its context menu.
                Intrinsics.checkNotNullParameter(epgFragment, "this$0");
                int touchX = epgFragment.touchDownX;
                int touchY = epgFragment.touchDownY;
                int columnWidth = jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment.columnWidth;
                // A zero column width would make the division below throw ArithmeticException, so
                // in that case the whole hit test is skipped.
                if (columnWidth != 0) {
                    // Example: columnWidth 120 and touchX 250 give column 2, the third entry of
                    // stationList; a column at or past the list size is ignored.
                    int column = touchX / columnWidth;
                    if ((column >= 0) && (column < jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment.stationList.size())) {
                        ProgramDateKey programDateKey = (ProgramDateKey) jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment.stationList.get(column);
                        EpgLoadTask.Companion cache = EpgLoadTask.Companion;
                        String tag = programDateKey.name;
                        Intrinsics.checkNotNullExpressionValue(tag, "tag");
                        app.radio.JstDate jstDate = programDateKey.date;
                        Intrinsics.checkNotNullExpressionValue(jstDate, "date");
                        cache.getClass();
                        // Programs are loaded from the cache by the station's name and date; null
                        // or an empty list means nothing is selected.
                        List listLoadProgramsSynchronized = EpgCache.loadProgramsSynchronized(tag, jstDate);
                        if (listLoadProgramsSynchronized != null && !listLoadProgramsSynchronized.isEmpty()) {
                            // A zero height on the first program triggers layoutPrograms for that
                            // station and date, before the loop reads y and height from the list.
                            if (((EpgEventInfo) listLoadProgramsSynchronized.get(0)).getHeight() == 0) {
                                String tag2 = programDateKey.name;
                                Intrinsics.checkNotNullExpressionValue(tag2, "tag");
                                jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment.layoutPrograms(tag2, jstDate);
                            }
                            Iterator it = listLoadProgramsSynchronized.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                EpgEventInfo epgEventInfo = (EpgEventInfo) it.next();
                                int y = epgEventInfo.getY();
                                // Only the bottom edge is compared, so the first program in list
                                // order whose y + height exceeds touchY wins. Example: with
                                // programs at y 0 height 60 and y 60 height 30, touchY 75 selects
                                // the second, since 75 is not below 60 but is below 90.
                                if (touchY < epgEventInfo.getHeight() + y) {
                                    // selectedEvent is set before the context and view checks, so
                                    // it stays set even when no menu appears; each branch after a
                                    // hit leaves the loop.
                                    epgFragment.selectedEvent = epgEventInfo;
                                    Context context = epgFragment.getContext();
                                    if (context == null) {
                                        break;
                                    } else {
                                        databinding.ProgramGuideBinding epgBinding = epgFragment.binding;
                                        if (epgBinding == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        String path = epgEventInfo.getPath();
                                        // The popup anchors to the frame layout's child that is
                                        // tagged with the program's path; if there is no such
                                        // child, no menu is shown.
                                        View viewFindViewWithTag = epgBinding.frameLayout.findViewWithTag(path);
                                        if (viewFindViewWithTag == null) {
                                            break;
                                        } else {
                                            androidx.appcompat.widget.PopupMenu contextPopup = new androidx.appcompat.widget.PopupMenu(context, viewFindViewWithTag);
                                            android.view.MenuInflater menuInflater = contextPopup.getMenuInflater();
                                            android.view.Menu menuModel = contextPopup.getMenu();
                                            menuInflater.inflate(2131623963, menuModel);
                                            contextPopup.setOnMenuItemClickListener(new app.scheduling.MultiActionListener(12, epgFragment));
                                            Intrinsics.checkNotNullExpressionValue(menuModel, "getMenu(...)");
                                            // When the path is in recordMap, only the first of
                                            // these three groups can be visible; otherwise the
                                            // second follows isOnAir and the third follows
                                            // isUpcoming.
                                            boolean zContainsKey = epgFragment.recordMap.containsKey(epgEventInfo.getPath());
                                            menuModel.setGroupVisible(2131296757, zContainsKey);
                                            menuModel.setGroupVisible(2131296754, !zContainsKey && EpgActions.isOnAir(epgFragment.selectedEvent));
                                            menuModel.setGroupVisible(2131296759, !zContainsKey && EpgActions.isUpcoming(epgFragment.selectedEvent));
                                            EpgActions eventActions = jp.gr.java_conf.dbit.radioprogramguide2.EventActions.Companion;
                                            eventActions.getClass();
                                            // selectedEvent was just assigned from a program whose
                                            // getY was already called, so this group is visible
                                            // whenever the menu is built.
                                            menuModel.setGroupVisible(2131296753, epgFragment.selectedEvent != null);
                                            AppSettings.Companion.getClass();
                                            // These two groups also need AppSettings.flagL and
                                            // flagP respectively, in addition to the event checks.
                                            menuModel.setGroupVisible(2131296756, AppSettings.flagL && EpgActions.isTimefreeAvailable(epgFragment.selectedEvent));
                                            menuModel.setGroupVisible(2131296752, AppSettings.flagP && EpgActions.isRecentTimefree(epgFragment.selectedEvent));
                                            contextPopup.show();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
