/*
 * Builds the reward-ad dialog's view in code and keeps the views that the ad flow changes later.
 * Both buttons share ActionClickListener, which tells them apart by the number it gets.
 * applyReward and y0 act only on views that onCreateView creates, so before that they do nothing.
 * The load callback calls y0 to enable the ad button again.
 */
package ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.BaseFragment2;

import java.text.DateFormat;
import java.util.Date;

import jp.gr.java_conf.dbit.radioprogramguide2.R;

/**
 * Reward-ad dialog: one button loads and shows a rewarded ad (ActionClickListener kind 0), the
 * other opens the settings page (kind 1).
 */
public final class OpenPageHelper extends BaseFragment2 {
    public Button adButton;
    /** The dialog's view; its footer ad area (the "view ad" button) hides once over three days are rewarded. */
    public View content;
    /** Shows until when a reward keeps the ads hidden. */
    public TextView expireText;
    /** Set once a rewarded ad has granted its reward. */
    public boolean rewarded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        adButton = new Button(requireContext());
        adButton.setText(R.string.opt_reward_ad);
        // The ad button takes the footer ad area's id, so code that finds views by that id gets
        // this button.
        adButton.setId(R.id.footer_ad_area);
        adButton.setOnClickListener(new ActionClickListener(this, 0));
        layout.addView(adButton);
        Button settingsButton = new Button(requireContext());
        settingsButton.setText(R.string.opt_settings);
        settingsButton.setOnClickListener(new ActionClickListener(this, 1));
        layout.addView(settingsButton);
        expireText = new TextView(requireContext());
        layout.addView(expireText);
        content = layout;
        // This runs only after expireText exists, so a stored expiry shows as soon as the view
        // appears.
        applyReward();
        return layout;
    }

    /** Shows the reward's expiry (REWARD_EXPIRE_TIME) while it is still in the future. */
    public final void applyReward() {
        long expireTime = AdHelper.getRewardExpireTime();
        // A stored time of zero or less leaves the text empty. Otherwise it is formatted in the
        // device's default locale and time zone.
        if (expireText != null && expireTime > 0L) {
            expireText.setText(DateFormat.getDateTimeInstance().format(new Date(expireTime)));
        }
    }

    /** Enables or disables the "view ad" button while an ad loads or shows. */
    public final void y0(boolean enabled) {
        // Before onCreateView the button is null, and the call changes nothing.
        if (adButton != null) {
            adButton.setEnabled(enabled);
        }
    }
}
