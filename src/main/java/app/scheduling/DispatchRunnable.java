package app.scheduling;

/* Mobile Ads' internals and the ads initialisation of case 8, left out with it
import adsclient.ConfigurationParcel;
import adsclient.FlagRegistry;
import adsclient.InitStatusBinder;
import adsclient.MobileAdsCore;

import adsconfig.RequestSettings;

import adsutil.AdsExecutors;
import adsutil.AdsLog;

import ads.AdInitializer;
import ads.AdLog;
import ads.AdLogCompanion;
*/
/* under other names: BannerAdManager, FragmentResultListener, AppSettings.putPrefInt
import ads.AdManager;
*/
import ads.BannerAdManager;
/* app's activities under other names: BaseFragmentActivity
import ads.AdScreen;
*/
/* ads initialisation of case 8, left out with it
import ads.InitListener;
import ads.InitializerCompanion;
*/

import app.radio.Preferences;

/* with case 5, left out of the build
import views.PendingUpdater;
import views.ViewCallback;
*/

/*
import ui.ActionScreen;
*/
import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
/*
import ui.ActivityCallback;
import ui.AppPrefs;
import ui.PrefsHelper;
*/
import app.ui2.FragmentResultListener;
import com.google.android.gms.ads.MobileAds;
import kotlin.Unit;

/*
import screens.ProgramActivity;
*/

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Trace;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;
/*
import androidx.lifecycle.K_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.w_2;
*/
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

/* Mobile Ads' and Play Billing's internals (case 8), left out of the build
import com.google.android.gms.internal.ads.D7;
import com.google.android.gms.internal.ads.H7;
import com.google.android.gms.internal.ads.Oa;
import com.google.android.gms.internal.ads.Oy;
import com.google.android.gms.internal.ads.g8;
import com.google.android.gms.internal.play_billing.r0_2;
*/
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;

/*
import support.EmojiMetadata;
*/
/* left out with case 8
import support.ListenerAdapter;
*/
/*
import support.LoaderCallback;
import support.WorkComponents;
import support.WorkDescriptor;
import support.WorkSpecStore;

import emoji.FontMetadataLoader;
import fonts.FontResult;
import fontprovider.FontHelper;
import typeface.TypefaceFactory;
import metadata.MetadataReader;
import trace.TraceConfig;

import work.DelegateWorker;
import work.FailureResult;
import work.RetryResult;
import work.WorkLogger;
import workimpl.WorkManagerInstance;
import futures.Cancelled;
import futures.SettableResult;
import logging.WorkLogState;
import constraints.ConstraintListening;
import constraints.ConstraintsChecker;
import listenable.PendingResult;
*/

/* library classes of case 8, left out with it
import callbacks.IndexedCallback;
*/
/*
import callbacks.IndexedExecutor;

import recreation.ActivityRestarter;
import recreation.LifecycleCheckCallbacks;

import executors.SerialQueue;

import outline.Outlines;
*/

import app.player.PlaybackNotifier;
import app.player.PlayerTask;

/*
import holders.ValueHolder;
import widgets.StateListener;
import widgets.StateSource;

import activity.ComponentHost;
import activity.PendingTask;

import drawer.DragHandler;
import drawer.DrawerParams;
import dragging.DragTracker;

import sidesheet.SettleTracker;

import controls.StateController;
*/

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import jp.gr.java_conf.dbit.controller.FragmentControllerBase;
/* under other names: BaseProgramFragment, BillingActivity, FragmentControllerBase
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityBase;
*/
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityShortcutLive;
/*
import jp.gr.java_conf.dbit.radioprogramguide2.AdAwareFragment;
*/
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;
import app.ui2.AppSettings;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgBase;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgBase;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
/* MainActivity = BillingActivity
import jp.gr.java_conf.dbit.radioprogramguide2.MainActivity;
*/

/*
import fragment.PendingOperations;
*/
import androidx.fragment.app.Fragment;

/*
import coroutines.ActiveJob;
import coroutines.CancellableJob;
import coroutines.Dispatcher;
*/

/**
 * Runs one of many small actions chosen by taskId against target. Each case casts target to its
 * own type, so the id and the object must be paired; a mismatch fails with ClassCastException. Ids
 * with no case go to the default branch, which casts to StateController.
 */
public final class DispatchRunnable implements Runnable {
    public final int taskId;
    public final Object target;

    /**
     * kind is stored unchecked as taskId and is only examined when run() executes.
     */
    public DispatchRunnable(int kind, Object target) {
        this.taskId = kind;
        this.target = target;
    }

    /**
     * Loads emoji metadata and reports it to outer.callback exactly once, as onLoaded or onFailed;
     * cleanUp runs on both paths. If no callback is set at the start, it returns before fetching
     * anything.
     */
    /* library kinds, left out of the build
    private final void loadFontMetadata() {
        final FontMetadataLoader outer = (FontMetadataLoader) this.target;
        synchronized (outer.lock) {
            if (outer.callback == null) {
                return;
            }
        }
        try {
            final FontResult fetchedFonts = outer.retrieveFontInfo();
            final int resultCode = fetchedFonts.resultCode;
            if (resultCode == 2) {
                synchronized (outer.lock) {
                }
            }
            // Only result code 0 counts as success. Any other code, such as 1, becomes an
            // exception here and is reported through onFailed with the code in the message, for
            // example "(1)".
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            final EmojiMetadata create;
            try {
                int level = TraceConfig.level;
                // The two trace sections nest, and each is closed in its own finally. The inner
                // one closes before the outer one, even when building the typeface or reading the
                // metadata throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                final FontHelper fontHelper = outer.fontHelper;
                final Context context = outer.context;
                fontHelper.getClass();
                final FontResult[] fontFamilies = {fetchedFonts};
                final Typeface build = TypefaceFactory.instance.createFromFonts(context, fontFamilies, 0);
                final MappedByteBuffer buffer = LoaderCallback.mapFile(outer.context, fetchedFonts.uri);
                // A missing mapped buffer or typeface is turned into a failure, so the callback
                // never receives metadata built from null.
                if (buffer == null || build == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    create = new EmojiMetadata(build, MetadataReader.read(buffer));
                } finally {
                    int innerLevel = TraceConfig.level;
                    Trace.endSection();
                }
            } finally {
                int outerLevel = TraceConfig.level;
                Trace.endSection();
            }
            // The callback is read again under the lock because it may have been cleared while
            // fonts were loading. If it was cleared, the result is dropped, but cleanUp still
            // runs.
            synchronized (outer.lock) {
                final LoaderCallback metadataRepoLoader = outer.callback;
                if (metadataRepoLoader != null) {
                    metadataRepoLoader.onLoaded(create);
                }
            }
            outer.cleanUp();
        } catch (Throwable th) {
            synchronized (outer.lock) {
                final LoaderCallback metadataRepoLoader = outer.callback;
                if (metadataRepoLoader != null) {
                    metadataRepoLoader.onFailed(th);
                }
            }
            outer.cleanUp();
        }
    }
    */

    /**
     * Settles x exactly once. A missing or empty class name, a null delegate from the factory, or
     * no stored spec for this id gives FailureResult. Unmet constraints give RetryResult. A
     * startWork that throws gives RetryResult when w is set and FailureResult otherwise. If x
     * already holds a Cancelled value, nothing is done.
     */
    /* library kinds, left out of the build
    private final void startConstrainedWork() {
        final ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
        if (!(worker.x.value instanceof Cancelled)) {
            final String className = worker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
            WorkLogger.get();
            final SettableResult future;
            final FailureResult failure;
            if (className != null && className.length() != 0) {
                if ((worker.y = worker.getWorkerFactory().a(worker.getApplicationContext(), className, worker.u)) == null) {
                    int level = WorkLogState.level;
                    future = worker.x;
                    failure = new FailureResult();
                } else {
                    final WorkManagerInstance workManager = WorkManagerInstance.getInstance(worker.getApplicationContext());
                    final WorkSpecStore workSpecStore = workManager.database.workSpecDao();
                    final String string = worker.getId().toString();
                    final WorkDescriptor workSpec = workSpecStore.getWorkSpec(string);
                    if (workSpec != null) {
                        final WorkComponents trackers = workManager.trackers;
                        final ConstraintsChecker constraintsTracker = new ConstraintsChecker(trackers);
                        final Dispatcher dispatcher = (Dispatcher) ((WorkComponents) workManager.taskExecutor).dispatcher;
                        final ActiveJob job = ConstraintListening.listen(constraintsTracker, workSpec, dispatcher, worker);
                        // Registered before the constraint check so that every later exit cancels
                        // the listening job once x completes. Case 24 performs that cancel.
                        worker.x.addListener(new DispatchRunnable(24, job), new IndexedExecutor(2));
                        // On success the method returns without setting x. ItemTouchCallback, run
                        // on the background executor, handles startFuture from there.
                        if (constraintsTracker.areConstraintsMet(workSpec)) {
                            int level = WorkLogState.level;
                            try {
                                final DelegateWorker delegate = worker.y;
                                final PendingResult startFuture = delegate.startWork();
                                startFuture.addListener(new ItemTouchCallback(worker, 16, startFuture), worker.getBackgroundExecutor());
                                return;
                            } catch (Throwable th) {
                                int failedLevel = WorkLogState.level;
                                // w is read under the v lock so the choice between retry and
                                // failure is made together with setting x.
                                synchronized (worker.v) {
                                    if (worker.w) {
                                        worker.x.set(new RetryResult());
                                    } else {
                                        worker.x.set(new FailureResult());
                                    }
                                    return;
                                }
                            }
                        }
                        int level = WorkLogState.level;
                        worker.x.set(new RetryResult());
                        return;
                    }
                    future = worker.x;
                    int level = WorkLogState.level;
                    failure = new FailureResult();
                }
            } else {
                int level = WorkLogState.level;
                future = worker.x;
                failure = new FailureResult();
            }
            // The single point where all three failure paths above set FailureResult.
            future.set(failure);
        }
    }
    */

    @Override
    public final void run() {
        switch (this.taskId) {
            /* library kinds, left out of the build
            default: {
                ((StateController) this.target).apply(true);
                return;
            }
            case 27: {
                final Iterator iterator = ((PendingOperations) this.target).operations.iterator();
                if (iterator.hasNext()) {
                    Outlines.fail(iterator.next());
                    throw null;
                }
                return;
            }
            case 26: {
                final UiFragment uiFragment = (UiFragment) this.target;
                // The saved state is cleared after restoring so it is applied only once.
                uiFragment.viewOwner.stateController.restore(uiFragment.savedViewState);
                uiFragment.savedViewState = null;
                return;
            }
            case 25: {
                final SettleTracker tracker = (SettleTracker) this.target;
                // posted is cleared before settleTo runs again. Settling continues while the drag
                // tracker reports more to do; otherwise w receives the target state only when x is
                // 2.
                tracker.posted = false;
                final SideSheetBehavior behavior = (SideSheetBehavior) tracker.behavior;
                final DragTracker dragHelper = behavior.y;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.settleTo(tracker.targetState);
                } else if (behavior.x == 2) {
                    behavior.w(tracker.targetState);
                }
                return;
            }
            case 24: {
                final CancellableJob job = (CancellableJob) this.target;
                // Cancels the job attached in startConstrainedWork once the worker's future
                // completes.
                job.cancel(null);
                return;
            }
            case 23: {
                this.startConstrainedWork();
                return;
            }
            case 22: {
                this.loadFontMetadata();
                return;
            }
            case 21: {
                final DragHandler dragHandler = (DragHandler) this.target;
                final int peekDistance = dragHandler.dragHelper.edgeSize;
                final int gravity = dragHandler.gravity;
                // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT. Any gravity other than 3 is
                // handled as the right edge.
                final boolean leftEdge = gravity == 3;
                final DrawerLayout drawerLayout = dragHandler.drawerLayout;
                final View toCapture;
                final int targetLeft;
                if (leftEdge) {
                    toCapture = drawerLayout.d(3);
                    // Left edge: the view is placed so only edgeSize pixels show. For example,
                    // width 300 and edgeSize 20 give targetLeft -280. Right edge: layout width
                    // 1080 and edgeSize 20 give 1060.
                    targetLeft = (toCapture != null ? -toCapture.getWidth() : 0) + peekDistance;
                } else {
                    toCapture = drawerLayout.d(5);
                    targetLeft = drawerLayout.getWidth() - peekDistance;
                }
                // The drawer is only moved inward. On the left edge, a view already at -200 is
                // past -280 and is left alone. It also requires g to return 0.
                if (toCapture != null
                        && ((leftEdge && toCapture.getLeft() < targetLeft) || (!leftEdge && toCapture.getLeft() > targetLeft))
                        && drawerLayout.g(toCapture) == 0) {
                    final DrawerParams params = (DrawerParams) toCapture.getLayoutParams();
                    dragHandler.dragHelper.slideTo(toCapture, targetLeft, toCapture.getTop());
                    params.peeking = true;
                    drawerLayout.invalidate();
                    // Close the drawer on the opposite edge
                    final View otherDrawer = drawerLayout.d(gravity != 3 ? 3 : 5);
                    if (otherDrawer != null) {
                        drawerLayout.b(otherDrawer, true);
                    }
                    if (!drawerLayout.J) {
                        // Cancel touch handling in all children
                        final long uptimeMillis = SystemClock.uptimeMillis();
                        // Action 3 is MotionEvent.ACTION_CANCEL. One event is sent to every child
                        // and recycled afterwards. J is set so the cancel is sent only once while
                        // J stays true.
                        final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        final int childCount = drawerLayout.getChildCount();
                        for (int child = 0; child < childCount; child++) {
                            drawerLayout.getChildAt(child).dispatchTouchEvent(obtain);
                        }
                        obtain.recycle();
                        drawerLayout.J = true;
                    }
                }
                return;
            }
            case 20: {
                ((DrawerLayout) this.target).c(false);
                return;
            }
            case 19: {
                ComponentHost.runPending((ComponentHost) this.target);
                return;
            }
            case 18: {
                final PendingTask pendingTask = (PendingTask) this.target;
                final Runnable r = pendingTask.pending;
                if (r != null) {
                    r.run();
                    // pending is cleared only after it runs, so if the runnable throws it stays
                    // set.
                    pendingTask.pending = null;
                }
                return;
            }
            case 17: {
                final ValueHolder holder = (ValueHolder) this.target;
                final StateListener listener = (StateListener) holder.first;
                // With no listener this does nothing; the third argument is always true.
                if (listener != null) {
                    final View view = (View) holder.third;
                    listener.onStateChanged((StateSource) holder.second, view, true);
                }
                return;
            }
            case 16: {
                final K_2 owner = (K_2) this.target;
                final int resumed = owner.r;
                final w_2 v = owner.v;
                // ON_PAUSE is dispatched only when r is 0, and ON_STOP only when q is 0 and s is
                // set. Because s is set before ON_PAUSE, both events can fire in one run, always
                // with pause first.
                if (resumed == 0) {
                    owner.s = true;
                    v.d(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.q == 0 && owner.s) {
                    v.d(Lifecycle.Event.ON_STOP);
                    owner.t = true;
                }
                return;
            }
            */
            case 15: {
                final BaseFragmentActivity programActivity = (BaseFragmentActivity) this.target;
                programActivity.transform(3002, null, null, null);
                return;
            }
            case 14: {
                final PlaybackNotifier shapeMediaPlayer = (PlaybackNotifier) this.target;
                final Calendar instance = Calendar.getInstance();
                // Setting the zone does not change getTimeInMillis, which is epoch based, so the
                // delay is the same in any zone.
                instance.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                // The delay is in milliseconds and is logged in seconds; for example, 1500 ms is
                // logged as 1.5.
                final long n2 = instance.getTimeInMillis() - PlaybackNotifier.sleepEndMillis;
                final String message = "\u30b9\u30ea\u30fc\u30d7\u30bf\u30a4\u30de\u30fc\u5b9f\u884c:\u9045\u5ef6="
                        + n2 / 1000.0f + "\u79d2";
                PlayerTask.log(message);
                // The label is cleared before stopping and refreshing, so the refreshed state no
                // longer carries it.
                shapeMediaPlayer.sleepText = "";
                shapeMediaPlayer.stop();
                shapeMediaPlayer.updateNotificationView();
                return;
            }
            /* library kinds, left out of the build
            case 13: {
                final CoroutineWorker coroutineWorker = (CoroutineWorker) this.target;
                // Cancellation of v is passed on to u; a future completed any other way is left
                // alone.
                if (coroutineWorker.v.value instanceof Cancelled) {
                    coroutineWorker.u.cancel(null);
                }
                return;
            }
            */
            case 12: {
                final FragmentEpgTableChild fragmentEpgTableChild = (FragmentEpgTableChild) this.target;
                fragmentEpgTableChild.reload();
                return;
            }
            case 11: {
                final FragmentEpgBase.Companion companion = FragmentEpgBase.Companion;
                final FragmentEpgBase fragmentEpgBase = (FragmentEpgBase) this.target;
                fragmentEpgBase.reload();
                return;
            }
            case 10: {
                final BaseProgramFragment activityBase = (BaseProgramFragment) this.target;
                activityBase.processDeleteQueue();
                return;
            }
            case 9: {
                final int counter = ActivityShortcutLive.counter;
                final Activity shortcutActivity = (ActivityShortcutLive) this.target;
                shortcutActivity.finish();
                return;
            }
            case 8: {
                final BillingActivity shapeShapeablePaint = (BillingActivity) this.target;
                // checkPurchase runs first so purchaseState is current. A null state starts ads. A
                // non-null state tears them down and stores BannerHeight 0. Either way, the first
                // shown AdAwareFragment is refreshed at the end.
                shapeShapeablePaint.queryPurchases();
                AppSettings.Companion.getClass();
                Fragment purchaseFragment = null;
                Label_1549: {
                    if (shapeShapeablePaint.purchase == null) {
                        final BannerAdManager adManager = shapeShapeablePaint.getAdManager();
                        // The initialized flag keeps ads from being set up twice; the else branch
                        // below resets it.
                        if (!adManager.getStarted()) {
                            final Context applicationContext = shapeShapeablePaint.getApplicationContext();
                            final FragmentResultListener activityCallback = new FragmentResultListener(shapeShapeablePaint, 0);
                            /* support.ListenerAdapter (a wrapper lambda) exists nowhere here: BannerAdManager keeps the callback itself
                            final ListenerAdapter listenerAdapter = new ListenerAdapter(adManager, 3, activityCallback);
                            AdManager.Companion.getClass();
                            */
                            adManager.callback = activityCallback;
                            // Mode 0 is Context.MODE_PRIVATE. The preferences are created once and
                            // shared through the static field.
                            if (BannerAdManager.prefs == null) {
                                BannerAdManager.prefs = applicationContext.getSharedPreferences("admanager", 0);
                            }
                            /* Mobile Ads' own initialisation (library code; its ads.AdInitializer/InitListener exist nowhere here): the real call is MobileAds.initialize below
                            final InitializerCompanion initializerCompanion = AdInitializer.Companion;
                            final IndexedCallback onInitialized = new IndexedCallback(21, adManager);
                            initializerCompanion.getClass();
                            final AdLogCompanion companion = AdLog.Companion;
                            final String string = "initialize:complete=" + AdInitializer.complete;
                            companion.getClass();
                            AdLogCompanion.debug(string);
                            // The callback is stored before checking complete. When initialization
                            // has already completed, it is invoked at once and the stored
                            // reference is cleared.
                            AdInitializer.pendingCallback = onInitialized;
                            if (AdInitializer.complete) {
                                onInitialized.invoke();
                                AdInitializer.pendingCallback = null;
                            } else {
                                final InitListener initListener = new InitListener();
                                final MobileAdsCore core = MobileAdsCore.getInstance();
                                Label_start: {
                                    // Only the first caller sets initializing and continues to
                                    // connect. Later callers only add their listener. Once
                                    // initialized, the listener is completed straight away with
                                    // the current status. Both of those paths jump to the fragment
                                    // refresh.
                                    synchronized (core.lock) {
                                        if (core.initializing) {
                                            core.listeners.add(initListener);
                                        } else {
                                            if (!core.initialized) {
                                                core.initializing = true;
                                                core.listeners.add(initListener);
                                                break Label_start;
                                            }
                                            InitListener.onComplete(core.getStatus());
                                        }
                                        break Label_1549;
                                    }
                                }
                                synchronized (core.settingsLock) {
                                    try {
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        core.connect(applicationContext);
                                        core.service.setInitCallback(new InitStatusBinder(0, core));
                                        core.service.setAdapterFactory(new Oa());
                                        final RequestSettings requestSettings = core.requestSettings;
                                        // The request configuration is sent only when either tag
                                        // differs from -1.
                                        if (requestSettings.childDirectedTag != -1 || requestSettings.underAgeTag != -1) {
                                            try {
                                                if (false) {
                                                    throw (RemoteException) null;
                                                }
                                                core.service.setRequestConfiguration(new ConfigurationParcel(requestSettings));
                                            } catch (RemoteException ex) {
                                                AdsLog.logFailure();
                                            }
                                        }
                                    } catch (RemoteException ex2) {
                                        AdsLog.logAtLevel(5);
                                    }
                                    H7.a(applicationContext);
                                    Label_threads: {
                                        // Initialization runs on the background executor when g8.a
                                        // and the za flag hold. It runs on the lightweight
                                        // executor when g8.b and the za flag hold. Otherwise it
                                        // runs on the calling thread.
                                        if ((Boolean) g8.a.s()) {
                                            final D7 za = H7.za;
                                            if ((Boolean) FlagRegistry.instance.flags.get(za)) {
                                                AdsLog.info("Initializing on bg thread");
                                                AdsExecutors.background.execute(new r0_2(core, 9, applicationContext));
                                                break Label_threads;
                                            }
                                        }
                                        if ((Boolean) g8.b.s()) {
                                            final D7 za = H7.za;
                                            if ((Boolean) FlagRegistry.instance.flags.get(za)) {
                                                AdsExecutors.lightweight.execute(new Oy(core, 12, applicationContext));
                                            } else {
                                                AdsLog.info("Initializing on calling thread");
                                                core.startInitialization(applicationContext);
                                            }
                                        } else {
                                            AdsLog.info("Initializing on calling thread");
                                            core.startInitialization(applicationContext);
                                        }
                                    }
                                }
                            }
                            */
                            // Once Mobile Ads is ready the banner may resume (AdConfigUpdater), then the ads load.
                            MobileAds.initialize(applicationContext, status -> {
                                ads.AdConfigUpdater.applyConfiguration(status);
                                activityCallback.invoke(Unit.INSTANCE);
                            });
                        }
                    } else {
                        final BannerAdManager adManager = shapeShapeablePaint.getAdManager();
                        adManager.setPaused(false);
                        adManager.callback = null;
                        adManager.release();
                        adManager.setLoading(false);
                        adManager.setStarted(false);
                        final View adLayout = shapeShapeablePaint.getBannerLayout();
                        // 8 is View.GONE, so the hidden banner takes no layout space.
                        adLayout.setVisibility(View.GONE);
                        shapeShapeablePaint.getAdManager().getClass();
                        AppSettings.Companion.getClass();
                        AppSettings.Companion.putPrefInt(0, "BannerHeight");
                    }
                }
                // The rotation lock follows the purchase state as it changes (unpaid: portrait).
                shapeShapeablePaint.updateOrientation();
                final Iterator fragments = shapeShapeablePaint.getSupportFragmentManager().getFragments().iterator();
                while (fragments.hasNext()) {
                    final Fragment candidate = (Fragment) fragments.next();
                    // Only the first shown AdAwareFragment is refreshed; fragments after it are
                    // skipped.
                    if (candidate.isVisible() && candidate instanceof FragmentControllerBase) {
                        purchaseFragment = candidate;
                        break;
                    }
                }
                final FragmentControllerBase adAwareFragment = (FragmentControllerBase) purchaseFragment;
                if (adAwareFragment != null) {
                    adAwareFragment.refresh();
                }
                return;
            }
            /* library kinds, left out of the build
            case 7: {
                ((CarouselLayoutManager) this.target).v0();
                return;
            }
            */
            case 6: {
                final View view = (View) this.target;
                // "input_method" is Context.INPUT_METHOD_SERVICE; flags 0 request no special
                // behaviour.
                final InputMethodManager t = (InputMethodManager) view.getContext().getSystemService("input_method");
                t.showSoftInput(view, 0);
                return;
            }
            /* library kind, left out of the build: views.PendingUpdater/ViewCallback exist nowhere here and no caller passes kind 5
            case 5: {
                final PendingUpdater temporaryBitmapTextPaint = ((ViewCallback) this.target).owner;
                // While blocked, scheduled is cleared and pendingValue is not applied.
                if (temporaryBitmapTextPaint.blocked) {
                    temporaryBitmapTextPaint.scheduled = false;
                } else {
                    temporaryBitmapTextPaint.applyValue(temporaryBitmapTextPaint.pendingValue);
                }
                return;
            }
            */
            case 4: {
                final FragmentControllerBase fragmentControllerBase = (FragmentControllerBase) this.target;
                fragmentControllerBase.refreshViews();
                return;
            }
            case 3: {
                final Preferences shapeMaterialShapeDrawable = (Preferences) this.target;
                // Nothing is written unless dirty. version 2 is stored alongside the JSON. apply()
                // writes asynchronously, and dirty is cleared in every case.
                if (shapeMaterialShapeDrawable.dirty) {
                    Preferences.Companion.getClass();
                    shapeMaterialShapeDrawable.putInt(2, "version");
                    final SharedPreferences.Editor edit = shapeMaterialShapeDrawable.prefs.edit();
                    edit.putString("json", String.valueOf(shapeMaterialShapeDrawable.json));
                    edit.apply();
                }
                shapeMaterialShapeDrawable.dirty = false;
                return;
            }
            case 2: {
                final BaseFragmentActivity screen = (BaseFragmentActivity) this.target;
                screen.transform(12000, null, null, null);
                return;
            }
            /* library kinds, left out of the build
            case 1: {
                final Activity currentActivity = (Activity) this.target;
                // A finishing activity is not recreated.
                if (!currentActivity.isFinishing()) {
                    final int sdk = Build.VERSION.SDK_INT;
                    // From API 28 a plain recreate is used. Below that, the reflective path needs
                    // the relaunch method on 26 and 27, one of the stop methods, a token and a
                    // main thread object. If any of these is missing, it falls back to recreate.
                    if (sdk >= 28) {
                        final Class<?> threadClass = ActivityRestarter.activityThreadClass;
                        currentActivity.recreate();
                    } else {
                        final Class<?> threadClass = ActivityRestarter.activityThreadClass;
                        final boolean relaunchApi = sdk == 26 || sdk == 27;
                        final Method relaunchMethod = ActivityRestarter.requestRelaunchMethod;
                        if ((!relaunchApi || relaunchMethod != null)
                                && (ActivityRestarter.stopMethodThreeArgs != null || ActivityRestarter.stopMethodTwoArgs != null)) {
                            try {
                                final Object token = ActivityRestarter.tokenField.get(currentActivity);
                                if (token != null) {
                                    final Object activityThread = ActivityRestarter.mainThreadField.get(currentActivity);
                                    if (activityThread != null) {
                                        final Application application = currentActivity.getApplication();
                                        final LifecycleCheckCallbacks callbacks = new LifecycleCheckCallbacks(currentActivity);
                                        // The lifecycle callbacks are registered before
                                        // relaunching. Their removal is posted in finally, so it
                                        // happens even if the relaunch throws.
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        final Handler mainHandler = ActivityRestarter.mainHandler;
                                        mainHandler.post(new Oy(callbacks, 4, token));
                                        try {
                                            if (!relaunchApi) {
                                                currentActivity.recreate();
                                            } else {
                                                final Boolean no = Boolean.FALSE;
                                                // The relaunch method is called reflectively with
                                                // nine arguments, in the order this array gives
                                                // them.
                                                relaunchMethod.invoke(activityThread,
                                                        new Object[] {token, null, null, 0, no, null, null, no, no});
                                            }
                                        } finally {
                                            mainHandler.post(new r0_2(application, 2, callbacks));
                                        }
                                        return;
                                    }
                                }
                            } catch (Throwable ignored) {
                                // Fall back to a plain recreate below
                            }
                        }
                        currentActivity.recreate();
                    }
                }
                return;
            }
            case 0: {
                final TaskHost shapePathModel = (TaskHost) this.target;
                shapePathModel.getClass();
                // The host is wrapped as an IndexedTask with index 3 and queued on its serial
                // executor, so it runs in order after earlier tasks.
                final IndexedTask task = new IndexedTask(3, shapePathModel);
                ((SerialQueue) shapePathModel.executor).enqueue(task);
                return;
            }
            */
        }
    }
}
