package app.scheduling;

import app.radio.ClickDispatcher;
import app.radio.EventListAdapter;
import app.radio.SelectableAdapter;
import app.radio.Preferences;

import app.ui2.ColorRecyclerAdapter;
import app.ui2.RecordListAdapter;
import app.ui2.ViewUtils;

/*
import X0.s_2;
*/

import app.guide.LoggingFragment;
import app.guide.SettingsPagerFragment;

import app.timefree.TimeFreePlayer;

import com.android.billingclient.api.Purchase;
/*
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import e.D_2;
*/

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.MediaPlayerFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.PurchaseFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

import androidx.fragment.app.Fragment;

import databinding.PurchaseFragmentBinding;

import databinding.MediaPlayerBinding;

import com.android.billingclient.api.ProductDetails;

import ads.AdHelper;
import ads.AdRefreshTimer;
import ads.BannerAd;
import ads.BannerAdManager;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.audio.playback.MediaPlayerTask;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several small tasks, chosen by {@code kind}, with the given receiver and argument.
 */
public final class DispatchingRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public DispatchingRunnable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    /** Rebuilds the product list of the purchase screen and shows the purchased product's title. */
    private final void showProducts() {
        PurchaseFragment purchaseFragment = (PurchaseFragment) this.receiver;
        // receiver must be the purchase fragment and argument a List of ProductDetails or null.
        Intrinsics.checkNotNullParameter(purchaseFragment, "this$0");
        ColorRecyclerAdapter colorRecyclerAdapter = purchaseFragment.billingManager;
        // The first call creates and attaches the adapter; later calls reuse it and empty it under
        // its lock.
        if (colorRecyclerAdapter == null) {
            ArrayList arrayList = new ArrayList<>();
            Context context = purchaseFragment.getContext();
            // With no context the method returns before the title is cleared or any product is
            // added.
            if (context == null) {
                return;
            }
            ColorRecyclerAdapter newAdapter = new ColorRecyclerAdapter(2131492907, arrayList, context, 2);
            purchaseFragment.billingManager = newAdapter;
            newAdapter.listener = new ClickDispatcher(3, purchaseFragment);
            PurchaseFragmentBinding listBinding = purchaseFragment.binding;
            if (listBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            listBinding.container.setAdapter(newAdapter);
        } else {
            synchronized (colorRecyclerAdapter.lock) {
                colorRecyclerAdapter.items.clear();
                colorRecyclerAdapter.notifyItemsChanged();
            }
        }
        PurchaseFragmentBinding purchaseBinding = purchaseFragment.binding;
        if (purchaseBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        purchaseBinding.purchasedText.setText("");
        Iterable iterable = (List) this.argument;
        // A null list leaves the adapter empty.
        if (iterable != null) {
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                ProductDetails productItem = (ProductDetails) it.next();
                String str = productItem.getProductId();
                Purchase purchase = purchaseFragment.currentPurchase;
                // The product that matches the current purchase is shown as the title and is not
                // added to the list; with no purchase it is compared against null.
                if (Intrinsics.areEqual(str, purchase != null ? (String) CollectionsKt.getOrNull(purchase.getProducts(), 0) : null)) {
                    PurchaseFragmentBinding titleBinding = purchaseFragment.binding;
                    if (titleBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    titleBinding.purchasedText.setText(productItem.getTitle());
                    continue;
                }
                SelectableAdapter selectableAdapter = purchaseFragment.billingManager;
                if (selectableAdapter != null) {
                    selectableAdapter.addItem(productItem);
                }
            }
        }
    }

    @Override
    public final void run() {
        // Each kind expects its own receiver and argument types; a mismatch fails with
        // ClassCastException. Any kind outside 0 to 15 runs the default branch.
        switch (this.kind) {
            /* library kinds (datatransport, core ResourcesCompat), left out of the build
            case 0:
                {
                    int ignored = JobInfoSchedulerService.q;
                    ((JobInfoSchedulerService) this.receiver).jobFinished((JobParameters) this.argument, false);
                    return;
                }
            case 1:
                ((K.b_2) this.receiver).k((Typeface) this.argument);
                return;
            */
            case 2:
                {
                    // Here argument is the manager and receiver is the ad that finished, the
                    // reverse of most other kinds.
                    BannerAdManager bannerAdManager = (BannerAdManager) this.argument;
                    Intrinsics.checkNotNullParameter(bannerAdManager, "this$0");
                    AdHelper adHelper = BannerAdManager.Companion;
                    AdRefreshTimer adRefreshTimer = (AdRefreshTimer) this.receiver;
                    String message = "onCompletion:" + adRefreshTimer;
                    adHelper.getClass();
                    AdHelper.logDebug(message);
                    if (adRefreshTimer instanceof BannerAd) {
                        // Both branches release first; while a reward expiry time is set, the
                        // manager is only paused and nothing new is started.
                        bannerAdManager.releaseInterstitial();
                        if (AdHelper.getRewardExpireTime() > 0L) {
                            bannerAdManager.pause();
                        } else {
                            // A completed BannerAd restarts via startInterstitial with 30000; any
                            // other ad is replaced by a fresh BannerAd below.
                            bannerAdManager.startInterstitial(30000L);
                        }
                    } else {
                        bannerAdManager.releaseInterstitial();
                        if (AdHelper.getRewardExpireTime() > 0L) {
                            bannerAdManager.pause();
                        } else {
                            // A new BannerAd is loaded only while both weak references still
                            // resolve; if either has been cleared, nothing is loaded.
                            Reference contextRef = bannerAdManager.contextRef;
                            if (contextRef != null) {
                                Context context = (Context) contextRef.get();
                                if (context != null) {
                                    Reference viewRef = bannerAdManager.viewRef;
                                    if (viewRef != null) {
                                        View view = (View) viewRef.get();
                                        if (view != null) {
                                            BannerAd bannerAd = new BannerAd();
                                            bannerAd.adView = bannerAdManager;
                                            bannerAd.loadAd(context, view);
                                            // currentAd is set after loadAd is called, so it
                                            // points to the ad whose load was just started.
                                            bannerAdManager.interstitial = bannerAd;
                                            AdHelper.logDebug("initAdMob:Done:" + bannerAd);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            case 3:
                {
                    // Every run builds a new adapter around the given list instead of updating the
                    // existing one.
                    MediaPlayerFragment mediaPlayerFragment = (MediaPlayerFragment) this.receiver;
                    Intrinsics.checkNotNullParameter(mediaPlayerFragment, "this$0");
                    List list = (List) this.argument;
                    Intrinsics.checkNotNullParameter(list, "$list");
                    MediaPlayerBinding mediaBinding = mediaPlayerFragment.binding;
                    if (mediaBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    RecyclerView recyclerView = mediaBinding.recyclerView;
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
                    Context context = mediaPlayerFragment.getContext();
                    // Without a context nothing is changed, and the layout keeps its current
                    // visibility.
                    if (context != null) {
                        EventListAdapter eventListAdapter = new EventListAdapter(2131492904, list, context);
                        eventListAdapter.tintColor = -1;
                        mediaPlayerFragment.adapter = eventListAdapter;
                        eventListAdapter.checkboxEnabled = false;
                        eventListAdapter.dragHandleEnabled = false;
                        eventListAdapter.listener = new ClickDispatcher(1, mediaPlayerFragment);
                        MediaPlayerTask.Companion.getClass();
                        // The playlist store is reloaded before the adapter is attached to the
                        // view.
                        MediaPlayerTask.PLAYLIST_STORE.load();
                        recyclerView.setAdapter(mediaPlayerFragment.adapter);
                        MediaPlayerBinding layoutBinding = mediaPlayerFragment.binding;
                        if (layoutBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        BaseProgramFragment.Companion.getClass();
                        int visibility = ViewUtils.visibilityOf(true);
                        layoutBinding.layout.setVisibility(visibility);
                    }
                    return;
                }
            case 4:
                showProducts();
                return;
            case 5:
                {
                    RecordListAdapter recordListAdapter = (RecordListAdapter) this.receiver;
                    Intrinsics.checkNotNullParameter(recordListAdapter, "$adapter");
                    EpgEventInfo epgEventInfo = (EpgEventInfo) this.argument;
                    Intrinsics.checkNotNullParameter(epgEventInfo, "$epg");
                    // insertSorted places the entry by the adapter's ordering rather than
                    // appending it.
                    recordListAdapter.insertSorted(epgEventInfo);
                    return;
                }
            case 6:
                {
                    ProgramListFragment programListFragment = (ProgramListFragment) this.receiver;
                    Intrinsics.checkNotNullParameter(programListFragment, "this$0");
                    EpgEventInfo epgEventInfo = (EpgEventInfo) this.argument;
                    Intrinsics.checkNotNullParameter(epgEventInfo, "$epg");
                    RecordListAdapter recordListAdapter = programListFragment.adapter;
                    // Before the fragment has created its record adapter the entry is dropped.
                    if (recordListAdapter != null) {
                        recordListAdapter.insertSorted(epgEventInfo);
                    }
                    return;
                }
            /* library kinds (WorkManager), left out of the build
            case 7:
                {
                    s_2 worker = (s_2) this.receiver;
                    Future future = (r3.d_2) this.argument;
                    if (worker.G.q instanceof h1.a_2) {
                        // cancel(true) lets a running task be interrupted.
                        future.cancel(true);
                    }
                    return;
                }
            case 8:
                {
                    Y0.d_2 launcher = (Y0.d_2) this.receiver;
                    q4.h_2.e(launcher, "this$0");
                    X0.l_2 token = (X0.l_2) this.argument;
                    q4.h_2.e(token, "$token");
                    ((x2.e_2) launcher.c).n(token, 3);
                    return;
                }
            */
            case 9:
                {
                    Preferences settingsCache = (Preferences) this.receiver;
                    Intrinsics.checkNotNullParameter(settingsCache, "$sd");
                    Fragment fragment = (SettingsPagerFragment) this.argument;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // onChanged runs only when the cache reports a change.
                    if (settingsCache.dirty) {
                        settingsCache.saveTask.run();
                    }
                    LoggingFragment.Companion.getClass();
                    if (LoggingFragment.loggingEnabled) {
                        Activity activity = fragment.getActivity();
                        // When the fragment has no activity the UI-thread follow-up is dropped.
                        if (activity != null) {
                            activity.runOnUiThread(new DispatchRunnable(15, activity));
                        }
                    }
                    return;
                }
            case 10:
                ((TimeFreePlayer) this.receiver).appendAudio((byte[]) this.argument);
                return;
            /* library kinds (lifecycle, WorkManager, activity), left out of the build
            case 11:
                {
                    androidx.lifecycle.e_2 queue = (androidx.lifecycle.e_2) this.receiver;
                    q4.h_2.e(queue, "this$0");
                    Runnable runnable = (Runnable) this.argument;
                    q4.h_2.e(runnable, "$runnable");
                    // A rejected offer throws IllegalStateException; queue.a() is called only
                    // after the runnable was accepted.
                    if (queue.d.offer(runnable)) {
                        queue.a();
                        return;
                    } else {
                        throw new IllegalStateException("cannot enqueue any more runnables".toString());
                    }
                }
            case 12:
                {
                    Iterable listeners = (List) this.receiver;
                    q4.h_2.e(listeners, "$listenersList");
                    X4.r_2 tracker = (X4.r_2) this.argument;
                    q4.h_2.e(tracker, "this$0");
                    Iterator it = listeners.iterator();
                    // Listeners are called in list order, each with the same tracker.f value.
                    while (it.hasNext()) {
                        ((c1.b_2) it.next()).a(tracker.f);
                    }
                    return;
                }
            case 13:
                {
                    H.h_2 activity = (e.n_2) this.receiver;
                    q4.h_2.e(activity, "this$0");
                    D_2 dispatcher = (D_2) this.argument;
                    q4.h_2.e(dispatcher, "$dispatcher");
                    int ignored = e.n_2.I;
                    androidx.lifecycle.l_2 observer = new androidx.lifecycle.l_2(dispatcher, 1, activity);
                    activity.q_3.a(observer);
                    return;
                }
            case 14:
                {
                    g1.p_2 task = (g1.p_2) this.receiver;
                    h1.j_2 future = (h1.j_2) this.argument;
                    // The opposite test from kind 7: the future is cancelled in that state and
                    // otherwise completed from the foreground info.
                    if (!(task.q.q instanceof h1.a_2)) {
                        future.m(task.t.getForegroundInfoAsync());
                    } else {
                        future.cancel(true);
                    }
                    return;
                }
            case 15:
                {
                    Runnable runnable = (Runnable) this.argument;
                    g1.m_2 executor = (g1.m_2) this.receiver;
                    executor.getClass();
                    try {
                        runnable.run();
                    } finally {
                        executor.c();
                    }
                    return;
                }
            default:
                {
                    // Reached for kind 16 and any other value not listed above.
                    ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.receiver;
                    r3.d_2 innerFuture = (r3.d_2) this.argument;
                    q4.h_2.e(constraintTrackingWorker, "this$0");
                    q4.h_2.e(innerFuture, "$innerFuture");
                    // The flag check and the completion of x happen under lock v, so w cannot
                    // change between them for code that also locks v.
                    synchronized (constraintTrackingWorker.v) {
                        if (constraintTrackingWorker.w) {
                            h1.j_2 future = constraintTrackingWorker.x;
                            q4.h_2.d(future, "future");
                            int ignored = j1.a_2.a;
                            // Once w is set, x is completed with a new W0.n_2 and innerFuture is
                            // ignored.
                            future.k(new W0.n_2());
                        } else {
                            constraintTrackingWorker.x.m(innerFuture);
                        }
                    }
                    return;
                }
            */
        }
    }
}
