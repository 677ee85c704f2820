/*
 * A named page of station tags, kept in a list through StationOrderManager. The static methods
 * forward to that manager or search its list by keyIndex. integrityCheck removes each tag that
 * RadioStationInfo cannot resolve and saves only when something was removed.
 */
package jp.gr.java_conf.dbit.struct;

import java.util.ArrayList;
import java.util.List;

public class StationOrder extends AdapterItemBase {
	public String name = "新規ページ";
	public List<String> tags = new ArrayList<>();
	/**
	 * Transient, so it is not stored with the page.
	 */
	public transient List<Boolean> checked = new ArrayList<>();

	public static boolean integrityCheck() {
		boolean modified = false;
		List<StationOrder> stationOrders = getList();
		for(StationOrder each : stationOrders){
			List<String> deleteTag = new ArrayList<>();
			for(String tagStation: each.tags){
				// A tag already marked for removal is not looked up again. removeAll then drops
				// every copy of it, so a tag listed twice is cleared after one lookup.
				if(deleteTag.contains(tagStation) == false){
					RadioStationInfo info = RadioStationInfo.getStationInfo(tagStation);
					if(info==null) {
						deleteTag.add(tagStation);
					}
				}
			}
			if(deleteTag.size() > 0){
				each.tags.removeAll(deleteTag);
				modified = true;
			}
		}
		if(modified) {
			save();
		}
		return modified;
	}
	public String toJson(){
		return StationOrderManager.toJson(this);
	}

	public static StationOrder fromJson(String json){
		return StationOrderManager.fromJson(json);
	}
	
	public static List<StationOrder> getList() {
		return StationOrderManager.getList();
	}

	public static int createIndex() {
		return StationOrderManager.createKeyIndex();
	}
	
	public static StationOrder searchObject(int index){
		List<StationOrder> list = getList();
		for (StationOrder each : list) {
			if(each.keyIndex == index){
				return each;
			}
		}
		return null;
	}
	
	/**
	 * Returns the position in the list, not the key, and -1 when no entry has that keyIndex;
	 * searchObject returns null in that case.
	 */
	public static int searchPosition(int keyIndex){
		List<StationOrder> list = getList();
		for(int i=0; i<list.size(); i++){
			if(list.get(i).keyIndex == keyIndex){
				return i;
			}
		}
		return -1;
	}

	public static void save(){
		StationOrderManager.save();
	}

	public static void putList(List<StationOrder> list){
		StationOrderManager.putList(list);
	}
	
	public static void reset() {
		StationOrderManager.reset();
	}
}
