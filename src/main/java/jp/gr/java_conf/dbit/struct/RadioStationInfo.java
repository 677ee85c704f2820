/*
 * Describes one station (name, tag, logo, area codes, stream URL) and keeps a process-wide map of
 * stations keyed by tag. The map is read once from the saved "radio_station.json" text and reused
 * until reload or cacheClear replaces it; cacheSave writes it back. Area codes drive
 * classification: 47 entries mark a nationwide station, and the prefix of the first entry picks
 * the source type, area number and region page.
 */
package jp.gr.java_conf.dbit.struct;

import app.radio.SaveFile;
import app.radio.Preferences;

import app.ui2.AppSettings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioStationInfo {
    public String name;
    public String tag;
    public String logo;
    public List<String> areaList;
    public String hlsurl;

    private static transient Map<String, RadioStationInfo> cacheMap;
    public static final transient Object lockObject = new Object();

    private static final transient String radio_station_key = "radio_station.json";

    public static void cacheSave() {
        String json = AppSettings.getDefaultClient().toJson(cacheMap);
        Preferences.Companion.getClass();
        SaveFile.writeSavedata(radio_station_key, json);
    }

    public static void cacheClear() {
        // Unlike null, an empty map keeps getStationMap from rereading the saved data.
        cacheMap = new HashMap<>();
    }

    public static void reload() {
        // Dropping the map makes getStationMap read the saved data again and rebuild it.
        cacheMap = null;
        getCache();
    }

    public static Map<String, RadioStationInfo> getCache() {
        return getStationMap();
    }

    public static void extraTable() {
        Map<String, RadioStationInfo> table = getStationMap();
        // 超A&G+
        RadioStationInfo single = new RadioStationInfo("超A&G+", "agplus", "NET");
        single.hlsurl = "https://icraft.hs.llnwd.net/agqr1/iphone/3Gaudios.m3u8";
        single.logo = "";
        table.put(single.tag, single);
        // The station is also registered in the region table under its single area, "NET".
        StationRegionTable.addStation(single.areaList.get(0), single.tag);
    }

    public static Map<String, RadioStationInfo> getStationMap() {
        if (cacheMap != null) {
            return cacheMap;
        }
        Map<String, RadioStationInfo> mgr = new HashMap<>();
        Gson codec = AppSettings.getDefaultClient();
        Preferences.Companion.getClass();
        String json = SaveFile.readSavedata(radio_station_key);
        // With no saved data the map stays empty, and no agplus entry is added either.
        if (!json.isEmpty()) {
            Type type = new TypeToken<HashMap<String, RadioStationInfo>>(){}.getType();
            mgr = codec.fromJson(json, type);
        }
        // cacheMap is set before extraTable runs because extraTable calls getStationMap again, and
        // with the field still null that call would reload and recurse.
        cacheMap = mgr;
        // 読み込んだ表に超A&G+が無ければ追加する
        if (!mgr.isEmpty() && !cacheMap.containsKey("agplus")) {
            extraTable();
        }
        return cacheMap;
    }

    public RadioStationInfo() {
    }

    public RadioStationInfo(String name, String tag, String area) {
        this.name = name;
        this.tag = tag;
        this.areaList = new ArrayList<>();
        this.areaList.add(area);
        this.logo = "";
        this.hlsurl = "";
    }

    private RadioStationInfo(String name, String tag, List<String> anArea) {
        this.name = name;
        this.tag = tag;
        // The list is taken as given, so copy shares areaList with its source and a change to the
        // list is seen by both objects.
        this.areaList = anArea;
        this.logo = "";
        this.hlsurl = "";
    }

    // area用文字列
    public boolean areaStartsWith(String code) {
        // A null or empty areaList throws inside the try and gives false; the type checks below
        // behave the same way.
        try {
            return this.areaList.get(0).startsWith(code);
        } catch (Exception e) {
            return false;
        }
    }

    // Collection area
    public static List<RadioStationInfo> collectionArea(int region, boolean all) {
        // Container
        ArrayList<RadioStationInfo> list = new ArrayList<>();
        Map<String, RadioStationInfo> map = getCache();
        for (Map.Entry<String, RadioStationInfo> info : map.entrySet()) {
            RadioStationInfo station = info.getValue();
            // Three cases in order. If all is false and the station lists 47 areas, it is kept
            // only for region 48. Otherwise a station whose single area starts with "NHK" is kept
            // only for region 0. Otherwise it is kept when its areas include "JP" plus the region,
            // e.g. region 13 matches "JP13". With all true, a 47-area station falls through to the
            // later cases.
            if ((!all && station.areaList.size() == 47) ? region == 48 : station.areaList.size() == 1 && station.areaList.get(0).startsWith("NHK") ? region == 0 : station.areaList.contains("JP" + region)) {
                list.add(station);
            }
        }
        return list;
    }

    // Collection area by area code
    public static List<RadioStationInfo> collectionArea(String areaCode) {
        // Container
        ArrayList<RadioStationInfo> list = new ArrayList<>();
        Map<String, RadioStationInfo> map = getCache();
        for (Map.Entry<String, RadioStationInfo> info : map.entrySet()) {
            RadioStationInfo station = info.getValue();
            if (station.areaList.contains(areaCode)) {
                list.add(station);
            }
        }
        return list;
    }

    public boolean isRajiru() {
        try {
            return this.areaList.get(0).equals("NHK");
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isRadiko() {
        try {
            return this.areaList.get(0).startsWith("JP");
        } catch (Exception e) {
            return false;
        }
    }

    // 超A&Gプラス
    public boolean isAGPlus() {
        try {
            return this.tag.equals("agplus");
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isCFM() {
        try {
            return this.areaList.get(0).startsWith("CFM");
        } catch (Exception e) {
            return false;
        }
    }

    // エリア情報
    // 全国=48, エラー=0
    public int getAreaInt() {
        try {
            // For example, 47 areas give 48, "JP13" gives 13 and "CFM5" gives 5. "NHK", "NET" and
            // any other code give 0, as do a parse failure and an empty list.
            if (this.areaList.size() == 47) {
                return 48;
            } else {
                String area = this.areaList.get(0);
                if (area.startsWith("JP")) {
                    String code = area.substring(2);
                    return Integer.parseInt(code);
                } else if (area.equals("NHK")) {
                    return 0;
                } else if (area.equals("NET")) {
                    return 0;
                } else if (area.startsWith("CFM")) {
                    String code = area.substring(3);
                    return Integer.parseInt(code);
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    // region
    public int getRegionPageNumber() {
        // A 47-area station maps to page 7; any other station is mapped from its first area
        // through StationRegionTable.
        if (this.areaList.size() == 47)
            return 7;
        else
            return StationRegionTable.areaToRegion(this.areaList.get(0));
    }

    // radikoの局のうち、タグがJO.Kで始まらない局だけタイムフリー可
    public boolean canTimefree(){
        if(!this.isRadiko()){return false;}
        // The pattern matches a tag that begins "JO", then any one character, then "K", such as
        // "JO1K"; "JO1R" does not match and stays eligible.
        if(this.tag.matches("^JO.K.*")){return false;}
        return true;
    }
    public RadioStationInfo copy(){
        RadioStationInfo obj = new RadioStationInfo(this.name, this.tag, this.areaList);
        obj.logo = this.logo;
        obj.hlsurl = this.hlsurl;
        return obj;
    }

    public static RadioStationInfo getStationInfo(String station){
        Map<String, RadioStationInfo> cache = RadioStationInfo.getCache();
        if(!cache.containsKey(station)){
            // A missing tag yields a placeholder named "(未設定)", with tag "tag" and area "area",
            // instead of null; the placeholder is not added to the cache.
            return new RadioStationInfo("(未設定)", "tag", "area");
        }
        return cache.get(station);
    }
}
