/*
 * Finds the tag group that a station ID or tag belongs to. It also starts live playback by sending
 * a built intent to the player service.
 */
package app.audio.adts;

import app.player.NotificationHelper2;
import app.ui2.AppSettings;
import android.content.Context;
import android.content.Intent;

import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.dbit.struct.RegionTagCache;
import jp.gr.java_conf.dbit.struct.StationOrder;
import kotlin.text.StringsKt;

/**
 * ライブ再生（ライブタスク）を起動するユーティリティ
 */
public final class LiveTaskUtil
{
    /**
     * 放送局IDまたはタグを含む放送局リスト（タグ配列）を検索する。
     * 優先順位: live_table設定 → StationOrder → RegionTagCache。どれにもなければtagだけのリスト。
     * <br>@param tag 放送局IDまたはタグ
     * <br>@return 放送局IDまたはタグのリスト
     */
    @SuppressWarnings({ "unchecked", "nullness" })
    public static List findStationTags(String tag)
    {
        // The comma-separated setting is split with no limit, so "a,b,c" becomes [a, b, c], and a
        // tag of "b" returns all three.
        List stationTable = StringsKt.split(AppSettings.getSaveData().getPrefStringOrDefault("live_table", ""), new String[]{","}, false, 0);
        if (stationTable.contains(tag))
        {
            return stationTable;
        }
        for (StationOrder entry : StationOrder.getList())
        {
            // The first entry whose tag list holds the tag wins, and that entry's own list is
            // returned.
            if (entry.tags.contains(tag))
            {
                List tagListOfMatchedStation = entry.tags;
                return tagListOfMatchedStation;
            }
        }

        Map regionTagCacheMap = RegionTagCache.getCache();
        for (List tags: (Collection<List>)regionTagCacheMap.values())
        {
            if (tags.contains(tag))
            {
                return tags;
            }
        }
        // No source knows the tag, so it forms a group of one.
        return CollectionsKt.listOf(tag);
    }

    /**
     * ライブタスク起動用Intentを組み立ててサービスに渡す。
     * tag: 放送局ID・タグ文字列, strings: タグリスト（nullなら省略）, intent: 追加extras（nullなら省略）
     */
    public static void startLiveTask(Context context, String tag, String[] strings, Intent intent)
    {
        // A null context is ignored and nothing is started.
        if (context == null) {
            return;
        }
        AppSettings.ensureInitialized();

        Intent serviceIntent = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_EXECUTE");
        serviceIntent.putExtra("task", "live");
        serviceIntent.putExtra("tag", tag);
        if (strings != null) {
            serviceIntent.putExtra("table", strings);
        }

        if (intent != null) {
            // Applied after the fixed extras, so a "task", "tag" or "table" key in the given
            // intent replaces the value set above.
            serviceIntent.putExtras(intent);
        }

        NotificationHelper2.startPlayerService(context, serviceIntent);
    }

}
