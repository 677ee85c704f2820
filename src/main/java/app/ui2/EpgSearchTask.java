/*
 * Searches program listings in the background for events that match a SearchParam, and feeds
 * matches to a program list fragment as they are found. doInBackground keeps scanning infoList, a
 * list of keys holding a name and a date. It loads each key whose EpgCache entry is fresh, passes
 * its events to handleEpgEvents and removes the key; when no key is ready it sleeps a second.
 * handleEpgEvents filters events with matchesAnyGroup against the exclusion and keyword groups,
 * then posts each hit to the fragment's adapter on the UI thread or keeps it in pendingList.
 * infoList and searchParam must be set before execute, and the UI callbacks clear the fragment's
 * running flag and hide its progress bar.
 */
package app.ui2;

import android.view.View;
import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import databinding.RadioEpgprogramListBinding;
import app.radio.BaseEventAdapter;
import app.radio.JstDate;
import app.callbacks.ResultConsumer;
import app.scheduling.DispatchingRunnable;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import jp.gr.java_conf.dbit.struct.SearchParam;
import kotlin.jvm.internal.Intrinsics;

public final class EpgSearchTask extends AsyncTask {
    public static final ReserveSearcher Companion = new ReserveSearcher();
    /**
     * Keys still to search. doInBackground removes each key once it is loaded, so the task uses up
     * this list.
     */
    public ArrayList infoList;
    /**
     * Counts every keyword hit, including ones not shown. doInBackground resets it only when
     * infoList starts non-empty.
     */
    public int matchCount;
    /**
     * The limit is checked only between keys, so the events of one key can push matchCount past
     * 500 before the loop stops.
     */
    public final int maxResults = 500;
    /**
     * Receives hits only when owner is null; when there is an owner, hits go to its adapter
     * instead.
     */
    public final ArrayList pendingList;
    public SearchParam searchParam;
    public final ResultConsumer owner;

    public EpgSearchTask(ResultConsumer resultConsumer) {
        this.owner = resultConsumer;
        this.pendingList = new ArrayList();
    }

    /**
     * Returns true when some group has every one of its words inside str, compared
     * case-sensitively; null or empty text never matches. With groups [["ab","c"],["x"]], the text
     * "abcd" matches the first group, while "abd" fails both. A group with no words matches any
     * non-empty text.
     */
    public static boolean matchesAnyGroup(String str, List list) {
        if (str != null && str.length() != 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                List list2 = (List) list.get(i);
                int i2 = 0;
                // The inner loop stops at the first word not found, so i2 reaches the group size
                // only when all words were found.
                while (i2 < list2.size() && kotlin.text.StringsKt.contains(str, (CharSequence) list2.get(i2), false)) {
                    i2++;
                }
                if (i2 == list2.size()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void handleEpgEvents(List list) {
        for (EpgEventInfo epgEventInfo : (List<EpgEventInfo>) list) {
            SearchParam searchParam = this.searchParam;
            if (searchParam == null) {
                Intrinsics.throwUninitializedPropertyAccessException("param");
                throw null;
            }
            // The three SearchParam flags choose which parts of the event make up the text that
            // both word lists are matched against.
            String normalizeText = epgEventInfo.getNormalizeText(searchParam.SearchTitle, searchParam.SearchPfm, searchParam.SearchExplan);
            SearchParam searchParam2 = this.searchParam;
            if (searchParam2 != null) {
                // Exclusion groups are tested first, so an event that hits both lists is dropped.
                boolean matchesAnyGroup = matchesAnyGroup(normalizeText, searchParam2.getNotwordlist());
                if (matchesAnyGroup) {
                    continue;
                } else {
                    SearchParam searchParam3 = this.searchParam;
                    if (searchParam3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("param");
                        throw null;
                    }
                    if (matchesAnyGroup(normalizeText, searchParam3.getKeywordlist())) {
                        epgEventInfo.updateEpgPath();
                        ResultConsumer resultConsumer = this.owner;
                        if (resultConsumer == null) {
                            this.pendingList.add(epgEventInfo);
                        } else {
                            BaseEventAdapter baseEventAdapter = ((ProgramListFragment) resultConsumer.fragment).adapter;
                            if (baseEventAdapter != null) {
                                epgEventInfo.updateEpgPath();
                                epgEventInfo.draw_flag = false;
                                JstDate jstDate = new JstDate(epgEventInfo.start_time);
                                // Events outside the loaded time range are counted but not shown
                                boolean inRange;
                                // Outside past mode an event is kept when its start after
                                // addSeconds(durationSec) is at or after loadStartTime. In past
                                // mode the plain start must be at or before loadStartTime.
                                if (!((ProgramListFragment) resultConsumer.fragment).pastModeLoaded) {
                                    jstDate.addSeconds(epgEventInfo.durationSec);
                                    inRange = jstDate.calendar.getTimeInMillis() >= ((ProgramListFragment) resultConsumer.fragment).loadStartTime;
                                } else {
                                    inRange = jstDate.calendar.getTimeInMillis() <= ((ProgramListFragment) resultConsumer.fragment).loadStartTime;
                                }
                                if (inRange) {
                                    boolean contains;
                                    // The adapter's item list is read under its lock, because this
                                    // runs on the background thread while posted additions change
                                    // the list on the UI thread. Events already present are not
                                    // posted again.
                                    synchronized (baseEventAdapter.lock) {
                                        contains = baseEventAdapter.items.contains(epgEventInfo);
                                    }
                                    if (!contains) {
                                        Activity activity = ((ProgramListFragment) resultConsumer.fragment).getActivity();
                                        if (activity != null) {
                                            // The addition is posted with runOnUiThread because
                                            // adapters are changed on the UI thread. A fragment
                                            // with no activity drops the event.
                                            activity.runOnUiThread(new DispatchingRunnable(baseEventAdapter, 5, epgEventInfo));
                                        }
                                    }
                                }
                            }
                        }
                        // This counts every keyword hit, whatever the branch above did, so hidden
                        // and duplicate events still count toward maxResults.
                        this.matchCount++;
                    } else {
                        continue;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("param");
                throw null;
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Intrinsics.checkNotNullParameter((String[]) objArr, "params");
        ArrayList arrayList = this.infoList;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoList");
            throw null;
        }
        // An empty infoList returns TRUE at once, which onPostExecute treats as a search that
        // stayed under the limit.
        if (!arrayList.isEmpty()) {
            this.matchCount = 0;
            searchLoop:
            while (true) {
                ArrayList arrayList2 = this.infoList;
                if (arrayList2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("infoList");
                    throw null;
                }
                // The loop ends when every key is used up, the task is cancelled, or the limit is
                // reached. Cancellation is only noticed here, between keys or after a sleep.
                if (arrayList2.isEmpty() || isCancelled() || this.matchCount >= this.maxResults) {
                    break;
                }
                ArrayList arrayList3 = this.infoList;
                if (arrayList3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("infoList");
                    throw null;
                }
                for (ProgramDateKey programDateKey : (ArrayList<ProgramDateKey>) arrayList3) {
                    EpgCache programRepository = EpgCache.INSTANCE;
                    String str2 = programDateKey.name;
                    Intrinsics.checkNotNullExpressionValue(str2, "tag");
                    JstDate jstDate = programDateKey.date;
                    Intrinsics.checkNotNullExpressionValue(jstDate, "date");
                    programRepository.getClass();
                    // Keys whose cache is not fresh are skipped for now and tried again on the
                    // next pass.
                    if (EpgCache.isCacheFresh(str2, jstDate)) {
                        String str3 = programDateKey.name;
                        Intrinsics.checkNotNullExpressionValue(str3, "tag");
                        List loadProgramsSynchronized = EpgCache.loadProgramsSynchronized(str3, jstDate);
                        if (loadProgramsSynchronized != null) {
                            handleEpgEvents(loadProgramsSynchronized);
                        }
                        ArrayList arrayList4 = this.infoList;
                        if (arrayList4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("infoList");
                            throw null;
                        }
                        // Removing the key inside the for-each is only safe because the loop
                        // restarts right after. Going on with the same iteration would throw
                        // ConcurrentModificationException.
                        arrayList4.remove(programDateKey);
                        // The list changed, so the scan starts over
                        continue searchLoop;
                    }
                }
                try {
                    // This is reached only when no key was ready, so the task waits a second and
                    // scans again. An interrupt only cuts the wait short.
                    Thread.sleep(1000L);
                } catch (Exception unused) {
                }
            }
            // FALSE means the limit was reached: ending with 500 or more matches gives false.
            return Boolean.valueOf(this.matchCount < this.maxResults);
        }
        return Boolean.TRUE;
    }

    @Override
    public final void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancel, so the fragment reset
        // happens here too: the running flag is cleared, the progress bar hidden and
        // reloadIfNeeded called.
        super.onCancelled();
        ResultConsumer resultConsumer = this.owner;
        if (resultConsumer != null) {
            ProgramListFragment programListFragment = (ProgramListFragment) resultConsumer.fragment;
            programListFragment.searchTaskRunning = false;
            RadioEpgprogramListBinding fragmentBinding = programListFragment.binding;
            if (fragmentBinding != null) {
                fragmentBinding.progressBar.setVisibility(View.GONE);
                programListFragment.reloadIfNeeded();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        super.onPostExecute(Boolean.valueOf(booleanValue));
        ResultConsumer resultConsumer = this.owner;
        if (resultConsumer != null) {
            ProgramListFragment programListFragment = (ProgramListFragment) resultConsumer.fragment;
            programListFragment.searchTaskRunning = false;
            RadioEpgprogramListBinding fragmentBinding = programListFragment.binding;
            if (fragmentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            fragmentBinding.progressBar.setVisibility(View.GONE);
            // A false result shows a short toast from a string resource, and no placeholder entry
            // is added.
            if (!booleanValue) {
                Toast.makeText(programListFragment.getContext(), programListFragment.getString(2131886564), Toast.LENGTH_SHORT).show();
            } else if (programListFragment.pastModeLoaded && !resultConsumer.enabled) {
                AppSettings.Companion.getClass();
                if (AppSettings.getSaveData().getBoolean("timefree30")) {
                    if (PremiumUtils.isPremiumTimeFree()) {
                        EpgEventInfo epgEventInfo = new EpgEventInfo("next");
                        // The placeholder's start time is JstDate.create() moved back 7 days and
                        // then 1 second, stored as that date's string form. The event is posted to
                        // the fragment with code 6.
                        JstDate create = JstDate.create();
                        create.addDays(-7);
                        create.addSeconds(-1);
                        String jstDate = create.toString();
                        Intrinsics.checkNotNullExpressionValue(jstDate, "toString(...)");
                        epgEventInfo.start_time = jstDate;
                        epgEventInfo.title_text = "もっと過去の番組を検索";
                        Activity activity = programListFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new DispatchingRunnable(programListFragment, 6, epgEventInfo));
                        }
                    }
                }
            }
            // This runs for both results whenever the task has an owner.
            programListFragment.reloadIfNeeded();
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onProgressUpdate(Object[] objArr) {
        Integer[] numArr = (Integer[]) objArr;
        Intrinsics.checkNotNullParameter(numArr, "values");
        Integer[] copyOf = Arrays.copyOf(numArr, numArr.length);
        super.onProgressUpdate(copyOf);
        if (this.owner != null) {
            Intrinsics.checkNotNullParameter(copyOf, "values");
        }
    }
}
