/*
 * Flat, Gson-ready copy of one program-guide event, filled field by field from an EpgEventInfo;
 * typelist lets a JSON array parse into a list of these records.
 */
package jp.gr.java_conf.dbit.struct;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class RPG1Epg {
    String service_tag;
    int event_id;
    String start_time;
    int durationSec;
    String title_text;
    String explan_text;
    String description_text;
    String service_name;
    int service_area;
    String image;

    static Type type = new TypeToken<RPG1Epg>(){}.getType();
    public static Type typelist = new TypeToken<List<RPG1Epg>>(){}.getType();

    public RPG1Epg() {
    }

    public RPG1Epg(EpgEventInfo finfo) {
        this.service_tag = finfo.service_tag;
        this.event_id = finfo.event_id;
        // Each "Z" is replaced by "+0900", so "10:00:00Z" becomes "10:00:00+0900"; the clock
        // digits are kept and only the offset label changes.
        this.start_time = finfo.start_time.replace("Z", "+0900");
        this.durationSec = finfo.durationSec;
        this.title_text = finfo.title_text;
        this.explan_text = finfo.explan_text;
        this.description_text = finfo.description_text;
        this.service_name = finfo.service_name;
        this.service_area = finfo.service_area;
        this.image = finfo.image;
    }
}
