/*
 * Handles taps on dialog menu items by looking up the tapped DialogMenuItem and acting on its
 * command. It either passes a new SettingsPagerFragment to sendRequest, sends a numbered request,
 * or returns the command name as the dialog result. Every path except ordinal 8 then sets a result
 * and dismisses the menu.
 */
package jp.gr.java_conf.dbit.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import kotlin.collections.CollectionsKt;
import app.guide.SettingsFragment;
import app.guide.SettingsPagerFragment;
import app.listener.CloseHelper;
import app.radio.SelectableAdapter;

import java.util.List;

public final class DialogMenuAdapter extends CloseHelper {

    public final DialogMenuBase dialogMenu;

    public DialogMenuAdapter(DialogMenuBase dialogMenu) {
        this.dialogMenu = dialogMenu;
    }

    @Override
    public final void onItemClick(SelectableAdapter adapter, int position) {

        DialogMenuBase menu = dialogMenu;
        menu.getHostActivity();
        if (adapter == null) {
            return;
        }
        List items = adapter.items;
        if (items == null) {
            return;
        }
        // getOrNull yields null for a position outside the list, so out-of-range positions are
        // ignored.
        DialogMenuItem item = (DialogMenuItem) CollectionsKt.getOrNull(items, position);
        if (item == null) {
            return;
        }
        DialogMenuBase.CmdType type = item.type;
        Fragment target;
        // Only table value 1, which is ordinal 0, builds a fragment, and the settings pager gets
        // page -1 in ARG_SETTING_PAGE.
        switch (CmdTypeSwitchMap.CASES[type.ordinal()]) {
            case 1: {
                target = new SettingsPagerFragment();
                Bundle args = new Bundle();
                args.putInt("ARG_SETTING_PAGE", -1);
                target.setArguments(args);
                break;
            }
            default:
                target = null;
                break;
        }

        if (target != null) {

            menu.sendRequest(target, 3000, null);
            menu.setResult(true, new Bundle());
            menu.dismissInternal(false, false);
            return;

        }

        // Dispatch here uses the raw ordinal rather than the table: ordinals 3 to 8 send request
        // codes 13000, 13001, 13002, 13006, 13007 and 13003.
        switch (type.ordinal()) {
            case 3:
                menu.sendRequest(null, 13000, null);
                break;
            case 4:
                menu.sendRequest(null, 13001, null);
                break;
            case 5:
                menu.sendRequest(null, 13002, null);
                break;
            case 6:
                menu.sendRequest(null, 13006, null);
                break;
            case 7:
                menu.sendRequest(null, 13007, null);
                break;
            // Ordinal 8 returns right after its request, without setting a result or dismissing.
            case 8:
                menu.sendRequest(null, 13003, null);
                return;
            // Ordinals 1, 2 and any above 8 report the constant's name under result_command.
            default: {
                Bundle result = new Bundle();
                result.putString("result_command", type.name());
                menu.setResult(true, result);
                menu.dismissInternal(false, false);
                return;
            }
        }

        menu.setResult(true, new Bundle());
        menu.dismissInternal(false, false);

    }

}
