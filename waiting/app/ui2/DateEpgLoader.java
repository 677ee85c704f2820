package app.ui2;

import app.list.ItemClickListener;
import app.radio.JstDate;
import c4.u_2;
import d4.j_2;
import g4.d_2;
import i4.i_2;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgContainer$Type;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import p4.p_2;
import z4.v_2;

/**
 * Extends the date list by one day on each side of the first item, limited to the EPG window.
 */
public final class DateEpgLoader extends i_2 implements p_2 {

    public final EpgDayFragment fragment;

    public DateEpgLoader(EpgDayFragment f, d_2 continuation) {
        super(2, continuation);
        this.fragment = f;
    }

    @Override
    public final d_2 a(d_2 continuation, Object obj) {
        return new DateEpgLoader(fragment, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // The result of j is ignored, and u_2.a is always returned.
        DateEpgLoader loader = (DateEpgLoader)a((d_2)obj2, (v_2)obj);
        u_2 u = u_2.a;
        loader.j(u);
        return u;
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ItemClickListener.throwOnFailure(obj);
        EpgDayFragment.Companion.getClass();
        EpgDayFragment f = fragment;
        EpgListAdapter a = f.getProgramAdapter();
        if (a != null) {
            CacheKey ev2 = a.getItemAt(0);
            EpgContainer$Type type = EpgContainer$Type.Date;
            if (ev2 != null) {
                // Acts only when the first item is a Date header.
                if (ev2.type == type) {
                    // 先頭の日付の前日と翌日を、範囲内なら前後に追加する
                    String service = (String) j_2.c0(f.stationIndex, f.stationList.tags);
                    // The station tag falls back to an empty string when c0 yields null for
                    // stationIndex.
                    if (service == null) {
                        service = "";
                    }
                    JstDate date = new JstDate(ev2.timestamp);
                    // The day before the first item's date, added at the top if it is inside the
                    // window.
                    date.addDays(-1);
                    EpgLoadTask.Companion.getClass();
                    if (EpgCache.isWithinEpgWindow(date)) {
                        long ts = date.calendar.getTimeInMillis();
                        a.addItemFirst(new CacheKey(service, 0, ts, false));
                    }
                    // -1 followed by +2 is one day after the first item's date, appended at the
                    // end.
                    date.addDays(2);
                    if (EpgCache.isWithinEpgWindow(date)) {
                        long ts = date.calendar.getTimeInMillis();
                        a.addItem(new CacheKey(service, 1, ts, false));
                    }
                }
            }
        }
        return u_2.a;
    }
}
