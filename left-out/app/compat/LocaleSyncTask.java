/*
 * Syncs app locale state along a path chosen by mode. Mode 0 hands a mode 1 task to a new
 * single-thread pool, and mode 1 calls EpgDetailFragment.install. Any other mode runs the
 * metadata-holder update and then sets LocaleDelegate.localesSynced. The update reads locales
 * through the framework locale service of the first live LocaleDelegate. When that list is empty
 * it copies LocaleStore's tags into the service, and then it enables the AppCompat metadata holder
 * component.
 */
package app.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import common.LocaleStore;

import delegate.LocaleDelegate;
import delegate.LocaleDelegateImpl;
import delegate.LocaleListHelper;
import delegate.LocaleManagerHelper;

import locale.LocaleListCompat;
import locale.LocaleListWrapper;

import task.RequestTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleSyncTask implements Runnable {
    /**
     * Picks the branch in run: 0, 1, or any other value.
     */
    public final int mode;
    public final Context context;

    public LocaleSyncTask(final Context context, final int mode) {
        this.mode = mode;
        this.context = context;
    }

    private void updateMetadataHolderService() {
        // Does nothing below API 33, where the framework has no per-app locale service.
        if (Build.VERSION.SDK_INT < 33) return;

        final ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        // Once the final step enables the component, later calls return here, so stored tags are
        // copied over at most once while it stays enabled.
        if (context.getPackageManager().getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) return;

        LocaleListCompat locales;
        if (Build.VERSION.SDK_INT >= 33) {
            locales = null;
            // Only the first delegate that is still alive and has a non-null context is consulted,
            // because both paths below leave the loop.
            for (WeakReference<LocaleDelegate> activeDelegate : LocaleDelegate.activeDelegates) {
                final LocaleDelegate delegate = activeDelegate.get();
                if (delegate == null) continue;

                final Context baseContext = ((LocaleDelegateImpl) delegate).context;
                if (baseContext == null) continue;

                final Object localeObj = baseContext.getSystemService("locale");
                if (localeObj != null) {
                    final LocaleList platformLocales = LocaleManagerHelper.getLocales(localeObj);
                    locales = new LocaleListCompat(new LocaleListWrapper(platformLocales));
                    break;
                }

                break;
            }
            // Having no live delegate, or no locale service, falls back to LocaleListCompat.b.
            if (locales == null) {
                locales = LocaleListCompat.b;
            }
        } else {
            locales = LocaleDelegate.requestedLocales;
            if (locales == null) {
                locales = LocaleListCompat.b;
            }
        }

        if (locales.a.isEmpty()) {
            // No locales set on the framework side: copy the stored ones over.
            final String systemLocales = LocaleStore.read(context);
            final Object systemLocaleList = context.getSystemService("locale");
            if (systemLocaleList != null) LocaleManagerHelper.setLocales(systemLocaleList, LocaleListHelper.forLanguageTags(systemLocales));
        }

        // DONT_KILL_APP keeps the running process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // A core size of 0 with an unbounded queue still starts one worker, and a
                // keep-alive of 0 lets that thread end once the queue is empty.
                final ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                pool.execute(new LocaleSyncTask(context, 1));
                break;
            case 1:
                EpgDetailFragment.install(context, new RequestTask(1), EpgDetailFragment.defaultCallback, false);
                break;
            default:
                updateMetadataHolderService();
                // Set only after the update returns, including after its early returns.
                LocaleDelegate.localesSynced = true;
        }
    }
}
