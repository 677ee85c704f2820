/*
 * Orders EPG events by the instant of their date's calendar, ascending or descending as the flag
 * says; equal instants compare as 0.
 */
package jp.gr.java_conf.dbit.struct;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class TimeOrderComparator implements Comparator<EpgEventInfo> {
    public final boolean ascending;
    public TimeOrderComparator(boolean ascending){
        this.ascending = ascending;
    }

    @Override
    public final int compare(EpgEventInfo p1, EpgEventInfo p2) {
        Intrinsics.checkNotNullParameter(p1, "p1");
        Intrinsics.checkNotNullParameter(p2, "p2");

        long time1 = p1.getDateObject().calendar.getTimeInMillis();
        long time2 = p2.getDateObject().calendar.getTimeInMillis();

        if (time1 == time2) {
            return 0;
        } else {
            // Compares rather than subtracting, so a large gap between two long times cannot
            // overflow an int; descending only swaps which side gets -1.
            return (this.ascending ? time1 < time2 : time1 > time2) ? -1 : 1;
        }
    }
}
