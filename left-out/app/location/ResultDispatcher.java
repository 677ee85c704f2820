package app.location;

import ads.client.AdClientState;
import ads.client.AdExtrasHolder;
import ads.overlay.OverlayController;
import ads.overlay.RewardedAdHolder;
import ads.signal.SignalLoader;

import android.content.ClipData;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.accessibility.ViewCommand;
import app.api.ClientCall;
import app.api.ListenerId;
import app.apicall.CallBuilder;
import ads.AdHelper;
import ads.BannerAdManager;
import app.client.ApiClient;
import app.compat.MessageCallback;
import app.coordinator.ChildLayoutParams;
import app.db.SchemaMigration;
import app.dismiss.DismissHandler;
import app.events.EventListener;
import app.feature.PlayFeatures;
import app.fragment.FragmentUtils;
import app.function.ActionHandler;
import app.licensedata.LicenseEntry;
import app.licensemenu.LicenseListAdapter;
import app.licensemenu.SelectionClickListener;
import app.licenses.LicenseResources;
import app.listener.ListenerBox;
import app.loader.IoUtils;
import app.location.api.SettingsRequest;
import app.nullcheck.NullChecks;
import app.pair.ValuePair;
import app.platform.ContentInfoApi;
import app.radio.Preferences;
import recycler.RecyclerAdapterBase;
import app.recycler.ResultListener;
import recycler.TaskRunnable;
import app.service.BaseServiceClient;
import app.service.Checks;
import app.tasks.CancelListener;
import app.tasks.CompleteListener;
import app.tasks.ExecutorHolder;
import app.tasks.FailureListener;
import app.tasks.PendingTask;
import app.tasks.SuccessListener;
import app.tasks.TaskExecutor;
import app.tasks.TaskSource;
import app.ui2.AppSettings;
import app.ui2.FunctionObserver;
import app.ui2.MainHolder;
import app.ui2.ResultCallbackAdapter;
import app.ui2.ScheduleLambda;
import app.radio.Preferences;
import app.unit.UnitValue;
import app.view.ContentBuilder;
import app.view.ContentInfoAccess;
import app.view.ContentInfoWrapper;
import app.view.InsetsListener;
import app.view.SystemInsets;
import app.view.ViewSupport;
import app.view.WindowInsetsHolder;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.D7;
import com.google.android.gms.internal.ads.H7;
import com.google.android.gms.internal.ads.Xv;
import com.google.android.gms.internal.ads.df;
import com.google.android.gms.internal.ads.gk;
import com.google.android.gms.internal.ads.mv;
import com.google.android.gms.internal.ads.tf;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.oss.licenses.OssLicensesActivity;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

/**
 * One object plays many callback roles. `kind` picks the role and decides what type `target`
 * holds. Each interface method casts `target` to the type its role needs, so calling a method that
 * doesn't fit the kind throws ClassCastException.
 */
public final class ResultDispatcher implements ClientCall, MessageCallback, ResultListener, InsetsListener, CompleteListener,
        SuccessListener, FailureListener, CancelListener, ViewCommand, mv, tf, EventListener, ContentBuilder,
        ContentInfoAccess {
    /**
     * Fixed at construction. In the shown code, 1 holds a LocationResult, 2 a
     * LocationAvailability, 3 a LocationCallbackStub, 12 an OssLicensesActivity, 15 an
     * AdExtrasHolder, 16 a CountDownLatch, 28 a ContentInfo.Builder and 29 a ContentInfo.
     */
    public final int kind;
    public Object target;

    @Override
    public String toString() {
        // Only kind 29 holds a ContentInfo. Every other kind falls back to Object.toString.
        switch (this.kind) {
            case 29: {
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * `flag` is ignored and `target` stays null until a caller sets it.
     */
    public ResultDispatcher(int kind, boolean flag) {
        this.kind = kind;
    }

    public ResultDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 14, 15 and 16 get their own target. Any other kind gets an empty LinkedHashMap, which
     * addMigrations casts to.
     */
    public ResultDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 14: {
                this.target = null;
                return;
            }
            case 15: {
                AdExtrasHolder holder = new AdExtrasHolder();
                this.target = holder;
                // The holder starts with this test device entry. storeAdExtras can remove it
                // again.
                holder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
                return;
            }
            case 16: {
                // A count of 1 means the first of onSuccess, onFailure or onCanceled releases
                // every waiter. Later calls leave the count at zero.
                this.target = new CountDownLatch(1);
                return;
            }
            default: {
                this.target = new LinkedHashMap<>();
                return;
            }
        }
    }

    /**
     * Kind 28 keeps a mutable builder. setFlags, setExtras and setLinkUri change it, and build
     * turns it into a kind-29 instance.
     */
    public ResultDispatcher(ClipData clip, int source) {
        this.kind = 28;
        this.target = ContentInfoApi.newBuilder(clip, source);
    }

    // Fails as soon as the list holds any entry.
    public static void requireEmpty(List list) {
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            FragmentUtils.consume(iterator.next());
            throw null;
        }
    }

    @Override
    public void accept(Object client, Object source) throws RemoteException {
        TaskSource taskSource = (TaskSource) source;
        BaseServiceClient serviceClient = (LocationServiceClient) client;
        SettingsRequest request = (SettingsRequest) this.target;
        // This check runs before a parcel is obtained, so a null request fails without contacting
        // the service.
        Checks.checkArgument("locationSettingsRequest can't be null", request != null);
        ServiceProxy service = (ClickListener) serviceClient.getService();
        SettingsCallback callback = new SettingsCallback(0, taskSource);
        Parcel parcel = service.obtainRequest();
        EpgDetailFragment.writeTyped(parcel, request);
        parcel.writeStrongBinder(callback);
        parcel.writeString(null);
        service.sendRequest(parcel, 63);
    }

    @Override
    public void onChanged(int position, Object payload, int count) {
        ((RecyclerAdapterBase) this.target).observable.notifyChanged(position, payload, count);
    }

    /**
     * The second argument is used as a start timestamp: elapsed = now - totalTimeMs. For example,
     * a start of 1,000 with a clock of 1,250 records 250 ms.
     */
    @Override
    public void c(int requestTimeMs, long totalTimeMs) {
        ((SignalLoader) this.target).latency.recordSuccess(requestTimeMs, System.currentTimeMillis() - totalTimeMs);
    }

    @Override
    public boolean perform(View view) {
        // If the behavior refuses to dismiss, the view is left untouched and the method returns
        // false.
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;
        boolean canDismiss = behavior.v(view);
        int rtl = 0;
        if (canDismiss) {
            WeakHashMap viewMap = ViewSupport.viewMap;
            // 1 is View.LAYOUT_DIRECTION_RTL.
            if (view.getLayoutDirection() == 1) {
                rtl = 1;
            }
            int direction = behavior.u;
            // Direction 0 in RTL, or direction 1 in LTR, moves the view left by its width. Every
            // other combination moves it right by its width.
            view.offsetLeftAndRight(direction == 0 && rtl != 0 || direction == 1 && rtl == 0 ? -view.getWidth() : view.getWidth());
            // The view is hidden before the listener is told, so the listener sees it already
            // dismissed.
            view.setAlpha(0f);
            DismissHandler listener = behavior.r;
            if (listener != null) {
                listener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Whatever the code, it is passed on unchanged as the receiver's result code.
     */
    @Override
    public void deliver(int code, Serializable extras) {
        // Error results carry the cause as their payload.
        if (code == 6 || code == 7 || code == 8) {
            Throwable throwable = (Throwable) extras;
        }

        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public void onRemoved(int position, int count) {
        ((RecyclerAdapterBase) this.target).observable.notifyRemoved(position, count);
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        ((RecyclerAdapterBase) this.target).notifyMoved(fromPosition, toPosition);
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) this.target;
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoApi.setExtras((ContentInfo.Builder) this.target, extras);
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    /**
     * Elapsed time is computed as in c. Only the status string goes with the failure; the two
     * other detail arguments are always null.
     */
    @Override
    public void i(int requestTimeMs, long totalTimeMs, String status) {
        ((SignalLoader) this.target).latency.recordFailure(requestTimeMs, System.currentTimeMillis() - totalTimeMs, null, null, status);
    }

    @Override
    public WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder insets) {
        CoordinatorLayout layout = (CoordinatorLayout) this.target;
        // Objects.equals also covers the first call, when no insets are stored yet. Unchanged
        // insets skip both the state update and the relayout.
        if (!Objects.equals(layout.D, insets)) {
            layout.D = insets;
            boolean hasTopInset = insets.getTopInset() > 0;
            layout.E_3 = hasTopInset;
            // The layout draws whenever there is a top inset or a background. It skips drawing
            // only when it has neither.
            layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
            SystemInsets systemInsets = insets.insets;
            if (!systemInsets.isConsumed()) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    WeakHashMap viewMap = ViewSupport.viewMap;
                    if (child.getFitsSystemWindows() && ((ChildLayoutParams) child.getLayoutParams()).behavior != null
                            && systemInsets.isConsumed()) {
                        break;
                    }
                }
            }
            // Requested only when the insets changed.
            layout.requestLayout();
        }
        // The same insets object is returned unchanged to the caller.
        return insets;
    }

    /**
     * Cancel, success and failure all release the same latch, so a waiter cannot tell which one
     * happened.
     */
    @Override
    public void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onInserted(int position, int count) {
        ((RecyclerAdapterBase) this.target).observable.notifyInserted(position, count);
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoApi.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    /**
     * The reward details are ignored. The listener is notified only when one is set.
     */
    @Override
    public void o(String rewardType, int rewardAmount, String error, boolean fromServer) {
        if (((RewardedAdHolder) this.target).listener != null) {
            ((RewardedAdHolder) this.target).listener.c0();
        }
    }

    /**
     * Kind 1 handles a location result and kind 2 an availability change. Any other kind treats
     * `target` as a LocationCallbackStub and unregisters its listener.
     */
    public void onLocationEvent(Object location) {
        int kind = this.kind;
        MainHolder holder = (MainHolder) location;
        switch (kind) {
            case 1: {
                holder.getClass();
                LocationResult result = (LocationResult) this.target;
                NullChecks.checkParameter(result, "locationResult");
                BaseProgramFragment fragment = holder.owner;
                fragment.getClass();
                // This starts as true, so a result with no locations counts as a failure.
                fragment.showErrorOnFailure = true;
                List locations = result.q;
                int size = locations.size();
                // Only the newest (last) location is used. An empty list gives null.
                Location last = size == 0 ? null : (Location) locations.get(size - 1);
                if (last != null) {
                    // Location.isMock exists from API 31. Older releases use isFromMockProvider.
                    boolean mock = Build.VERSION.SDK_INT >= 31 ? last.isMock() : last.isFromMockProvider();
                    // A mock location counts as a failure and is never saved.
                    fragment.showErrorOnFailure = mock;
                    if (!mock) {
                        BaseProgramFragment.saveLocation(fragment, last);
                    }
                }

                // On failure, the saved location is cleared and its receive time is reset to "0".
                if (fragment.showErrorOnFailure) {
                    BaseProgramFragment.Companion.getClass();
                    Preferences.Companion.getClass();
                    Preferences saveData = AppSettings.getSaveData();
                    saveData.saveString("Location", "");
                    saveData.saveString("LocationReceiveTime", "0");
                }

                // This runs on both the success and the failure path.
                fragment.notifyLocationResult();
                return;
            }
            case 2: {
                holder.getClass();
                LocationAvailability availability = (LocationAvailability) this.target;
                NullChecks.checkParameter(availability, "p0");
                String message = "onLocationAvailability:" + availability;
                BaseProgramFragment fragment = holder.owner;
                fragment.getClass();
                BaseProgramFragment.logMessage(message);
                // From API 24, an availability whose t is below 1000 is ignored entirely. On older
                // releases it falls through.
                if (Build.VERSION.SDK_INT >= 24 && availability.t < 1000) {
                    return;
                }

                // The message is chosen by the same t threshold, so from API 24 only the second
                // message can be set.
                fragment.errorDetail = availability.t < 1000 ? "\u30a8\u30e9\u30fc" : "\u4f4d\u7f6e\u60c5\u5831\u306a\u3057";
                PendingTask task = null;
                ApiClient client = fragment.fusedClient;
                if (client != null) {
                    CallBuilder builder = new CallBuilder(4);
                    builder.autoResolve = true;
                    builder.features = PlayFeatures.settingsFeatures;
                    builder.methodKey = 2414;
                    // When the call yields a task, completion, failure and cancel are each handled
                    // on the main executor.
                    task = client.execute(0, builder.build());
                    if (task != null) {
                        ScheduleLambda onSettled = new ScheduleLambda(fragment, 2);
                        FunctionObserver observer = new FunctionObserver(onSettled, 2);
                        TaskExecutor executor = ExecutorHolder.main;
                        task.addSuccessListener(executor, observer);
                        task.addFailureListener(executor, new ResultCallbackAdapter(fragment, 9));
                        task.addCancelListener(executor, new ResultCallbackAdapter(fragment, 10));
                    }
                }

                // With no client, or no task from it, the retry runs at once instead of waiting
                // for a callback.
                if (task == null) {
                    fragment.retryLocation();
                }

                return;
            }
            default: {
                ItemLongClickListener clientHolder = ((LocationCallbackStub) this.target).clientHolder;
                ListenerId key;
                // `active` and the key are read under the holder's lock, the same lock
                // replaceHolder takes. The unregister call runs outside the lock.
                synchronized (clientHolder) {
                    clientHolder.active = false;
                    key = (ListenerId) ((ListenerBox) clientHolder.listenerHolder).key;
                }

                // A null key means nothing is registered, so no unregister call is made.
                if (key != null) {
                    ((ItemTouchCallback) clientHolder.client).unregister(key, 2441);
                }
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception error) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onComplete(PendingTask task) {
        // Kind 12 builds the single-license screen. Every other kind builds the license list.
        switch (this.kind) {
            case 12: {
                OssLicensesActivity activity = (OssLicensesActivity) this.target;
                // No UI is built for an activity that is already destroyed or finishing.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    String packageName = activity.getPackageName();
                    // A successful V supplies the package whose resources are used. Otherwise the
                    // activity's own package is used.
                    activity.X = LicenseResources.forPackage(activity,
                            activity.V.isSuccessful() ? (String) activity.V.getResult() : packageName);
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    gk layoutSource = activity.X;
                    Resources layoutResources = (Resources) layoutSource.r;
                    activity.setContentView(layoutInflater.inflate(layoutResources.getXml(layoutResources.getIdentifier(
                            "libraries_social_licenses_license_activity", "layout", (String) layoutSource.s)), null, false));
                    gk scrollSource = activity.X;
                    activity.R = (ScrollView) activity.findViewById(((Resources) scrollSource.r)
                            .getIdentifier("license_activity_scrollview", "id", (String) scrollSource.s));
                    gk textSource = activity.X;
                    activity.S = (TextView) activity.findViewById(((Resources) textSource.r)
                            .getIdentifier("license_activity_textview", "id", (String) textSource.s));
                    // A successful U_3 result takes precedence. The entry is read only when Q is
                    // still null or empty.
                    if (activity.U_3.isSuccessful()) {
                        activity.Q = (String) activity.U_3.getResult();
                    }

                    String current = activity.Q;
                    if (current == null || current.isEmpty()) {
                        LicenseEntry entry = activity.P;
                        long offset = entry.offset;
                        String path = entry.path;
                        boolean noPath = path.isEmpty();
                        int length = entry.length;
                        String license;
                        readLicense: {
                            // With a path, the text must come from that file. A missing file, or
                            // null or empty text, throws a RuntimeException naming the path. An
                            // empty path reads the app's raw resource instead.
                            if (!noPath) {
                                try {
                                    license = IoUtils.readLicense(new BufferedInputStream(new FileInputStream(path)), offset, length);
                                    if (license != null && !license.isEmpty()) {
                                        break readLicense;
                                    }
                                } catch (FileNotFoundException e) {
                                }
                                throw new RuntimeException(path.concat(" does not contain res/raw/third_party_licenses"));
                            }
                            Resources resources = activity.getApplicationContext().getResources();
                            license = IoUtils.readLicense(resources.openRawResource(resources.getIdentifier("third_party_licenses",
                                    "raw", resources.getResourcePackageName(2131820548))), offset, length);
                        }
                        activity.Q = license;
                    }

                    // Null text falls back to a string resource. Empty text from the raw resource
                    // is shown as is.
                    if (activity.Q == null) {
                        activity.Q = activity.getString(2131886240);
                    }

                    activity.S.setText(activity.Q);
                    // With a nonzero T, the follow-up task is queued on the scroll view rather
                    // than run inline.
                    if (activity.T != 0) {
                        activity.R.post(new TaskRunnable(4, this));
                    }
                }

                return;
            }
            default: {
                OssLicensesMenuActivity menuActivity = (OssLicensesMenuActivity) this.target;
                // The package name is read before the lifecycle check, but it is used only when
                // the UI is built.
                String packageName = menuActivity.getPackageName();
                if (!menuActivity.isDestroyed() && !menuActivity.isFinishing()) {
                    menuActivity.S = LicenseResources.forPackage(menuActivity,
                            task.isSuccessful() ? (String) task.getResult() : packageName);
                    LayoutInflater layoutInflater = menuActivity.getLayoutInflater();
                    gk layoutSource = menuActivity.S;
                    Resources layoutResources = (Resources) layoutSource.r;
                    menuActivity.setContentView(layoutInflater.inflate(layoutResources.getXml(layoutResources.getIdentifier(
                            "libraries_social_licenses_license_menu_activity", "layout", (String) layoutSource.s)), null, false));
                    gk listSource = menuActivity.S;
                    menuActivity.P = (ListView) menuActivity.findViewById(((Resources) listSource.r)
                            .getIdentifier("license_list", "id", (String) listSource.s));
                    LicenseListAdapter adapter = new LicenseListAdapter(menuActivity, menuActivity);
                    menuActivity.Q = adapter;
                    menuActivity.P.setAdapter(adapter);
                    // Item clicks go back to this dispatcher through SelectionClickListener.
                    menuActivity.P.setOnItemClickListener(new SelectionClickListener(0, this));
                }
                return;
            }
        }
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoApi.setFlags((ContentInfo.Builder) this.target, flags);
    }

    /**
     * Does nothing when no banner is pending. Resume happens only if resumeFlag is set, but the
     * pending callback always gets UnitValue.VALUE.
     */
    public void resumeAd() {
        BannerAdManager.Companion.getClass();
        ValuePair pending = ((BannerAdManager) this.target).bannerAd;
        if (pending != null) {
            BannerAdManager manager = (BannerAdManager) pending.first;
            AdHelper.logDebug("initialize:Complete ad_resume_flag=" + manager.resumeFlag);
            if (manager.resumeFlag) {
                manager.resume();
            }

            UnitValue unit = UnitValue.VALUE;
            ((ActionHandler) pending.second).invoke(unit);
        }
    }

    /**
     * The extras are stored under AdMobAdapter's class name. A true "_emulatorLiveAds" removes the
     * test device added in the constructor. A null bundle is stored first, and then getBoolean
     * throws NullPointerException.
     */
    public void storeAdExtras(Bundle adapterExtras) {
        AdExtrasHolder holder = (AdExtrasHolder) this.target;
        holder.getClass();
        String name = AdMobAdapter.class.getName();
        holder.networkExtras.putBundle(name, adapterExtras);
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && adapterExtras.getBoolean("_emulatorLiveAds")) {
            holder.testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    /**
     * Migrations are grouped by start version, then kept in a TreeMap by end version, so end
     * versions stay ascending. A repeated start/end pair replaces the earlier migration. For
     * example, 1→2, 1→3 and 2→3 give {1: {2, 3}, 2: {3}}.
     */
    public void addMigrations(SchemaMigration... migrations) {
        NullChecks.checkParameter(migrations, "migrations");
        for (SchemaMigration migration : migrations) {
            int startVersion = migration.startVersion;
            LinkedHashMap byStart = (LinkedHashMap) this.target;
            Integer key = startVersion;
            Object entry = byStart.get(key);
            if (entry == null) {
                entry = new TreeMap<>();
                byStart.put(key, entry);
            }
            TreeMap treeMap = (TreeMap) entry;
            int endVersion = migration.endVersion;
            if (treeMap.containsKey(endVersion)) {
                Objects.toString(treeMap.get(Integer.valueOf(endVersion)));
                migration.toString();
            }

            treeMap.put(endVersion, migration);
        }
    }

    @Override
    public ContentInfoWrapper build() {
        // Builds the platform ContentInfo and wraps it as a kind-29 instance.
        return new ContentInfoWrapper(new ResultDispatcher(((ContentInfo.Builder) this.target).build()));
    }

    /**
     * Kind 29 requires a non-null ContentInfo. Null fails here instead of at first use.
     */
    public ResultDispatcher(ContentInfo nativeObj) {
        this.kind = 29;
        if (nativeObj == null) {
            throw new NullPointerException();
        }

        this.target = (ContentInfo) nativeObj;
    }

    public void onOverlayEvent(Xv event) {
        OverlayController controller = (OverlayController) this.target;
        controller.getClass();
        String url = event.b;
        // An empty url never overwrites the token. A non-empty one is stored only while the flag
        // reads false.
        if (!TextUtils.isEmpty(url)) {
            D7 flag = H7.Qa;
            if (!(Boolean) AdClientState.instance.flagReader.read(flag)) {
                controller.token = url;
            }
        }

        int code = event.a;
        HashMap map;
        String eventName;
        switch (code) {
            case 8152: {
                map = new HashMap<>();
                eventName = "onLMDOverlayOpened";
                break;
            }
            case 8153: {
                map = new HashMap<>();
                eventName = "onLMDOverlayClicked";
                break;
            }
            case 8155: {
                map = new HashMap<>();
                eventName = "onLMDOverlayClose";
                break;
            }
            // This code clears token, session and active and reports nothing.
            case 8157: {
                controller.token = null;
                controller.session = null;
                controller.active = false;
                return;
            }
            case 8160:
            case 8161:
            // These three codes are all reported as one failure event, with the code as the
            // "error" value.
            case 8162: {
                HashMap errorMap = new HashMap<>();
                errorMap.put("error", String.valueOf(code));
                controller.report("onLMDOverlayFailedToOpen", errorMap);
                return;
            }
            // Any other code is ignored without a report.
            default: {
                return;
            }
        }
        controller.report(eventName, map);
    }
}
