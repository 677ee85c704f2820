/*
 * MenuClickListener posts this to the looper of the preferences handler, where it writes pending
 * preference changes for a SettingsFragment and then continues that fragment's work. Kind 0 saves
 * when the data is dirty and then posts SettingsUiTask to the UI thread. Any other kind saves only
 * when LoggingFragment.suppressCleanup is clear, and launches UiPostCoroutine when logging is
 * enabled.
 */
package app.guide;

import app.radio.Preferences;

import android.app.Activity;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Preferences syncData;
    public final SettingsFragment owner;

    public DeferredTask(Preferences syncData, SettingsFragment owner, int kind) {
        this.kind = kind;
        this.syncData = syncData;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Preferences sd = syncData;
                Intrinsics.checkNotNullParameter(sd, "$sd");
                SettingsFragment this$0 = owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                // write pending changes, then continue on the UI thread
                if (sd.dirty)
                    sd.saveTask.run();
                {
                    // The activity is read after the save; without one, as when the fragment is
                    // detached, SettingsUiTask is not posted.
                    Activity activity = this$0.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new SettingsUiTask(this$0, 0));
                    }
                }

                break;

            default:
                sd = syncData;
                Intrinsics.checkNotNullParameter(sd, "$sd");
                this$0 = owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                // write pending changes unless the settings pages suppress it
                LoggingFragment.Companion.getClass();
                // SettingsPagerFragment sets suppressCleanup once its view is destroyed or the
                // settings are closed, so the save is skipped from then on.
                if (!LoggingFragment.suppressCleanup &&
                        sd.dirty)
                    sd.saveTask.run();

                // launchWhenStarted holds UiPostCoroutine until the fragment's lifecycle is at
                // least STARTED.
                if (LoggingFragment.loggingEnabled) {
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this$0);
                    UiPostCoroutine block = new UiPostCoroutine(this$0, null);
                    scope.launchWhenStarted(block);
                }
                break;
        }
    }
}
