/*
 * Decides the exit path at run time from the fragment's parent, and shares static flags with
 * LoggingFragment: it reads suppressCleanup and sets loggingEnabled before closing the pager.
 */
package app.guide;

import android.content.Intent;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;

/**
 * UI-thread step after the settings were saved: returns the settings page's result with
 * NEED_RESTART set (or, inside the settings pager, closes the pager with a restart), so the main
 * activity restarts with the saved settings.
 */
public final class SettingsUiTask implements Runnable {
    public final SettingsFragment owner;
    public final int kind;

    public SettingsUiTask(SettingsFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The task runs later, and a fragment removed by then has no parent or activity to act on,
        // so the task returns without doing anything.
        if (!owner.isAdded()) {
            return;
        }
        // As a page of the settings pager, the pager closes and the activity restarts: through the
        // pager's save step, or at once after an import, whose values the pages must not overwrite.
        if (owner.getParentFragment() instanceof SettingsPagerFragment) {
            // Read before closeSettings runs, so the value used is the one from before the pager
            // closed.
            boolean imported = LoggingFragment.suppressCleanup;
            LoggingFragment.loggingEnabled = true;
            ((SettingsPagerFragment) owner.getParentFragment()).closeSettings();
            if (imported && owner.getActivity() instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) owner.getActivity()).transform(3002, null, null, null);
            }
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("NEED_RESTART", true);
        owner.finishWithResult(true, intent);
    }
}
