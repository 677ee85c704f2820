/*
 * Orders ReserveInfo lists; kind picks the key, both keys compare ascending, and ties are not
 * broken, so equal keys keep their order only under a stable sort.
 */
package recycler;

import java.util.Comparator;

import jp.gr.java_conf.dbit.struct.ReserveInfo;

/**
 * 予約の並び順。kind 5 は次の実行時刻順 (予定のないものは最後)、それ以外は 1 日の中の時刻順
 * (HH:MM 表示の順)。
 */
public final class ReserveComparator implements Comparator<ReserveInfo> {
    public final int kind;

    public ReserveComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(ReserveInfo a, ReserveInfo b) {
        if (kind == 5) {
            return Long.compare(a.getNextExecuteLong(), b.getNextExecuteLong());
        }
        // Minutes since midnight: 07:30 gives 450 and 23:05 gives 1385, whatever the date.
        int minutesA = a.getTimer_hour() * 60 + a.getTimer_minute();
        int minutesB = b.getTimer_hour() * 60 + b.getTimer_minute();
        return Integer.compare(minutesA, minutesB);
    }
}
