/*
 * Handles popup-menu item clicks for four kinds of screens. The action code fixed at construction
 * picks the branch, and the branch casts the stored owner to the matching fragment. Each branch
 * switches on the item id and calls back into that fragment: opening EPG day or table pages,
 * starting a background timefree search, adding, deleting, opening or sharing selected events, or
 * opening an editor prefilled from saved direct-entry preferences. Every branch returns true, so
 * any item, including ids that match no case, is reported as handled.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.radio.BaseEventAdapter;
import app.radio.JstDate;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgBase;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import databinding.ReserveBinding;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Popup menu handler shared by several fragments. The action fixes the owner's type: 0
 * EpgListFragment, 1 ReserveEditFragment, 2 ProgramListFragment, others EpgEventFragment. A
 * mismatched owner fails the cast.
 */
final public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final BaseBackHandlerFragment owner;
    public final int action;
    public MenuItemClickListener(BaseBackHandlerFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        BaseBackHandlerFragment parent = owner;
        switch (this.action) {
            case 0: {
                // Ids that match no case fall through to default and do nothing.
                jp.gr.java_conf.dbit.radioprogramguide2.EpgListFragment fragment = (jp.gr.java_conf.dbit.radioprogramguide2.EpgListFragment) parent;
                switch (item.getItemId()) {
                    case 2131296987: {
                        EpgEventInfo info = fragment.getCurrentEvent();
                        // Without a current event nothing is opened, yet the click still counts as
                        // handled.
                        if (info == null) {
                            break;
                        }
                        String serviceTag = info.service_tag;
                        // The day page gets the event's service tag and the value of
                        // JstDate.getNowMillis() under "param_tag" and "param_time".
                        jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment epg = new jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("param_tag", serviceTag);
                        bundle.putLong("param_time", JstDate.getNowMillis());
                        epg.setArguments(bundle);
                        fragment.replaceFragment(epg, null);
                        break;
                    }
                    case 2131296988: {
                        EpgEventInfo info = fragment.getCurrentEvent();
                        if (info == null) {
                            break;
                        }
                        String serviceTag = info.service_tag;
                        Bundle bundle = new Bundle();
                        bundle.putString("param_tag", serviceTag);
                        bundle.putLong("param_time", JstDate.getNowMillis());
                        // The table page is described by an EpgFragmentArgs of type EpgTable that
                        // carries the same two arguments. The fragment shown is built from that
                        // record by EpgFragmentFactory.
                        jp.gr.java_conf.dbit.radioprogramguide2.EpgFragmentArgs page = new jp.gr.java_conf.dbit.radioprogramguide2.EpgFragmentArgs();
                        page.type = FragmentEpgBase.EpgType.EpgTable;
                        page.args = bundle;
                        // the table page becomes the only entry of the page stack
                        ArrayList list = FragmentEpgBase.pageStack;
                        list.clear();
                        list.add(page);
                        fragment.replaceFragment(jp.gr.java_conf.dbit.radioprogramguide2.EpgFragmentFactory.create(page), null);
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
            case 1: {
                jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment fragment = (jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment) parent;
                if (item.getItemId() == 2131296718) {
                    ReserveInfo info = fragment.obj;
                    // Only the search_timefree mode reacts. Comparing from the literal keeps a
                    // null reserve_mode from throwing.
                    if ("search_timefree".equals(info.actionParam.reserve_mode)) {
                        ReserveBinding binding = fragment.getBinding();
                        if (binding != null) {
                            // The progress view is set to the visibility that
                            // ViewUtils.visibilityOf(true) returns, before the job starts.
                            int visibility = ViewUtils.visibilityOf(true);
                            binding.progressView.setVisibility(visibility);
                        }
                        Context context = fragment.getContext();
                        // With no context, the old results stay and no job starts, though the
                        // progress view was already changed above.
                        if (context != null) {
                            fragment.clearResults();
                            // ReserveSearchJob runs on the Default dispatcher in a new scope made
                            // just for this call, so it is not a child of any fragment-owned job.
                            // DEFAULT start schedules it at once.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReserveSearchJob(context, fragment, null));
                        }
                    }
                }
                return true;
            }
            case 2: {
                jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment fragment = (jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment) parent;
                int itemId = item.getItemId();
                // Stays an empty list when the adapter or its selection list is null, so opening
                // or sharing then acts on nothing.
                List events = CollectionsKt.emptyList();
                switch (itemId) {
                    case 2131296404:
                        // Add and delete both take getSelectedEvents() with a true first argument,
                        // while open and share copy selectedItems themselves.
                        fragment.addReservations(true, fragment.getSelectedEvents());
                        break;
                    case 2131296407: {
                        BaseEventAdapter adapter = fragment.adapter;
                        if (adapter != null) {
                            ArrayList list = adapter.selectedItems;
                            if (list != null) {
                                // toList copies the selection before uncheckAll runs, so later
                                // changes to selectedItems do not alter the events handled below.
                                events = CollectionsKt.toList(list);
                            }
                        }
                        fragment.uncheckAll();
                        // Each event in the copy starts its own activity from
                        // AppSettings.createRadioEpgIntent, and null entries are skipped.
                        for (EpgEventInfo info : (List<EpgEventInfo>) events) {
                            Context context = fragment.getContext();
                            // The context is checked for each event. Intents start only while
                            // AppSettings.flagN is set.
                            if (info != null && context != null && AppSettings.flagN) {
                                context.startActivity(AppSettings.createRadioEpgIntent(info));
                            }
                        }
                        break;
                    }
                    case 2131296492: {
                        BaseEventAdapter adapter = fragment.adapter;
                        if (adapter != null) {
                            ArrayList list = adapter.selectedItems;
                            if (list != null) {
                                events = CollectionsKt.toList(list);
                            }
                        }
                        fragment.uncheckAll();
                        // Shares the copy taken above; with three events selected, shareEvents
                        // still gets three after unchecking.
                        fragment.shareEvents(events);
                        break;
                    }
                    case 2131297050:
                        fragment.deleteReservations(true, fragment.getSelectedEvents());
                        break;
                    default:
                        break;
                }
                return true;
            }
            default: {
                jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment fragment = (jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment) parent;
                switch (item.getItemId()) {
                    case 2131296983: {
                        jp.gr.java_conf.dbit.radioprogramguide2.EpgEditFragment editor = new jp.gr.java_conf.dbit.radioprogramguide2.EpgEditFragment();
                        Bundle bundle = new Bundle();
                        EpgEventInfo info = new EpgEventInfo();
                        // Defaults for a missing preference are an empty title, the fixed tag
                        // below, 1800 seconds of duration and an empty start date.
                        String title = AppSettings.getPrefString("direct_title", null);
                        String date = "";
                        info.title_text = title == null ? "" : title;
                        String tag = AppSettings.getPrefString("direct_tag", null);
                        info.service_tag = tag == null ? "TBS" : tag;
                        info.durationSec = AppSettings.getPrefInt(1800, "direct_duration");
                        String savedDate = AppSettings.getPrefString("direct_date", null);
                        if (savedDate != null) {
                            date = savedDate;
                        }
                        info.start_time = date;
                        JstDate start = new JstDate(date);
                        JstDate limit = new JstDate();
                        // limit becomes midnight of today minus seven days, so from day D at 15:00
                        // it becomes day D-7 at 00:00.
                        limit.truncateToDay();
                        limit.addDays(-7);
                        // a saved date older than a week is replaced by the current time
                        if (start.calendar.getTimeInMillis() < limit.calendar.getTimeInMillis()) {
                            Calendar now = Calendar.getInstance();
                            now.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                            // The Z pattern writes the zone offset, +0900 for Asia/Tokyo, so the
                            // stored start time keeps its offset.
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN);
                            format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                            info.start_time = format.format(now.getTime());
                        }
                        // The editor receives the whole prefilled event as JSON under "json".
                        bundle.putString("json", info.toJson());
                        editor.setArguments(bundle);
                        // The editor replaces this fragment, and a ReserveResultListener built on
                        // it is passed as the callback.
                        fragment.replaceFragmentWithCallback(editor, new ReserveResultListener(fragment));
                        break;
                    }
                    case 2131296984:
                        // Sends command code 210000 with both other arguments null.
                        fragment.requestCommand(null, 210000, null);
                        break;
                    default:
                        break;
                }
                return true;
            }
        }
    }
}
