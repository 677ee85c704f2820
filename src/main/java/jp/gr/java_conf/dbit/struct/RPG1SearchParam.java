/*
 * Converts a SearchParam into a flat record with numeric flags and a joined station string, in the
 * field layout this class serializes to through Gson.
 */
package jp.gr.java_conf.dbit.struct;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class RPG1SearchParam {

    public int ReserveID;
    public String Keyword;
    String Station;
    String color_bg;
    String color_text;
    int enable;
    int DayOfWeek;
    int SearchTitle;
    int SearchPfm;
    int SearchExplan;
    String NotWord;
    /**
     * Being transient keeps checked out of Gson output.
     */
    public transient boolean checked;

    static Type type = new TypeToken<RPG1SearchParam>(){}.getType();
    public static Type typelist = new TypeToken<List<RPG1SearchParam>>(){}.getType();

    public static RPG1SearchParam convert(SearchParam param){
        RPG1SearchParam obj = new RPG1SearchParam();
        obj.ReserveID = param.keyIndex;
        obj.NotWord = param.NotWord;
        // Booleans become 1 for true and 0 for false.
        obj.SearchTitle = param.SearchTitle ? 1 :0;
        obj.SearchPfm = param.SearchPfm ? 1 :0;
        obj.SearchExplan = param.SearchExplan ? 1 :0;
        obj.DayOfWeek = param.DayOfWeek;
        List<String> stations = param.getStationList();
        // Stations are joined with commas, so ["A","B"] gives "A,B" and an empty list gives "".
        obj.Station = TextUtils.join(",", stations.toArray(new String[0]));
        obj.Keyword = param.Keyword;
        obj.enable = param.enable;
        obj.color_bg = "";
        obj.color_text = "";
        return obj;
    }
}
