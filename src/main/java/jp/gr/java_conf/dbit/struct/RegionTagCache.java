/*
 * Keeps an in-memory table that maps 18 region buckets (keys 0 to 17) to lists of station tags,
 * backed by a JSON save entry. getCache builds the table on first use: initCache fills it with
 * empty buckets, then the saved JSON replaces it when any exists. addTag and excludeRegion48Tags
 * change that shared table in place, and only saveCache writes it back. getAreaIndex turns an area
 * code into the bucket key these methods use.
 */
package jp.gr.java_conf.dbit.struct;

import app.radio.SaveFile;
import app.radio.Preferences;

import app.ui2.AppSettings;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RegionTagCache {
    /**
     * Adds the tag to the area's bucket, creating the bucket if the table lacks that key, and
     * skips a tag that is already there. The change stays in memory until saveCache is called.
     */
    public static void addTag(String area, String tag) {
        Intrinsics.checkNotNullParameter(area, "area");
        Intrinsics.checkNotNullParameter(tag, "tag");

        Map<Integer, List<String>> table = getCache();
        int index = getAreaIndex(area);
        List<String> list = table.get(index);
        if (list == null) {
            list = new ArrayList<>();
            table.put(index, list);
        }
        if (!list.contains(tag)) {
            list.add(tag);
        }
    }

    /**
     * Moves every station whose area number is 48 out of buckets 0 to 17 and into bucket 7, the
     * bucket getAreaIndex gives for "JP48". Bucket 7 is replaced outright, so any other tags it
     * held are dropped.
     */
    public static void excludeRegion48Tags() {
        List<String> region48Stations = new ArrayList<>();

        Map<String, RadioStationInfo> stationMap = RadioStationInfo.getStationMap();
        Intrinsics.checkNotNull(stationMap);
        for (Map.Entry<String, RadioStationInfo> entry : stationMap.entrySet()) {
            if (entry.getValue().getAreaInt() == 48) {
                String tag = entry.getValue().tag;
                Intrinsics.checkNotNullExpressionValue(tag, "tag");
                region48Stations.add(tag);
            }
        }

        Map<Integer, List<String>> table = getCache();
        for (int i = 0; i < 18; i++) {
            List<String> list = table.get(i);
            if (list != null) {
                list.removeAll(region48Stations);
            }
        }
        table.put(7, region48Stations);
    }

    /**
     * "JP" codes are grouped by the number after the prefix: "JP13" gives 1, "JP22" gives 3,
     * "JP48" gives 7 and "JP5" gives 0. "CFM" codes below 10 map to 8 plus the number, so "CFM3"
     * gives 11, and "CFM12" gives 17. A suffix that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    public static int getAreaIndex(String area) {
        // Areas that are neither JP nor CFM fall back to index 8
        int index = 8;
        Intrinsics.checkNotNullParameter(area, "area");
        // NHK and NET are checked before the JP and CFM prefixes, so they share bucket 8 with
        // unknown areas.
        if (StringsKt.startsWith(area, "NHK", false) || StringsKt.startsWith(area, "NET", false)) {
            index = 8;
        } else if (StringsKt.startsWith(area, "JP", false)) {
            String secondPart = area.substring(2);
            Intrinsics.checkNotNullExpressionValue(secondPart, "substring(...)");
            int num = Integer.parseInt(secondPart);
            index =
                    (num >= 8 && num < 15) ? 1 :
                            (num >= 15 && num < 21) ? 2 :
                                    (num >= 21 && num < 25) ? 3 :
                                            (num >= 25 && num < 31) ? 4 :
                                                    (num >= 31 && num < 40) ? 5 :
                                                            (num >= 40 && num < 48) ? 6 :
                                                                    (num == 48) ? 7 : 0;
        } else if (StringsKt.startsWith(area, "CFM", false)) {
            String secondPart = area.substring(3);
            Intrinsics.checkNotNullExpressionValue(secondPart, "substring(...)");
            int area_id = Integer.parseInt(secondPart);
            index = (area_id < 10) ? 8 + area_id : 17;
        }
        return index;
    }

    public static void initCache() {
        // Replaces any existing table, so unsaved changes to the old one are lost.
        StationRegionTable.cacheMap = new LinkedHashMap<>();
        for (int i = 0; i < 18; i++) {
            Integer key = i;
            StationRegionTable.cacheMap.put(key, new ArrayList<>());
        }
    }

    public static Map<Integer, List<String>> getCache() {
        if (StationRegionTable.cacheMap != null) {
            Map<Integer, List<String>> map = StationRegionTable.cacheMap;
            Intrinsics.checkNotNull(map);
            return map;
        }
        initCache();

        Gson gson = AppSettings.defaultClient;
        SaveFile saveFile = Preferences.Companion;
        String radio_station_key = StationRegionTable.radio_station_key;
        saveFile.getClass();
        String json = SaveFile.readSavedata(radio_station_key);
        // With no saved data, the empty buckets just created stay in place; otherwise the
        // deserialized map replaces them entirely.
        if (json.length() > 0) {
            StationMapTypeToken type = new StationMapTypeToken();
            StationRegionTable.cacheMap = (Map<Integer, List<String>>) gson.fromJson(json, type.getType());
        }
        Map<Integer, List<String>> map2 = StationRegionTable.cacheMap;
        Intrinsics.checkNotNull(map2);
        return map2;
    }

    public static void saveCache(Map<Integer, List<String>> station_table) {
        Intrinsics.checkNotNullParameter(station_table, "station_table");
        // The passed map itself becomes the cached table, so later changes made through it also
        // change what getCache returns.
        StationRegionTable.cacheMap = station_table;
        Gson gson = AppSettings.defaultClient;
        String json = gson.toJson(station_table);
        SaveFile saveFile = Preferences.Companion;
        String radio_station_key = StationRegionTable.radio_station_key;
        Intrinsics.checkNotNull(json);
        saveFile.getClass();
        SaveFile.writeSavedata(radio_station_key, json);
    }
}
