/*
 * Owns the cached search-parameter manager loaded lazily from search_params.json, with an empty
 * manager as fallback, and offers adding with key allocation, lookup by key index, JSON conversion
 * and conversion from the older RPG1 parameter format. Every accessor goes through getManager, so
 * the first call of any of them performs the load.
 */
package jp.gr.java_conf.dbit.struct;

import app.ui2.AppSettings;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchParamStoreKt {
    /**
     * Assigns a key when keyIndex is negative, then appends and saves only if no equal entry is
     * present; unlike add2 for reservations, an entry sharing the key is not replaced.
     */
    public static void addSearchParam(SearchParam obj){
        Intrinsics.checkNotNullParameter(obj, "obj");
        StructManagerBase mgr = getManager();
        if (obj.keyIndex < 0) {
            obj.keyIndex = mgr._createKeyIndex();
        }
        java.util.List list = getList();
        if (list.contains(obj)){
            return;
        } else {
            list.add(obj);
            mgr._save();
        }
    }
    public static SearchParam convertFromRpg1(RPG1SearchParam old){
        Intrinsics.checkNotNullParameter(old, "old");
        SearchParam out = new SearchParam();
        // Each conversion consumes a new key index, even if the result is never added.
        out.keyIndex = getManager()._createKeyIndex();
        out.Keyword = old.Keyword;
        out.NotWord = old.NotWord;
        // Old integer flags become true only when exactly 1; 0, 2 or any other value give false.
        out.SearchTitle = old.SearchTitle == 1;
        out.SearchPfm = old.SearchPfm == 1;
        out.SearchExplan = old.SearchExplan == 1;
        out.DayOfWeek = old.DayOfWeek;
        {
            // Split the comma separated station list
            CharSequence input = old.Station;
            Pattern pattern = Pattern.compile(",");
            // Limit 0 means unlimited splitting.
            kotlin.text.StringsKt.requireNonNegativeLimit(0);
            Matcher matcher = pattern.matcher(input);
            java.util.List split;
            // No comma gives the whole string as one entry; otherwise every piece between commas
            // is kept, empty ones included, so A,,B, gives A, empty, B, empty.
            if (!matcher.find()) {
                split = kotlin.collections.CollectionsKt.listOf(input.toString());
            } else {
                ArrayList parts = new ArrayList<>(10);
                int start = 0;
                do {
                    parts.add(input.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                parts.add(input.subSequence(start, input.length()).toString());
                split = parts;
            }

            // Drop trailing empty entries
            Collection trimmed = kotlin.collections.EmptyList.INSTANCE;
            ListIterator i = split.listIterator(split.size());
            while (i.hasPrevious()) {
                if (((String) i.previous()).length() != 0) {
                    // take keeps everything up to the last non-empty piece; if all pieces are
                    // empty the result stays the empty list and Station becomes empty. A,,B, thus
                    // becomes A and B joined by two spaces.
                    trimmed = kotlin.collections.CollectionsKt.take(split, i.nextIndex() + 1);
                    break;
                }
            }

            String joined = TextUtils.join(" ", (String[]) trimmed.toArray(new String[0]));
            Intrinsics.checkNotNullExpressionValue(joined, "join(...)");

            out.Station = joined;
        }

        out.enable = old.enable;

        out.colorUse = false;
        // Converted parameters start with colour off and no colour id.
        out.colorId = -1;
        return out;
    }

    public static SearchParam findByKeyIndex(int keyIndex) {
        // Negative keys are the unassigned marker and never match; otherwise a linear scan returns
        // the first match or null.
        if (keyIndex < 0) {
            return null;
        }
        Iterator it = getList().iterator();
        while (it.hasNext()){
            SearchParam item = (SearchParam) it.next();
            if (item.keyIndex == keyIndex){
                return item;
            }
        }
        return null;
    }
    public static SearchParam parseSearchParam(String str){
        // Null, empty or unparsable input gives null rather than an exception.
        if (str==null || str.length() == 0){
            return null;
        }
        try {
            AppSettings.Companion.getClass();
            SearchParam ret = (SearchParam) AppSettings.defaultClient.fromJson(str, SearchParamManager.typeStruct);
            return ret;
        } catch(Exception e){
            return null;
        }

    }
    public static ArrayList<SearchParam> getLiveDLTimefreeDownloads(int keyIndex){
        ArrayList<SearchParam> ret = new ArrayList<>();
        Iterator it = getList().iterator();
        while (it.hasNext()){
            SearchParam sp = (SearchParam) it.next();
            // Collects past-search download reserves linked back to the given reservation key,
            // such as those migrateVersion in ReserveStoreKt creates.
            if (sp.getActionParam().isDownloadReserve() && sp.isDownloadPast() && (sp.getLiveDLTimefreeReserveKeyIndex() == keyIndex)){
                ret.add(sp);
            }
        }
        return ret;
    }
    public static java.util.List<SearchParam> getList(){
        return getManager()._getList();
    }
    public static SearchParamManager getManager(){
        SearchParamManager ret = SearchParamManager.managerObject;
        // Same lazy caching as the reservation manager, but no migration step follows the load.
        if (ret == null) {
            String filename = "search_params.json";
            StructManagerBase.Companion.getClass();
            StructManagerBase data = StructLoader.loadStructManager(filename, SearchParamManager.typeManager);
            ret = data instanceof SearchParamManager ? (SearchParamManager)data : null;
            if (ret == null){
                ret = new SearchParamManager(null);
            }
            SearchParamManager.managerObject = ret;
        }
        return ret;
    }
    public static void setInstance(SearchParamManager instance){
        // A null instance makes the following getManager reload from file and save that.
        SearchParamManager.managerObject = instance;
        getManager()._save();
    }
    public static void saveAll(){
        getManager()._save();
    }
    public static String toJson(SearchParam param){
        // Delegates to toJson2, so both produce identical output.
        return toJson2(param);
    }
    public static String toJson2(SearchParam param){
        AppSettings.Companion.getClass();
        String ret = AppSettings.defaultClient.toJson(param);
        return ret;
    }

}
