/*
 * Shows the results of a programme search as a list of check-box rows and runs actions on the
 * chosen programmes. onCreate reads the search parameters and the past/current mode from the
 * arguments. onCreateView builds the binding and an empty adapter. onViewCreated, or
 * reloadIfNeeded, builds a list of programme keys and starts two background tasks over it: an
 * EpgLoadTask through startSearchTask and an EpgSearchTask through startLoading. Selection state
 * lives in the adapter's selectedItems, guarded by adapter.lock, and uncheckAll and
 * updateEmptyState keep the check boxes and the selection bar in step. Context-menu actions pass
 * selectedEvent as a one-item list to the same action methods that take any list of events.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.radio.Preferences;
import app.radio.TimeUtil;

import app.ui2.ActionClickListener;
import app.ui2.ToggleGroupListener;
import app.ui2.EpgUtils;
import app.ui2.ReserveHelper;
import app.ui2.EpgContextMenu;
import app.ui2.ReserveEditCallback;
import app.ui2.TfdlExportJobKt;
import app.ui2.BaseBackHandlerFragment;
import app.ui2.RecordListAdapter;
import app.ui2.ViewUtils;
import app.ui2.PlaylistHelper;
import app.ui2.AppSettings;
import app.ui2.AppSettings;
import app.ui2.EpgLoadTask;
import app.ui2.EpgSearchTask;

import ads.ViewClickHandler;

import app.audio.playback.MediaPlayerTask;
import app.audio.playback.NotificationHelper;

import app.callbacks.ResultConsumer;
import databinding.RadioEpgprogramListBinding;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfoManager;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamManager;

import androidx.appcompat.widget.PopupMenu;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 番組検索の結果を一覧表示するフラグメント。
 */
public final class ProgramListFragment extends BaseBackHandlerFragment implements PopupMenu.OnMenuItemClickListener {
    /**
     * Shared EpgUtils instance, passed as the first argument to EpgUtils.buildProgramList in
     * onViewCreated and reloadIfNeeded.
     */
    public static final EpgUtils Companion = new EpgUtils();

    /**
     * Set in onCreateView. Every access checks it for null and throws
     * UninitializedPropertyAccessException, so any method that touches the views must not run
     * before the view exists.
     */
    public RadioEpgprogramListBinding binding;
    /**
     * Set only in onCreate, and only when arguments exist; it falls back to an empty SearchParam
     * when parsing fails. Without arguments it stays null, and later reads throw.
     */
    public SearchParam searchParam;
    public RecordListAdapter adapter;
    /**
     * reloadIfNeeded rebuilds the list and restarts both tasks only while this is true, and it
     * clears the flag first.
     */
    public boolean refreshPending;
    /**
     * The event the context menu acts on. onMenuItemClick wraps it in a one-item list, and most
     * menu items do nothing when it is null.
     */
    public EpgEventInfo selectedEvent;
    /**
     * Whether past programmes are searched. The default comes from the "search_past" preference, a
     * "param_past" argument overrides it, and onSaveInstanceState writes it back to that argument.
     * It also chooses which toggle button starts checked.
     */
    public boolean pastMode;
    public Toast toast;
    /**
     * Task started by startSearchTask. loadTaskRunning gates its cancellation on back or
     * initLayout, and both of those also drop the reference.
     */
    public EpgLoadTask loadTask;
    public boolean loadTaskRunning;
    /**
     * Task started by startLoading, which sets searchTaskRunning to true; that flag gates its
     * cancellation on back or initLayout.
     */
    public EpgSearchTask searchTask;
    public boolean searchTaskRunning;
    /**
     * Copy of pastMode taken when startLoading launches a search. The visibility of the
     * past-related buttons follows this copy, not later changes to pastMode.
     */
    public boolean pastModeLoaded;
    /**
     * Time from TimeUtil.currentTime(), recorded each time startLoading starts a search.
     */
    public long loadStartTime;

    public ProgramListFragment() {
        super(true);
    }

    /**
     * Handles the back key. It cancels the load task and the search task with cancel(true) when
     * they are running, then finishes with a result of true and no data. Returning true marks the
     * key as consumed.
     */
    public final boolean onBackKeyPressed() {
        if (this.loadTask != null && this.loadTaskRunning) {
            this.loadTask.cancel(true);
            this.loadTask = null;
            this.loadTaskRunning = false;
        }
        if (this.searchTask != null && this.searchTaskRunning) {
            this.searchTask.cancel(true);
        }
        finishWithResult(true, null);
        return true;
    }

    /**
     * Parses the "param_json" argument into searchParam and resolves pastMode from the preference
     * and the optional argument. When there are no arguments, both stay at their field defaults.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            String json = args.getString("param_json");
            SearchParam parsed = SearchParamManager.Companion.parseSearchParam(json);
            this.searchParam = parsed != null ? parsed : new SearchParam();
            AppSettings.Companion appSettings = AppSettings.Companion;
            Preferences prefs = AppSettings.getSaveData();
            this.pastMode = prefs.getBoolean("search_past");
            if (args.containsKey("param_past")) {
                this.pastMode = args.getBoolean("param_past");
            }
        }
    }

    /**
     * Looks up each required child view in turn, storing its ID in i before each lookup. When a
     * view is absent, the exception after the nested checks therefore names the first missing ID.
     * Some views are only checked for presence and are not kept in the binding. Once all exist,
     * the method builds the binding, wires the buttons, sets the starting toggle state and an
     * empty adapter, and returns the root.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        AppSettings.Companion appSettings = AppSettings.Companion;
        Preferences saveData = AppSettings.getSaveData();
        View view = inflater.inflate(R.layout.radio_epgprogram_list, container, false);
        int i = R.id.list_count;
        Button numberBtn1 = (Button) ViewBindings.findChildViewById(view, R.id.list_count);
        if (numberBtn1 != null) {
            i = R.id.number_btn2;
            Button numberBtn2 = (Button) ViewBindings.findChildViewById(view, R.id.number_btn2);
            if (numberBtn2 != null) {
                i = R.id.number_btn3;
                Button numberBtn3 = (Button) ViewBindings.findChildViewById(view, R.id.number_btn3);
                if (numberBtn3 != null) {
                    i = R.id.toggle_btn1;
                    ImageButton toggleBtn1 = (ImageButton) ViewBindings.findChildViewById(view, R.id.toggle_btn1);
                    if (toggleBtn1 != null) {
                        i = R.id.toggle_btn2;
                        ImageButton toggleBtn2 = (ImageButton) ViewBindings.findChildViewById(view, R.id.toggle_btn2);
                        if (toggleBtn2 != null) {
                            i = R.id.toggle_btn3;
                            ImageButton toggleBtn3 = (ImageButton) ViewBindings.findChildViewById(view, R.id.toggle_btn3);
                            if (toggleBtn3 != null) {
                                i = R.id.toggle_btn4;
                                ImageButton toggleBtn4 = (ImageButton) ViewBindings.findChildViewById(view, R.id.toggle_btn4);
                                if (toggleBtn4 != null) {
                                    i = R.id.toggle_left;
                                    if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.toggle_left) != null) {
                                        i = R.id.toggle_right;
                                        LinearLayout toggleRight = (LinearLayout) ViewBindings.findChildViewById(view, R.id.toggle_right);
                                        if (toggleRight != null) {
                                            i = 2131296911;
                                            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131296911);
                                            if (contentLayout != null) {
                                                i = R.id.toggle_target1;
                                                if ((MaterialButton) ViewBindings.findChildViewById(view, R.id.toggle_target1) != null) {
                                                    i = R.id.toggle_target2;
                                                    if ((MaterialButton) ViewBindings.findChildViewById(view, R.id.toggle_target2) != null) {
                                                        i = R.id.toggleTargetGroup;
                                                        MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(view, R.id.toggleTargetGroup);
                                                        if (toggleGroup != null) {
                                                            i = R.id.toggle_tfdl;
                                                            ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(view, R.id.toggle_tfdl);
                                                            if (loading != null) {
                                                                i = R.id.top_layout;
                                                                FrameLayout topLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.top_layout);
                                                                if (topLayout != null) {
                                                                    i = R.id.util_list;
                                                                    MyRecyclerView recyclerView = (MyRecyclerView) ViewBindings.findChildViewById(view, R.id.util_list);
                                                                    if (recyclerView != null) {
                                                                        i = R.id.util_list_count;
                                                                        TextView listCount = (TextView) ViewBindings.findChildViewById(view, R.id.util_list_count);
                                                                        if (listCount != null) {
                                                                            i = R.id.util_list_empty;
                                                                            if ((TextView) ViewBindings.findChildViewById(view, R.id.util_list_empty) != null) {
                                                                                this.binding = new RadioEpgprogramListBinding((FrameLayout) view, numberBtn1, numberBtn2, numberBtn3, toggleBtn1, toggleBtn2, toggleBtn3, toggleBtn4, toggleRight, contentLayout, toggleGroup, loading, topLayout, recyclerView, listCount);
                                                                                // Each ActionClickListener gets this fragment and a
                                                                                // distinct index from 0 to 5. The settings button
                                                                                // instead gets a ViewClickHandler built over the
                                                                                // saved preferences.
                                                                                toggleBtn2.setOnClickListener(new ActionClickListener(this, 0));
                                                                                RadioEpgprogramListBinding s = this.binding;
                                                                                if (s == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                                                                                s.selectButton.setOnClickListener(new ActionClickListener(this, 1));
                                                                                RadioEpgprogramListBinding s2 = this.binding;
                                                                                if (s2 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                                                                                s2.pastButton.setOnClickListener(new ActionClickListener(this, 2));
                                                                                RadioEpgprogramListBinding s3 = this.binding;
                                                                                if (s3 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                                                                                s3.pastOptionButton.setOnClickListener(new ActionClickListener(this, 3));
                                                                                RadioEpgprogramListBinding s4 = this.binding;
                                                                                if (s4 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                                                                                s4.optionButton.setOnClickListener(new ActionClickListener(this, 4));
                                                                                RadioEpgprogramListBinding s5 = this.binding;
                                                                                if (s5 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                                                                                s5.actionButton.setOnClickListener(new ActionClickListener(this, 5));
                                                                                RadioEpgprogramListBinding s6 = this.binding;
                                                                                if (s6 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                                                                                s6.settingsButton.setOnClickListener(new ViewClickHandler(saveData, 5, this));
                                                                                RadioEpgprogramListBinding s7 = this.binding;
                                                                                if (s7 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                                                                                // The starting toggle is checked before the
                                                                                // ToggleGroupListener is attached below, so setting
                                                                                // the initial mode does not reach that listener.
                                                                                int toggleId = this.pastMode ? R.id.toggle_target2 : R.id.toggle_target1;
                                                                                ((MaterialButtonToggleGroup) s7.toggleGroup).check(toggleId);
                                                                                RadioEpgprogramListBinding s8 = this.binding;
                                                                                if (s8 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                                                                                ((MaterialButtonToggleGroup) s8.toggleGroup).addOnButtonCheckedListener(new ToggleGroupListener(this));
                                                                                // Installs an empty adapter first, because
                                                                                // updateEmptyState returns early without an adapter
                                                                                // and could not set the selection bar otherwise.
                                                                                setupAdapter(new ArrayList<>());
                                                                                updateEmptyState();
                                                                                Context parentContext = getContext();
                                                                                // AppSettings.updateAppFlags runs only when a
                                                                                // context is attached at this point.
                                                                                if (parentContext != null) {
                                                                                    AppSettings.updateAppFlags(parentContext);
                                                                                }
                                                                                RadioEpgprogramListBinding s9 = this.binding;
                                                                                if (s9 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                                                                                FrameLayout root = (FrameLayout) s9.root;
                                                                                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                                                return root;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; i still holds that view's ID.
        String missing = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    /**
     * Same teardown as onBackKeyPressed, without a return value: it cancels the running tasks,
     * then finishes with a result of true.
     */
    @Override
    public final void initLayout() {
        if (this.loadTask != null && this.loadTaskRunning) {
            this.loadTask.cancel(true);
            this.loadTask = null;
            this.loadTaskRunning = false;
        }
        if (this.searchTask != null && this.searchTaskRunning) {
            this.searchTask.cancel(true);
        }
        finishWithResult(true, null);
    }

    /**
     * Because pastMode is written into the arguments bundle, onCreate sees "param_past" on
     * recreation and restores the current mode instead of the preference default.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // 表示モードは引数側に保持する
        Bundle args = this.getArguments();
        if (args != null) {
            args.putBoolean("param_past", this.pastMode);
        }
    }

    /**
     * Reloads the adapter's record map, then clears draw_flag on every event. Each event whose EPG
     * path is not yet a key in the map is stored with an empty export path and logged. For
     * example, with events at paths A and B and a map holding only A, only B is saved. With no
     * adapter or a null map, nothing changes, draw_flag included.
     */
    public final void registerDownloadEntries(List<EpgEventInfo> list) {
        RecordListAdapter adapter = this.adapter;
        if (adapter != null) {
            Map downloadMap = adapter.reloadRecordMap();
            if (downloadMap != null) {
                AppSettings.Companion appSettings = AppSettings.Companion;
                Preferences prefs = AppSettings.getSaveData();
                for (EpgEventInfo info : list) {
                    info.draw_flag = false;
                    if (!downloadMap.containsKey(info.getEpgPath())) {
                        prefs.saveExportPath(info.getEpgPath(), "", info);
                        ViewUtils.log("addDownloadDatabase:登録情報を登録:" + info.getEpgPath());
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter over list, with row selection on and dragging off. It replaces any
     * earlier adapter, both on the recycler view and in the field.
     */
    public final void setupAdapter(ArrayList<EpgEventInfo> list) {
        AppSettings.Companion appSettings = AppSettings.Companion;
        Preferences prefs = AppSettings.getSaveData();
        RecordListAdapter newAdapter = new RecordListAdapter(list, requireContext());
        newAdapter.recordMap = new LinkedHashMap<>();
        newAdapter.descending = true;
        newAdapter.selectable = true;
        // The rows' check boxes select programmes for the multi-select buttons (updateEmptyState counts them).
        newAdapter.checkBoxEnabled = true;
        newAdapter.dragEnabled = false;
        // The "search_result_sort_forward" preference overrides the descending default, and an
        // absent value means true. Boolean.parseBoolean yields true only for "true" in any letter
        // case, so "TRUE" gives true and "yes" gives false.
        String sortStr = prefs.getPrefStringOrNull("search_result_sort_forward");
        newAdapter.descending = sortStr != null ? Boolean.parseBoolean(sortStr) : true;
        newAdapter.reloadRecordMap();
        // Row menu events go to an EpgContextMenu bound to this fragment.
        newAdapter.listener = new EpgContextMenu(this);
        RadioEpgprogramListBinding s = this.binding;
        if (s == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        ((MyRecyclerView) s.recyclerView).setAdapter(newAdapter);
        this.adapter = newAdapter;
    }

    /**
     * Builds the programme key list from searchParam and pastMode, then hands the same list first
     * to the EpgLoadTask and then to the EpgSearchTask. It throws if onCreate never set
     * searchParam.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        EpgUtils epgUtils = Companion;
        SearchParam param = this.searchParam;
        if (param == null) { Intrinsics.throwUninitializedPropertyAccessException("obj"); throw null; }
        ArrayList<ProgramDateKey> programList = EpgUtils.buildProgramList(epgUtils, param, this.pastMode, 0, false, 12);
        startSearchTask(programList);
        startLoading(programList, false);
    }

    /**
     * Starts an EpgLoadTask for the activity with the given keys. executeOnExecutor with
     * THREAD_POOL_EXECUTOR lets it and the EpgSearchTask run in parallel, instead of one after the
     * other on AsyncTask's default serial executor.
     */
    public final void startSearchTask(ArrayList<ProgramDateKey> list) {
        androidx.fragment.app.FragmentActivity parentActivity = getActivity();
        if (parentActivity == null) return;
        // The running flag is set before the task exists. When getActivity() returns null, the method
        // returns first and no flag or task is set.
        this.loadTaskRunning = true;
        EpgContextMenu menuHandler = new EpgContextMenu(this);
        this.loadTask = new EpgLoadTask(parentActivity, menuHandler);
        this.loadTask.setSelection(list);
        if (this.loadTask != null) {
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    /**
     * Adds the events to the playlist through PlaylistHelper and clears their draw_flag. With
     * resetCheckbox, the whole selection is cleared. Otherwise only the first event is removed
     * from the adapter, which is how the one-item context-menu path drops its row. An empty list
     * removes nothing.
     */
    public final void deleteEntries(boolean resetCheckbox, List<EpgEventInfo> list) {
        PlayerListFragment.Companion.getClass();
        PlaylistHelper.addEventsToPlaylist(list);
        for (EpgEventInfo info : list) info.draw_flag = false;
        if (resetCheckbox) {
            uncheckAll();
            return;
        }
        EpgEventInfo first = (EpgEventInfo) CollectionsKt.getOrNull(list, 0);
        if (first != null && this.adapter != null) this.adapter.removeEvent(first);
    }

    /**
     * Clears the whole selection. It reloads the record map, then, under adapter.lock, unchecks
     * each selected row that is on screen, removes the item from selectedItems and notifies the
     * adapter. Finally it refreshes the selection bar through updateEmptyState.
     */
    public final void uncheckAll() {
        if (this.adapter != null) this.adapter.reloadRecordMap();
        RecordListAdapter adapter = this.adapter;
        if (adapter != null) {
            synchronized (adapter.lock) {
                // 選択中の項目のチェックを外し、選択一覧から取り除く
                for (Object selected : CollectionsKt.toList(adapter.selectedItems)) {
                    // Items are matched by identity, not equals. A selected item that is absent
                    // from items gets a null position, skips this block, and is dropped only by
                    // the clear() after the loop.
                    Integer position = adapter.indexOfIdentity(selected, adapter.items);
                    if (position != null) {
                        int pos = position;
                        ViewGroup parent = adapter.recyclerView;
                        if (parent != null) {
                            // Only attached child views are scanned, so rows scrolled off screen
                            // are refreshed only through the notifyItemChanged call below.
                            for (int index = 0; index < parent.getChildCount(); index++) {
                                View childAt = parent.getChildAt(index);
                                if (childAt == null) {
                                    throw new IndexOutOfBoundsException();
                                }
                                Integer childPosition = adapter.getPositionForView(childAt);
                                if (childPosition != null && childPosition.intValue() == pos) {
                                    CompoundButton checkBox = (CheckBox) childAt.findViewById(2131296509);
                                    if (checkBox != null) {
                                        // The adapter itself is the check-box listener, so the
                                        // listener is detached around setChecked(false). Otherwise
                                        // this programmatic uncheck would be routed back into the
                                        // adapter's own change handling.
                                        checkBox.setOnCheckedChangeListener(null);
                                        checkBox.setChecked(false);
                                        checkBox.setOnCheckedChangeListener(adapter);
                                        adapter.notifyItemChanged(pos);
                                    }
                                }
                            }
                        }
                        adapter.removeIdentity(selected, adapter.selectedItems);
                        adapter.notifyItemChanged(pos);
                    }
                }
                // Clears anything left over, such as selected items whose identity was not found
                // in items.
                adapter.selectedItems.clear();
            }
        }
        // Runs after the lock is released; with the count now zero, it switches to the
        // no-selection layout.
        updateEmptyState();
    }

    /**
     * Asks AppSettings.requestLiveDlTimefree to download each event, using the
     * "LiveDLTimefreeDownloadType" preference and the output setting from the search parameters.
     * The last non-empty reply is shown as a toast: replies "", "queued" and null give "queued".
     * An exception silently stops the loop, yet registerDownloadEntries and the reset/remove step
     * still run. Without a context, nothing happens.
     */
    public final void downloadTimefreeEntries(boolean reset, List<EpgEventInfo> entries) {
        Context context = getContext();
        if (context == null) return;
        String hintMessage = null;
        try {
            AppSettings.Companion ctx = AppSettings.Companion;
            Preferences cache = AppSettings.getSaveData();
            String dlType = cache.getString("LiveDLTimefreeDownloadType");
            for (EpgEventInfo item : entries) {
                AppSettings.Companion eab = AppSettings.Companion;
                SearchParam param = this.searchParam;
                if (param == null) { Intrinsics.throwUninitializedPropertyAccessException("obj"); throw null; }
                eab.getClass();
                String result = AppSettings.requestLiveDlTimefree(context, item, param.getActionParam().getSettingOutput(), dlType);
                if (result != null && result.length() > 0) hintMessage = result;
            }
            if (hintMessage != null) showToast(hintMessage);
        } catch (Exception ignore) {}
        registerDownloadEntries(entries);
        if (reset) {
            uncheckAll();
            return;
        }
        EpgEventInfo first = (EpgEventInfo) CollectionsKt.getOrNull(entries, 0);
        if (first != null && this.adapter != null) this.adapter.removeEvent(first);
    }

    /**
     * Clears MediaPlayerTask.PLAYLIST_STORE before adding the events to the playlist, then starts
     * NotificationHelper's task with this context and clears draw_flag. The reset/remove step at
     * the end matches deleteEntries.
     */
    public final void startRecording(boolean reset, List<EpgEventInfo> entries) {
        MediaPlayerTask.PLAYLIST_STORE.clear();
        PlayerListFragment.Companion.getClass();
        PlaylistHelper.addEventsToPlaylist(entries);
        NotificationHelper.startTask(getContext(), true, false);
        for (EpgEventInfo item : entries) item.draw_flag = false;
        if (reset) {
            uncheckAll();
            return;
        }
        EpgEventInfo first = (EpgEventInfo) CollectionsKt.getOrNull(entries, 0);
        if (first != null && this.adapter != null) this.adapter.removeEvent(first);
    }

    /**
     * Inserts each event as a row into the wait-list content provider, with values filled by
     * EpgUtils.fillValues. It needs both a context and a ContentResolver from the activity, and
     * returns at once if either is null.
     */
    public final void addToWaitList(List<EpgEventInfo> entries) {
        Context context = getContext();
        if (context == null) return;
        androidx.fragment.app.FragmentActivity parentContext = getActivity();
        ContentResolver resolver = parentContext != null ? parentContext.getContentResolver() : null;
        if (resolver == null) return;
        String resultMessage = null;
        try {
            for (EpgEventInfo item : entries) {
                ContentValues cv = new ContentValues();
                EpgUtils epgUtil = Companion;
                epgUtil.getClass();
                EpgUtils.fillValues(cv, item);
                Uri result = resolver.insert(Uri.parse("content://jp.gr.java_conf.dbit.tfplayer.content/waitlist"), cv);
                if (result != null) {
                    CharSequence path = result.getPath();
                    if (path != null) {
                        // 返却パスを "/" で分割し、"/message/<本文>" ならその本文を表示する
                        Pattern pattern = Pattern.compile("/");
                        Matcher matcher = pattern.matcher(path);
                        Collection parts;
                        // Empty pieces are kept: "/message/Added" splits into "", "message" and
                        // "Added", so segments[1] is "message" and "Added" becomes the message. A
                        // path with no "/" yields a single piece and is ignored.
                        if (!matcher.find()) {
                            parts = CollectionsKt.listOf(path.toString());
                        } else {
                            ArrayList<String> pieces = new ArrayList<>(10);
                            int start = 0;
                            do {
                                pieces.add(path.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            pieces.add(path.subSequence(start, path.length()).toString());
                            parts = pieces;
                        }
                        String[] segments = (String[]) parts.toArray(new String[0]);
                        if (segments != null && segments.length >= 3 && Intrinsics.areEqual(segments[1], "message")) {
                            // When several inserts return a message, only the last one is shown.
                            resultMessage = segments[2];
                        }
                    }
                }
            }
            if (resultMessage != null) showToast(resultMessage);
        } catch (Exception ex) {
            // If any insert or path step throws, the loop stops. When AppSettings.flagM is set,
            // every non-null event in the list is then sent to the external player activity by
            // intent, including events already inserted.
            for (EpgEventInfo item : entries) {
                AppSettings.Companion eab = AppSettings.Companion;
                eab.getClass();
                if (item != null && AppSettings.flagM) {
                    Intent intent = AppSettings.createRadioEpgIntent(item);
                    intent.setClassName("jp.gr.java_conf.dbit.tfplayer", "jp.gr.java_conf.dbit.tfplayer.MainActivity");
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns a snapshot of the checked items, so callers can act on it while uncheckAll empties
     * selectedItems. Without an adapter, it returns an empty list.
     */
    public final List<EpgEventInfo> getSelectedEvents() {
        if (this.adapter != null) {
            ArrayList selected = this.adapter.selectedItems;
            if (selected != null) {
                return CollectionsKt.toList(selected);
            }
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Converts each non-null event to a ReserveInfo and adds it through add2, then saves, updates
     * alarms and shows one toast for the whole batch. Without reset, the selection is kept and no
     * row is removed.
     */
    public final void addReservations(boolean reset, List<EpgEventInfo> entries) {
        for (EpgEventInfo item : entries) {
            if (item != null) jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt.add2(jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt.fromEpgEvent(item));
        }
        saveReservations("予約を追加しました");
        if (reset) uncheckAll();
    }

    /**
     * Removes every reservation whose event matches an entry on both service_tag and start_time.
     * The inner loop walks a copy, so removing from reserves does not disturb the iteration. Null
     * entries and reservations without an epg are skipped, and one save covers all removals.
     */
    public final void deleteReservations(boolean reset, List<EpgEventInfo> entries) {
        List<ReserveInfo> reserves = jp.gr.java_conf.dbit.struct.ReserveStoreKt.getList();
        for (EpgEventInfo item : entries) {
            for (ReserveInfo info : new ArrayList<>(reserves)) {
                if (item != null && info.epg != null && item.service_tag.equals(info.epg.service_tag) && item.start_time.equals(info.epg.start_time)) reserves.remove(info);
            }
        }
        saveReservations("予約を削除しました");
        if (reset) uncheckAll();
    }

    /**
     * Persists the reservation store before updating the alarms, then shows the given message.
     */
    private void saveReservations(String message) {
        jp.gr.java_conf.dbit.struct.ReserveStoreKt.getManager()._save();
        jp.gr.java_conf.dbit.struct.ReserveScheduler.updateAlarms(getContext());
        showToast(message);
    }

    /**
     * Starts the radio-EPG intent for each non-null event, but only when a context is attached and
     * AppSettings.flagN is set.
     */
    public final void shareEvents(List<EpgEventInfo> events) {
        Context context = getContext();
        for (EpgEventInfo one : events) {
            if (one != null && context != null && AppSettings.flagN) {
                context.startActivity(AppSettings.createRadioEpgIntent(one));
            }
        }
    }

    /**
     * Does nothing without an activity or when no refresh is pending. Otherwise it clears the flag
     * before working, so a second call does not repeat the work. It then empties the adapter's
     * items under its lock, reloads the record map and restarts both tasks, just as onViewCreated
     * does.
     */
    public final void reloadIfNeeded() {
        if (getActivity() == null) return;
        if (this.refreshPending) {
            this.refreshPending = false;
            RecordListAdapter adapter = this.adapter;
            if (adapter != null) {
                synchronized (adapter.lock) {
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                }
            }
            if (this.adapter != null) this.adapter.reloadRecordMap();
            EpgUtils epgUtils = Companion;
            SearchParam param = this.searchParam;
            if (param == null) { Intrinsics.throwUninitializedPropertyAccessException("obj"); throw null; }
            ArrayList<ProgramDateKey> programList = EpgUtils.buildProgramList(epgUtils, param, this.pastMode, 0, false, 12);
            startSearchTask(programList);
            startLoading(programList, false);
        }
    }

    /**
     * Copies pastMode into pastModeLoaded, records the start time and shows the progress bar
     * before starting an EpgSearchTask. Completion goes to a ResultConsumer built with this
     * fragment and withFilter. param.updateCache() runs before the task is executed.
     */
    public final void startLoading(ArrayList<ProgramDateKey> list, boolean withFilter) {
        this.searchTaskRunning = true;
        this.pastModeLoaded = this.pastMode;
        this.loadStartTime = TimeUtil.currentTime();
        RadioEpgprogramListBinding s = this.binding;
        if (s == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        ((ProgressBar) s.progressBar).setVisibility(View.VISIBLE);
        ResultConsumer onComplete = new ResultConsumer(this, withFilter, 3);
        this.searchTask = new EpgSearchTask(onComplete);
        EpgSearchTask task = this.searchTask;
        SearchParam param = this.searchParam;
        if (param == null) { Intrinsics.throwUninitializedPropertyAccessException("obj"); throw null; }
        // toMutableList makes a new list, so the task's infoList is independent of the caller's
        // list.
        task.infoList = (ArrayList) CollectionsKt.toMutableList((Collection) list);
        task.searchParam = param;
        param.updateCache();
        if (this.searchTask != null) this.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        RadioEpgprogramListBinding s2 = this.binding;
        if (s2 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        ViewUtils viewUtils = ViewUtils.Companion;
        // The past button's visibility follows pastModeLoaded, and the past-option and option
        // buttons also need AppSettings.flagL and flagQ respectively. For example, in past mode
        // with flagL set and flagQ clear, the first two get ViewUtils.visibility(true) and the
        // option button gets ViewUtils.visibility(false).
        boolean pastM = this.pastModeLoaded;
        viewUtils.getClass();
        ((Button) s2.pastButton).setVisibility(ViewUtils.visibility(pastM));
        RadioEpgprogramListBinding s3 = this.binding;
        if (s3 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        ((Button) s3.pastOptionButton).setVisibility(ViewUtils.visibility(this.pastModeLoaded && AppSettings.flagL));
        RadioEpgprogramListBinding s4 = this.binding;
        if (s4 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        ((Button) s4.optionButton).setVisibility(ViewUtils.visibility(this.pastModeLoaded && AppSettings.flagQ));
    }

    /**
     * Cancels any toast still showing, so a new message replaces it at once. The toast is shown
     * short, with gravity 48 and a y offset of 40. Without a context, nothing is shown.
     */
    public final void showToast(String message) {
        Context context = getContext();
        if (context == null) return;
        if (this.toast != null) this.toast.cancel();
        this.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        if (this.toast != null) this.toast.setGravity(48, 0, 40);
        if (this.toast != null) this.toast.show();
    }

    /**
     * Uses the count of checked rows to switch between noSelectionLayout and selectionLayout. The
     * count text is written only when it is positive: two checked rows show the selection layout
     * with "2", while at zero the old text is left as it is.
     */
    public final void updateEmptyState() {
        if (this.adapter == null) return;
        int count = this.adapter.selectedItems.size();
        RadioEpgprogramListBinding s = this.binding;
        if (s == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        ViewUtils viewUtils = ViewUtils.Companion;
        boolean emptyFlag = count == 0;
        viewUtils.getClass();
        ((LinearLayout) s.noSelectionLayout).setVisibility(ViewUtils.visibility(emptyFlag));
        RadioEpgprogramListBinding s2 = this.binding;
        if (s2 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        ((LinearLayout) s2.selectionLayout).setVisibility(ViewUtils.visibility(count != 0));
        if (count <= 0) return;
        RadioEpgprogramListBinding s3 = this.binding;
        if (s3 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        ((TextView) s3.selectionCount).setText(String.valueOf(count));
    }

    /**
     * Maps menu IDs to actions on selectedEvent, passing reset false so the check-box selection is
     * left alone. ctx_mnu_play_timeshift and my_menu_start start recording, ctx_mnu_doNotDelete
     * opens reservation editing, and ctx_mnu_delete adds to the playlist.
     * radioresults_menu_download_direct runs the export job, radioresults_menu_download_livedl
     * downloads, ctx_mnu_streaming adds to the wait list, and ctx_mnu_ext_play sends intents. A
     * null item or any other ID returns false. Handled IDs return true even when selectedEvent is
     * null.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Integer itemId = item != null ? Integer.valueOf(item.getItemId()) : null;
        if (itemId == null || itemId != R.id.ctx_mnu_play_timeshift) {
            if (itemId == null || itemId != R.id.my_menu_start) {
                if (itemId == null || itemId != R.id.ctx_mnu_doNotDelete) {
                    if (itemId == null || itemId != R.id.ctx_mnu_delete) {
                        if (itemId == null || itemId != R.id.radioresults_menu_download_direct) {
                            if (itemId == null || itemId != R.id.radioresults_menu_download_livedl) {
                                if (itemId == null || itemId != R.id.ctx_mnu_streaming) {
                                    if (itemId == null || itemId != R.id.ctx_mnu_ext_play) return false;
                                    // Sends the radio-EPG intent for the selected event, only when
                                    // a context exists and AppSettings.flagN is set.
                                    EpgEventInfo cur = this.selectedEvent;
                                    if (cur != null) {
                                        for (EpgEventInfo one : (List<EpgEventInfo>) CollectionsKt.listOf(cur)) {
                                            AppSettings.Companion eab = AppSettings.Companion;
                                            Context context = getContext();
                                            eab.getClass();
                                            if (one != null && context != null && AppSettings.flagN) {
                                                Intent intent = AppSettings.createRadioEpgIntent(one);
                                                context.startActivity(intent);
                                            }
                                        }
                                    }
                                    return true;
                                }
                                EpgEventInfo cur = this.selectedEvent;
                                if (cur != null) addToWaitList((List<EpgEventInfo>) CollectionsKt.listOf(cur));
                                return true;
                            }
                            EpgEventInfo cur = this.selectedEvent;
                            if (cur != null) downloadTimefreeEntries(false, (List<EpgEventInfo>) CollectionsKt.listOf(cur));
                            return true;
                        }
                        EpgEventInfo cur = this.selectedEvent;
                        if (cur != null) {
                            List<EpgEventInfo> one = (List<EpgEventInfo>) CollectionsKt.listOf(cur);
                            Context dlContext = getContext();
                            if (dlContext == null) return true;
                            // The job runs in a new scope on Dispatchers.Default that is not tied
                            // to this fragment, so leaving the screen does not cancel it. Without
                            // a context, the item is still reported as handled.
                            kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> job = (s, c) -> TfdlExportJobKt.runTfdlExportJob(one, this, dlContext, false, c);
                            kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, job);
                        }
                        return true;
                    }
                    EpgEventInfo cur = this.selectedEvent;
                    if (cur != null) deleteEntries(false, (List<EpgEventInfo>) CollectionsKt.listOf(cur));
                    return true;
                }
                // When isActionTimeExpired() returns false, the item is consumed without any
                // action. Otherwise the selected event is converted to a ReserveInfo and
                // serialised to JSON. A new ReserveEditFragment built from that JSON then replaces
                // this fragment, with a callback attached.
                if (!isActionTimeExpired()) return true;
                jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt rsv = ReserveInfo.Companion;
                EpgEventInfo cur = this.selectedEvent;
                rsv.getClass();
                ReserveInfo dto = jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt.fromEpgEvent(cur);
                ReserveEditFragment.Companion helper = ReserveEditFragment.Companion;
                ReserveInfoManager.Companion.getClass();
                String json = jp.gr.java_conf.dbit.struct.ReserveStoreKt.reserveToJson(dto);
                helper.getClass();
                ReserveEditFragment frag = ReserveHelper.newReserveFragment(-1, json);
                ReserveEditCallback cb = new ReserveEditCallback(8, frag);
                replaceFragmentWithCallback(frag, cb);
                return true;
            }
        }
        // Reached for both ctx_mnu_play_timeshift and my_menu_start, since neither matches any
        // inner branch.
        EpgEventInfo cur = this.selectedEvent;
        if (cur != null) startRecording(false, (List<EpgEventInfo>) CollectionsKt.listOf(cur));
        return true;
    }
}
