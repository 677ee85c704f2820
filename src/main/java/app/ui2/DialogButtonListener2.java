/*
 * Click listener for the two buttons of MessageDialog that passes a result code to
 * handleActivityResult with no data.
 */
package app.ui2;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener2 implements DialogInterface.OnClickListener {
    public final int action;
    public final MessageDialog owner;

    public DialogButtonListener2(MessageDialog messageDialog, int i) {
        this.action = i;
        this.owner = messageDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        MessageDialog messageDialog = this.owner;
        // Action 0 (the negative button) sends 0. Any other value (the positive button uses 1)
        // sends -1. These numbers match Activity.RESULT_CANCELED and RESULT_OK.
        switch (i2) {
            case 0:
                Intrinsics.checkNotNullParameter(messageDialog, "this$0");
                messageDialog.handleActivityResult(null, 0);
                return;
            default:
                Intrinsics.checkNotNullParameter(messageDialog, "this$0");
                messageDialog.handleActivityResult(null, -1);
                return;
        }
    }
}
