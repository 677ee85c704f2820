/*
 * Loads a named Typeface through a font provider query, keeps successful results by name, and
 * turns every failure into an integer result code carried by EpgDetailFragment. A background
 * executor, a shared lock and a per-key map of pending requests are also kept here. ResultCallback
 * takes the waiting list for a key under that lock and hands it the result.
 */
package R;

import client.QueryRequest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.google.android.gms.internal.ads.w1_2;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import records.FontResult;

import maps.KeyedMap;

import typeface.FontProvider;

public abstract class FontLoader {
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final KeyedMap pendingRequests;
    public static final w1_2 typefaceCache = new w1_2(16);

    static {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory();
        namedThreadFactory.name = "fonts-androidx";
        namedThreadFactory.priority = 10;
        // Core size 0 with maximum 1 and an unbounded queue means at most one worker runs loads,
        // in queue order, and it exits after 10 seconds idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), namedThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        // ResultCallback holds this lock while it reads and removes entries in pendingRequests.
        lock = new Object();
        pendingRequests = new KeyedMap();
    }

    public static EpgDetailFragment loadFont(String str, Context context, QueryRequest queryRequest, int i) {
        int intValue;
        w1_2 cache = typefaceCache;
        Typeface typeface = (Typeface) cache.a(str);
        // A typeface already held for this name skips the provider query entirely.
        if (typeface != null) {
            return new EpgDetailFragment(typeface);
        }
        try {
            FontResult fontResult = AppLog.fetchequery(queryRequest, context);
            FontEntry[] fontEntryArr = (FontEntry[]) fontResult.entries;
            int i2 = fontResult.statusCode;
            // The fetch status, then the first non-zero font result code, decide the result code.
            if (i2 == 0) {
                if (fontEntryArr != null && fontEntryArr.length != 0) {
                    intValue = 0;
                    for (FontEntry fontEntry : fontEntryArr) {
                        int i3 = fontEntry.resultCode;
                        if (i3 == 0) {
                            continue;
                        }
                        // For entry codes 0, 0, 5 the result is 5; for 0, -7 any negative becomes
                        // -3; all zeros leave 0 and go on to create the typeface.
                        intValue = i3 < 0 ? -3 : i3;
                        break;
                    }
                } else {
                    // A successful fetch with no entries yields code 1.
                    intValue = 1;
                }
            } else if (i2 == 1) {
                // Fetch status 1 maps to -2 and any other non-zero status to -3.
                intValue = -2;
            } else {
                intValue = -3;
            }
            if (intValue != 0) {
                return new EpgDetailFragment(intValue);
            }
            Typeface createTypeface = FontProvider.instance.createTypeface(context, fontEntryArr, i);
            // A null typeface is not stored and reports -3, so the next call for this name queries
            // again.
            if (createTypeface != null) {
                cache.c(str, createTypeface);
                return new EpgDetailFragment(createTypeface);
            }
            return new EpgDetailFragment(-3);
        } catch (PackageManager.NameNotFoundException unused) {
            return new EpgDetailFragment(-1);
        }
    }
}
