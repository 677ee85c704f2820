/*
 * Handles the buttons of both input dialogs, with caseIndex choosing the action. Every case ends
 * in finishDialog, and only case 0 passes false.
 */
package app.timefree;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final InputDialogBase owner;
    public final int caseIndex;

    public DialogChoiceListener(InputDialogBase owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (caseIndex) {
            case 0:
                InputDialogBase owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.finishDialog(false);
                return;
            // Resets the entered value to zero before finishing with true. An owner that is not a
            // SpeedInputDialog is cast to TimeInputDialog, so any other subclass throws
            // ClassCastException.
            case 1:
                InputDialogBase owner1 = this.owner;
                Intrinsics.checkNotNullParameter(owner1, "this$0");
                if (owner1 instanceof SpeedInputDialog) ((SpeedInputDialog) owner1).displayText = "0"; else ((TimeInputDialog) owner1).timeValue = 0;
                owner1.finishDialog(true);
                return;
            // Stores -1 as the index when an args bundle exists, then finishes with true.
            case 2:
                InputDialogBase owner2 = this.owner;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                if (owner2.args != null) {
                    owner2.args.putInt("index", -1);
                }
                owner2.finishDialog(true);
                return;
            default:
                InputDialogBase owner3 = this.owner;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                owner3.finishDialog(true);
                return;
        }
    }
}
