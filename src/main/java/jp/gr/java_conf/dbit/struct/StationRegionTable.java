/*
 * A fixed table of region rows plus static pass-throughs to RegionTagCache, which does all tag
 * bookkeeping. A row's position in regionTable equals its regionId, so regionTable[i] and cache
 * key i name the same row. addStation, areaToRegion and every Companion method forward their
 * arguments unchanged; the Companion field lets callers reach the cache as
 * StationRegionTable.Companion.
 */
package jp.gr.java_conf.dbit.struct;

import java.util.List;
import java.util.Map;

/**
 * 地域ページの表: 行番号は RegionTagCache.getAreaIndex の番号 (0..6 radiko の地域, 7 全国,
 * 8 NHK・ネットラジオ, 9..17 コミュニティFM) と同じ。cacheMap は番号ごとの局タグ一覧。
 */
public final class StationRegionTable {
    public enum RadioType {
        RADIKO,
        NET,
        COMMUNITY
    }

    public static final String radio_station_key = "station_region_table.json";

    /** null のときは次の getCache で保存データから読み直す */
    public static Map<Integer, List<String>> cacheMap;

    /**
     * regionId equals array position 0..17; rows 0..7 are RADIKO (7 nationwide), 8 NET, 9..17
     * COMMUNITY, and StationRegion.usesLocation depends on the RADIKO typing.
     */
    public static final RadioStation[] regionTable = {
            new RadioStation(RadioType.RADIKO, 0, "北海道・東北"),
            new RadioStation(RadioType.RADIKO, 1, "関東"),
            new RadioStation(RadioType.RADIKO, 2, "北陸・甲信越"),
            new RadioStation(RadioType.RADIKO, 3, "中部"),
            new RadioStation(RadioType.RADIKO, 4, "近畿"),
            new RadioStation(RadioType.RADIKO, 5, "中国・四国"),
            new RadioStation(RadioType.RADIKO, 6, "九州・沖縄"),
            new RadioStation(RadioType.RADIKO, 7, "全国"),
            new RadioStation(RadioType.NET, 8, "NHK・ネットラジオ"),
            new RadioStation(RadioType.COMMUNITY, 9, "コミュニティFM 北海道"),
            new RadioStation(RadioType.COMMUNITY, 10, "コミュニティFM 東北"),
            new RadioStation(RadioType.COMMUNITY, 11, "コミュニティFM 関東"),
            new RadioStation(RadioType.COMMUNITY, 12, "コミュニティFM 北陸・甲信越"),
            new RadioStation(RadioType.COMMUNITY, 13, "コミュニティFM 東海"),
            new RadioStation(RadioType.COMMUNITY, 14, "コミュニティFM 近畿"),
            new RadioStation(RadioType.COMMUNITY, 15, "コミュニティFM 中国・四国"),
            new RadioStation(RadioType.COMMUNITY, 16, "コミュニティFM 九州"),
            new RadioStation(RadioType.COMMUNITY, 17, "コミュニティFM 沖縄・その他")
    };

    public static final Companion Companion = new Companion();

    /** 局タグをそのエリアの行に登録する */
    public static void addStation(String area, String tag) {
        // RegionTagCache picks the row from the area code; this method adds no checks.
        RegionTagCache.addTag(area, tag);
    }

    /** エリアコード (JP13, CFM3, NHK …) から行番号を求める */
    public static int areaToRegion(String area) {
        // The result is used as a regionTable index; what unknown codes yield is decided by
        // RegionTagCache.
        return RegionTagCache.getAreaIndex(area);
    }

    /**
     * Instance mirror of the static API, reached through the single Companion instance; every
     * method delegates to RegionTagCache.
     */
    public static final class Companion {
        public void add(String area, String tag) {
            RegionTagCache.addTag(area, tag);
        }

        public void excludeRegion48Tags() {
            RegionTagCache.excludeRegion48Tags();
        }

        /**
         * Callers such as StationRegion.usesLocation test this result for null.
         */
        public Map<Integer, List<String>> getCache() {
            return RegionTagCache.getCache();
        }

        public void initCache() {
            RegionTagCache.initCache();
        }

        public void saveCache(Map<Integer, List<String>> station_table) {
            RegionTagCache.saveCache(station_table);
        }
    }
}
