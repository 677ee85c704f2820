/*
 * Once the dialog is shown, gives its neutral button (-3, DialogInterface.BUTTON_NEUTRAL) a
 * ClickHandler of kind 2 bound to the owning fragment. The listener is set on the button view
 * itself, which replaces AlertDialog's built-in handling that would dismiss the dialog after the
 * click. The hook has to run after show because the button views are looked up only when this
 * listener is called.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.layout.ClickHandler;
import kotlin.jvm.internal.Intrinsics;

public final class PremiumDialogShowListener implements DialogInterface.OnShowListener {
    public final PremiumLoginDialogFragment owner;

    public PremiumDialogShowListener(PremiumLoginDialogFragment premiumLoginDialogFragment) {
        this.owner = premiumLoginDialogFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog;
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        // Nothing is changed when the interface is not an AlertDialog or the neutral button is
        // missing.
        if (dialogInterface instanceof AlertDialog) {
            alertDialog = (AlertDialog) dialogInterface;
        } else {
            alertDialog = null;
        }
        if (alertDialog != null) {
            PremiumLoginDialogFragment premiumLoginDialogFragment = this.owner;
            View button = alertDialog.getButton(-3);
            if (button != null) {
                button.setOnClickListener(new ClickHandler(2, premiumLoginDialogFragment));
            }
        }
    }
}
