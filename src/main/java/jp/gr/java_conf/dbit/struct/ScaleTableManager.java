/*
 * Keeps one lazily loaded store of ScaleTable entries. The store is read from
 * program_scale_table.json through StructManagerBase.load, and a new empty manager is used when
 * loading yields null. Every static entry point runs init first if no instance exists, so callers
 * never construct the manager. getList seeds three default tables into an empty list, and save
 * gives a key to each entry whose keyIndex is negative before writing.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;
import app.ui2.AppSettings;

import java.lang.reflect.Type;
import java.util.List;

public class ScaleTableManager extends StructManagerBase<ScaleTable>{
	private static final transient Type typeSruct = new TypeToken<ScaleTable>() {}.getType();
	private static final transient Type typeManager = new TypeToken<ScaleTableManager>() {}.getType();
	private static final transient String name = "program_scale_table.json";

	@SuppressWarnings("unused")
	int version = 1;

	private static transient ScaleTableManager object = null;
	
	private static void init() {
		object = (ScaleTableManager) load(name, typeManager);
		if(object == null)
			object = new ScaleTableManager();
		// Seeds the defaults straight after loading, so a fresh or empty store already holds them;
		// object is set by now, so getList does not re-enter init.
		getList();
	}

	private ScaleTableManager() {
		super(name);
	}


	public static ScaleTableManager getInstance() {
		if(object == null) init();
		return object;
	}

	public static void setInstance(ScaleTableManager instance) {
		object = instance;
		save();
	}

	
	public static List<ScaleTable> getList() {
		if(object == null) init();

		List<ScaleTable> list = object._getList();
		if(list.isEmpty()) {
			list.add(new ScaleTable("小", 110,120,10,12,11));
			list.add(new ScaleTable("中",160,140,14,16,16));
			list.add(new ScaleTable("大",200,200,18,24,20));
		}
		return list;
	}

	public static void putList(List<ScaleTable> list) {
		if(object == null) init();
		object._putList(list);
	}
	
	public static void save() {
		if(object == null) init();
		List<ScaleTable> list = object._getList();
		for(ScaleTable each : list) {
			// A negative keyIndex marks an entry with no key yet, and each such entry gets a fresh
			// one from createKeyIndex before the file is written.
			if(each.keyIndex < 0) {
				each.keyIndex = createKeyIndex();
			}
		}
		object._save();
	}

	public static void reset() {
		if(object == null) init();
		object._reset();
	}

	
	public static ScaleTable getItem(int keyIndex) {
		if(object == null) init();
		
		List<ScaleTable> list = getList();
		for(ScaleTable each : list) {
			if(each.keyIndex == keyIndex) {
				return each;
			}
		}
		// With no matching key this falls back to the first table. getList has seeded the list if
		// it was empty, so index 0 exists.
		return list.get(0);
	}

	public static int createKeyIndex() {
		if(object == null) init();
		return object._createKeyIndex();
	}
	
	public static String toJson(ScaleTable program) {
		return AppSettings.getDefaultClient().toJson(program);
	}
	
	public static ScaleTable fromJson(String json) {
		return AppSettings.getDefaultClient().fromJson(json, typeSruct);
	}

}
