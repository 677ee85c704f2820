/*
 * Runs one of several unrelated jobs from a single run method: posting a Callable's result to a
 * Handler, firing a page listener, starting a view animation, routing service broadcast intents to
 * an AppService, toggling constraint proxy components, recording third-party cookie acceptance
 * before an ad load, serving or queuing cookie-keyed cache requests, merging event parameters,
 * starting an ad load, and delegating record processing or binding. Each kind reads the three
 * Object fields through fixed casts. A constructor must therefore pair the kind with operands of
 * the types that case expects, and a mismatch only fails, with ClassCastException, when run
 * executes.
 */
package R;

import client.AdUnit;

import app.callbacks.CallbackDispatcher;

import browser.CookieHelper;

import app.location.ResultDispatcher;

import app.player.PlayerTask;

import pool.RequestTask;

import network.RadioNetwork;

import scheduling.ScheduledTask;

import app.ui.holder.MultiTypeHolder;

import views.ViewAnimatorConfig;

import views.ViewHelper;

import cookies.CookieCache;

import cookies.RecordFinishListener;

import cookies.WebViewHolder;

import loading.LoadTask;

import text.TextHolder;

import components.ComponentToggler;

import notify.NotificationNotifier;

import adload.AdLoadCallback;

import records.RecordBinder;

import records.RecordListener;

import page.OpenPageHelper;

import proxy.ProxyManager;

import processing.RecordProcessor;

import processing.RecordTask;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.google.android.gms.internal.ads.cc;
import com.google.android.gms.internal.ads.df;
import com.google.android.gms.internal.ads.gk;
import com.google.android.gms.internal.ads.ja;
import com.google.android.gms.internal.ads.ym;
import com.google.android.gms.internal.play_billing.r0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import jp.gr.java_conf.dbit.service.AppService;

// Runnable whose work is selected by kind; source, argument and target are its operands.
public final class DispatchTask implements Runnable {
    /**
     * The operand fields are public and mutable, and the no-argument constructor leaves all three
     * null, so they have to be assigned before run.
     */
    public Object argument;
    /**
     * Fixed at construction; any value outside 0 to 10 falls through to the bindText branch at the
     * end of run.
     */
    public final int kind;
    public Object source;
    public Object target;

    /**
     * Kind 0 expects source to be a Callable, target a Handler and argument a ResultCallback.
     */
    public DispatchTask() {
        this.kind = 0;
    }

    @Override
    public final void run() {
        int areCookiesAllowed;
        AdUnit adUnit;
        switch (this.kind) {
            case 0:
                // If the callable throws, the exception is dropped and obj stays null, so null is
                // what gets posted.
                Object obj = null;
                try {
                    obj = ((Callable) this.source).call();
                } catch (Exception unused) {
                }
                ((Handler) this.target).post(new r0_2((ResultCallback) ((RequestTask) this.argument), 8, obj));
                return;
            case 1:
                // With no listener on the page helper, the event is dropped without error.
                ja listener = (df) ((OpenPageHelper) this.source).listener;
                if (listener != null) {
                    listener.a((String) this.argument, (Map) this.target);
                    return;
                }
                return;
            case 2:
                gk animationListener = (gk) this.argument;
                View view = (View) this.source;
                ViewHelper.attachListener(view, animationListener);
                ((ValueAnimator) this.target).start();
                return;
            case 3:
                Intent intent = (Intent) this.source;
                String action = intent.getAction();
                // Intents without an action are ignored; otherwise the action string picks the
                // AppService call, and an unknown action reaches the default return.
                if (action != null) {
                    AppService.Companion.getClass();
                    switch (action) {
                        case "example.radioapp.radioprogramguide2.BROADCAST_SERVICE_TOAST_REQUEST":
                            // With no extras at all, the resource id stays 0.
                            int resourceId = intent.getExtras() != null ? intent.getExtras().getInt("resource") : 0;
                            Bundle extras = intent.getExtras();
                            String string = extras != null ? extras.getString("text", null) : null;
                            // An explicit text extra wins; only when it is absent is the string
                            // resource looked up through the Context held in argument.
                            if (string == null) {
                                string = ((Context) this.argument).getString(resourceId);
                            }
                            ((AppService) this.target).toast(string);
                            return;
                        case "example.radioapp.radioprogramguide2.BROADCAST_IMAGE_UPDATE":
                            ((AppService) this.target).imageDownloadCompletePlayerTask();
                            return;
                        case "example.radioapp.radioprogramguide2.BROADCAST_APPLICATION_COMMAND":
                            Context context = (Context) this.argument;
                            Intent intent2 = (Intent) this.source;
                            String stringExtra = intent2.getStringExtra("task");
                            AppService.taskList.size();
                            // A task extra sends the intent to the player tasks; without one, only
                            // a command extra matching remove_live_notification does anything,
                            // cancelling notification id 10 with a null tag.
                            if (stringExtra != null) {
                                // Offer the intent to each task until one handles it.
                                Iterator it = AppService.taskList.iterator();
                                while (it.hasNext() && !((PlayerTask) it.next()).handleMediaButton(intent2)) {
                                }
                                return;
                            } else if (q4.h_2.a(intent2.getStringExtra("command"), "remove_live_notification")) {
                                new NotificationNotifier(context).manager.cancel(null, 10);
                                return;
                            } else {
                                return;
                            }
                        case "example.radioapp.radioprogramguide2.BROADCAST_PLAYER_UPDATE_REQUEST":
                            ((AppService) this.target).playerUpdateRequest();
                            return;
                        case "example.radioapp.radioprogramguide2.BROADCAST_APP_VOLUME_OVERRIDE":
                            ((AppService) this.target).update_app_volume(true);
                            return;
                        case "example.radioapp.radioprogramguide2.BROADCAST_TERMINATE":
                            // Termination closes the player task, removes its notification, then
                            // cancels every notification through the service's notifier; any
                            // exception in the cancel step is swallowed, so the broadcast handling
                            // still returns normally.
                            AppService appService3 = (AppService) this.target;
                            appService3.closePlayerTask();
                            appService3.removeNotificationWith();
                            try {
                                NotificationNotifier notificationNotifier = appService3.mNotificationManager;
                                if (notificationNotifier != null) {
                                    notificationNotifier.manager.cancelAll();
                                    return;
                                } else {
                                    q4.h_2.h("mNotificationManager");
                                    throw null;
                                }
                            } catch (Exception unused2) {
                                return;
                            }
                        case "example.radioapp.radioprogramguide2.BROADCAST_PLAYER_LAYOUT_UPDATE":
                            ((AppService) this.target).playerLayoutUpdate();
                            return;
                        case "example.radioapp.radioprogramguide2.BROADCAST_APP_VOLUME":
                            ((AppService) this.target).update_app_volume();
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 4:
                // The receiver's PendingResult must be finished, so finish sits in finally and
                // runs even if reading extras or toggling a component throws.
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.target;
                Context context2 = (Context) this.argument;
                Intent intent3 = (Intent) this.source;
                try {
                    // Each missing flag defaults to false, which disables the matching proxy
                    // component.
                    boolean booleanExtra = intent3.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra2 = intent3.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean booleanExtra3 = intent3.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra4 = intent3.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    ProxyManager proxyManager = ProxyManager.getInstance();
                    int i3 = ConstraintProxyUpdateReceiver.a;
                    proxyManager.getClass();
                    ComponentToggler.setEnabled(context2, ConstraintProxy$BatteryNotLowProxy.class, booleanExtra);
                    ComponentToggler.setEnabled(context2, ConstraintProxy$BatteryChargingProxy.class, booleanExtra2);
                    ComponentToggler.setEnabled(context2, ConstraintProxy$StorageNotLowProxy.class, booleanExtra3);
                    ComponentToggler.setEnabled(context2, ConstraintProxy$NetworkStateProxy.class, booleanExtra4);
                    return;
                } finally {
                    pendingResult.finish();
                }
            case 5:
                WebViewHolder webViewHolder = (WebViewHolder) this.source;
                webViewHolder.getClass();
                RadioNetwork.instance.cookies.getClass();
                // With no CookieManager available, third-party cookies count as not accepted.
                CookieManager cookieManager = CookieHelper.cookieManager();
                if (cookieManager != null) {
                    areCookiesAllowed = cookieManager.acceptThirdPartyCookies(webViewHolder.webView) ? 1 : 0;
                } else {
                    areCookiesAllowed = 0;
                }
                Bundle bundle = (Bundle) this.argument;
                // The flag is written under accept_3p_cookie before the bundle goes to the
                // ResultDispatcher and the load starts with the holder's context and the LoadTask
                // from target.
                bundle.putBoolean("accept_3p_cookie", areCookiesAllowed != 0);
                ResultDispatcher resultDispatcher = new ResultDispatcher(15);
                resultDispatcher.storeAdExtras(bundle);
                CallbackDispatcher.loadWithContext(webViewHolder.context, new AdLoadCallback(resultDispatcher), (LoadTask) this.target);
                return;
            case 6:
                CookieCache cookieCache = (CookieCache) this.source;
                cookieCache.getClass();
                // Only a WebView argument is checked; anything else, including null, uses the
                // false key.
                Object candidate = this.argument;
                if (candidate instanceof WebView) {
                    RadioNetwork.instance.cookies.getClass();
                    CookieManager cookieManager2 = CookieHelper.cookieManager();
                    if (cookieManager2 != null) {
                        areCookiesAllowed = cookieManager2.acceptThirdPartyCookies((WebView) candidate) ? 1 : 0;
                    } else {
                        areCookiesAllowed = 0;
                    }
                } else {
                    areCookiesAllowed = 0;
                }
                HashMap hashMap = cookieCache.entries;
                Boolean valueOf = Boolean.valueOf(areCookiesAllowed != 0);
                // Cache entries and pending queues share the same Boolean key, so requests for
                // accepting and non-accepting web views never mix.
                RecordFinishListener recordFinishListener = (RecordFinishListener) hashMap.get(valueOf);
                Pair pair = (Pair) this.target;
                if (recordFinishListener != null) {
                    RadioNetwork.instance.clock.getClass();
                    // An entry is fresh only while expiresAt is strictly later than now: with
                    // expiresAt 1000, a request at 999 is served from cache and one at 1000 is
                    // queued.
                    if (recordFinishListener.expiresAt > System.currentTimeMillis()) {
                        cookieCache.deliver(recordFinishListener, pair, true);
                        return;
                    }
                }
                // No valid cached entry: queue the request under the same key.
                HashMap hashMap2 = cookieCache.pending;
                // The list is created on first use, so the first waiter for a key starts a new
                // queue.
                List list = (List) hashMap2.get(valueOf);
                if (list == null) {
                    list = new ArrayList();
                    hashMap2.put(valueOf, list);
                }
                list.add(pair);
                return;
            case 7:
                ym tracker = (ym) this.source;
                tracker.getClass();
                // The work happens on a copy, so the tracker's own map is left untouched.
                // ConcurrentHashMap rejects null keys and values, which is why each entry below is
                // first checked with TextUtils.isEmpty, which treats null as empty.
                ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap(tracker.a);
                if (!TextUtils.isEmpty("action")) {
                    String str2 = (String) this.argument;
                    if (!TextUtils.isEmpty(str2)) {
                        concurrentHashMap.put("action", str2);
                    }
                }
                int i4 = 0;
                while (true) {
                    Pair[] pairArr = (Pair[]) this.target;
                    if (i4 < pairArr.length) {
                        Pair pair2 = pairArr[i4];
                        String str3 = (String) pair2.first;
                        String str4 = (String) pair2.second;
                        // Pairs with an empty or null side are skipped, and a later pair with the
                        // same key overwrites an earlier pair or the action entry.
                        if (!TextUtils.isEmpty(str3) && !TextUtils.isEmpty(str4)) {
                            concurrentHashMap.put(str3, str4);
                        }
                        i4++;
                    } else {
                        tracker.a(concurrentHashMap, false);
                        return;
                    }
                }
            case 8:
                Context context3 = (Context) this.source;
                LoadTask loadTask = (LoadTask) this.target;
                AdLoadCallback adLoadCallback = (AdLoadCallback) this.argument;
                // A null callback gives a null ad unit rather than an exception.
                if (adLoadCallback == null) {
                    adUnit = null;
                } else {
                    adUnit = adLoadCallback.adUnit;
                }
                new cc(context3, adUnit).g(loadTask);
                return;
            case 9:
                ((RecordProcessor) this.source).processRecord((RecordTask) this.argument, (MultiTypeHolder) this.target);
                return;
            case 10:
                ((RecordBinder) this.source).bindRecord((RecordListener) this.argument, (CallbackDispatcher) this.target);
                return;
            // Every kind not matched above lands here, not only 11.
            default:
                ((RecordBinder) this.source).bindText((TextHolder) this.argument, (ScheduledTask) this.target);
                return;
        }
    }

    /**
     * Operands are taken in source, argument, target order, which is how run reads them for each
     * kind.
     */
    public DispatchTask(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.source = obj;
        this.argument = obj2;
        this.target = obj3;
    }

    /**
     * Fixes kind 9, so run passes the task as argument and the holder as target to processRecord.
     */
    public DispatchTask(RecordProcessor recordProcessor, RecordTask recordTask, MultiTypeHolder multiTypeHolder) {
        this.kind = 9;
        q4.h_2.e(recordProcessor, "processor");
        this.source = recordProcessor;
        this.argument = recordTask;
        this.target = multiTypeHolder;
    }

    /**
     * Fixes kind 2, so run attaches the listener to the view and then starts the animator.
     */
    public DispatchTask(View view, ViewAnimatorConfig viewAnimatorConfig, gk animationListener, ValueAnimator valueAnimator) {
        this.kind = 2;
        this.source = view;
        this.argument = animationListener;
        this.target = valueAnimator;
    }
}
