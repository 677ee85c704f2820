/*
 * Static helpers for program-guide data. buildProgramList expands a SearchParam into one
 * ProgramDateKey per station for each matching day. fillValues copies an EpgEventInfo into
 * ContentValues under fixed column keys. newGuideFragment builds a ProgramListFragment with its
 * JSON and past-mode arguments.
 */
package app.ui2;

import android.content.ContentValues;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.radio.JstDate;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.StationOrder;
import jp.gr.java_conf.dbit.struct.StationOrderManager;

/**
 * 共通処理
 */
public final class EpgUtils {

    /**
     * 検索条件から放送局・日付ごとのキーの配列を作る
     *
     * @param defaultsMask 既定値を使う引数のビット (4: base, 8: cond)
     */
    public static ArrayList <ProgramDateKey> buildProgramList(
        EpgUtils epgUtils, SearchParam obj, boolean flag, int base, boolean cond, int defaultsMask) {
        // Bit 4 forces base to 7 and bit 8 forces cond to false, replacing whatever the caller
        // passed; other bits have no effect.
        if ((defaultsMask & 4) != 0) {
            base = 7;
        }
        if ((defaultsMask & 8) != 0) {
            cond = false;
        }
        // Throws NullPointerException if epgUtils is null.
        epgUtils.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "obj");

        ArrayList <ProgramDateKey> result = new ArrayList <> ();

        List <String> list1 = obj.getStationList();
        if (list1.isEmpty()) {
            // 放送局の指定がなければ並び順設定の先頭、それもなければ TBS
            list1 = new ArrayList <> ();
            List <StationOrder> list2 = StationOrderManager.getList();
            if (list2 != null && !list2.isEmpty()) {
                // All tags of the first station-order entry become the station set.
                List <String> tags = list2.get(0).tags;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tags, "tags");
                list1 = tags;
            } else {
                list1.add("TBS");
            }
        }

        // 開始日
        JstDate date = new JstDate();
        date.normalizeBusinessDay();
        // 開始日をずらす日数
        int i1 = 0;

        // The loop below covers base + 1 days from the start date. With cond, the start is 30 days
        // back and 24 days are covered, from day -30 to day -7. With flag and base 7, the start is
        // 7 days back and 8 days are covered. With neither, base is decremented, so base 7 covers
        // 7 days starting at the normalized date.
        if (cond)
        {
            // 30日前からのデータの取得
            i1 = -30;
            date.addDays(i1);
            base = 23;
        } else {
            // 通常
            if (flag) {
                i1 = -base;
                date.addDays(i1);
            }
            if (!flag) {
                base--;
            }
        }

        // A bitmask over weekday indexes; 0 matches every day. For example, mask 0b101 matches
        // indexes 0 and 2.
        int i2 = obj.DayOfWeek;
        // base + 1 日分
        if (base >= 0) {
            int ste = 0;
            while (true)
            {
                // 曜日マスクがなければ OK
                if (i2 == 0) {
                    for (String tag : list1) {
                        result.add(new ProgramDateKey(tag, date));
                    }
                } else // 指定曜日ビットがある
                {
                    int curDow = date.getWeekdayIndex();
                    // The weekday index selects one bit, so index 3 tests mask bit 8.
                    int bit = 1 << curDow;

                    // 指定曜日にマッチするなら OK
                    if ((bit & i2) != 0) {
                        // 放送局ごとにキーを用意
                        for (String tag2 : list1) {
                            result.add(new ProgramDateKey(tag2, date));
                        }
                    }
                }

                // 日付インクリメント
                date.addDays(1);

                // ループ条件
                if (ste == base) {
                    break;
                }
                ste++;
            }
        }
        return result;
    }

    /**
     * 番組情報を ContentValues に詰める
     */
    public static void fillValues(ContentValues outValues, EpgEventInfo epg) {
        // Only epg is checked for null; a null outValues throws at the first put.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(epg, "epg");

        outValues.put("title", epg.title_text);
        outValues.put("explan", epg.explan_text);
        outValues.put("detail", epg.description_text);
        outValues.put("service_tag", epg.service_tag);
        outValues.put("service_name", epg.service_name);
        // Numeric fields are stored as strings, and the start time as ISO 8601 text from the date
        // object.
        outValues.put("service_area", String.valueOf(epg.service_area));
        outValues.put("start_time", epg.getDateObject().formatIso8601());
        outValues.put("durationSec", String.valueOf(epg.durationSec));
        outValues.put("image", epg.image);
    }

    public static ProgramListFragment newGuideFragment(String paramJson, Boolean past) {
        ProgramListFragment guide = new ProgramListFragment();

        Bundle args = new Bundle();
        args.putString("param_json", paramJson);
        // A null past leaves param_past out of the bundle instead of storing false.
        if (past != null)
            args.putBoolean("param_past", past.booleanValue());
        guide.setArguments(args);
        return guide;
    }
}
