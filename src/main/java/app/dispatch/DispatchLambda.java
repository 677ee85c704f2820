/*
 * Implements many unrelated one-argument callbacks in a single Function1 class, choosing the body
 * by the integer kind given at construction and casting the captured object to whatever that body
 * expects. Most active bodies take a result Bundle passed back from another screen and apply it to
 * the captured fragment, dialog or activity, by updating lists and adapters, saving settings,
 * refreshing views or finishing the activity. Each kind must be paired with a captured object of
 * the matching type, or the cast inside invoke throws ClassCastException. Kinds without a body
 * return Unit, and any throwable raised inside a body leaves invoke unchanged through the rethrow
 * helper.
 */
package app.dispatch;

/*
import K4.M_2;
*/

import databinding.GuideBinding;
import databinding.ScaleEditBinding;
/*
import app.lambda.DefaultLambdas;
*/
import app.audio.SettingStore;
import app.audio.playback.MediaPlayerTask;
import app.audio.playback.NotificationHelper;
import app.radio.SelectableAdapter;
import app.radio.Preferences;
import app.scheduling.DispatchingRunnable;
import app.guide.OutputSettingsFragment;
import app.shortcut.ShortcutData;
/*
import app.stream.StreamLambda;
*/
import app.ui2.AppSettings;
import app.ui2.AppSettings;
import app.ui2.RadioGuideFactory;
import app.ui2.ReceiverLambda;
import app.ui2.ReserveHelper;
import app.ui2.ScaleTableAdapter;
import app.ui2.SleepTimerDialog;
import app.ui2.StationCheckAdapter;
import app.ui2.StationOrderAdapter;
import app.ui2.TagListAdapter;
import app.ui2.ViewUtils;
import util.FragmentUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;

import jp.gr.java_conf.dbit.player.DialogSeek;
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityNowBroadcasting;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ColorListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;
import jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.PurchaseFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ScaleEditFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ScaleListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationEditFragment;
import jp.gr.java_conf.dbit.struct.ActionParam;
import jp.gr.java_conf.dbit.struct.AdapterItemBase;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfoManager;
import jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt;
import jp.gr.java_conf.dbit.struct.ReserveStoreKt;
import jp.gr.java_conf.dbit.struct.ScaleTable;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.StationOrder;
import jp.gr.java_conf.dbit.widget.ActivityWidgetConfigureLive;
import jp.gr.java_conf.dbit.widget.ActivityWidgetSeek;
import jp.gr.java_conf.dbit.widget.ActivityWidgetSleep;
import jp.gr.java_conf.dbit.writer.SettingOutput;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import androidx.fragment.app.Fragment;

/**
 * A Kotlin Lambda of arity one whose behaviour is fixed by the pair of final fields, so one
 * instance always runs the same body against the same captured object.
 */
public final class DispatchLambda extends Lambda implements Function1 {
    /**
     * Selects the body that invoke runs, and is never changed after construction; a value with no
     * active case makes invoke return Unit.
     */
    public final int kind;
    /**
     * The receiver of the selected body, cast inside invoke to the type that kind needs, such as a
     * fragment, dialog, activity or adapter.
     */
    public final Object captured;

    /*
    public DispatchLambda() {
        super(1);
        this.kind = 24;
        this.captured = DefaultLambdas.supplier;
    }
    */

    public DispatchLambda(int kind, Object captured) {
        // The arity passed to Lambda is one, matching the single argument of invoke.
        super(1);
        this.kind = kind;
        this.captured = captured;
    }

    // Each kind is a separate one-argument lambda body sharing this class.
    @Override
    public final Object invoke(Object arg) {
        try {
            // These locals are shared by all cases, so each body can hand back the same Unit
            // instance or empty list without fetching it again.
            EmptyList emptyList = EmptyList.INSTANCE;
            String separator = "";
            Unit unit = Unit.INSTANCE;
            // Read once so every case casts the same captured reference.
            Object target = this.captured;
            switch (this.kind) {
                /*
                case 0:
                    {
                        // The error is ignored, and the target receives Unit in every case.
                        Throwable error = (Throwable) arg;
                        ((z4.f_2) (z4.e_2) target).h(unit);
                        return unit;
                    }
                case 1:
                    {
                        int index = ((Number) arg).intValue();
                        I4.e_2 descriptor = (I4.e_2) target;
                        // Produces the element at index as its name, then ": ", then the b() value
                        // of the matching entry in f.
                        return descriptor.e[index] + ": " + descriptor.f[index].b();
                    }
                case 2:
                    {
                        I4.a_2 builder = (I4.a_2) arg;
                        Intrinsics.checkNotNullParameter(builder, "$this$buildSerialDescriptor");
                        ((M_2) target).getClass();
                        // The element list is set to the empty list, whatever the builder held
                        // before.
                        builder.b = emptyList;
                        return unit;
                    }
                case 3:
                    {
                        int index = ((Number) arg).intValue();
                        PluginGeneratedSerialDescriptor descriptor = (PluginGeneratedSerialDescriptor) target;
                        return descriptor.e[index] + ": " + descriptor.j(index).b();
                    }
                */
                case 4:
                    {
                        ((Boolean) arg).getClass();
                        int startTab = ActivityNowBroadcasting.START_TAB;
                        ActivityNowBroadcasting activity = (ActivityNowBroadcasting) target;
                        // Tab 3 is selected before any playback or area decision, so the tab
                        // switch happens on every path through this case.
                        activity.selectTab(3);
                        // A negative judgment type skips both playback branches and goes straight
                        // to the area screen; a positive one starts playback at once; zero starts
                        // playback only when the saved area text is non-empty. For example, type 0
                        // with an empty area text falls through to the area screen.
                        int judgmentType = FragmentUtils.getInt(AppSettings.Companion, "judgment_type");
                        if (judgmentType >= 0) {
                            if (judgmentType != 0) {
                                NotificationHelper.startTaskDefault(MediaPlayerTask.Companion, activity.getApplicationContext(), true, 4);
                                return unit;
                            }
                            BaseProgramFragment.Companion.getClass();
                            // The area text is read from the shared save data, and an empty value
                            // sends the user to area setup instead of playback.
                            if (AppSettings.getSaveData().getString("RADIKO_AREA_TEXT").length() != 0) {
                                NotificationHelper.startTaskDefault(MediaPlayerTask.Companion, activity.getApplicationContext(), true, 4);
                                return unit;
                            }
                        }
                        AreaSettingFragment.Companion.getClass();
                        // Reached for a negative judgment type or for type 0 with no saved area,
                        // and shows the area fragment through the activity's default callback.
                        BaseFragmentActivity.showFragment(activity, RadioGuideFactory.newInstance(), activity.getDefaultCallback(), 4);
                        return unit;
                    }
                case 5:
                    {
                        Bundle bundle = (Bundle) arg;
                        SleepTimerDialog dialog = (SleepTimerDialog) target;
                        // The dialog's own list is changed in place, so the loadPresets call
                        // further down sees the same edited entries.
                        ArrayList presets = dialog.presetList;
                        if (bundle != null) {
                            // Missing keys default to index -1 and zero seconds, which leads to
                            // the append path, where zero seconds is then discarded.
                            int index = bundle.getInt("numpad_index", -1);
                            int seconds = bundle.getInt("numpad_sec", 0);
                            // A non-negative index replaces or deletes that entry. Any other index,
                            // such as the default -1, takes the append path.
                            if (index >= 0) {
                                if (seconds != 0) {
                                    // If the picked value already sits at this very index nothing
                                    // changes, so the picker is closed and the early return skips
                                    // saving the presets.
                                    if (presets.indexOf(Integer.valueOf(seconds)) == index) {
                                        dialog.pickerState = 0;
                                        dialog.updatePickerVisibility();
                                        return unit;
                                    }
                                    // A new value overwrites the entry at index; a value already
                                    // held elsewhere instead deletes this entry, so the list keeps
                                    // one copy. For example, with presets [60, 300], index 1 and
                                    // 600 seconds, the list becomes [60, 600]; with index 1 and 60
                                    // seconds it becomes [60].
                                    if (!presets.contains(seconds)) {
                                        presets.set(index, seconds);
                                    } else {
                                        presets.remove(index);
                                    }
                                } else {
                                    // Zero seconds at a valid index means delete that preset.
                                    presets.remove(index);
                                }
                            } else {
                                // On the append path a zero value or a duplicate is ignored, and
                                // the picker closes without saving.
                                if (seconds == 0 || presets.contains(seconds)) {
                                    dialog.pickerState = 0;
                                    dialog.updatePickerVisibility();
                                    return unit;
                                }
                                // The new value is added at the end; the sort below moves it into
                                // place.
                                presets.add(Integer.valueOf(seconds));
                            }
                            AppSettings.Companion.getClass();
                            // The edited list is written to the shared save data before the
                            // buttons are rebuilt.
                            Preferences editor = AppSettings.getSaveData();
                            Intrinsics.checkNotNullParameter(presets, "<this>");
                            // Presets are kept in ascending order; a list of zero or one entry is
                            // already sorted.
                            if (presets.size() > 1) {
                                Collections.sort(presets);
                            }
                            // Joins with commas and no prefix or suffix, and limit -1 means no
                            // truncation, so [60, 300, 600] is saved as "60,300,600".
                            editor.putString("sleep_preset", kotlin.collections.CollectionsKt.joinToString(presets, ",", "", "", -1, "...", null));
                            editor.save();
                            // Rebuilds the preset views from the sorted list so the display
                            // matches what was saved.
                            dialog.loadPresets(dialog.presetContainer);
                        }
                        // The picker is closed on every path that reaches here, including a null
                        // bundle, where the presets are left untouched.
                        dialog.pickerState = 0;
                        dialog.updatePickerVisibility();
                        return unit;
                    }
                case 6:
                    {
                        Intrinsics.checkNotNullParameter(arg, "it");
                        // The argument must be non-null, but its value is not used; any result
                        // just reloads the list adapter.
                        EpgListFragment.Companion companion = EpgListFragment.Companion;
                        ((EpgListFragment) target).reloadAdapter();
                        return unit;
                    }
                case 7:
                    {
                        Bundle bundle = (Bundle) arg;
                        // A null bundle counts as false, so the table is reloaded only on an
                        // explicit true result.
                        if (bundle != null ? bundle.getBoolean("FragmentResult") : false) {
                            ((FragmentEpgTableChild) target).reloadTable();
                        }
                        return unit;
                    }
                case 8:
                    {
                        List list = (List) arg;
                        Fragment fragment = (PurchaseFragment) target;
                        Unit result = unit;
                        // A detached fragment has no activity, so the list is dropped and this
                        // case returns null instead of Unit.
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            // The list is handed to the UI thread through a DispatchingRunnable of
                            // kind 4 holding the fragment, so the follow-up work runs there and
                            // not on the calling thread.
                            activity.runOnUiThread(new DispatchingRunnable(fragment, 4, list));
                        } else {
                            result = null;
                        }
                        return result;
                    }
                case 9:
                    {
                        Bundle bundle = (Bundle) arg;
                        if (bundle != null) {
                            // The source class name and the JSON are both read only to build the
                            // log line.
                            String className = bundle.getString("FragmentJavaClass");
                            String json = bundle.getString("json");
                            // The logged line joins a fixed prefix, the class name and the raw
                            // JSON with colons.
                            String message = "ReserveInfoManager:\u7de8\u96c6\u3092\u30b3\u30df\u30c3\u30c8:" + className + ":"
                                    + json;
                            ReserveListFragment fragment = (ReserveListFragment) target;
                            fragment.getClass();
                            BaseProgramFragment.logMessage(message);
                            ReserveInfoManager.Companion.getClass();
                            // The reservation is parsed before the branch, but only the edit path
                            // uses the parsed object; the add path hands the raw bundle to
                            // addReservation.
                            ReserveInfo info = ReserveStoreKt.reserveFromJson(json);
                            // A non-negative index marks an edit of an existing reservation; a
                            // missing or negative index adds a new one.
                            if (bundle.getInt("index", -1) >= 0) {
                                ReserveInfo.Companion.getClass();
                                List list = ReserveStoreKt.getList();
                                int size = list.size();
                                // Only the first stored reservation with the same keyIndex is
                                // replaced; if none matches, the stored list is left as it was.
                                for (int i = 0; i < size; i++) {
                                    if (((ReserveInfo) list.get(i)).keyIndex == info.keyIndex) {
                                        list.set(i, info);
                                        break;
                                    }
                                }
                                // The edit is saved and the next alarm re-armed.
                                fragment.deleteAllReserves();
                            } else {
                                ReserveInfo.Companion.getClass();
                                ReserveHelper.addReservation(fragment.getContext(), bundle);
                            }
                            // Runs after both the edit and the add path, so the list reflects the
                            // change either way.
                            fragment.reloadReserves();
                        }
                        return unit;
                    }
                case 10:
                    {
                        Bundle bundle = (Bundle) arg;
                        Intrinsics.checkNotNullParameter(bundle, "it");
                        // Both keys default to 0, and a view id of 0 is looked up like any other.
                        int num = bundle.getInt("num", 0);
                        int viewId = bundle.getInt("id", 0);
                        ScaleEditFragment fragment = (ScaleEditFragment) target;
                        ScaleEditBinding binding = fragment.binding;
                        // The binding must be set before this result arrives; otherwise an
                        // uninitialized-property exception is thrown.
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The id comes from the bundle, so a view not found in the layout leaves
                        // the fragment unchanged.
                        TextView view = (TextView) binding.root.findViewById(viewId);
                        if (view != null) {
                            view.setText(String.valueOf(num));
                            // The fields are read back into the table before updatePreview runs,
                            // so the preview follows the number just written.
                            fragment.readFieldsIntoTable();
                            fragment.updatePreview();
                        }
                        return unit;
                    }
                case 11:
                    {
                        Bundle bundle = (Bundle) arg;
                        if (bundle != null) {
                            // The parsed item may be null; the checkNotNull calls below then throw
                            // instead of inserting it.
                            AdapterItemBase item = ScaleTable.fromJson(bundle.getString("json"));
                            int index = bundle.getInt("index", -1);
                            ScaleListFragment fragment = (ScaleListFragment) target;
                            // A negative index appends a new scale table; otherwise the entry at
                            // that index is replaced and only that row is redrawn.
                            if (index < 0) {
                                SelectableAdapter selectableAdapter = fragment.adapter;
                                if (selectableAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                    throw null;
                                }
                                Intrinsics.checkNotNull(item);
                                selectableAdapter.addItem(item);
                            } else {
                                ScaleTableAdapter scaleTableAdapter = fragment.adapter;
                                if (scaleTableAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                    throw null;
                                }
                                Intrinsics.checkNotNull(item);
                                // The index is used as given, so it must be within the adapter's
                                // item list.
                                scaleTableAdapter.items.set(index, item);
                                scaleTableAdapter.notifyItemChanged(index);
                            }
                            ScaleTableAdapter scaleTableAdapter = fragment.adapter;
                            if (scaleTableAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                            List list = scaleTableAdapter.items;
                            // A fresh ScaleTable instance serves as the comparator for ordering
                            // the items.
                            ScaleTable table = new ScaleTable();
                            Intrinsics.checkNotNullParameter(list, "<this>");
                            // Sorting may move any row, so after it the whole range from 0 to the
                            // item count is marked changed, not just the edited row.
                            if (list.size() > 1) {
                                Collections.sort(list, table);
                            }
                            int size = scaleTableAdapter.items.size();
                            scaleTableAdapter.notifyItemRangeChanged(0, size, null);
                            // The sorted list is saved after each add or replace.
                            ScaleTable.save();
                            // If the edited table is the one stored under the "scale" setting, the
                            // fragment is flagged for a restart so the new values take effect.
                            if (FragmentUtils.getInt(AppSettings.Companion, "scale") == item.keyIndex) {
                                fragment.needRestart = true;
                            }
                        }
                        return unit;
                    }
                case 12:
                    {
                        Bundle bundle = (Bundle) arg;
                        String key;
                        if (bundle != null) {
                            // The result is routed by the class name of the screen that sent it; a
                            // null bundle gives a null key, which matches no branch.
                            key = bundle.getString("FragmentJavaClass");
                        } else {
                            key = null;
                        }
                        boolean fromReserveEdit = Intrinsics.areEqual(key, ReserveEditFragment.class.getName());
                        ReserveSearchFragment fragment = (ReserveSearchFragment) target;
                        if (fromReserveEdit) {
                            if (bundle != null) {
                                ReserveEditFragment.Companion helper = ReserveEditFragment.Companion;
                                Context context = fragment.getContext();
                                helper.getClass();
                                // A negative key index means no reservation was added, so the
                                // search parameters are left unchanged.
                                int keyIndex = ReserveHelper.addReservation(context, bundle);
                                if (keyIndex >= 0) {
                                    // The search parameters must already be set, or an
                                    // uninitialized-property exception is thrown under the name
                                    // obj.
                                    SearchParam searchParam = fragment.searchParam;
                                    if (searchParam == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("obj");
                                        throw null;
                                    }
                                    // The new reservation's key index is stored and the mode
                                    // sections and the reserve list are refreshed to show it.
                                    searchParam.setLiveDLTimefreeReserveKeyIndex(keyIndex);
                                    fragment.updateModeSections();
                                    fragment.populateTimefreeReserves();
                                }
                            }
                        } else if (Intrinsics.areEqual(key, ColorListFragment.class.getName())) {
                            if (bundle != null) {
                                SearchParam searchParam = fragment.searchParam;
                                if (searchParam == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                                    throw null;
                                }
                                // A missing select key sets color id 0.
                                searchParam.colorId = bundle.getInt("select", 0);
                            }
                            // This runs even for a null bundle, so the color view is redrawn from
                            // whatever color id is already set.
                            SearchParam searchParam = fragment.searchParam;
                            if (searchParam == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("obj");
                                throw null;
                            }
                            // An id with no color info leaves the color view as it was.
                            ProgramColorInfo programColorInfo = ProgramColorInfo.getItem(searchParam.colorId);
                            if (programColorInfo != null) {
                                GuideBinding binding = fragment.binding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                binding.colorView.setColorInfo(programColorInfo);
                            }
                        } else if (Intrinsics.areEqual(key, StationEditFragment.class.getName())) {
                            if (bundle != null) {
                                String station = bundle.getString("station");
                                // A missing station is stored as an empty string, never as null.
                                if (station == null) {
                                    station = "";
                                }
                                SearchParam searchParam = fragment.searchParam;
                                if (searchParam == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                                    throw null;
                                }
                                searchParam.Station = station;
                                // The station is set first, then stationUpdate runs and the
                                // station text is refreshed from it.
                                searchParam.stationUpdate();
                                fragment.updateStationText();
                            }
                        } else if (Intrinsics.areEqual(key, OutputSettingsFragment.class.getName())) {
                            // With a null bundle the JSON is null and is still passed to
                            // parseSettings.
                            String json = bundle != null ? bundle.getString("json") : null;
                            SearchParam searchParam = fragment.searchParam;
                            if (searchParam == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("obj");
                                throw null;
                            }
                            ActionParam actionParam = searchParam.getActionParam();
                            SettingOutput.Companion.getClass();
                            // The parsed output settings replace those on the action parameter
                            // held by the search parameters.
                            actionParam.setSettingOutput(SettingStore.parseSettings(json));
                            fragment.updateOutputSettingText();
                        }
                        return unit;
                    }
                case 13:
                    {
                        Bundle bundle = (Bundle) arg;
                        Intrinsics.checkNotNullParameter(bundle, "it");
                        // Missing tag or removal arrays become empty arrays, so the steps below
                        // see no tags instead of null.
                        String[] tags = bundle.getStringArray("tags");
                        if (tags == null) {
                            tags = new String[0];
                        }
                        int page = bundle.getInt("page", 0);
                        String[] removed = bundle.getStringArray("remove");
                        if (removed == null) {
                            removed = new String[0];
                        }
                        StationOrderAdapter instance = (StationOrderAdapter) target;
                        // A null adapter skips both removal and addition, and the case just
                        // returns Unit.
                        if (instance != null) {
                            List removedList = kotlin.collections.ArraysKt.asList(removed);
                            // If the page has a live tag list adapter, tags are removed there and
                            // the rows are animated; otherwise the stored station order for that
                            // page is edited directly.
                            TagListAdapter pageAdapter = (TagListAdapter) instance.getTagLists().get(page);
                            if (pageAdapter != null) {
                                for (String tag : (List<String>) removedList) {
                                    List pageTags = pageAdapter.getTags();
                                    // Only the first occurrence of each tag is removed, and the
                                    // matching checked entry at the same position goes with it so
                                    // both lists stay aligned.
                                    int position = pageTags.indexOf(tag);
                                    if (position >= 0) {
                                        pageTags.remove(position);
                                        pageAdapter.getChecked().remove(position);
                                        pageAdapter.notifyItemRemoved(position);
                                    }
                                }
                            } else {
                                for (String tag : (List<String>) removedList) {
                                    List orders = instance.getStationOrders();
                                    // The fallback edits the tags and checked lists of the station
                                    // order at the page index, keeping their positions in step.
                                    int position = ((StationOrder) orders.get(page)).tags.indexOf(tag);
                                    if (position >= 0) {
                                        ((StationOrder) orders.get(page)).tags.remove(position);
                                        ((StationOrder) orders.get(page)).checked.remove(position);
                                    }
                                }
                            }
                        }
                        if (instance != null) {
                            // Additions run after removals, so a tag both removed and added ends
                            // up added back.
                            instance.addTags(page, kotlin.collections.ArraysKt.asList(tags));
                        }
                        return unit;
                    }
                case 14:
                    {
                        Bundle bundle = (Bundle) arg;
                        Intrinsics.checkNotNullParameter(bundle, "it");
                        String[] removed = bundle.getStringArray("remove");
                        if (removed == null) {
                            removed = new String[0];
                        }
                        StationEditFragment fragment = (StationEditFragment) target;
                        // The adapter must be set before this result arrives; otherwise an
                        // uninitialized-property exception is thrown.
                        StationCheckAdapter removeAdapter = fragment.adapter;
                        if (removeAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        for (String tag : (List<String>) kotlin.collections.ArraysKt.asList(removed)) {
                            List currentTags = removeAdapter.stations;
                            // Only the first occurrence of each removed station is deleted, and
                            // its row removal is announced at that position.
                            int position = currentTags.indexOf(tag);
                            if (position >= 0) {
                                currentTags.remove(position);
                                removeAdapter.notifyItemRemoved(position);
                            }
                        }
                        String[] added = bundle.getStringArray("tags");
                        if (added == null) {
                            added = new String[0];
                        }
                        StationCheckAdapter addAdapter = fragment.adapter;
                        if (addAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        List addedList = kotlin.collections.ArraysKt.asList(added);
                        // A mutable copy of the added names is filtered, while the original list
                        // drives the loop.
                        ArrayList newTags = (ArrayList) kotlin.collections.CollectionsKt.toMutableList(addedList);
                        Iterator iterator = addedList.iterator();
                        List adapterTags;
                        // Drop tags the adapter already holds before appending the rest.
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            adapterTags = addAdapter.stations;
                            if (!hasNext) {
                                break;
                            }
                            String tag = (String) iterator.next();
                            if (adapterTags.contains(tag)) {
                                // remove(Object) drops the first equal entry from the copy. For
                                // example, stations [A, C] and added [C, D] leave newTags as [D].
                                newTags.remove(tag);
                            }
                        }
                        // The insert position is the old size, taken before addAll, so the
                        // notified range covers exactly the appended rows; in the example start is
                        // 2 and count is 1.
                        int start = adapterTags.size();
                        adapterTags.addAll(newTags);
                        int count = newTags.size();
                        addAdapter.notifyItemRangeInserted(start, count);
                        return unit;
                    }
                case 15:
                    // The bundle must be non-null, but its contents are not read; any result
                    // refreshes the table.
                    Intrinsics.checkNotNullParameter((Bundle) arg, "it");
                    ((FragmentTimeTable) target).refreshTable();
                    return unit;
                /*
                case 16:
                    {
                        Throwable error = (Throwable) arg;
                        W0.l_2 future = (W0.l_2) target;
                        // A null error means success, and the future must already be done at that
                        // point. Otherwise this throws IllegalArgumentException.
                        if (error == null) {
                            if (!future.q.isDone()) {
                                throw new IllegalArgumentException("Failed requirement.".toString());
                            }
                        } else if (error instanceof CancellationException) {
                            // Cancellation is forwarded as cancel(true) rather than as a failure.
                            future.q.cancel(true);
                        } else {
                            h1.j_2 result = future.q;
                            Throwable cause = error.getCause();
                            // The cause is handed to q when present, otherwise the error itself.
                            result.l(cause != null ? cause : error);
                        }
                        return unit;
                    }
                */
                case 17:
                    {
                        Bundle bundle = (Bundle) arg;
                        String tag;
                        // A null bundle or a missing tag both become an empty station tag.
                        if (bundle != null) {
                            tag = bundle.getString("tag");
                        } else {
                            tag = null;
                        }
                        if (tag == null) {
                            tag = "";
                        }
                        ActivityWidgetConfigureLive live = (ActivityWidgetConfigureLive) target;
                        // The tag is stored before the emptiness check, so it is set even when the
                        // activity then finishes.
                        live.lastStation = tag;
                        // An empty tag means no station was chosen, and the configure activity
                        // finishes.
                        if (tag.length() > 0) {
                            RadioStationInfo stationInfo = RadioStationInfo.getStationInfo(live.lastStation);
                            String name = stationInfo.name;
                            Intrinsics.checkNotNullExpressionValue(name, "name");
                            // lastProgram takes the station's name and lastTitle takes its logo
                            // value.
                            live.lastProgram = name;
                            String logo = stationInfo.logo;
                            Intrinsics.checkNotNullExpressionValue(logo, "logo");
                            live.lastTitle = logo;
                            String station = live.lastStation;
                            // The first spinner entry is paired with -1 in itemList, so spinner
                            // position i always maps to itemList entry i.
                            List nameList = kotlin.collections.CollectionsKt.mutableListOf(new String[]{"\uff08\u81ea\u52d5\uff09"});
                            live.itemList = kotlin.collections.CollectionsKt.mutableListOf(new Integer[]{-1});
                            // Each station order whose tags contain the station adds its name to
                            // the spinner and its key index to itemList, in the same order.
                            for (StationOrder order : StationOrder.getList()) {
                                if (order.tags.contains(station)) {
                                    String orderName = order.name;
                                    Intrinsics.checkNotNullExpressionValue(orderName, "name");
                                    nameList.add(orderName);
                                    live.itemList.add(Integer.valueOf(order.keyIndex));
                                }
                            }
                            // Uses the platform's standard spinner item and dropdown layouts.
                            ArrayAdapter arrayAdapter = new ArrayAdapter<>(live, android.R.layout.simple_spinner_item, nameList);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            ShortcutData binding = live.binding;
                            // The binding must be set before this result arrives; otherwise an
                            // uninitialized-property exception is thrown.
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding.spinner.setAdapter(arrayAdapter);
                            // The cover image is loaded from lastTitle only when useImage is set.
                            if (live.useImage) {
                                live.loadCoverImage(live.lastTitle);
                            }
                        } else {
                            live.finish();
                        }
                        return unit;
                    }
                case 18:
                    {
                        Bundle bundle = (Bundle) arg;
                        if (bundle != null) {
                            String className = bundle.getString("FragmentJavaClass");
                            // A null class name is compared as an empty string, so only a result
                            // sent by DialogSeek finishes the activity.
                            if ((className == null ? "" : className).equals(DialogSeek.class.getName())) {
                                ((ActivityWidgetSeek) target).finish();
                            }
                        }
                        return unit;
                    }
                case 19:
                    {
                        Bundle bundle = (Bundle) arg;
                        ((ActivityWidgetSleep) target).finish();
                        return unit;
                    }
                /*
                case 20:
                    // A collection that contains itself prints a placeholder instead of recursing
                    // into its own string form.
                    return arg == (d4.a_2) target ? "(this Collection)" : String.valueOf(arg);
                case 21:
                    {
                        o1.s_2 request = (o1.s_2) arg;
                        Intrinsics.checkNotNullParameter(request, "request");
                        // Handlers run in list order with the same request, and their return
                        // values are discarded.
                        for (Function1 handler : (ArrayList<Function1>) ((o1.t) target).e) {
                            handler.invoke(request);
                        }
                        return unit;
                    }
                case 22:
                    {
                        o1.s_2 request = (o1.s_2) arg;
                        Intrinsics.checkNotNullParameter(request, "request");
                        q1.e_2 defaultRequest = (q1.e_2) request;
                        String contentType = (String) d4.j_2.g0(defaultRequest.a());
                        Function1 next = (Function1) target;
                        o1.s_2 result;
                        // Multipart requests go to next exactly as they arrived, with no parameter
                        // rewriting.
                        if (contentType != null && x4.p_2.W(contentType, "multipart/form-data")) {
                            result = (o1.s_2) next.invoke(request);
                        } else {
                            Object handled;
                            encode: {
                                // Without a body, these methods send the parameters form-encoded in the body.
                                if (defaultRequest.v.isEmpty()) {
                                    // Only method ordinals 2, 3 and 7 move parameters into the
                                    // body. Any other method, or a content type that is neither
                                    // blank nor form-urlencoded, falls through to the query path.
                                    int ordinal = defaultRequest.r.ordinal();
                                    if ((ordinal == 2 || ordinal == 3 || ordinal == 7) && (contentType == null || x4.p_2.T(contentType)
                                            || x4.p_2.W(contentType, "application/x-www-form-urlencoded"))) {
                                        // The content type is set before the body is built. The
                                        // text/plain fallback below applies only if the type still
                                        // reads blank afterwards.
                                        defaultRequest.c("application/x-www-form-urlencoded");
                                        String body = p1.b_2.a(defaultRequest.u);
                                        Charset charset = x4.a_2.a;
                                        Intrinsics.checkNotNullParameter(charset, "charset");
                                        byte[] bytes = body.getBytes(charset);
                                        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
                                        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                                        q1.c_2 lengthSupplier = new q1.c_2(2, bytes);
                                        StreamLambda streamSupplier = new StreamLambda(13, stream);
                                        q1.d_2 bodyData = new q1.d_2(streamSupplier, lengthSupplier, charset);
                                        defaultRequest.v = new q1.g_2(bodyData);
                                        CharSequence currentType = (CharSequence) d4.j_2.g0(defaultRequest.a());
                                        if (currentType == null || x4.p_2.T(currentType)) {
                                            defaultRequest.c("text/plain; charset=" + charset.name());
                                        }
                                        // The parameters now live in the body, so they are cleared
                                        // to keep them from also being added to the URL.
                                        defaultRequest.u = emptyList;
                                        handled = next.invoke(defaultRequest);
                                        break encode;
                                    }
                                }
                                // Otherwise the parameters are appended to the URL query.
                                URL url = defaultRequest.s;
                                String query = p1.b_2.a(defaultRequest.u);
                                // With no parameters the URL is left untouched, but the list is
                                // still cleared below.
                                if (query.length() != 0) {
                                    String external = url.toExternalForm();
                                    Intrinsics.checkNotNullExpressionValue(external, "toExternalForm()");
                                    if (x4.h_2.Y(external, '?')) {
                                        String currentQuery = url.getQuery();
                                        Intrinsics.checkNotNullExpressionValue(currentQuery, "query");
                                        if (currentQuery.length() > 0) {
                                            separator = "&";
                                        }
                                    } else {
                                        separator = "?";
                                    }
                                    url = new URL(url.toExternalForm() + separator + query);
                                }
                                Intrinsics.checkNotNullParameter(url, "<set-?>");
                                defaultRequest.s = url;
                                defaultRequest.u = emptyList;
                                handled = next.invoke(request);
                            }
                            result = (o1.s_2) handled;
                        }
                        return result;
                    }
                case 23:
                    {
                        p4.p_2 next = (p4.p_2) arg;
                        Intrinsics.checkNotNullParameter(next, "next");
                        // The wrapper keeps a reference to this lambda and to next.
                        return new ReceiverLambda(this, 2, next);
                    }
                case 24:
                    Intrinsics.checkNotNullParameter(arg, "it");
                    return ((p4.a_2) target).b();
                case 25:
                    {
                        int index = ((Number) arg).intValue();
                        return ((x4.f_2) target).d(index);
                    }
                default:
                    {
                        u4.e_2 range = (u4.e_2) arg;
                        Intrinsics.checkNotNullParameter(range, "it");
                        return x4.h_2.n0((CharSequence) target, range);
                    }
                */
                default:
                    // Any kind with no active case does nothing and returns Unit.
                    return unit;
            }
        } catch (Throwable throwable) {
            // Every throwable from a case leaves through the helper unchanged, without being
            // wrapped or logged.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as from new URL) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time and cannot fail, so the original throwable is thrown
        // as is; the RuntimeException return type only lets callers write throw rethrow(...), and
        // the method never returns normally.
        throw (T) thrown;
    }
}
