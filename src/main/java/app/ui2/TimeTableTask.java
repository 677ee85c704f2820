/*
 * `Runnable` that refreshes a `FragmentTimeTable`. Both index branches call `refreshTimeTable`, so
 * the index does not change the outcome.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;
import kotlin.jvm.internal.Intrinsics;

public final class TimeTableTask implements Runnable {
    public final int index;
    public final FragmentTimeTable table;

    public TimeTableTask(FragmentTimeTable fragmentTimeTable, int i) {
        this.index = i;
        this.table = fragmentTimeTable;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0: {
                FragmentTimeTable fragmentTimeTable = this.table;
                // The null check runs when the task runs, not when it is constructed.
                Intrinsics.checkNotNullParameter(fragmentTimeTable, "this$0");
                fragmentTimeTable.refreshTimeTable();
                return;
            }
            default: {
                FragmentTimeTable fragmentTimeTable2 = this.table;
                Intrinsics.checkNotNullParameter(fragmentTimeTable2, "this$0");
                fragmentTimeTable2.refreshTimeTable();
                return;
            }
        }
    }
}
