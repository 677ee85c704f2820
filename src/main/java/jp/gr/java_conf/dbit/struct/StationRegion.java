/*
 * Decides whether areas come from location by scanning the radiko rows of
 * StationRegionTable.regionTable against the tag cache from StationRegionTable.Companion.getCache.
 * It only reads shared state and changes nothing.
 */
package jp.gr.java_conf.dbit.struct;

import java.util.List;
import java.util.Map;

/**
 * 地域の種類: radiko の地域 (StationRegionTable の RadioType.RADIKO の行) は位置情報でエリアを決める。
 */
public final class StationRegion {
    /** radiko の地域の行に局が一つでも登録されていれば true。 */
    public static boolean usesLocation() {
        Map<Integer, List<String>> cache = StationRegionTable.Companion.getCache();
        // A missing cache counts as no radiko stations.
        if (cache == null) {
            return false;
        }
        // Row 7 (全国) is also typed RADIKO, so tags registered only there already make this true.
        for (RadioStation region : StationRegionTable.regionTable) {
            if (region.radioType == StationRegionTable.RadioType.RADIKO) {
                List<String> tags = cache.get(region.regionId);
                if (tags != null && !tags.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }
}
