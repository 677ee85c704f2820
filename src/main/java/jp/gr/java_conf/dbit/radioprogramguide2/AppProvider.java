/*
 * Answers other apps through a ContentProvider, choosing the action from the first path segment.
 * insert saves recorded files. query reports subscription status, returns the saved search
 * parameters as JSON, or runs a search over EPG data. The "search_exec" query starts an
 * EpgLoadTask and blocks the calling thread, polling a ChannelState it shares with the task once a
 * second until the task stores a result. delete and update change nothing and report zero rows.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.AppSettings;
import app.ui2.AppSettings;
import app.ui2.EpgLoadTask;
import app.ui2.EpgUtils;
import app.ui2.RecordedFileHelper;
import app.ui2.ReserveSearcher;
import com.google.gson.Gson;
import app.radio.JstDate;
import state.ChannelState;
import app.view.ChangeListenerHolder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import jp.gr.java_conf.dbit.struct.RPG1Epg;
import jp.gr.java_conf.dbit.struct.RPG1SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;
import jp.gr.java_conf.dbit.struct.StationOrder;
import jp.gr.java_conf.dbit.struct.StationOrderManager;

public final class AppProvider extends ContentProvider {
    public static final RecordedFileHelper Companion = new RecordedFileHelper();

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        // Splitting on "/" keeps the empty segment before the leading slash, so "/record" gives
        // ["", "record"] and comp[1] is the first real segment. A path without any slash yields
        // one element, so the method returns null.
        Matcher matcher = Pattern.compile("/").matcher(path);
        List<String> parts;
        if (!matcher.find()) {
            parts = Collections.singletonList(path);
        } else {
            parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(path.substring(start, matcher.start()));
                start = matcher.end();
            } while (matcher.find());
            parts.add(path.substring(start));
        }
        String[] comp = parts.toArray(new String[0]);
        if (comp.length < 2) {
            return null;
        }
        if ("record".equals(comp[1])) {
            // Only the "record" segment is handled, and it needs non-null values. The Uri returned
            // is whatever saveRecordedFile produces.
            if (values == null) {
                return null;
            }
            return RecordedFileHelper.saveRecordedFile(values);
        }
        return null;
    }

    @Override
    public final boolean onCreate() {
        Context context = getContext();
        // Returns false when no application context is available, and AppSettings is then left
        // uninitialized.
        Context applicationContext = context != null ? context.getApplicationContext() : null;
        if (applicationContext == null) {
            return false;
        }
        AppSettings.init(applicationContext);
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String uriPath = uri.getPath();
        if (uriPath == null) {
            return null;
        }
        // This is the same split as in insert: "/search_exec/3" becomes ["", "search_exec", "3"].
        Matcher matcher = Pattern.compile("/").matcher(uriPath);
        List<String> parts;
        if (!matcher.find()) {
            parts = Collections.singletonList(uriPath);
        } else {
            parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(uriPath.substring(start, matcher.start()));
                start = matcher.end();
            } while (matcher.find());
            parts.add(uriPath.substring(start));
        }
        String[] comp = parts.toArray(new String[0]);
        if (comp.length < 2) {
            return null;
        }
        String str = comp[1];
        if ("subscription".equals(str)) {
            // The stored value is compared with the current epoch seconds. Zero or a time already
            // passed yields null, and a later time yields an empty key/value cursor, so callers
            // can only tell null from non-null.
            int formatEpoch = AppSettings.getPrefInt(0, "subscription");
            if (formatEpoch == 0 || formatEpoch < System.currentTimeMillis() / 1000) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
            return cursor;
        }
        if ("page_list".equals(str)) {
            // page_list always answers with an empty key/value cursor.
            MatrixCursor cursor2 = new MatrixCursor(new String[]{"key", "value"});
            return cursor2;
        }
        if ("search_list".equals(str)) {
            // Each stored SearchParam is converted to RPG1SearchParam. The whole list is
            // serialized with RPG1SearchParam.typelist into a single "searchword" row.
            List list2 = SearchParamStoreKt.getList();
            ArrayList arr = new ArrayList();
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                Object obj = (SearchParam) it.next();
                RPG1SearchParam convert = RPG1SearchParam.convert((SearchParam) obj);
                arr.add(convert);
            }
            Gson jsonCodec = AppSettings.defaultClient;
            String serialized = jsonCodec.toJson(arr, RPG1SearchParam.typelist);
            MatrixCursor cursor3 = new MatrixCursor(new String[]{"searchword"});
            cursor3.addRow(new Object[]{serialized});
            return cursor3;
        }
        if ("search_exec".equals(str) && comp.length > 2) {
            // comp[2] must be an integer, or NumberFormatException is thrown out of query. It is
            // matched against keyIndex, and the first matching entry is used.
            int indexof = Integer.parseInt(comp[2]);
            List list3 = SearchParamStoreKt.getList();
            Iterator it2 = list3.iterator();
            SearchParam searchParam;
            while (true) {
                if (!it2.hasNext()) {
                    searchParam = null;
                    break;
                }
                searchParam = (SearchParam) it2.next();
                if (searchParam.keyIndex == indexof) {
                    break;
                }
            }
            if (searchParam == null) {
                return null;
            }
            // An empty station filter is filled from the first StationOrder's tags joined by
            // spaces (tags A and B give "A B"), and then stationUpdate is called. With no station
            // orders the query returns null.
            if (searchParam.Station.length() == 0) {
                List<StationOrder> list4 = StationOrderManager.getList();
                if (list4.size() == 0) {
                    return null;
                }
                for (String element : list4.get(0).tags) {
                    if (searchParam.Station.length() != 0) {
                        searchParam.Station = searchParam.Station + " ";
                    }
                    searchParam.Station = searchParam.Station + element;
                }
                searchParam.stationUpdate();
            }
            ArrayList<ProgramDateKey> arrayList = EpgUtils.buildProgramList(new EpgUtils(), searchParam, true, 0, false, 12);
            ChannelState channelState = new ChannelState();
            Object lastKey = EpgLoadTask.lastKey;
            Context context = getContext();
            if (context == null) {
                return null;
            }
            ChangeListenerHolder holder = new ChangeListenerHolder(11, channelState);
            EpgLoadTask epgLoadTask = new EpgLoadTask(context, channelState);
            // The task loads EPG data for the program list built above on the shared thread pool
            // while this thread waits on channelState.
            epgLoadTask.setSelection(arrayList);
            epgLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            // Wait until the load task has reported its result.
            while (true) {
                // Polling ends only when the task sets channelState.value. TRUE produces the
                // result cursor, and any other non-null value returns null. An interrupted sleep
                // also returns null.
                Object value = channelState.value;
                if (value != null) {
                    if (value.equals(Boolean.TRUE)) {
                        MatrixCursor cursor4 = new MatrixCursor(new String[]{"epg"});
                        ArrayList<EpgEventInfo> programList = ReserveSearcher.search(arrayList, searchParam);
                        long nowMillis = JstDate.getNowMillis();
                        Gson jsonCodec2 = AppSettings.defaultClient;
                        for (EpgEventInfo epgEventInfo : programList) {
                            // An event is kept when its start plus its duration plus 60 s is at or
                            // before now. A 30-minute show that began 40 minutes ago ended 10
                            // minutes ago and is included, while one still airing is skipped.
                            if (epgEventInfo.getDateObject().calendar.getTimeInMillis() + (epgEventInfo.durationSec * 1000) + 60000 <= nowMillis) {
                                String serialized2 = jsonCodec2.toJson(new RPG1Epg(epgEventInfo));
                                cursor4.addRow(new Object[]{serialized2});
                            }
                        }
                        return cursor4;
                    }
                    return null;
                }
                try {
                    Thread.sleep(1000L);
                } catch (Exception unused) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] wheres) {
        return 0;
    }
}
