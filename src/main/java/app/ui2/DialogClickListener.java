/*
 * Handles both buttons of a `TimePickerDialog`. Mode 0 copies the enable checkbox into the
 * dialog's `enabled` field and finishes with -1. Any other mode finishes with 0 and leaves
 * `enabled` untouched.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.CheckBox;

import jp.gr.java_conf.dbit.radioprogramguide2.R;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final TimePickerDialog owner;

    public DialogClickListener(TimePickerDialog timePickerDialog, int i) {
        this.mode = i;
        this.owner = timePickerDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                TimePickerDialog timePickerDialog = this.owner;
                // The checkbox is read at click time, so `enabled` holds its final state before
                // `finishWithResult` runs.
                timePickerDialog.enabled = ((CheckBox) timePickerDialog.dialogView.findViewById(R.id.time_picker_enable)).isChecked();
                timePickerDialog.finishWithResult(-1);
                return;
            default:
                this.owner.finishWithResult(0);
                return;
        }
    }
}
