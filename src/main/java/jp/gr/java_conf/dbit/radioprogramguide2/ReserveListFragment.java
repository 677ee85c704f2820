/*
 * Shows the list of reserves with a row selection, a popup menu and a refresh driven by
 * broadcasts. onCreateView checks every required child view, keeps the ones it uses in a
 * TimeTableViews holder and wires three buttons through ButtonClickListener with codes 0 to 2.
 * onResume reloads the list asynchronously through ReserveListLoadSuspend and registers
 * reserveReceiver for the update action set up in onCreate, and onPause unregisters it. The number
 * of selected rows in adapter.selectedItems decides which container updateEmptyState shows and how
 * back presses are handled. Menu actions open a reserve editor or restore pendingInfo, and
 * deleteAllReserves then saves, reloads and updates alarms.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.AppSettings;
import app.ui2.ButtonClickListener;
import app.ui2.AppSettings;
import app.ui2.ReserveHelper;
import app.ui2.ReserveListAdapter;
import ui.ReserveListCompanion;
import app.ui2.ReserveListLoadSuspend;
import app.ui2.ViewUtils;

import app.dispatch.DispatchLambda;
import receiver.ReserveReceiver;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt;
import jp.gr.java_conf.dbit.struct.ReserveScheduler;
import jp.gr.java_conf.dbit.struct.ReserveStoreKt;

import binding.TimeTableViews;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class ReserveListFragment extends TabPageFragment implements PopupMenu.OnMenuItemClickListener {
    public static final ReserveListCompanion Companion = new ReserveListCompanion();

    /**
     * Set in onCreateView only after every required view has been found, and cleared in onDestroy;
     * updateEmptyState does nothing while it is null.
     */
    public TimeTableViews viewHolder;
    /**
     * Every use here checks for null: a missing adapter counts as zero selected rows, and onResume
     * then logs a null size.
     */
    public ReserveListAdapter adapter;
    /**
     * The reserve that the undo menu item adds back; while it is null, that item is removed from
     * the popup, and it is reset to null after a restore.
     */
    public ReserveInfo pendingInfo;
    /**
     * Built in onCreate with a single action, then reused for each registration in onResume.
     */
    public IntentFilter reserveFilter;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ReserveReceiver reserveReceiver = new ReserveReceiver(4, this);
    /**
     * Returned as the default callback and passed along when a menu item opens a reserve fragment.
     */
    public final DispatchLambda menuCallback = new DispatchLambda(9, this);

    @Override
    public final boolean isCallbackEnabled() {
        // Calling this finishes with a true result as a side effect, and it then always reports
        // true.
        this.finishWithResult(true, null);
        return true;
    }

    @Override
    public final Function1 getDefaultCallback() {
        return this.menuCallback;
    }

    @Override
    public final void showPopupMenu(View root, int menuRes, PopupMenu.OnMenuItemClickListener callback) {
        Context context = this.getContext();
        // No popup is shown while the fragment has no context.
        if (context == null) {
            return;
        }

        PopupMenu menu = new PopupMenu(context, root);
        menu.getMenuInflater().inflate(menuRes, menu.getMenu());
        // The caller's listener is used, not necessarily this fragment.
        menu.setOnMenuItemClickListener(callback);
        // The debug entry stays only while AppSettings.debugMode is set.
        if (!AppSettings.debugMode) {
            menu.getMenu().removeItem(R.id.reserve_debug);
        }

        // Undo is offered only while a removed reserve is held in pendingInfo.
        if (this.pendingInfo == null) {
            menu.getMenu().removeItem(R.id.reserve_undo_clear);
        }

        menu.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter is built once here and reused each time the receiver is passed on in onResume.
        IntentFilter filter = this.reserveFilter = new IntentFilter();
        filter.addAction("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_RESERVE_UPDATE");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_reserve_list, container, false);

        // ID of the view being looked up, reported if it is missing
        int missingId = R.id.button_clear;
        // Views are checked in a fixed order, and missingId is moved forward before each lookup,
        // so the exception names the first view that is absent. For example, if button_clear and
        // button_delete exist but recycler_back does not, missingId is recycler_back when the
        // throw is reached.
        Button clearButton = (Button) ViewBindings.findChildViewById(view, R.id.button_clear);
        if (clearButton != null) {
            missingId = R.id.button_delete;
            // button_delete, view_content and text_label are only checked for presence and are not
            // stored.
            if (ViewBindings.findChildViewById(view, R.id.button_delete) != null) {
                missingId = R.id.recycler_back;
                ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.recycler_back);
                if (backButton != null) {
                    missingId = R.id.recycler_delete;
                    ImageButton deleteAllButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.recycler_delete);
                    if (deleteAllButton != null) {
                        missingId = R.id.view_content;
                        if (ViewBindings.findChildViewById(view, R.id.view_content) != null) {
                            missingId = R.id.empty_container;
                            LinearLayout emptyContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.empty_container);
                            if (emptyContainer != null) {
                                missingId = R.id.list_container;
                                LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.list_container);
                                if (listContainer != null) {
                                    missingId = R.id.loading_progress;
                                    ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loading_progress);
                                    if (progressView != null) {
                                        missingId = R.id.reserve_recyclerview;
                                        MyRecyclerView recyclerView = (MyRecyclerView) ViewBindings.findChildViewById(view, R.id.reserve_recyclerview);
                                        if (recyclerView != null) {
                                            missingId = R.id.empty_text;
                                            TextView emptyText = (TextView) ViewBindings.findChildViewById(view, R.id.empty_text);
                                            if (emptyText != null) {
                                                missingId = R.id.text_title;
                                                TextView titleText = (TextView) ViewBindings.findChildViewById(view, R.id.text_title);
                                                if (titleText != null) {
                                                    missingId = R.id.text_label;
                                                    if (ViewBindings.findChildViewById(view, R.id.text_label) != null) {
                                                        FrameLayout root = (FrameLayout) view;
                                                        TimeTableViews views = new TimeTableViews();
                                                        views.root = root;
                                                        views.emptyContainer = emptyContainer;
                                                        views.listContainer = listContainer;
                                                        views.progressBar = progressView;
                                                        views.recyclerView = recyclerView;
                                                        views.emptyText = emptyText;
                                                        views.titleText = titleText;
                                                        this.viewHolder = views;
                                                        backButton.setOnClickListener(new ButtonClickListener(this, 0));
                                                        clearButton.setOnClickListener(new ButtonClickListener(this, 1));
                                                        deleteAllButton.setOnClickListener(new ButtonClickListener(this, 2));
                                                        // This must run after viewHolder is assigned,
                                                        // because it returns early while the holder is null.
                                                        this.updateEmptyState();
                                                        // The back button is visible only when the page has
                                                        // no tab position.
                                                        boolean showBack = !this.hasTabPosition();
                                                        backButton.setVisibility(ViewUtils.visibilityOf(showBack));
                                                        progressView.setVisibility(View.VISIBLE);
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

        // Reached only when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the holder turns any later updateEmptyState call into a no-op.
        this.viewHolder = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This undoes the registration made in onResume; it is skipped when the fragment is not
        // attached to an activity.
        Context context = this.getActivity();
        if (context != null) {
            context.unregisterReceiver(this.reserveReceiver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ReserveListAdapter currentAdapter = this.adapter;
        ArrayList items;
        Integer adapterSize;
        // adapterSize stays null when there is no adapter or it has no items, and it is logged as
        // "null".
        if (currentAdapter != null && (items = currentAdapter.items) != null) {
            adapterSize = items.size();
        } else {
            adapterSize = null;
        }
        int structSize = ReserveStoreKt.getList().size();
        BaseProgramFragment.logMessage("ReserveInfoManager:onResume():adapter size=" + adapterSize + " struct size=" + structSize);
        ReserveListAdapter latestAdapter = this.adapter;
        // The identity hash codes show in the log whether the adapter and the store share the same
        // list object.
        BaseProgramFragment.logMessage("ReserveInfoManager:list adapter=" + System.identityHashCode(latestAdapter != null ? latestAdapter.items : null)
                + " manager=" + System.identityHashCode(ReserveStoreKt.getList()));
        // This only launches the reload and returns before the list is refreshed.
        this.reloadReserves();
        FragmentActivity activity = this.requireActivity();
        IntentFilter filter = this.reserveFilter;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app, and the
        // filter matches the one action added in onCreate.
        ContextCompat.registerReceiver(activity, this.reserveReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void initLayout() {
        ReserveListAdapter currentAdapter = this.adapter;
        // With any row selected, the selection is cleared instead of finishing; for example, with
        // 2 selected the first call clears them and the next call finishes with true.
        boolean hasSelection = (currentAdapter != null ? currentAdapter.selectedItems.size() : 0) > 0;
        if (hasSelection) {
            this.clearAllReserves();
        } else {
            this.finishWithResult(true, null);
        }
    }

    public final void clearAllReserves() {
        ReserveListAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            ArrayList selected = currentAdapter.selectedItems;
            // This walks a snapshot copy, so changes to selected during the loop do not affect the
            // iteration.
            for (ReserveInfo info : (List<ReserveInfo>) CollectionsKt.toList(selected)) {
                int index = currentAdapter.items.indexOf(info);
                if (index >= 0) {
                    // Only rows that currently have a bound view holder are unchecked visually,
                    // and rows without a visible checkbox are skipped.
                    RecyclerView.ViewHolder rowHolder = currentAdapter.recyclerView.findViewHolderForAdapterPosition(index);
                    View holder = rowHolder != null ? rowHolder.itemView : null;
                    CompoundButton checkBox;
                    if (holder != null) {
                        checkBox = (CheckBox) holder.findViewById(R.id.recycler_checkbox);
                    } else {
                        checkBox = null;
                    }

                    if (checkBox == null) {
                        continue;
                    }

                    checkBox.setChecked(false);
                }
            }

            // The whole selection is cleared even for rows that had no view; with no adapter, only
            // updateEmptyState runs.
            selected.clear();
        }

        this.updateEmptyState();
    }

    /**
     * Saves, reloads and reschedules; it deletes nothing itself. The undo path uses it to persist
     * a re-added reserve, the row menu's 削除 a removed one.
     */
    public final void deleteAllReserves() {
        // Saving, the asynchronous reload and the alarm update run in this order on every call,
        // and the method returns before the reload finishes.
        ReserveStoreKt.getManager()._save();
        this.reloadReserves();
        Context context = this.getContext();
        ReserveScheduler.updateAlarms(context);
    }

    public final void updateEmptyState() {
        TimeTableViews views = this.viewHolder;
        if (views == null) {
            return;
        }
        ReserveListAdapter currentAdapter = this.adapter;
        // Counts selected rows, not all reserves, and uses 0 when there is no adapter.
        int size = currentAdapter != null ? currentAdapter.selectedItems.size() : 0;
        // For example, with 3 selected the empty container is hidden, the list container is shown,
        // the title reads "3" and back handling is turned on; with 0, the empty container is shown
        // instead.
        int visibility = ViewUtils.visibilityOf(size == 0);
        ((LinearLayout) views.emptyContainer).setVisibility(visibility);
        visibility = ViewUtils.visibilityOf(size != 0);
        ((LinearLayout) views.listContainer).setVisibility(visibility);
        if (size > 0) {
            ((TextView) views.titleText).setText(String.valueOf(size));
            this.setBackButtonHandling(true);
            return;
        }

        // With nothing selected, the argument matches the back button rule in onCreateView: true only without
        // a tab position.
        this.setBackButtonHandling(!this.hasTabPosition());
    }

    public final void reloadReserves() {
        // Starts ReserveListLoadSuspend in a new default-dispatcher scope that is not bound to the
        // lifecycle; onResume and deleteAllReserves both rely on it.
        BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ReserveListLoadSuspend(this, null));
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // A null item gives a null id, which falls through every branch to return false.
        Integer itemId = item != null ? item.getItemId() : null;
        DispatchLambda menuHandler = this.menuCallback;
        // The branches are: reserve_search goes to the last else, reserve_template to the middle
        // else, and undo or any other id returns false.
        if (itemId == null || itemId.intValue() != R.id.reserve_search) {
            if (itemId == null || itemId.intValue() != R.id.reserve_template) {
                if (itemId != null && itemId.intValue() == R.id.reserve_undo_clear) {
                    ReserveInfo info = this.pendingInfo;
                    if (info != null) {
                        // The pending reserve is added back, then saved, reloaded and rescheduled,
                        // and cleared so the undo entry disappears from the next popup; the
                        // restore still returns false.
                        ReserveInfoUtilKt.add2(info);
                        this.deleteAllReserves();
                        this.pendingInfo = null;
                        BaseProgramFragment.showToast(this.getContext(), "\u5fa9\u5143\u3057\u307e\u3057\u305f");
                    }
                }

                return false;
            } else {
                // This branch builds its reserve with createSearchReserve and passes that
                // reserve's keyIndex and JSON to a replacement dialog.
                ReserveInfo info = ReserveScheduler.createSearchReserve();
                String json = info.toJson();
                int keyIndex = info.keyIndex;
                this.replaceDialogWithCallback(ReserveHelper.newReserveFragment(keyIndex, json), menuHandler);
                return true;
            }
        } else {
            // A blank reserve editor opens only when isActionTimeExpired allows it, using index -1
            // and the station saved under "reserve_station"; the click is reported as handled
            // either way.
            if (this.isActionTimeExpired()) {
                ReserveInfo info = new ReserveInfo();
                info.setStation_tag(AppSettings.getSaveData().getString("reserve_station"));
                String json = ReserveStoreKt.reserveToJson(info);
                this.replaceFragmentWithCallback(ReserveHelper.newReserveFragment(-1, json), menuHandler);
            }

            return true;
        }
    }
}
