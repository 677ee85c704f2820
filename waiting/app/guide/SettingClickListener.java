package app.guide;

import app.ui2.AppSettings;
import app.ui2.ExternalAppBridge;

import android.view.View;

/**
 * Starts the launcher from ExternalAppBridge; the clicked view is ignored.
 */
public final class SettingClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        AppSettings.Companion.getClass();
        ExternalAppBridge.getLauncher().launch();
    }
}
