/*
 * Handles taps on the controller settings screen, with the action fixed by the type given at
 * construction. Type 0 acts as a back press through the host activity's dispatcher. Types 1 and 2
 * open the controller dialog for the "live" and "timefree" modes, and any other value opens it for
 * "mediaplayer".
 */
package app.guide;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

public final class PlayerModeClickListener implements View.OnClickListener {
    public final int type;
    public final ControllerSettingFragment fragment;

    public PlayerModeClickListener(ControllerSettingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.type;
        // Type 0 goes through the dispatcher rather than ending the fragment directly, so any
        // registered back callbacks run first.
        if (i == 0) {
            ControllerSettingFragment controllerSettingFragment = this.fragment;
            // Returns quietly unless isAdded() is true. A missing host or controller also ends the click
            // without any action.
            if (!controllerSettingFragment.isAdded()) {
                return;
            }
            ComponentActivity hostActivity = controllerSettingFragment.getActivity();
            if (hostActivity != null) {
                OnBackPressedDispatcher hostedPlaybackController = hostActivity.getOnBackPressedDispatcher();
                if (hostedPlaybackController != null) {
                    hostedPlaybackController.onBackPressed();
                }
            }
        } else if (i == 1) {
            ControllerSettingFragment controllerSettingFragment2 = this.fragment;
            controllerSettingFragment2.showControllerDialog("live");
        } else if (i == 2) {
            ControllerSettingFragment controllerSettingFragment3 = this.fragment;
            controllerSettingFragment3.showControllerDialog("timefree");
        } else {
            // The fallback catches every type above 2 and any negative value, so those also open
            // the "mediaplayer" dialog.
            ControllerSettingFragment controllerSettingFragment4 = this.fragment;
            controllerSettingFragment4.showControllerDialog("mediaplayer");
        }
    }
}
