package app.guide;

import app.ui2.AppSettings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

/**
 * Opens the system settings of the app through the settings launcher of the fragment that shows the
 * button (BaseProgramFragment.settingsLauncher).
 */
public final class SettingClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        AppSettings.Companion.getClass();
        BaseProgramFragment fragment = FragmentManager.findFragment(v);
        fragment.settingsLauncher.launch(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", v.getContext().getPackageName(), null)));
    }
}
