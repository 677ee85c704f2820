/*
 * Background task for FragmentEpgTimeline, with two behaviours chosen by the action code. Action 0
 * draws the timeline column by column. For each column it lays out events, loads the column's
 * programs from EpgCache and launches a main-thread coroutine to add their views, and it repeats
 * passes until every column is done. It then waits for scrollOffset to reach the column count and
 * hides the progress frame through GuideRunnable on the UI thread. Any other action waits 500 ms,
 * clears touchMode and runs the popup-menu hit test on the UI thread. Both actions stop as soon as
 * the thread is interrupted.
 */
package app.ui2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import app.radio.JstDate;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class DrawLoopTask extends Lambda implements Function0 {
    /**
     * 0 runs the draw loop; any other value runs the delayed touch handler.
     */
    public final int action;
    public final FragmentEpgTimeline owner;

    public DrawLoopTask(FragmentEpgTimeline fragmentEpgTimeline, int i) {
        super(0);
        this.action = i;
        this.owner = fragmentEpgTimeline;
    }

    @Override
    public final Object invoke() {
        int i = this.action;
        Unit unitValue = Unit.INSTANCE;
        FragmentEpgTimeline fragmentEpgTimeline = this.owner;
        switch (i) {
            case 0:
                fragmentEpgTimeline.getClass();
                // The column count is fixed here. If items grows later, the extra columns are not
                // drawn; if it shrinks, the length check in the loop stops early.
                int size = fragmentEpgTimeline.timelineLayout.items.size();
                // Reset before drawing because the wait loop after the passes runs until
                // scrollOffset reaches size.
                fragmentEpgTimeline.scrollOffset = 0;
                // One done flag per column, all false at first. A column is marked true once it
                // has been handled and is skipped on later passes.
                ArrayList arrayList = new ArrayList(size);
                for (int index = 0; index < size; index++) {
                    arrayList.add(false);
                }
                // Counts columns marked done. For example, with size 5, waitForLoad set and
                // columns 1 and 3 not fresh, the first pass leaves drawn at 3, and the next pass
                // only retries 1 and 3.
                int drawn = 0;
                // Keeps passing over the columns until every one has been laid out
                while (!Thread.currentThread().isInterrupted() && drawn < size) {
                    // Captured at the start of each pass. When waitForLoad is false, the loop ends
                    // after this single pass even if some columns remain undrawn.
                    boolean exitFlag = !fragmentEpgTimeline.timelineLayout.waitForLoad;
                    for (int index = 0; index < size; index++) {
                        if (((Boolean) arrayList.get(index)).booleanValue()) {
                            continue;
                        }
                        // Stops the pass if items has shrunk below the index, so get(index) cannot
                        // go out of range.
                        if (index >= fragmentEpgTimeline.timelineLayout.items.size()) {
                            break;
                        }
                        String str = ((ProgramDateKey) fragmentEpgTimeline.timelineLayout.items.get(index)).name;
                        JstDate jstDate = ((ProgramDateKey) fragmentEpgTimeline.timelineLayout.items.get(index)).date;
                        // While waiting for loads, a column whose cache is not fresh is left
                        // unmarked and retried on a later pass.
                        if (fragmentEpgTimeline.timelineLayout.waitForLoad) {
                            EpgCache epgCache = EpgCache.INSTANCE;
                            Intrinsics.checkNotNull(str);
                            Intrinsics.checkNotNull(jstDate);
                            epgCache.getClass();
                            if (!EpgCache.isCacheFresh(str, jstDate)) {
                                continue;
                            }
                        }
                        // Interrupt checks between steps let a cancelled draw return within one
                        // step instead of finishing the column.
                        if (Thread.currentThread().isInterrupted()) {
                            return unitValue;
                        }
                        Intrinsics.checkNotNull(str);
                        Intrinsics.checkNotNull(jstDate);
                        fragmentEpgTimeline.layoutEvents(str, jstDate);
                        if (Thread.currentThread().isInterrupted()) {
                            return unitValue;
                        }
                        List events;
                        // While waiting for loads, a null result launches no coroutine, but the
                        // column is still marked done below. Otherwise null becomes an empty list,
                        // so a coroutine is always launched.
                        if (fragmentEpgTimeline.timelineLayout.waitForLoad) {
                            events = EpgCache.loadProgramsSynchronized(str, jstDate);
                        } else {
                            events = EpgCache.loadProgramsSynchronized(str, jstDate);
                            if (events == null) {
                                events = CollectionsKt.emptyList();
                            }
                        }
                        if (events != null) {
                            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                            // refreshJob is overwritten for every column, so it only ever refers
                            // to the most recently launched view-adding coroutine.
                            fragmentEpgTimeline.refreshJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AddProgramViewsCoroutine(events, fragmentEpgTimeline, index, null));
                        }
                        arrayList.set(index, true);
                        drawn++;
                        try {
                            // A 10 ms pause between columns. An interrupt during the pause ends
                            // the task.
                            Thread.sleep(10L);
                        } catch (InterruptedException unused) {
                            return unitValue;
                        }
                        if (Thread.currentThread().isInterrupted()) {
                            return unitValue;
                        }
                        fragmentEpgTimeline.flushPendingEvents();
                    }
                    BaseProgramFragment.logMessage("draw:フレーム描画:ループ脱出:" + drawn);
                    if (exitFlag) {
                        BaseProgramFragment.logMessage("exitFlagによりループ終了:" + (size - drawn));
                        break;
                    }
                    if (Thread.currentThread().isInterrupted()) {
                        return unitValue;
                    }
                    // When flushPendingEvents returns false, the loop waits 300 ms before the next
                    // pass rather than spinning.
                    if (!fragmentEpgTimeline.flushPendingEvents()) {
                        if (Thread.currentThread().isInterrupted()) {
                            return unitValue;
                        }
                        try {
                            Thread.sleep(300L);
                        } catch (InterruptedException unused2) {
                            return unitValue;
                        }
                    }
                }
                if (!Thread.currentThread().isInterrupted()) {
                    // Polls until scrollOffset reaches the column count. It flushes pending events
                    // each time and sleeps 100 ms whenever the flush returns false.
                    while (fragmentEpgTimeline.scrollOffset < size) {
                        if (Thread.currentThread().isInterrupted()) {
                            return unitValue;
                        }
                        if (!fragmentEpgTimeline.flushPendingEvents()) {
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException unused3) {
                                return unitValue;
                            }
                        }
                    }
                    Activity activity = fragmentEpgTimeline.getActivity();
                    if (activity != null) {
                        // GuideRunnable action 0 hides the progress frame and schedules the
                        // now-line update. It is skipped if the fragment has no activity.
                        activity.runOnUiThread(new GuideRunnable(fragmentEpgTimeline, 0));
                    }
                    if (Thread.currentThread().isInterrupted()) {
                        return unitValue;
                    }
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException unused4) {
                        return unitValue;
                    }
                    // One last flush after a 500 ms settle, for events still pending.
                    fragmentEpgTimeline.flushPendingEvents();
                }
                return unitValue;
            default:
                // The 500 ms delay comes first. touchMode is cleared and the popup hit test is
                // posted only if no interrupt arrived.
                try {
                    Thread.sleep(500L);
                    if (!Thread.currentThread().isInterrupted()) {
                        fragmentEpgTimeline.touchMode = 0;
                        Activity activity2 = fragmentEpgTimeline.getActivity();
                        if (activity2 != null) {
                            activity2.runOnUiThread(new GuideRunnable(fragmentEpgTimeline, 1));
                        }
                    }
                } catch (InterruptedException unused5) {
                }
                return unitValue;
        }
    }
}
