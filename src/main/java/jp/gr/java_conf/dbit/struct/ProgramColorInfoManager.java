/*
 * Lazily created singleton that owns the stored list of ProgramColorInfo items and the name of
 * their file. Each static entry point calls init when no instance exists. init loads the saved
 * manager, falls back to an empty one, seeds three default colour sets when the list is empty, and
 * refreshes the ProgramColorInfo cache. putList, save and reset here do not rebuild that cache
 * themselves; the ProgramColorInfo wrappers do.
 */
package jp.gr.java_conf.dbit.struct;

import app.ui2.AppSettings;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ProgramColorInfoManager extends StructManagerBase<ProgramColorInfo> {
    private final static transient String name = "program_color_table.json";
    private final static transient Type typeSruct = new TypeToken<ProgramColorInfo>() {}.getType();
    private final static transient Type typeManager = new TypeToken<ProgramColorInfoManager>() {}.getType();
    private static transient ProgramColorInfoManager object = null;

    public static ProgramColorInfoManager getInstance(){
        if(object == null) init();
        return object;
    }

    public static void setInstance(ProgramColorInfoManager $object){
        object = $object;
        save();
    }

    public static int createKeyIndex(){
        if(object == null) init();
        return object._createKeyIndex();
    }
    public static List<ProgramColorInfo> getList(){
        if(object == null) init();
        return object._getList();
    }
    public static String toJson(ProgramColorInfo struct){
        return AppSettings.getDefaultClient().toJson(struct);
    }
    public static ProgramColorInfo fromJson(String json){
        return (ProgramColorInfo)AppSettings.getDefaultClient().fromJson(json, typeSruct);
    }
    public static void save(){
        if(object == null) init();
        object._save();
    }
    public static void putList(List<ProgramColorInfo> lst){
        if(object == null) init();
        object._putList(lst);
    }

    private static void init(){
        ProgramColorInfoManager.object = (ProgramColorInfoManager) load(ProgramColorInfoManager.name, ProgramColorInfoManager.typeManager);
        // When load returns null, a fresh empty manager is used.
        if(ProgramColorInfoManager.object == null){
            ProgramColorInfoManager.object = new ProgramColorInfoManager();
        }
        // object must be assigned before this point, because getList and the ProgramColorInfo
        // constructor both call back into this class and would re-enter init while it is null.
        List<ProgramColorInfo> lst = ProgramColorInfoManager.getList();
        if(lst.isEmpty()){
            // The seeded items get their keys from createKeyIndex in this order, and init itself
            // does not write them to the file.
            lst.add(new ProgramColorInfo(0xFFFF0000, 0xFFA0A0A0, 0xFFA0A0FF, 0xFFF0F0F0, 0xFFFFD54F));
            lst.add(new ProgramColorInfo(0xFF2100FF, 0xFFA0A0A0, 0xFFA0A0FF, 0xFFF0F0F0, 0xFFFFD54F));
            lst.add(new ProgramColorInfo(0xFF00FF3B, 0xFFA0A0A0, 0xFFA0A0FF, 0xFF0B0B0B, 0xFF747614));
        }
        ProgramColorInfo.updateMap();
    }
    public static void reset(){
        if(object == null) init();
        object._reset();
    }

    // -------------------------------------------------------------------

    private ProgramColorInfoManager(){
        super(ProgramColorInfoManager.name);
        // version is a stored field, set to 1 for each newly built manager.
        this.version = 1;
    }

    @SuppressWarnings("unused")
    int version;
}
