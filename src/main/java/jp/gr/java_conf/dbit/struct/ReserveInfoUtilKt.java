/*
 * Helpers over the shared reservation list that ReserveStoreKt loads: adding or replacing a
 * reservation by key index, building one from an EPG event, turning mode ids into colours and
 * labels, and pruning expired entries. add2 and setEvent only change objects in memory;
 * removeExpired is the one that saves the manager afterwards.
 */
package jp.gr.java_conf.dbit.struct;

import recycler.ReserveComparator;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public final class ReserveInfoUtilKt {
    public static void add2(ReserveInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        String message = "ReserveInfoManager:add(" + info.name + ")";
        // A negative keyIndex means unassigned; a fresh key is taken from the manager before the
        // next execute time is computed.
        if (info.keyIndex < 0) {
            ReserveInfoManager.Companion.getClass();
            info.keyIndex = ReserveStoreKt.getManager()._createKeyIndex();
        }
        info.updateNextExecuteTime();
        ReserveInfoManager.Companion.getClass();
        java.util.List reserves = ReserveStoreKt.getList();
        // contains uses ReserveInfo.equals, so an equal entry leaves the list untouched; otherwise
        // the first entry sharing the keyIndex is replaced and the new info goes to the end.
        if (reserves.contains(info)){
            return;
        } else {
            Iterator i = reserves.iterator();
            while (i.hasNext()){
                ReserveInfo item = (ReserveInfo) i.next();
                if (item.keyIndex == info.keyIndex){
                    reserves.remove(item);
                    // Breaking right after remove keeps the iterator from advancing past a
                    // structural change, which would throw ConcurrentModificationException.
                    break;
                }
            }
            reserves.add(info);
        }
    }
    public static ReserveInfo fromEpgEvent(EpgEventInfo info){
        ReserveInfo this_ = new ReserveInfo();
        // A null event is replaced by a default EpgEventInfo, so the returned reservation is never
        // null.
        setEvent(this_, info == null ? new EpgEventInfo() : info);
        return this_;
    }

    public static void setEvent(ReserveInfo info, EpgEventInfo event) {
        // -1 leaves the key unassigned so add2 allocates one later.
        info.keyIndex = -1;
        info.name = event.title_text;
        info.setTimer_hour(event.getDateObject().getBusinessHour());
        info.setTimer_minute(event.getDateObject().getMinute());
        // The weekday becomes a single-bit mask: index 3 gives 1 << 3 = 8.
        info.setDay_of_week(1 << event.getDateObject().getBusinessWeekdayIndex());
        info.setEnable(true);
        info.setDuration_sec(event.durationSec);
        info.setRepeat(false);
        info.setStation_tag(event.service_tag);
        info.setService_name(event.service_name);
        info.epg = event.copy();
    }

    public static int getReserveModeColor(String mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Map map = ReserveInfo.reserveModeToColorMap;
        if (map != null) {
            Object obj;
            // A mode present in the map but mapped to null fails checkNotNull; unknown modes use
            // the entry under the empty key, and a null map or null entry gives 0x00FF00FF.
            if (map.containsKey(mode)) {
                obj = map.get(mode);
                Intrinsics.checkNotNull(obj);
            } else {
                obj = map.get("");
            }
            Integer num = (Integer) obj;
            if (num != null) {
                return num.intValue();
            }
        }
        return 0x00FF00FF;
    }

    public static String getReserveModeLabel(String mode) {
        if (mode != null) {
            switch (mode) {
                // Known mode ids map to fixed UI labels; any other id gives Unknown, and a null
                // mode gives the text null.
                case "search_timefree":
                    return "過去の番組を検索してダウンロード";
                case "ignore":
                    return "無効";
                case "listen":
                    return "聴取";
                case "livedl":
                    return "DL(Live)";
                case "notify":
                    return "通知";
                case "tfdl":
                    return "TFDL";
                case "reserve":
                    return "今後の番組を検索して予約";
                case "livedl_timefree":
                    return "DL(TimeFree)";
                case "playlist":
                    return "再生リスト";
                default:
                    break;
            }
            return "Unknown";
        }
        return "null";
    }

    public static void removeExpired() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        long now = calendar.getTimeInMillis();
        ArrayList removes = new ArrayList<>();
        ReserveInfoManager.Companion.getClass();
        java.util.List list = ReserveStoreKt.getList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ReserveInfo item = (ReserveInfo) it.next();
            // State 1 entries are always kept. Others stay while their end, nextExecuteTime plus
            // duration in ms, is after now, unless state is 2, which expires at once; example:
            // start 1,000,000 ms, 600 s duration, end 1,600,000.
            if (item.getExecute_state() == 1) {
                continue;
            }
            if (item.getExecute_state() != 2
                    && item.getNextExecuteTime() + item.getDuration_sec() * ((long) 1000) > now) {
                continue;
            }
            // Expired repeating entries are reset to state 0 and rescheduled; one-shot ones are
            // collected and removed after the loop rather than during it.
            if (item.getRepeat()) {
                item.setExecute_state(0);
                item.updateNextExecuteTime();
            } else {
                removes.add(item);
            }
        }
        list.removeAll(removes);
        // The list is sorted with comparator mode 5 before the whole manager is saved.
        Collections.sort(list, new ReserveComparator(5));
        ReserveInfoManager.Companion.getClass();
        ReserveStoreKt.getManager()._save();
    }
}
