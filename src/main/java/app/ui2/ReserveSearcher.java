/*
 * Runs a program search over a list of station and date keys on the calling thread and returns the
 * matches gathered by an EpgSearchTask. The task works on a mutable copy of the keys, so the
 * caller's list is not consumed. Each key's programs are loaded through
 * EpgCache.loadProgramsSynchronized and passed to handleEpgEvents. The search ends when the keys
 * run out or matchCount reaches maxResults, and the task's pendingList is returned.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.radio.JstDate;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import jp.gr.java_conf.dbit.struct.SearchParam;
import kotlin.jvm.internal.Intrinsics;

public final class ReserveSearcher {
    public static ArrayList search(List list, SearchParam searchParam) {
        Intrinsics.checkNotNullParameter(searchParam, "param");
        EpgSearchTask epgSearchTask = new EpgSearchTask(null);
        epgSearchTask.infoList = (ArrayList) kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) list);
        epgSearchTask.searchParam = searchParam;
        // The param's cache is refreshed before any program is checked against it.
        searchParam.updateCache();
        ArrayList arrayList = epgSearchTask.infoList;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoList");
            arrayList = null;
        }
        // An empty key list skips the loop, and pendingList is returned as the task created it.
        if (!arrayList.isEmpty()) {
            epgSearchTask.matchCount = 0;
            while (true) {
                ArrayList arrayList2 = epgSearchTask.infoList;
                if (arrayList2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("infoList");
                    arrayList2 = null;
                }
                // Keys still waiting when matchCount reaches maxResults are never loaded.
                if (arrayList2.isEmpty() || epgSearchTask.matchCount >= epgSearchTask.maxResults) {
                    break;
                }
                ArrayList arrayList3 = epgSearchTask.infoList;
                if (arrayList3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("infoList");
                    arrayList3 = null;
                }
                // Each pass takes only the head of the list.
                Iterator it = arrayList3.iterator();
                if (it.hasNext()) {
                    ProgramDateKey programDateKey = (ProgramDateKey) it.next();
                    EpgLoadTask.Companion epgCache = EpgLoadTask.Companion;
                    String str = programDateKey.name;
                    Intrinsics.checkNotNullExpressionValue(str, "tag");
                    JstDate jstDate = programDateKey.date;
                    Intrinsics.checkNotNullExpressionValue(jstDate, "date");
                    epgCache.getClass();
                    List loadProgramsSynchronized = EpgCache.loadProgramsSynchronized(str, jstDate);
                    // A key whose programs load as null adds nothing but is still removed below.
                    if (loadProgramsSynchronized != null) {
                        epgSearchTask.handleEpgEvents(loadProgramsSynchronized);
                    }
                    ArrayList arrayList4 = epgSearchTask.infoList;
                    if (arrayList4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("infoList");
                        arrayList4 = null;
                    }
                    // Removing the processed key is what advances the loop: the next pass reads
                    // the new head.
                    arrayList4.remove(programDateKey);
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception unused) {
                    }
                }
            }
        }
        return epgSearchTask.pendingList;
    }
}
