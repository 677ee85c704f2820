package app.compat;

/*
import common.NotificationBuilder;

import runtime.Intrinsics;

import net.RadioNet;
import net.RadioParams;

import client.ClientTargeting;

import clip.ItemTouchCallback;
*/
import kotlin.jvm.internal.Intrinsics;

import app.layout.ClickHandler;
import app.layout.LayoutListener;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

/*
import overlay.OverlayListener;
import overlay.OverlayLog;
*/

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/*
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.G9;
import com.google.android.gms.internal.ads.Rf;
import com.google.android.gms.internal.ads.Td;
import com.google.android.gms.internal.ads.Zj;
import com.google.android.gms.internal.ads.bk;
import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.ads.df;
import com.google.android.gms.internal.ads.et;
import com.google.android.gms.internal.ads.kw;
import com.google.android.gms.internal.ads.zi;
import com.google.android.gms.internal.ads.zo;
*/

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

/**
 * Each constructor gives the shared Object fields a different role. Methods cast them to the types
 * their own constructor stored.
 */
public final class OverlayLauncher {
    public final Object executor, contentHolder, tagName;
    public Object adapter, adTag, overlayView, headerHolder;
    public boolean expanded;

    public OverlayLauncher(final View view, final String name) {
        this.tagName = name;
        this.expanded = true;
        final View expandImage = view.findViewWithTag("expandImage");
        Intrinsics.checkNotNullExpressionValue(expandImage, "findViewWithTag(...)");
        ImageView imageView = (ImageView) expandImage;
        this.overlayView = imageView;
        View expandContent = view.findViewWithTag("expandContent");
        Intrinsics.checkNotNullExpressionValue(expandContent, "findViewWithTag(...)");
        this.contentHolder = expandContent;
        View expandHeader = view.findViewWithTag("expandHeader");
        Intrinsics.checkNotNullExpressionValue(expandHeader, "findViewWithTag(...)");
        this.headerHolder = expandHeader;
        this.executor = new LayoutListener(2, this);
        ((View) this.contentHolder).setVisibility(View.INVISIBLE);
        ((View) this.contentHolder).getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this.executor);
        AppSettings.Companion.getClass();
        // The icon follows the boolean looked up for this name, with true as the fallback.
        imageView.setImageResource(AppSettings.getPrefBoolean(name, true) ? 2131230917 : 2131230918);
        expandHeader.setOnClickListener(new ClickHandler(3, this));
    }

/*
    public OverlayLauncher(AssetManager assetManager, Executor executor, MessageCallback messageCallback, String str, File file) {
        this.expanded = false;
        this.executor = executor;
        this.adapter = messageCallback;
        this.tagName = str;
        this.contentHolder = file;
        // Version bytes chosen by the running API level
        int i = Build.VERSION.SDK_INT;
        byte[] version = null;
        // Below API 24 the version stays null. 24 and 25 share one array, and 28 to 30 share the
        // API 28 array.
        if (i >= 24) {
            if (i >= 31) {
                version = EpgDetailFragment.versionApi31;
            } else if (i == 27) {
                version = EpgDetailFragment.versionApi27;
            } else if (i == 26) {
                version = EpgDetailFragment.versionApi26;
            } else if (i != 29 && i != 28 && i != 30) {
                if (i == 25 || i == 24) {
                    version = EpgDetailFragment.versionApi24;
                }
            } else {
                version = EpgDetailFragment.versionApi28;
            }
        }
        this.adTag = version;
    }
*/

    /**
     * When expanded is false, x skips every read from the G9 argument.
     */
/*
    public OverlayLauncher(OverlayListener listener, Td td, bt bt, df df, NotificationBuilder builder, boolean z, G9 g9, zo zo) {
        this.executor = listener;
        this.adapter = td;
        this.adTag = bt;
        this.overlayView = df;
        this.contentHolder = builder;
        this.expanded = z;
        this.tagName = g9;
        this.headerHolder = zo;
    }

    @Override
    public void x(boolean active, Context context, zi cb) {
        Td td = (Td)adapter;
        Rf rf = (Rf)kw.n0(td);
        ((df)overlayView).E0(true);
        float pause = 0.0F;
        G9 g9 = (G9)tagName;
        // Without expanded, region is true, button false and pause 0.
        boolean region = expanded ? g9.c(true) : true;
        boolean button;
        if (expanded) {
            // Reads the field under g9's lock so it matches writers that lock the same object.
            synchronized (g9) {
                button = g9.b;
            }
        } else {
            button = false;
        }
        if (expanded) {
            pause = g9.a();
        }
        bt actTag = (bt)adTag;
        boolean jumpStart = actTag.O;
        RadioParams rParams = new RadioParams(region, true, button, pause, active, jumpStart, false);

        // cb may be null; when present it runs before the overlay is built.
        if (cb != null) {
            cb.c();
        }

        ItemTouchCallback callback = RadioNet.instance.clipCallback;

        Object overlay = AdOverlayInfoParcel.CREATOR;
        Zj zj = (Zj)rf.P.g();
        int index = actTag.Q;
        NotificationBuilder builder = (NotificationBuilder)contentHolder;

        // -1 means take the index from the targeting orientation: 1 gives 7, 2 gives 6. Any other
        // case logs and keeps -1.
        if (actTag.Q == -1) {
            ClientTargeting targeting = (ClientTargeting)builder.targeting;
            if (targeting != null) {
                int orien = targeting.orientation;
                if (orien == 1) {
                    index = 7;
                } else if (orien == 2) {
                    index = 6;
                } else {
                    OverlayLog.log("Error setting app open orientation; no targeting orientation available.");
                    index = actTag.Q;
                }
            } else {
                OverlayLog.log("Error setting app open orientation; no targeting orientation available.");
                index = actTag.Q;
            }
        }

        String url = actTag.B;
        et et = actTag.s;
        String id = et.b;
        String name = ((NotificationBuilder)contentHolder).adUnitId;
        df overlayView = (df)this.overlayView;
        OverlayListener listener = (OverlayListener)executor;
        String id2 = et.a;
        // The holder reaches the overlay only when i0 is set; otherwise null is passed.
        zo holder = null;
        if (actTag.i0) {
            holder = (zo)headerHolder;
        }

        ItemTouchCallback.showOverlay(context, new AdOverlayInfoParcel(zj, overlayView, index, listener, url, rParams, id, id2, name, cb, holder), true);
    }
*/

    /**
     * Returns null when the asset cannot be opened as a descriptor, for example when it is stored
     * compressed. Other IOExceptions propagate.
     */
/*
    public FileInputStream openAssetStream(AssetManager assetManager, String str) throws IOException {
        try {
            return assetManager.openFd(str).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                ((MessageCallback) adapter).getClass();
            }
            return null;
        }
    }
*/

    /**
     * Runs the callback on the Executor stored by the file-based constructor. Other constructors
     * put a different type in this field.
     */
/*
    public void postMessage(int what, Serializable payload) {
        ResponseCallback task = new ResponseCallback(what, 0, this, payload);
        Executor taskExecutor = (Executor) executor;
        taskExecutor.execute(task);
    }
*/
}
