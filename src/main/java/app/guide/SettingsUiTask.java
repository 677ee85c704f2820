package app.guide;

import android.content.Intent;

/**
 * UI-thread step after the settings were saved: returns the settings page's result with
 * NEED_RESTART set, so the main activity restarts with the saved settings.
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
        Intent intent = new Intent();
        intent.putExtra("NEED_RESTART", true);
        owner.finishWithResult(true, intent);
    }
}
