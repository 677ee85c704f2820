/*
 * Lazily loads one StationOrderManager from station_order.json through StructManagerBase.load,
 * falling back to a new empty manager when that yields null. Each static method first runs init if
 * no instance exists, then forwards to the matching StructManagerBase method on it. toJson and
 * fromJson go through the client returned by AppSettings.getDefaultClient.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;
import app.ui2.AppSettings;

import java.lang.reflect.Type;
import java.util.List;

public class StationOrderManager extends StructManagerBase<StationOrder>{
	private static final transient Type typeSruct = new TypeToken<StationOrder>() {}.getType();
	private static final transient Type typeManager = new TypeToken<StationOrderManager>() {}.getType();
	private static final transient String name = "station_order.json";

	int version = 1;

	private static transient StationOrderManager object = null;
	
	private static void init() {
		object = (StationOrderManager) load(name, typeManager);
		if(object == null)
			object = new StationOrderManager();
	}

	private StationOrderManager() {
		super(name);
	}


	public static StationOrderManager getInstance() {
		if(object == null) init();
		return object;
	}

	/**
	 * Replacing the instance writes it out at once. Unlike ScaleTableManager.save, save here does
	 * not assign keys to entries that have none.
	 */
	public static void setInstance(StationOrderManager instance) {
		object = instance;
		save();
	}

	
	public static List<StationOrder> getList() {
		if(object == null) init();
		return object._getList();
	}

	public static void putList(List<StationOrder> list) {
		if(object == null) init();
		object._putList(list);
	}
	
	public static void save() {
		if(object == null) init();
		object._save();
	}

	public static void reset() {
		if(object == null) init();
		object._reset();
	}

	public static int createKeyIndex() {
		if(object == null) init();
		return object._createKeyIndex();
	}
	
	public static String toJson(StationOrder program) {
		return AppSettings.getDefaultClient().toJson(program);
	}
	
	public static StationOrder fromJson(String json) {
		return AppSettings.getDefaultClient().fromJson(json, typeSruct);
	}

}
