package app.callbacks;

/*
import client.ListenerHolder;
import client.OpenPageHelper;
*/

import app.radio.NavigationListener;
import app.radio.Preferences;

/*
import layout.PaddingParams;

import view.InsetsCompat;
import view.InsetsImpl;
import view.Playlist;
import view.ViewListener;
*/

import app.ui2.AppSettings;
import app.ui2.VolumeDialogFragment;

import app.guide.SettingsFragment;
import app.guide.SettingsPagerFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.drawerlayout.widget.DrawerLayout;

/*
import textscale.InsetController;
import textscale.InsetNavigationView;
import textscale.LayoutCallback;
import textscale.ViewDirection;
*/

/*
import adload.AdLoadCallback;
import adrequest.AdRequestCallback;
import adresult.ResultValue;
import ads.AdFragment;
import apierror.ApiException;
import appset.AppSetClient;
import appsetapi.ClientImpl;
import appsetapi.ServiceProxy;
import binder.ProxyBase;
import broadcast.BroadcastHelper;
import checks.Intrinsics;
import collect.CollectionUtils;
import collect.ListUtils;
import common.EditTextHelper;
import common.TrackerSet;
import common.WorkItemSpec;
import constraints.ConnectionStateController;
import constraints.ConstraintController;
import constraints.NetworkController;
import constraints.TrackerController;
import R.DispatchTask;
import events.ListenerBase;
import executors.AdExecutors;
import fragmentutil.FragmentCollections;
import graphics.EdgeInsets;
import logging.Logger;
import navigation.MenuActionListener;
import navigation.MenuActionSource;
import navigation.NavigationItemListener;
import parcels.ParcelHelper;
import preconditions.ArgumentChecks;
import purchases.ParsedEntry;
import purchases.QueryResult;
import purchases.ResultWithItems;
import receivers.ReceiverTracker;
import remote.AdCallback;
import remote.RemoteCall;
import results.RegistryOwner;
import runnables.SelectionRunnable;
import tasks.PendingTask;
import tasks.TaskContinuation;
import tasks.TaskSource;
import text.TextViewHelper;
import trackers.StateTracker;
*/
import ads.OpenPageHelper;
import app.player.NotificationHelper2;
import kotlin.jvm.internal.Intrinsics;

/*
import com.google.android.gms.internal.ads.Ez;
import com.google.android.gms.internal.ads.H7;
import com.google.android.gms.internal.ads.Ny;
import com.google.android.gms.internal.ads.Pj;
import com.google.android.gms.internal.ads.Tn;
import com.google.android.gms.internal.ads.Wp;
import com.google.android.gms.internal.ads.cc;
import com.google.android.gms.internal.ads.g8;
import com.google.android.gms.internal.ads.gk;
import com.google.android.gms.internal.ads.nE;
*/
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;
import jp.gr.java_conf.dbit.radioprogramguide2.MainFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;
import jp.gr.java_conf.dbit.struct.AdapterItemBase;
import jp.gr.java_conf.dbit.struct.StationOrder;

/*
import fragment.ActionViewHolder;
import fragment.BaseFragmentItem;
import fragment.DialogFragmentBase;
import fragment.RadikoStream;

import gms.BaseClient;
import gms.ParcelableData;

import org.json.JSONArray;
import org.json.JSONObject;

import menu.MenuBuilder;
import menu.MenuBuilderCallback;
import menu.MenuEntry;
import menu.MenuListener;
import menu.MenuPresenterState;
import menu.NestedMenu;
import menu.PendingSelection;

import widget.ActionMenuAdapter;
import widget.ActionMenuCallback;
import widget.MenuClickListener;
import widget.MenuHoverListener;
import widget.MenuPresenter;
import widget.PositionListener;

import coroutines.CoroutineLauncher;
import coroutines.DeferredValue;
import coroutines.DeferredValueImpl;
import coroutines.JobBase;
*/

/**
 * One object serves many unrelated callback interfaces: kind is fixed at construction and picks
 * the branch in the switch-based methods, and each method casts target to the type it expects. A
 * target of another type throws ClassCastException.
 */
public class CallbackDispatcher implements NavigationView.OnNavigationItemSelectedListener {
    public final int kind;
    public Object target;

    public CallbackDispatcher(int i) {
        super();
        this.kind = i;
    }

    public CallbackDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

/*
    private final void resetMenu(MenuBuilder menuBuilder) {}

    private final void releaseMenu(MenuBuilder menuBuilder) {}

    private final void detachMenu(MenuBuilder menuBuilder) {}

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // Only kind 25 forwards the mode change, and only when the view has a callback set.
        switch (this.kind) {
            case 6:
            case 7:
                break;
            case 25: {
                MenuBuilderCallback menuBuilderCallback = ((ActionMenuView) this.target).mMenuBuilderCallback;
                if (menuBuilderCallback != null) {
                    menuBuilderCallback.onMenuModeChange(menuBuilder);
                }
                break;
            }
            default:
                return;
        }
    }
*/

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The return value tells the caller whether the item was handled. What counts as handled
        // differs per kind.
        switch (this.kind) {
/*
            case 6: {
                MenuActionSource menuActionSource = (MenuActionSource) this.target;
                menuActionSource.getClass();
                MenuActionListener menuActionListener = menuActionSource.actionListener;
                if (menuActionListener != null) {
                    menuActionListener.onAction(menuItem);
                }
                // Always false, even after the listener has been notified.
                return false;
            }
*/
            case 7: {
                Object navigationItemListener = this.target;
                if (navigationItemListener != null) {
                    ActivityMain activityMain = (ActivityMain) navigationItemListener;
                    Intrinsics.checkNotNullParameter(activityMain, "this$0");
                    Intrinsics.checkNotNullParameter(menuItem, "it");
                    DrawerLayout drawerLayout = activityMain.getBinding().drawerLayout;
                    if (drawerLayout != null) {
                        /*
                        View drawerView = drawerLayout.findDrawerWithGravity(3);
                        if (drawerView == null) {
                            // A drawer layout without a drawer at this gravity throws instead of
                            // skipping the close.
                            throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(3));
                        }
                        */
                        drawerLayout.closeDrawer(3, true);
                    }
                    Object fragment = activityMain.getSupportFragmentManager().findFragmentById(2131296948);
                    // A fragment that does not implement NavigationListener is treated as absent,
                    // and the item still counts as handled.
                    if (!(fragment instanceof NavigationListener)) {
                        fragment = null;
                    }
                    NavigationListener navigationListener = (NavigationListener) fragment;
                    if (navigationListener != null) {
                        MainFragment mainFragment = (MainFragment) navigationListener;
                        // For station-group items the menu order is used directly as the index
                        // into StationOrder.getList(), so order must be a valid index there.
                        if (menuItem.getGroupId() == 2131296673) {
                            int order = menuItem.getOrder();
                            AdapterItemBase stationOrder = (StationOrder) StationOrder.getList().get(order);
                            Preferences saveData = AppSettings.getSaveData();
                            // The page is saved before the time table is looked up, so the choice
                            // persists even with no table attached.
                            saveData.setIntValue(stationOrder.keyIndex, "page");
                            saveData.scheduleSave();
                            FragmentTimeTable timeTable = null;
                            // Only the first FragmentTimeTable among the child fragments is
                            // updated, and a detached MainFragment updates none.
                            if (mainFragment.isAdded()) {
                                Iterator iterator = mainFragment.getChildFragmentManager().getFragments().iterator();
                                while (iterator.hasNext()) {
                                    androidx.fragment.app.Fragment next = (androidx.fragment.app.Fragment) iterator.next();
                                    if (next instanceof FragmentTimeTable) {
                                        timeTable = (FragmentTimeTable) next;
                                        break;
                                    }
                                }
                            }
                            if (timeTable != null) {
                                timeTable.stationIndex = order;
                                List<StationOrder> list = StationOrder.getList();
                                if (!list.isEmpty()) {
                                    // An index past the end falls back to 0. An empty list leaves
                                    // the table untouched.
                                    if (timeTable.stationIndex >= list.size()) {
                                        timeTable.stationIndex = 0;
                                    }
                                    List<String> tags = list.get(timeTable.stationIndex).tags;
                                    Intrinsics.checkNotNullExpressionValue(tags, "tags");
                                    timeTable.stationOrder = list.get(timeTable.stationIndex);
                                    timeTable.reloadTable();
                                    timeTable.refreshView();
                                }
                            }
                        } else {
                            Intent intent;
                            switch (menuItem.getItemId()) {
                                case 2131296671:
                                    // The broadcast is sent before finishing. With no activity
                                    // attached, only the broadcast happens.
                                    NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_TERMINATE");
                                    Activity activity = mainFragment.getActivity();
                                    if (activity != null) {
                                        activity.finish();
                                        break;
                                    }
                                    break;
                                case 2131296680:
                                    intent = new Intent(mainFragment.requireContext(), OssLicensesMenuActivity.class);
                                    mainFragment.startActivity(intent);
                                    break;
                                case 2131296681:
                                    mainFragment.openMenuPage();
                                    break;
                                case 2131296682:
                                    mainFragment.openStationPicker();
                                    break;
                                case 2131296683:
                                    EpgEventListFragment epgEventListFragment = new EpgEventListFragment();
                                    epgEventListFragment.setArguments(new Bundle());
                                    mainFragment.replaceFragmentWithCallback(epgEventListFragment, mainFragment.resultCallback);
                                    mainFragment.hideProgress();
                                    break;
                                case 2131296684:
                                    ReserveListFragment reserveListFragment = new ReserveListFragment();
                                    reserveListFragment.setArguments(new Bundle());
                                    mainFragment.replaceFragmentWithCallback(reserveListFragment, mainFragment.resultCallback);
                                    mainFragment.hideProgress();
                                    break;
                                case 2131296685:
                                    new OpenPageHelper().show(mainFragment.getChildFragmentManager(), "reward");
                                    break;
                                case 2131296686:
                                    SettingsPagerFragment settingsFragment = new SettingsPagerFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ARG_SETTING_PAGE", -1);
                                    settingsFragment.setArguments(bundle);
                                    mainFragment.replaceFragmentWithCallback(settingsFragment, mainFragment.resultCallback);
                                    mainFragment.hideProgress();
                                    break;
                                case 2131296688:
                                    mainFragment.replaceFragmentWithCallback(new SearchFavoriteFragment(), mainFragment.resultCallback);
                                    mainFragment.hideProgress();
                                    break;
                                case 2131296689:
                                    intent = new Intent("android.intent.action.VIEW");
                                    Context context = mainFragment.getActivity();
                                    String packageName = context != null ? context.getPackageName() : null;
                                    intent.setData(Uri.parse("market://details?id=" + packageName));
                                    mainFragment.startActivity(intent);
                                    break;
                                case 2131296690:
                                    EpgEventFragment epgEventFragment = new EpgEventFragment();
                                    epgEventFragment.setArguments(new Bundle());
                                    mainFragment.replaceFragmentWithCallback(epgEventFragment, mainFragment.resultCallback);
                                    mainFragment.hideProgress();
                                    break;
                                case 2131296691:
                                    VolumeDialogFragment volumeDialogFragment = new VolumeDialogFragment();
                                    volumeDialogFragment.show(mainFragment.getChildFragmentManager(), "volume");
                                    break;
                                default:
                                    // The timetable's own items (now, reload, date, station order and load, download).
                                    mainFragment.onMenuItemClick(menuItem);
                                    break;
                            }
                        }
                    }
                    // True whenever a navigation listener is set, even if no branch acted. False
                    // only when the listener is null.
                    return true;
                }
                return false;
            }
/*
            case 25: {
                ActionMenuCallback actionMenuCallback = ((ActionMenuView) this.target).mOnMenuItemClickListener;
                if (actionMenuCallback != null) {
                    // Providers are asked in list order, and the first that handles the selection
                    // stops the loop. Iterating a CopyOnWriteArrayList walks a snapshot, so
                    // changes made during handling do not throw.
                    Iterator iterator = ((CopyOnWriteArrayList) ((ActionMenuAdapter) actionMenuCallback).owner.menuHost.providers).iterator();
                    while (iterator.hasNext()) {
                        if (((ActionViewHolder) iterator.next()).provider.handleSelection()) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
            default: {
                // A null click listener means the item is reported as not handled.
                MenuClickListener menuClickListener = (MenuClickListener) ((ListenerHolder) this.target).menuItemClickListener;
                return menuClickListener != null && menuClickListener.onMenuItemClick(menuItem);
            }
*/
            default:
                return false;
        }
    }

/*
    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        MenuPresenter menuPresenter = (MenuPresenter) this.target;
        // Reopening the current menu is refused without touching selectedKey. Any other builder
        // must be a NestedMenu.
        if (menuBuilder == menuPresenter.currentMenu) {
            return false;
        }
        // Recorded before forwarding so the listener sees the new key.
        menuPresenter.selectedKey = ((NestedMenu) menuBuilder).parentItem.itemId;
        MenuListener menuListener = menuPresenter.listener;
        return menuListener != null && menuListener.onOpenSubMenu(menuBuilder);
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        // Closing a submenu closes its whole root menu before the listener is told.
        if (menuBuilder instanceof NestedMenu) {
            ((NestedMenu) menuBuilder).parentMenu.getRootMenu().close(false);
        }
        MenuListener menuListener = ((MenuPresenter) this.target).listener;
        if (menuListener != null) {
            menuListener.onCloseMenu(menuBuilder, allMenusAreClosing);
        }
    }

    @Override
    public void onStateChanged(int state) {}

    @Override
    public void onPositionChanged(int position) {}

    @Override
    public void onPositionOffsetChanged(int position, float offset) {}

    @Override
    public void m(Object obj) {
        // A null value is ignored. The fragment view must not already have a parent, otherwise
        // this throws.
        if (obj != null) {
            DialogFragmentBase dialogFragment = (DialogFragmentBase) this.target;
            if (dialogFragment.showsDialog) {
                View view = dialogFragment.getView();
                if (view.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                if (dialogFragment.dialog != null) {
                    if (Log.isLoggable("FragmentManager", 3)) {
                        Objects.toString(dialogFragment.dialog);
                    }
                    dialogFragment.dialog.setContentView(view);
                }
            }
        }
    }
*/

    /**
     * Saves the system insets for drawing. The header gets top padding only when the menu view has
     * no children and the header is visible, and it always gets the bottom inset as bottom
     * padding. For example, top 24 with an empty menu view gives header top padding 24, and with
     * one child it gives 0.
     */
/*
    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        InsetNavigationView insetNavigationView = (InsetNavigationView) this.target;
        if (insetNavigationView.insetRect == null) {
            insetNavigationView.insetRect = new Rect();
        }
        insetNavigationView.insetRect.set(insetsCompat.getSystemLeft(), insetsCompat.getSystemTop(), insetsCompat.getSystemRight(), insetsCompat.getSystemBottom());
        InsetController insetController = ((NavigationView) insetNavigationView).presenter;
        insetController.getClass();
        int systemTop = insetsCompat.getSystemTop();
        // The top is re-applied only when the system top inset changes, so a later change to
        // headerVisible or to the menu's children takes effect only on the next distinct inset.
        if (insetController.lastInset != systemTop) {
            insetController.lastInset = systemTop;
            int headerTop = (insetController.menuView.getChildCount() > 0 || !insetController.headerVisible) ? 0 : insetController.lastInset;
            View headerView = insetController.headerView;
            headerView.setPadding(0, headerTop, 0, headerView.getPaddingBottom());
        }
        View headerView = insetController.headerView;
        headerView.setPadding(0, headerView.getPaddingTop(), 0, insetsCompat.getSystemBottom());
        Playlist.applyWindowInsets(insetController.menuView, insetsCompat);
        InsetsImpl insetsImpl = insetsCompat.impl;
        // Drawing is skipped when there are no system window insets or no nav header.
        insetNavigationView.setWillNotDraw(insetsImpl.getSystemWindowInsets().equals(EdgeInsets.NONE) || insetNavigationView.navHeader == null);
        insetNavigationView.postInvalidateOnAnimation();
        // The returned insets are consumed, so child views do not apply the system insets a second
        // time.
        return insetsImpl.consumeSystemWindowInsets();
    }

    @Override
    public InsetsCompat onApplyInsetsWithPadding(View view, InsetsCompat insetsCompat, PaddingParams padding) {
        // An explicit Boolean preference on the rail wins for each side, and the end side is never
        // adjusted. The insets are returned unconsumed, so children still see them.
        EdgeInsets systemBars = insetsCompat.impl.getInsets(7);
        NavigationRailView navigationRailView = (NavigationRailView) this.target;
        // an unset preference falls back to the view's fitsSystemWindows flag
        Boolean paddingTop = navigationRailView.paddingTopSystemWindowInsets;
        boolean applyTop;
        if (paddingTop != null) {
            applyTop = paddingTop;
        } else {
            WeakHashMap viewTags = Playlist.viewTags;
            applyTop = navigationRailView.getFitsSystemWindows();
        }
        if (applyTop) {
            padding.top += systemBars.top;
        }
        Boolean paddingBottom = navigationRailView.paddingBottomSystemWindowInsets;
        boolean applyBottom;
        if (paddingBottom != null) {
            applyBottom = paddingBottom;
        } else {
            WeakHashMap viewTags = Playlist.viewTags;
            applyBottom = navigationRailView.getFitsSystemWindows();
        }
        if (applyBottom) {
            padding.bottom += systemBars.bottom;
        }
        Boolean paddingStart = navigationRailView.paddingStartSystemWindowInsets;
        boolean applyStart;
        if (paddingStart != null) {
            applyStart = paddingStart;
        } else {
            WeakHashMap viewTags = Playlist.viewTags;
            applyStart = navigationRailView.getFitsSystemWindows();
        }
        if (applyStart) {
            // Start maps to the physical right edge in RTL. For example, RTL with left 0 and right
            // 48 adds 48 to start.
            padding.start += ViewDirection.isRtl(view) ? systemBars.right : systemBars.left;
        }
        int start = padding.start;
        int top = padding.top;
        int end = padding.end;
        int bottom = padding.bottom;
        WeakHashMap viewTags = Playlist.viewTags;
        // The adjusted values are written back to the padding object, so any later caller reading
        // it sees the increased padding.
        view.setPaddingRelative(start, top, end, bottom);
        return insetsCompat;
    }

    @Override
    public void p(Object obj) {
        nE adState = (Pj) this.target;
        ResultValue resultValue = (ResultValue) obj;
        // p and A both lock the same target, so their updates to it do not interleave.
        synchronized (adState) {
            adState.u1(new Wp(20, resultValue));
        }
    }
*/

    /**
     * Returns true only when no controller both applies to the work spec and reports constrained
     * for its tracker's current state. The matching list feeds only the logging step, and an empty
     * controller list gives true.
     */
/*
    public boolean filterTrackedItems(WorkItemSpec workSpec) {
        ArrayList arrayList = new ArrayList<>();
        for (Object item : (List) this.target) {
            ConstraintController constraintController = (ConstraintController) item;
            constraintController.getClass();
            if (constraintController.appliesTo(workSpec) && constraintController.isConstrained(constraintController.tracker.getState())) {
                arrayList.add(item);
            }
        }
        if (!arrayList.isEmpty()) {
            Logger logger = Logger.get();
            int defaultIndex = ConstraintsTrackerKt.defaultIndex;
            CollectionUtils.joinToString$default(arrayList, null, null, null, ControllerToString.INSTANCE, 31);
            logger.getClass();
        }
        return arrayList.isEmpty();
    }

    @Override
    public void A(Throwable th) {
        nE adState = (Pj) this.target;
        // May be null when the throwable carries no message.
        String message = th.getMessage();
        synchronized (adState) {
            adState.u1(new Ez(message, 5));
        }
    }
*/

    /**
     * queryResult must be non-null, but list is not checked.
     */
/*
    public void completeDeferred(QueryResult queryResult, ArrayList list) {
        DeferredValue deferred = (DeferredValue) this.target;
        Intrinsics.checkNotNullParameter(deferred, "$deferred");
        Intrinsics.checkNotNull(queryResult);
        ResultWithItems result = new ResultWithItems(queryResult, list);
        JobBase job = (DeferredValueImpl) deferred;
        Object state;
        // repeat the completion attempt while the job asks for a retry
        do {
            // currentState is read again on each pass, so a retry works against the latest state.
            // Any result other than RETRY ends the loop.
            state = job.tryComplete(job.currentState(), result);
        } while (state != CoroutineLauncher.ALREADY_DONE && state != CoroutineLauncher.WAITING && state == CoroutineLauncher.RETRY);
    }

    public void releaseResources() {
        ((RadikoStream) this.target).player.stop();
    }
*/

    /**
     * Uses the stream's host activity registry when the stream is a RegistryOwner. Otherwise
     * requireActivity throws if the fragment is not attached.
     */
/*
    public Object getRegistry() {
        BaseFragmentItem baseFragmentItem = (BaseFragmentItem) this.target;
        RadikoStream radikoStream = baseFragmentItem.stream;
        return radikoStream instanceof RegistryOwner ? radikoStream.hostActivity.registry : baseFragmentItem.requireActivity().registry;
    }
*/

    /**
     * The parcel holds the interface token, then 0 for a null target, or 1 followed by the data.
     * No reply parcel is passed.
     */
/*
    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        BaseClient baseClient = (ClientImpl) obj;
        TaskSource taskSource = (TaskSource) obj2;
        ProxyBase proxy = (ServiceProxy) baseClient.getService();
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(proxy.descriptor);
        int marker = ParcelHelper.marker;
        ParcelableData parcelableData = (ParcelableData) this.target;
        if (parcelableData == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcelableData.writeToParcel(parcel, 0);
        }
        try {
            proxy.binder.transact(1, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
        taskSource.setResult(null);
    }
*/

    /**
     * Successful or cancelled tasks pass through, as do failures that are not ApiException. Status
     * 43001, 43002, 43003 and 17 start a fresh getAppSetId call. Status 43000 and 15 become failed
     * tasks with a readable message, and any other status passes through unchanged.
     */
/*
    @Override
    public Object then(PendingTask task) {
        gk holder = (gk) this.target;
        if (!task.isSuccessful() && !task.canceled) {
            Exception exception = task.getException();
            if (!(exception instanceof ApiException)) {
                return task;
            }
            int statusCode = ((ApiException) exception).status.statusCode;
            if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                if (statusCode == 43000) {
                    Exception error = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                    PendingTask failedTask = new PendingTask();
                    failedTask.setException(error);
                    return failedTask;
                }
                if (statusCode == 15) {
                    Exception error = new Exception("The operation to get app set ID timed out. Please try again later.");
                    PendingTask failedTask = new PendingTask();
                    failedTask.setException(error);
                    return failedTask;
                }
                return task;
            }
            return ((AppSetClient) holder.s).getAppSetId();
        }
        return task;
    }
*/

    /**
     * Removes only callbacks posted with this menu as the token. Other menus' delayed selections
     * stay queued.
     */
/*
    @Override
    public void cancelPendingSelection(MenuBuilder menuBuilder, MenuEntry menuEntry) {
        ((MenuPresenterState) this.target).handler.removeCallbacksAndMessages(menuBuilder);
    }
*/

    /**
     * Clears every callback on the handler, not just this menu's, so at most one delayed selection
     * is pending. A menu that is not in pending returns after that clear and posts nothing.
     */
/*
    @Override
    public void postDelayedSelection(MenuBuilder menuBuilder, MenuEntry menuEntry) {
        MenuPresenterState menuPresenterState = (MenuPresenterState) this.target;
        Handler handler = menuPresenterState.handler;
        handler.removeCallbacksAndMessages(null);
        ArrayList pending = menuPresenterState.pending;
        int size = pending.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menuBuilder == ((PendingSelection) pending.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        int nextIndex = index + 1;
        // The entry after the matched one is handed on, or null when the match is the last entry.
        PendingSelection nextSelection = nextIndex < pending.size() ? (PendingSelection) pending.get(nextIndex) : null;
        SelectionRunnable selectionRunnable = new SelectionRunnable(this, nextSelection, menuEntry, menuBuilder, 6, false);
        long uptimeMillis = SystemClock.uptimeMillis() + 200;
        // The callback is tokened with menuBuilder so cancelPendingSelection can remove just this
        // menu's callback, and it runs 200 ms after now on the uptime clock.
        menuPresenterState.handler.postAtTime(selectionRunnable, menuBuilder, uptimeMillis);
    }
*/

    /**
     * Rejects a null view before wrapping it.
     */
/*
    public CallbackDispatcher(EditText editText) {
        this.kind = 10;
        ArgumentChecks.requireNonNull(editText, "editText cannot be null");
        this.target = new EditTextHelper(editText);
    }

    public CallbackDispatcher(TextView textView) {
        this.kind = 11;
        ArgumentChecks.requireNonNull(textView, "textView cannot be null");
        this.target = new TextViewHelper(textView);
    }
*/

    /**
     * adCallback is not kept; only tn becomes the target.
     */
/*
    public CallbackDispatcher(Tn tn, AdCallback adCallback) {
        this.kind = 20;
        this.target = tn;
    }
*/

    /**
     * One connection tracker is shared by four controllers. The list order is the order
     * filterTrackedItems checks them in.
     */
/*
    public CallbackDispatcher(TrackerSet trackerSet) {
        this.kind = 0;
        Intrinsics.checkNotNullParameter(trackerSet, "trackers");
        StateTracker connectionTracker;
        List list = ListUtils.listOf(new ConstraintController[]{new TrackerController((StateTracker) trackerSet.chargeTracker, 0), new TrackerController((ReceiverTracker) trackerSet.batteryTracker),
                new TrackerController((StateTracker) trackerSet.storageTracker, 4), new TrackerController(connectionTracker = (StateTracker) trackerSet.connectionTracker, 2), new TrackerController(connectionTracker, 3), new NetworkController(connectionTracker),
                new ConnectionStateController(connectionTracker)});
        this.target = list;
    }
*/

    /**
     * A null array gives an empty list, and entries that are not JSON objects are skipped.
     */
/*
    public CallbackDispatcher(JSONArray jSONArray) {
        this.kind = 17;
        ArrayList arrayList = new ArrayList<>();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    arrayList.add(new ParsedEntry(optJSONObject));
                }
            }
        }
        this.target = arrayList;
    }
*/

    /**
     * Loads on the shared ad executor only when both flags are true, and the second flag is read
     * only if the first is true. Otherwise the load runs on the calling thread.
     */
/*
    public static void loadWithContext(Context context, AdLoadCallback adLoadCallback, AdRequestCallback adRequestCallback) {
        H7.a(context);
        if (((Boolean) g8.j.s()).booleanValue() && ((Boolean) OpenPageHelper.settings.flags.get(H7.Aa)).booleanValue()) {
            AdExecutors.executor.execute(new DispatchTask(8, context, adLoadCallback, adRequestCallback));
        } else {
            new cc(context, adLoadCallback.adUnitId).g(adRequestCallback);
        }
    }
*/
}
