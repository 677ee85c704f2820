/*
 * Handles the reservation list's buttons by action code. 0 finishes the screen with a true result
 * through its BaseProgramFragment side, 1 reloads reservations, and any other code opens a popup
 * menu.
 */
package app.ui2;

import android.view.View;

final public class ButtonClickListener implements View.OnClickListener {
    public final jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment owner;
    public final int action;

    public ButtonClickListener(jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment f = owner;
        switch (action) {
            case 0: {
                jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment base = f;
                base.finishWithResult(true, null);
                break;
            }
            case 1:
                f.reloadReserves();
                break;
            default:
                // The menu is anchored to the clicked view, and its item clicks go back to the
                // owner fragment.
                f.showPopupMenu(view, 2131623954, f);
                break;
        }
    }
}
