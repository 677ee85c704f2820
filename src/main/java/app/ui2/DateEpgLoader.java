/*
 * A coroutine body that widens a day-by-day EPG list by one date on each side of its first item.
 * It reads position 0 of the fragment's adapter, and only when that entry is a Date-type key does
 * it derive the previous and next day from the entry's timestamp. A key for each of those days is
 * inserted only if EpgCache.isWithinEpgWindow accepts the date. invoke builds a fresh instance
 * through create and runs it straight away.
 */
package app.ui2;

import kotlin.ResultKt;
import app.radio.JstDate;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.ui2.CacheKey.Type;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DateEpgLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final EpgDayFragment fragment;

    public DateEpgLoader(EpgDayFragment f, Continuation continuation) {
        super(2, continuation);
        this.fragment = f;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DateEpgLoader(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of j is ignored, and Unit.INSTANCE is always returned.
        DateEpgLoader loader = (DateEpgLoader)create((CoroutineScope)obj, (Continuation) obj2);
        Unit u = Unit.INSTANCE;
        loader.invokeSuspend(u);
        return u;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        EpgDayFragment.Companion.getClass();
        EpgDayFragment f = fragment;
        EpgListAdapter a = f.getProgramAdapter();
        if (a != null) {
            // Only the first item is checked, so a null adapter, an empty list or a first item
            // that is not a Date key leaves the list unchanged.
            CacheKey ev2 = a.getItemAt(0);
            Type type = Type.Date;
            if (ev2 != null) {
                if (ev2.type == type) {
                    // 先頭の日付の前日と翌日を、範囲内なら前後に追加する
                    String service = (String) CollectionsKt.getOrNull(f.getStationOrder().tags, f.getTagIndex());
                    // The tag comes from the station order at the fragment's tag index; an index
                    // out of range gives null, which becomes "" so CacheKey always gets a non-null
                    // service.
                    if (service == null) {
                        service = "";
                    }
                    JstDate date = new JstDate(ev2.timestamp);
                    date.addDays(-1);
                    EpgLoadTask.Companion.getClass();
                    if (EpgCache.isWithinEpgWindow(date)) {
                        long ts = date.calendar.getTimeInMillis();
                        a.addItemFirst(new CacheKey(service, 0, ts, false));
                    }
                    // date was already moved back one day, so adding 2 lands on the day after the
                    // first item: a first item on day 10 gives day 9 before it and day 11 after
                    // it. The earlier day goes to the front through addItemFirst, and the later
                    // one to the end through addItem.
                    date.addDays(2);
                    if (EpgCache.isWithinEpgWindow(date)) {
                        long ts = date.calendar.getTimeInMillis();
                        a.addItem(new CacheKey(service, 1, ts, false));
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
