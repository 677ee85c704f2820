/*
 * Builds the main dialog menu's items from runtime state: the purchase status returned by
 * sendRequest, the saved last_path and last_mode preferences, and whether a fragment occupies
 * R.id.frame_panel. Items appear in the order RewardAd, PlayContinue, Setting, Volume, Exit. The
 * first three are conditional, while Volume and Exit are always present.
 */
package jp.gr.java_conf.dbit.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.radio.DefaultDialogMenuCompanion;
import app.radio.Preferences;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import app.ui2.AppSettings;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

public final class DefaultDialogMenu extends DialogMenuBase {

    public static final DefaultDialogMenuCompanion Companion = new DefaultDialogMenuCompanion();

    @Override
    public final Object getMenuList() {
        FragmentActivity activity = getHostActivity();
        FragmentManager host;
        Fragment panel;
        if (activity != null && (host = activity.getSupportFragmentManager()) != null) {
            panel = host.findFragmentById(R.id.frame_panel);
        } else {
            panel = null;
        }
        // Panel mode means a fragment is attached to frame_panel; a missing activity or fragment
        // manager counts as not in panel mode.
        boolean isPanelMode = panel != null;
        Object purchase = sendRequest(null, 11000, null);
        // Any result that is not a Purchase, including null, counts as not purchased and adds the
        // reward item.
        boolean purchased = (purchase instanceof Purchase ? (Purchase) purchase : null) != null;

        ArrayList<DialogMenuItem> list = new ArrayList<>();

        if (!purchased) {
            list.add(new DialogMenuItem(DialogMenuBase.CmdType.RewardAd, R.string.opt_reward_ad,
                    R.drawable.icon_theme_reward));
        }

        Preferences saveData = AppSettings.getSaveData();
        String lastPath = saveData.getPrefStringOrDefault("last_path", "");
        String lastMode = saveData.getPrefStringOrDefault("last_mode", "");
        if (lastPath.length() > 0) {
            // Only a last_mode of "playlist" selects the first title resource; any other value,
            // including the empty default, selects the second.
            int resId = lastMode.equals("playlist") ? 2131886108 : 2131886107;
            list.add(new DialogMenuItem(DialogMenuBase.CmdType.PlayContinue, resId, R.drawable.icon_theme_start));
        }

        if (!isPanelMode) {
            list.add(new DialogMenuItem(DialogMenuBase.CmdType.Setting, R.string.opt_settings,
                    R.drawable.icon_theme_settings));
        }

        // For example, when purchased, with an empty last_path and a panel shown, the list holds
        // only Volume and Exit.
        list.add(new DialogMenuItem(DialogMenuBase.CmdType.Volume, R.string.opt_volume, R.drawable.icon_theme_volume));

        list.add(new DialogMenuItem(DialogMenuBase.CmdType.Exit, R.string.opt_exit, R.drawable.icon_theme_exit));

        return list;
    }

}
