/*
 * Touch listener for FragmentTimeTable whose mode picks one of two behaviours. Mode 0 finds the
 * first EpgFragment among the table's child fragments, starts its pending loads and consumes every
 * event. Any other mode tracks whether a finger is down in the table's touching flag. On release
 * it schedules the table's release task 200 ms later and still lets the view handle the event.
 */
package app.ui2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;

import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;
import kotlin.jvm.internal.Intrinsics;

public final class TimetableTouchListener implements View.OnTouchListener {

    public final FragmentTimeTable table;

    public final int mode;

    public TimetableTouchListener(FragmentTimeTable table, int mode) {
        this.mode = mode;
        this.table = table;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0: {
                FragmentTimeTable table = this.table;
                Intrinsics.checkNotNullParameter(table, "this$0");
                // Child fragments are searched only while the table is added; otherwise nothing is
                // started.
                boolean isAdded = table.isAdded();
                EpgFragment epgFragment = null;

                // 子Fragmentから最初のEpgFragmentを探す
                if (isAdded) {
                    Iterator iterator = table.getChildFragmentManager().getFragments().iterator();
                    while (iterator.hasNext()) {
                        Object it = iterator.next();
                        if (it instanceof EpgFragment) {
                            epgFragment = (EpgFragment) it;
                            break;
                        }
                    }
                }
                if (epgFragment != null) {
                    epgFragment.startPendingLoads();
                }
                return true;
            }
            default: {
                FragmentTimeTable table = this.table;
                Intrinsics.checkNotNullParameter(table, "this$0");
                int actionMasked = event.getActionMasked();
                // 0 is ACTION_DOWN and 1 is ACTION_UP; moves and cancels leave touching unchanged.
                if (actionMasked != 0) {
                    if (actionMasked == 1) {
                        // 指を離したら少し遅らせて処理を実行
                        table.touching = false;
                        Handler handler = table.handler;
                        // Removing the previous task first means quick repeated releases restart
                        // the 200 ms delay, and only the latest task runs.
                        handler.removeCallbacks(table.releaseTask);
                        handler.postDelayed(table.releaseTask = new TimeTableTask(table, 1), 200L);
                    }
                } else {
                    table.touching = true;
                }
                return false;
            }
        }
    }
}
