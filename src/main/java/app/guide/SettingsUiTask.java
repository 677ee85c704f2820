package app.guide;

import android.content.Intent;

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
        if (!owner.isAdded()) {
            return;
        }
        // As a page of the settings pager, the pager closes and restarts the activity.
        if (owner.getParentFragment() instanceof SettingsPagerFragment) {
            LoggingFragment.loggingEnabled = true;
            ((SettingsPagerFragment) owner.getParentFragment()).closeSettings();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("NEED_RESTART", true);
        owner.finishWithResult(true, intent);
    }
}
