/*
 * A single click listener serves several unrelated screens. kind picks the case, and first and
 * second carry that case's two arguments, cast to the types the case expects. A mismatched pairing
 * therefore fails with ClassCastException only when the view is clicked. Most cases do nothing
 * when the fragment or context they need is missing.
 */
package ads;

import app.ui2.ArgFunction4;
import app.ui2.AppSettings;
import app.ui2.EpgTableResetJob;
import app.ui2.MenuItemClickListener;
import app.ui2.TimePickerDialog;

import app.radio.BaseEventAdapter;
import app.radio.Preferences;

import app.audio.playback.MediaPlayerTask;
import app.audio.playback.NotificationHelper;

import app.guide.PlayerSettingsFragment;

import app.ui.holder.MultiTypeHolder;

import callbacks.AutoRewindStopListener;

import databinding.HideViewsBinding;
import databinding.PlayerSettingsBinding;

import databinding.FragmentEpgBinding;

import toolbar.TimeTableViews;

import util.FragmentUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EmptyMarker;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpg;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import jp.gr.java_conf.dbit.radioprogramguide2.MainFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;
import jp.gr.java_conf.dbit.struct.ScaleTable;
import jp.gr.java_conf.dbit.struct.TimeOrderComparator;

import androidx.appcompat.widget.PopupMenu;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The arguments are first, then kind, then second. This order differs from ViewLayoutListener,
     * whose constructor takes kind first.
     */
    public ViewClickHandler(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(View view) {
        ArgFunction4 callback;
        switch (kind) {
            case 0:
                Context context = (Context) this.first;
                ProgressAd recordListener = (ProgressAd) this.second;
                // Only a context that also implements ArgFunction4 receives the call, with code
                // 12001 and the ProgressAd; any other context makes the click a no-op.
                if (context instanceof ArgFunction4) {
                    callback = (ArgFunction4) context;
                } else {
                    callback = null;
                }
                if (callback != null) {
                    callback.transform(12001, recordListener, null, null);
                    return;
                }
                return;
            case 1:
                NotificationHelper notificationHelper = MediaPlayerTask.Companion;
                EventActions eventActions = (EventActions) this.first;
                String str = (String) this.second;
                Context eventContext = eventActions.getContext();
                // With no context, the string is not passed to NotificationHelper.open and the
                // click does nothing.
                if (eventContext != null) {
                    notificationHelper.getClass();
                    NotificationHelper.open(eventContext, str, null);
                    return;
                }
                return;
            case 2:
                FragmentEpg.Companion emptyMarker = FragmentEpg.Companion;
                FragmentEpg fragmentEpg = (FragmentEpg) this.first;
                FragmentEpgBinding fragmentBinding = (FragmentEpgBinding) this.second;
                ImageButton imageButton = fragmentBinding.control5;
                Context epgContext = fragmentEpg.getContext();
                if (epgContext != null) {
                    // The popup is rebuilt on every click and anchored to control5. Item clicks go
                    // to the fragment's eventHandler.
                    PopupMenu popup = new PopupMenu(epgContext, imageButton);
                    MenuInflater inflater = popup.getMenuInflater();
                    Menu popupMenu = popup.getMenu();
                    inflater.inflate(2131623942, popupMenu);
                    popup.setOnMenuItemClickListener(fragmentEpg.eventHandler);
                    // The saved "scale" setting decides which generated entry is checked.
                    int selectedScale = FragmentUtils.getInt(AppSettings.Companion, "scale");
                    Menu subMenu = popupMenu.findItem(2131297442).getSubMenu();
                    if (subMenu != null) {
                        // Items in this group are removed from the freshly inflated submenu before
                        // the ScaleTable entries are added under the same group, so the group
                        // holds only the table's scales.
                        subMenu.removeGroup(2131296758);
                    }
                    List<ScaleTable> list = ScaleTable.getList();
                    for (ScaleTable scaleTable : list) {
                        MenuItem menuItem;
                        if (subMenu != null) {
                            // Each entry uses keyIndex as its item id and its list position as its
                            // order, so the listener can read keyIndex through getItemId. With
                            // keys 0, 1, 2 and a saved scale of 1, only the second entry is
                            // checked.
                            menuItem = subMenu.add(2131296758, scaleTable.keyIndex, list.indexOf(scaleTable), scaleTable.name);
                        } else {
                            // Without a submenu, nothing is added, but the popup is still shown.
                            menuItem = null;
                        }
                        if (menuItem != null && scaleTable.keyIndex == selectedScale) {
                            menuItem.setChecked(true);
                            menuItem.setCheckable(true);
                        }
                    }
                    popup.show();
                    return;
                }
                return;
            case 3:
                FragmentEpgTableChild fragmentEpgTableChild = (FragmentEpgTableChild) this.first;
                HideViewsBinding hideViewsBinding = (HideViewsBinding) this.second;
                BaseProgramFragment.logMessage("中断ボタン押した" + fragmentEpgTableChild.loadTask);
                // Any running loadTask is cancelled, with interruption allowed, before the reset
                // job starts.
                AsyncTask asyncTask = fragmentEpgTableChild.loadTask;
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
                // EpgTableResetJob runs in a new coroutine scope on the Default dispatcher, not
                // tied to the fragment's lifecycle.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new EpgTableResetJob(fragmentEpgTableChild, hideViewsBinding).run(c));
                return;
            case 4:
                MainFragment mainFragment = (MainFragment) this.first;
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder) this.second;
                // Case 4 repeats case 2 for MainFragment. The popup is anchored to buttonNext of
                // the holder's TimeTableViews, and clicks go to onMenuItemClick.
                ImageButton imageButton2 = (ImageButton) ((TimeTableViews) multiTypeHolder.third).buttonNext;
                Context mainContext = mainFragment.getContext();
                if (mainContext != null) {
                    PopupMenu popup2 = new PopupMenu(mainContext, imageButton2);
                    MenuInflater inflater2 = popup2.getMenuInflater();
                    Menu popupMenu2 = popup2.getMenu();
                    inflater2.inflate(2131623942, popupMenu2);
                    popup2.setOnMenuItemClickListener(mainFragment::onMenuItemClick);
                    int selectedScale2 = FragmentUtils.getInt(AppSettings.Companion, "scale");
                    Menu subMenu2 = popupMenu2.findItem(2131297442).getSubMenu();
                    if (subMenu2 != null) {
                        subMenu2.removeGroup(2131296758);
                    }
                    List<ScaleTable> list2 = ScaleTable.getList();
                    for (ScaleTable scaleTable2 : list2) {
                        MenuItem menuItem2;
                        if (subMenu2 != null) {
                            menuItem2 = subMenu2.add(2131296758, scaleTable2.keyIndex, list2.indexOf(scaleTable2), scaleTable2.name);
                        } else {
                            menuItem2 = null;
                        }
                        if (menuItem2 != null && scaleTable2.keyIndex == selectedScale2) {
                            menuItem2.setChecked(true);
                            menuItem2.setCheckable(true);
                        }
                    }
                    popup2.show();
                    return;
                }
                return;
            case 5:
                Preferences settingsCache = (Preferences) this.first;
                ProgramListFragment programListFragment = (ProgramListFragment) this.second;
                String prefStringOrNull = settingsCache.getPrefStringOrNull("search_result_sort_forward");
                // Sorting is forward when the preference is missing, and parseBoolean reads
                // anything other than "true" (in any case) as false. The flag is then flipped and
                // stored: a stored "true" saves "false" and re-sorts with
                // TimeOrderComparator(false).
                boolean sortForward = true;
                if (prefStringOrNull != null) {
                    sortForward = Boolean.parseBoolean(prefStringOrNull);
                }
                boolean z = !sortForward;
                settingsCache.saveString("search_result_sort_forward", String.valueOf(z));
                BaseEventAdapter baseEventAdapter = programListFragment.adapter;
                if (baseEventAdapter != null) {
                    List items = baseEventAdapter.items;
                    if (items != null) {
                        // The adapter's items are copied before sorting, so its own list is not
                        // reordered in place. When the adapter or its items are null, nothing is
                        // re-sorted, even though the preference has already been flipped.
                        ArrayList sortedItems = new ArrayList(items);
                        Collections.sort(sortedItems, new TimeOrderComparator(z));
                        programListFragment.setupAdapter(sortedItems);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                EpgEventFragment epgEventFragment = (EpgEventFragment) this.first;
                databinding.EpgEventBinding eventBinding = (databinding.EpgEventBinding) this.second;
                ImageButton imageButton3 = eventBinding.s;
                // The popup is anchored to button s and routes item clicks through
                // MenuItemClickListener kind 3.
                epgEventFragment.showPopupMenu(imageButton3, 2131623950, new MenuItemClickListener(epgEventFragment, 3));
                return;
            case 7:
                PlayerSettingsFragment playerSettingsFragment = (PlayerSettingsFragment) this.first;
                PlayerSettingsBinding playerSettingBinding = (PlayerSettingsBinding) this.second;
                TextView textView = playerSettingBinding.textViewAutorewindStop;
                Integer num = (Integer) playerSettingsFragment.rewindStopValues.get("PlayerSettingAutoRewindStop");
                // With no value stored under "PlayerSettingAutoRewindStop", no picker opens.
                if (num != null) {
                    int seconds = num.intValue();
                    TimePickerDialog timePickerDialog = new TimePickerDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", seconds);
                    // Type 2 is used when the seconds are not whole minutes, or are zero;
                    // otherwise type 1. For example, 90 gives 2, 0 gives 2 and 120 gives 1.
                    bundle.putInt("type", seconds % 60 != 0 || seconds == 0 ? 2 : 1);
                    bundle.putBoolean("enable", true);
                    timePickerDialog.setArguments(bundle);
                    // The picked value comes back through AutoRewindStopListener, which receives
                    // the fragment and textViewAutorewindStop.
                    playerSettingsFragment.navigateToChildFragmentWithCallback(timePickerDialog, new AutoRewindStopListener(playerSettingsFragment, textView));
                    return;
                }
                return;
            default:
                // The Snackbar action kind is Material's own (setAction), not built here.
                return;
        }
    }
}
