package ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import jp.gr.java_conf.dbit.radioprogramguide2.R;

/**
 * Reward-ad dialog: one button loads and shows a rewarded ad (ActionClickListener kind 0), the
 * other opens the settings page (kind 1).
 */
public final class OpenPageHelper extends DialogFragment {
    public Button adButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        adButton = new Button(requireContext());
        adButton.setText(R.string.opt_reward_ad);
        adButton.setOnClickListener(new ActionClickListener(this, 0));
        layout.addView(adButton);
        Button settingsButton = new Button(requireContext());
        settingsButton.setText(R.string.opt_settings);
        settingsButton.setOnClickListener(new ActionClickListener(this, 1));
        layout.addView(settingsButton);
        return layout;
    }

    /** Enables or disables the "view ad" button while an ad loads or shows. */
    public final void y0(boolean enabled) {
        if (adButton != null) {
            adButton.setEnabled(enabled);
        }
    }
}
