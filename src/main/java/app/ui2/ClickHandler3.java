/*
 * Click listener whose behavior is fixed by the constructor that built it. The ReserveEditFragment
 * constructor sets mode 0: the click looks up a stored search parameter by index and opens a
 * reserve-search screen seeded with its JSON. The CommandSettingsFragment constructor sets mode 1:
 * the click opens a skip-command dialog for one button slot. Both paths pass a callback to the
 * fragment, so the child screen's result comes back to the same fragment.
 */
package app.ui2;

import android.view.View;

import app.guide.CommandBundleHandler;
import app.guide.CommandSettingsFragment;
import app.timefree.SkipCommandDialog;

import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamManager;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;

public final class ClickHandler3 implements View.OnClickListener {
    public final BaseBackHandlerFragment target;
    public final int index;
    /**
     * Selects the onClick branch. The constructors set only 0 or 1, and any non-zero value takes
     * the command-settings branch.
     */
    public final int mode;

    public ClickHandler3(int param, ReserveEditFragment fragment) {
        mode = 0;
        index = param;
        target = fragment;
    }

    public ClickHandler3(CommandSettingsFragment commandSettingsFragment, int param) {
        mode = 1;
        target = commandSettingsFragment;
        index = param;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                ReserveEditFragment reserveEditFragment = (ReserveEditFragment) target;
                SearchParamManager.Companion.getClass();
                SearchParam find = SearchParamStoreKt.findByKeyIndex(index);
                // When no stored parameter matches the index, the click does nothing.
                if (find != null) {
                    ReserveSearchFragment.Companion companion = ReserveSearchFragment.Companion;
                    String json2 = SearchParamStoreKt.toJson2(find);
                    companion.getClass();
                    // The found parameter is handed over as its JSON form, not as the object,
                    // along with Integer.MAX_VALUE. ReserveEditCallback is bound to this same
                    // fragment.
                    reserveEditFragment.replaceFragmentWithCallback(ReserveFragmentFactory.newInstance(Integer.MAX_VALUE, json2), new ReserveEditCallback(0, reserveEditFragment));
                }
                break;
            default:
                CommandSettingsFragment commandSettingsFragment = (CommandSettingsFragment) target;
                int index = ClickHandler3.this.index;
                // The index must be in range for settingCmd, settingSec and buttonList, or these
                // array reads throw ArrayIndexOutOfBoundsException.
                String backupCommand = commandSettingsFragment.settingCmd[index];
                int backupSeconds = commandSettingsFragment.settingSec[index];
                SkipCommandDialog.Companion dialogFactory = SkipCommandDialog.Companion;
                String buttonLabel = commandSettingsFragment.buttonList[index];
                String[] previousCommands = commandSettingsFragment.cmdPrev;
                String[] nextCommands = commandSettingsFragment.cmdNext;
                dialogFactory.getClass();
                // index % 2 passes the slot's parity, e.g. index 3 passes 1 and index 4 passes 0.
                // CommandBundleHandler is bound to the same fragment and index.
                commandSettingsFragment.navigateToChildFragmentWithCallback(SkipCommandDialog.newInstance(buttonLabel, index, index % 2, backupCommand, backupSeconds, previousCommands, nextCommands), new CommandBundleHandler(commandSettingsFragment, index));
                break;
        }
    }
}
