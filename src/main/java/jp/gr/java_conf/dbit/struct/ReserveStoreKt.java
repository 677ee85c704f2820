/*
 * Owns the cached reservation manager: the first access loads reserve_table.json, falls back to an
 * empty manager when nothing of the expected type loads, and upgrades old data, and later calls
 * reuse that instance. JSON conversion of single reservations and lists goes through the shared
 * AppSettings client. updateStates works on the same list, marking reservations whose start has
 * passed and then handing over to removeExpired in ReserveInfoUtilKt, which prunes or reschedules
 * them and saves.
 */
package jp.gr.java_conf.dbit.struct;

import app.ui2.AppSettings;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public final class ReserveStoreKt {
    public static List<ReserveInfo> listFromJson(String json){
        AppSettings.Companion.getClass();
        return (java.util.List<ReserveInfo>) AppSettings.defaultClient.fromJson(json, ReserveInfoManager.typeArrayStruct);
    }
    public static ReserveInfo reserveFromJson(String json){
        AppSettings.Companion.getClass();
        return (ReserveInfo) AppSettings.defaultClient.fromJson(json, ReserveInfoManager.typeStruct);
    }
    /**
     * Goes through getManager, so the first call triggers the file load and migration.
     */
    public static java.util.List<ReserveInfo> getList(){
        return getManager()._getList();
    }
    public static ReserveInfoManager getManager(){
        ReserveInfoManager ret = ReserveInfoManager.managerObject;
        if (ret == null) {
            String filename = "reserve_table.json"; // 予約
            StructManagerBase.Companion.getClass();
            StructManagerBase data = StructLoader.loadStructManager(filename, ReserveInfoManager.typeManager);
            ret = data instanceof ReserveInfoManager ? (ReserveInfoManager)data : null;
            if (ret == null){
                ret = new ReserveInfoManager(null);
            }
            // Cached before migrating, so any getManager call reached during migration gets this
            // instance instead of loading again.
            ReserveInfoManager.managerObject = ret;

            migrateVersion(ret);
        }
        return ret;
    }
    /**
     * Replaces the cached manager and writes it out at once.
     */
    public static void setInstance(ReserveInfoManager instance){
        // A null instance makes the following getManager reload from file and save that.
        ReserveInfoManager.managerObject = instance;
        getManager()._save();
    }
    /**
     * Maps each reservation's EPG path to its reserve mode, skipping entries with no mode or the
     * ignore mode; when several share a path, the later entry wins.
     */
    public static HashMap buildModeMap() {
        java.util.List list = getManager()._getList();

        HashMap map = new HashMap();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            ReserveInfo item = (ReserveInfo) iterator.next();
            if (item.actionParam != null && item.actionParam.reserve_mode != null) {
                if (Intrinsics.areEqual(item.actionParam.reserve_mode, "ignore")){
                    continue;
                }

                if (item.epg == null) {
                    EpgEventInfo.Companion.getClass();
                    // A missing epg is built from the reservation and stored on the item, so this
                    // call also changes the list's entries.
                    item.epg = EpgEventInfo.Companion.fromReserve(item);
                }
                EpgEventInfo epg = item.epg;
                Intrinsics.checkNotNull(epg);
                String resolve = epg.getEpgPath();

                ActionParam ap = item.actionParam;
                Intrinsics.checkNotNull(ap);
                map.put(resolve, ap.reserve_mode);
            }
        }

        return map;
    }
    public static String listToJson(List<ReserveInfo> list){
        AppSettings.Companion.getClass();
        String ret = AppSettings.defaultClient.toJson(list);
        return ret;
    }

    public static String reserveToJson(ReserveInfo info){
        AppSettings.Companion.getClass();
        String ret = AppSettings.defaultClient.toJson(info);
        return ret;
    }

    public static void updateStates() {
        ReserveInfoManager instance = getManager();
        // Migration runs again here, so the list below already carries the current version's
        // action parameters.
        migrateVersion(instance);

        StructLockHolder.Companion.getClass();
        ReserveInfoManager.Companion.getClass();

        java.util.List list = getList();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        long now = calendar.getTimeInMillis();

        // Mark reservations whose start time has passed
        for (int i = list.size() - 1; i >= 0; --i) {
            ReserveInfo item = (ReserveInfo) list.get(i);
            // Only state 0 items that are not ignore, system or timefree and whose nextExecuteTime
            // is strictly before now become state 2; one exactly equal to now passes the > test
            // but fails the <, so it stays 0.
            if (item.getExecute_state() != 0) {
                continue;
            }
            ActionParam ap = item.actionParam;
            if (Intrinsics.areEqual(ap.reserve_mode, "ignore")) {
                continue;
            }
            if (item.getNextExecuteTime() > now) {
                continue;
            }
            if (ap.isSystem()) {
                continue;
            }
            if (ap.isTimefree()) {
                continue;
            }
            if (item.getNextExecuteTime() < now) {
                item.getDisplayName();
                ReserveInfo.Companion.getClass();
                String resolve = ReserveInfoUtilKt.getReserveModeLabel(item.actionParam.reserve_mode);
                item.setExecute_state(2);
            }
        }
        ReserveInfo.Companion.getClass();
        // Marked items are then dropped or rescheduled by removeExpired, which also sorts and
        // saves the manager.
        ReserveInfoUtilKt.removeExpired();
    }

    /**
     * Upgrades in sequence within one call: version 1 becomes 2, then 2 becomes 3, so a version-1
     * file goes through both steps. Afterwards every item runs version_check whatever the version.
     */
    public static void migrateVersion(ReserveInfoManager instance) {
        if (instance.getVersion() == 1) {
            instance.setVersion(2);
            Iterator it = instance._getList().iterator();
            while (it.hasNext()) {
                ReserveInfo item = (ReserveInfo) it.next();
                // Version 2 moves the per-item mode, priority, volume and synchronous-recording
                // fields into a new ActionParam; a null mode becomes the empty string.
                if (item.actionParam == null){
                    ActionParam actionParam = new ActionParam();
                    String str = item.reserve_mode;
                    if (str==null){
                        str = "";
                    }
                    actionParam.reserve_mode = str;
                    actionParam.priority = item.priority;
                    actionParam.change_volume = item.change_volume;
                    actionParam.music_volume = item.music_volume;
                    actionParam.synchronousRecording = item.synchronousRecording;
                    item.actionParam = actionParam;
                    StructManagerBase.Companion.getClass();
                }
            }
        }

        if (instance.getVersion() == 2) {
            instance.setVersion(3);
            StructManagerBase.Companion.getClass();
            java.util.List require = new ArrayList<>();

            Iterator it = instance._getList().iterator();
            while (it.hasNext()) {
                ReserveInfo item = (ReserveInfo) it.next();
                // search_timefree reservations keep search parameter key indexes in a
                // comma-separated condition; each numeric entry naming an existing SearchParam
                // turns that parameter into a past livedl_timefree search linked to this
                // reservation.
                if (Intrinsics.areEqual(item.actionParam.reserve_mode, "search_timefree")) {

                    item.getDisplayNameOld();
                    item.getConcatSearchCondition();
                    StructManagerBase.Companion.getClass();

                    java.util.List params = kotlin.text.StringsKt.split(item.getConcatSearchCondition(), new String[]{","}, false, 0);
                    // change is a separate mutable copy, so removing from it does not disturb the
                    // iteration over params.
                    java.util.List change = kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) params);
                    Iterator i = params.iterator();
                    while (i.hasNext()) {
                        String f = (String) i.next();
                        Integer key = kotlin.text.StringsKt.toIntOrNull(f);
                        if (key != null) {
                            SearchParamManager.Companion.getClass();
                            SearchParam sp = SearchParamStoreKt.findByKeyIndex((int)key);
                            if (sp != null) {
                                // A parameter whose mode is not ignore is copied under a new key
                                // and queued, leaving the original as is; an ignore one is changed
                                // in place and not queued.
                                if (!Intrinsics.areEqual(sp.getActionParam().reserve_mode, "ignore")) {
                                    sp = sp.copy();
                                    sp.keyIndex = SearchParamStoreKt.getManager()._createKeyIndex();
                                    require.add(sp);
                                }
                                sp.setLiveDLTimefreeConcatType(item.getConcatType());
                                sp.setLiveDLTimefreeSearchType("past");
                                sp.setLiveDLTimefreeReserveKeyIndex(item.keyIndex);

                                sp.getActionParam().reserve_mode = "livedl_timefree";
                                sp.getActionParam().setLiveDLTimefreeRegistType(item.getConcatDownloadType());
                                // Converted entries leave the condition, while non-numeric or
                                // unknown ones stay: with 3 existing and 7 not, 3,x,7 becomes x,7.
                                change.remove(f);
                            }
                        }
                    }
                    // Limit -1 means no truncation, so the ellipsis argument is never used.
                    item.setConcatSearchCondition(kotlin.collections.CollectionsKt.joinToString(change, ",", "", "", -1, "...", null));

                    item.getConcatSearchCondition();
                    StructManagerBase.Companion.getClass();

                }
            }
            // Queued copies are added only after all reservations are scanned, and saveAll then
            // writes the search parameter store once.
            Iterator iterator2 = require.iterator();
            while (iterator2.hasNext()) {
                SearchParam sp = (SearchParam) iterator2.next();
                SearchParamManager.Companion.getClass();
                SearchParamStoreKt.addSearchParam(sp);
            }
            SearchParamManager.Companion.getClass();
            SearchParamStoreKt.saveAll();
        }

        Iterator i = instance._getList().iterator();
        while (i.hasNext()) {
            ReserveInfo item = (ReserveInfo) i.next();
            item.version_check();
        }

    }

}
