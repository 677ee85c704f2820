/*
 * Describes one colour set for program-guide items (background, stroke, minute, title, artist),
 * identified by keyIndex. ProgramColorInfoManager handles list storage, key numbering and JSON
 * conversion. This class keeps a static keyIndex-to-item cache for getItem. The save, putList and
 * reset wrappers each rebuild that cache after changing the list, so changes made through them are
 * what getItem sees.
 */
package jp.gr.java_conf.dbit.struct;

import android.content.Context;
import android.graphics.Color;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramColorInfo extends AdapterItemBase {

    public int background;
    public int stroke;
    public int minute;
    public int title;
    public int artist;

    public static int createKeyIndex(){
        return ProgramColorInfoManager.createKeyIndex();
    }
    public static List<ProgramColorInfo> getList(){
        return ProgramColorInfoManager.getList();
    }

    private ProgramColorInfo() {
    }

    private void init(Context context, boolean temporary){
        // With no context only background is set, to magenta; keyIndex is not assigned here and
        // the other colours stay 0.
        if (context == null) {
            this.background = Color.MAGENTA;
            return;
        }

        // 一時的なオブジェクトはキーを-1にする
        this.keyIndex = temporary ? -1 : createKeyIndex();
        // The colours come from app resources resolved against the given context.
        this.background = context.getColor(2131100532);
        this.stroke = context.getColor(2131100534);
        this.minute = context.getColor(2131100536);
        this.title = context.getColor(2131100537);
        this.artist = context.getColor(2131100531);
    }

    public ProgramColorInfo(Context context) {
        this.init(context, false);
    }

    public ProgramColorInfo(Context context, boolean temporary) {
        this.init(context, temporary);
    }

    public ProgramColorInfo(int background, int stroke, int minute, int title, int artist){
        this.background = background;
        this.stroke = stroke;
        this.minute = minute;
        this.title = title;
        this.artist = artist;
        // The new key is drawn from the manager, which is created and loaded on first use.
        this.keyIndex = createKeyIndex();
    }

    public ProgramColorInfo copy(){
        ProgramColorInfo obj = new ProgramColorInfo();
        // The copy keeps the source's keyIndex, so both refer to the same cache entry.
        obj.keyIndex = this.keyIndex;
        obj.background = this.background;
        obj.stroke = this.stroke;
        obj.minute = this.minute;
        obj.title = this.title;
        obj.artist = this.artist;
        return obj;
    }

    public String toJson(){ return ProgramColorInfoManager.toJson(this); }
    public static ProgramColorInfo fromJson(String json){ return ProgramColorInfoManager.fromJson(json); }

    public static void save(){
        ProgramColorInfoManager.save();
        updateMap();
    }
    public static void putList(List<ProgramColorInfo> lst){
        ProgramColorInfoManager.putList(lst);
        updateMap();
    }
    public static void reset(){
        ProgramColorInfoManager.reset();
        updateMap();
    }

    private static transient Map<Integer, ProgramColorInfo> cacheMap = null;
    public static void updateMap(){
        ProgramColorInfo.cacheMap = new HashMap<>();
        for(ProgramColorInfo item : ProgramColorInfo.getList()){
            // Items that share a keyIndex collapse to the last one in list order; temporary items
            // all share -1.
            ProgramColorInfo.cacheMap.put(item.keyIndex, item);
        }
    }
    public static ProgramColorInfo getItem(int key){
        // getList runs first so that a first call loads the manager, whose init already fills the
        // cache.
        ProgramColorInfo.getList();
        if(ProgramColorInfo.cacheMap == null){
            ProgramColorInfo.updateMap();
        }
        if(ProgramColorInfo.cacheMap.containsKey(key)){
            return ProgramColorInfo.cacheMap.get(key);
        } else {
            return null;
        }
    }
}
