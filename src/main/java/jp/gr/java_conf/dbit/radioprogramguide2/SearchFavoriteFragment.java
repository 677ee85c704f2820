/*
 * Shows the saved search parameters in a list backed by a SearchParamAdapter, with buttons and a
 * popup menu for adding, deleting, undoing and resetting them. The binding is built in
 * onCreateView and cleared in onDestroyView, so every method that touches views first checks it
 * for null. A selection mode on the adapter decides which of the top and bottom button bars is
 * visible, and the back handling leaves that mode before it closes anything. A deletion keeps the
 * removed parameter in removedParam so a snackbar action or the undo menu item can add it back,
 * and while the restore overlay is visible the fragment refuses to close.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.radio.SelectableAdapter;

import app.ui2.AppSettings;
import app.ui2.LoadSearchParamsJobKt;
import app.ui2.SearchButtonClickListener;
import app.ui2.SearchFavoriteCompanion;
import app.ui2.SearchParamAdapter;
import app.ui2.SearchParamCoroutineKt;
import app.ui2.SearchParamSaveHandler;
import app.ui2.ViewUtils;

import binding.TimeTableViews;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.AdapterItemBase;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamManager;

public final class SearchFavoriteFragment extends TabPageFragment implements PopupMenu.OnMenuItemClickListener {
    public static final SearchFavoriteCompanion Companion = new SearchFavoriteCompanion();
    /**
     * Views taken from the inflated layout; null before onCreateView and after onDestroyView,
     * which is why the other methods test it before use.
     */
    public TimeTableViews binding;
    public SearchParamAdapter _searchParamAdapter;
    /**
     * Last deleted parameter, kept for undo; each new deletion overwrites it and undo clears it,
     * so only the most recent deletion can be restored.
     */
    public SearchParam removedParam;
    /**
     * Scope on the default dispatcher that runs the reset job started from the popup menu.
     */
    public final kotlinx.coroutines.CoroutineScope coroutineScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault());
    public final SearchParamSaveHandler saveHandler = new SearchParamSaveHandler(this, 0);

    /**
     * Always reports the callback as enabled, but first tries to close the fragment through
     * dismissIfIdle as a side effect.
     */
    @Override
    public final boolean isCallbackEnabled() {
        dismissIfIdle();
        return true;
    }

    /**
     * Returns a fresh SearchParamSaveHandler built with mode 1 on each call, unlike the
     * saveHandler field built with mode 0.
     */
    @Override
    public final kotlin.jvm.functions.Function1 getDefaultCallback() {
        return new SearchParamSaveHandler(this, 1);
    }

    /**
     * Inflates menu resource i anchored at root, and does nothing when getContext() returns null. The undo
     * entry is removed while removedParam is null, so it only appears when there is something to
     * restore.
     */
    @Override
    public final void showPopupMenu(final View root, final int i, final PopupMenu.OnMenuItemClickListener callback) {
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(callback, "callback");
        final Context context = getContext();
        if (context == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(context, root);
        popup.getMenuInflater().inflate(i, popup.getMenu());
        popup.setOnMenuItemClickListener(callback);
        if (this.removedParam == null) {
            popup.getMenu().removeItem(R.id.undo_favorite);
        }
        popup.show();
    }

    /**
     * App flags are refreshed from settings here, before any view exists.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppSettings.Companion.updateAppFlags(getContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToRoot false, so the caller attaches the returned root.
        View rootView = inflater.inflate(R.layout.search_favorite_layout, viewGroup, false);
        // missingId is moved forward before each lookup, so when a view is absent the exception at
        // the end names the first missing ID; the lookups must keep this order for that message to
        // be right.
        int missingId = R.id.restore_button;
        Button restoreButton = (Button) ViewBindings.findChildViewById(rootView, R.id.restore_button);
        if (restoreButton != null) {
            missingId = R.id.back_button;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.back_button);
            if (backButton != null) {
                missingId = R.id.delete_button;
                ImageButton deleteButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.delete_button);
                if (deleteButton != null) {
                    missingId = R.id.add_button;
                    ImageButton addButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.add_button);
                    if (addButton != null) {
                        missingId = 2131296909;
                        // This view and two later ones are only checked for presence and are not
                        // stored in the binding.
                        if ((LinearLayout) ViewBindings.findChildViewById(rootView, 2131296909) != null) {
                            missingId = R.id.top_layout;
                            LinearLayout topLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.top_layout);
                            if (topLayout != null) {
                                missingId = R.id.bottom_layout;
                                LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bottom_layout);
                                if (bottomLayout != null) {
                                    missingId = 2131297095;
                                    if ((ProgressBar) ViewBindings.findChildViewById(rootView, 2131297095) != null) {
                                        missingId = R.id.progress_bar;
                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress_bar);
                                        if (progressBar != null) {
                                            missingId = R.id.restore_layout;
                                            FrameLayout restoreLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.restore_layout);
                                            if (restoreLayout != null) {
                                                missingId = R.id.item_list;
                                                MyRecyclerView listView = (MyRecyclerView) ViewBindings.findChildViewById(rootView, R.id.item_list);
                                                if (listView != null) {
                                                    missingId = R.id.selected_count_text;
                                                    TextView countText = (TextView) ViewBindings.findChildViewById(rootView, R.id.selected_count_text);
                                                    if (countText != null) {
                                                        missingId = 2131297406;
                                                        if ((TextView) ViewBindings.findChildViewById(rootView, 2131297406) != null) {
                                                            FrameLayout root = (FrameLayout) rootView;
                                                            TimeTableViews views = new TimeTableViews();
                                                            views.root = root;
                                                            views.topLayout = topLayout;
                                                            views.bottomLayout = bottomLayout;
                                                            views.progressBar = progressBar;
                                                            views.restoreLayout = restoreLayout;
                                                            views.listView = listView;
                                                            views.countText = countText;
                                                            this.binding = views;
                                                            // The second constructor argument (0 to 3) selects
                                                            // which action each button's click runs.
                                                            backButton.setOnClickListener(new SearchButtonClickListener(this, 0));
                                                            addButton.setOnClickListener(new SearchButtonClickListener(this, 1));
                                                            deleteButton.setOnClickListener(new SearchButtonClickListener(this, 2));
                                                            restoreButton.setOnClickListener(new SearchButtonClickListener(this, 3));
                                                            // Bar visibility is applied only now, because
                                                            // updateButtons returns early while the binding is
                                                            // still null.
                                                            updateButtons();
                                                            // The back button is hidden when the fragment has a
                                                            // tab position.
                                                            backButton.setVisibility(ViewUtils.visibilityOf(!hasTabPosition()));
                                                            progressBar.setVisibility(View.VISIBLE);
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
        // Reached only when one of the lookups above returned null; getResourceName turns
        // missingId into its resource name for the message.
        String name = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public final void onDestroyView() {
        // view destroyed: release the binding
        super.onDestroyView();
        // After this, the null checks in the other methods make them skip all view work.
        this.binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The saved parameters are reloaded in the background on every onResume call.
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> LoadSearchParamsJobKt.LoadSearchParamsJob(this, c));
    }

    @Override
    public final void initLayout() {
        // Acts as the back handler: in selection mode it only leaves that mode and restores the
        // normal bar, so a second back press is needed to close; outside selection mode it tries
        // to close.
        SelectableAdapter selectableAdapter = this._searchParamAdapter;
        if (selectableAdapter != null ? selectableAdapter.selectionLocked : false) {
            if (selectableAdapter != null) {
                selectableAdapter.setSelectionMode(false);
            }
            setBackButtonHandling(false);
            updateButtons();
        } else {
            dismissIfIdle();
        }
    }

    /**
     * Closes with a true result unless the restore overlay is showing (visibility 0 is
     * View.VISIBLE). With no binding there is no overlay to check, so it closes.
     */
    public final void dismissIfIdle() {
        TimeTableViews timeTableViews = this.binding;
        if (timeTableViews != null) {
            View restoreLayout = (FrameLayout) timeTableViews.restoreLayout;
            if (restoreLayout != null && restoreLayout.getVisibility() == 0) {
                return;
            }
        }
        finishWithResult(true, null);
    }

    public final void showDeletedSnackbar() {
        TimeTableViews timeTableViews = this.binding;
        if (timeTableViews == null) {
            return;
        }
        View anchor = (FrameLayout) timeTableViews.root;
        if (anchor == null) {
            return;
        }
        // The message embeds removedParam's string form, so this must run after removedParam has
        // been set.
        String message = "削除しました(" + this.removedParam + ")";
        // The snackbar's action uses mode 4 of SearchButtonClickListener.
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).setAction("取消", new SearchButtonClickListener(this, 4)).show();
    }

    /**
     * Adds param, saves every parameter through SearchParamManager, then refreshes the adapter;
     * without an adapter nothing happens, not even the save.
     */
    public final void updateSearchParam(SearchParam param) {
        SearchParamAdapter searchParamAdapter = this._searchParamAdapter;
        if (searchParamAdapter == null) {
            return;
        }
        searchParamAdapter.addItem(param);
        SearchParamManager.Companion.saveAll();
        searchParamAdapter.refreshSearchParams();
        TimeTableViews timeTableViews = this.binding;
        if (timeTableViews != null) {
            RecyclerView recyclerView = (MyRecyclerView) timeTableViews.listView;
            if (recyclerView != null) {
                // The scroll target is the item count read after the add.
                recyclerView.smoothScrollToPosition(searchParamAdapter.items.size());
            }
        }
    }

    /**
     * Deletes the item at position i only if it still has the same keyIndex as param, which guards
     * against a stale position; e.g. i = 2 holding keyIndex 5 while param.keyIndex is 7 falls
     * through to the error toast and nothing is removed.
     */
    public final void selectSearchParam(int i, SearchParam param) {
        SelectableAdapter selectableAdapter = this._searchParamAdapter;
        if (selectableAdapter != null) {
            AdapterItemBase origin = (SearchParam) selectableAdapter.items.get(i);
            if (origin != null && origin.keyIndex == param.keyIndex) {
                SelectableAdapter selectableAdapter2 = this._searchParamAdapter;
                if (selectableAdapter2 != null) {
                    SearchParam mutableItem = (SearchParam) selectableAdapter2.removeItem(i);
                }
                // Set before saveAll and the snackbar, which reads it for its message; a non-null
                // value also makes the undo entry appear in the next popup.
                this.removedParam = param;
                SearchParamManager.Companion.saveAll();
                SearchParamAdapter searchParamAdapter = this._searchParamAdapter;
                if (searchParamAdapter != null) {
                    searchParamAdapter.refreshSearchParams();
                }
                showDeletedSnackbar();
                return;
            }
        }
        // Also reached when there is no adapter at all.
        BaseProgramFragment.showToast(getContext(), "整合性エラー");
    }

    /**
     * Does nothing without a binding; the overlay shown here is what makes dismissIfIdle refuse to
     * close.
     */
    public final void setRestoreVisible(boolean z) {
        View frameLayout = null;
        TimeTableViews timeTableViews = this.binding;
        if (timeTableViews != null) {
            frameLayout = (FrameLayout) timeTableViews.restoreLayout;
        }
        View restoreLayout = frameLayout;
        if (restoreLayout == null) {
            return;
        }
        restoreLayout.setVisibility(ViewUtils.visibilityOf(z));
    }

    /**
     * Shows the top bar outside selection mode and the bottom bar inside it, so exactly one of the
     * two is visible; with no adapter the fragment counts as not selecting.
     */
    public final void updateButtons() {
        TimeTableViews timeTableViews = this.binding;
        if (timeTableViews == null) {
            return;
        }
        SelectableAdapter adapter = this._searchParamAdapter;
        boolean selectionLocked = adapter != null ? adapter.selectionLocked : false;
        boolean visibilityNotSelectMode = !selectionLocked;
        LinearLayout topLayout = (LinearLayout) timeTableViews.topLayout;
        topLayout.setVisibility(ViewUtils.visibilityOf(visibilityNotSelectMode));
        ((LinearLayout) timeTableViews.bottomLayout).setVisibility(ViewUtils.visibilityOf(selectionLocked));
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> resetJob;
        SearchParam param;
        // A null menu item maps to ID 0 and falls to the default branch, returning false.
        switch (menuItem != null ? menuItem.getItemId() : 0) {
            // Enters selection mode and takes over back handling so that initLayout can leave the
            // mode later; returns false even though the click is acted on.
            case R.id.menu_part:
                SelectableAdapter selectableAdapter = this._searchParamAdapter;
                if (selectableAdapter != null) {
                    selectableAdapter.setSelectionMode(true);
                }
                setBackButtonHandling(true);
                updateButtons();
                return false;
            case R.id.load_reset_menu:
                // The context is captured because the job receives it directly; without one, no
                // overlay is shown and no job starts.
                final Context context = getContext();
                if (context == null) {
                    return false;
                }
                // The overlay is shown before the job starts, so dismissIfIdle cannot close the
                // fragment while the reset runs.
                setRestoreVisible(true);
                resetJob = (s, c) -> SearchParamCoroutineKt.SearchParamCoroutine(context, this, c);
                kotlinx.coroutines.BuildersKt.launch(this.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, resetJob);
                return true;
            case R.id.undo_favorite:
                // Re-adds the removed parameter through updateSearchParam, which also saves, then
                // clears removedParam so the undo entry is dropped from the next popup; with
                // nothing to undo it still returns true.
                SearchParam searchParam = this.removedParam;
                if (searchParam != null && (param = searchParam) != null) {
                    updateSearchParam(param);
                    this.removedParam = null;
                    BaseProgramFragment.showToast(getContext(), "復元しました");
                }
                return true;
            default:
                return false;
        }
    }
}
