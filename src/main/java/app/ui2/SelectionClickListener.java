/*
 * Dialog button listener for DatePickerDialogFragment. It puts the owner's selectedMillis into an
 * Intent under "selected" and reports it through handleActivityResult. The code is 0 when which is
 * 0 and -1 for any other value, matching Android's RESULT_CANCELED and RESULT_OK.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;

public final class SelectionClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final DatePickerDialogFragment owner;

    public SelectionClickListener(DatePickerDialogFragment owner, int i) {
        this.which = i;
        this.owner = owner;
    }

    /**
     * The clicked button argument is ignored; only the which value fixed at construction matters.
     */
    @Override
    public final void onClick(DialogInterface dialog, int button) {
        Intent intent;
        switch (this.which) {
            case 0:
                DatePickerDialogFragment owner = this.owner;
                intent = new Intent();
                intent.putExtra("selected", owner.selectedMillis);
                owner.handleActivityResult(intent, 0);
                break;
            default:
                owner = this.owner;
                intent = new Intent();
                intent.putExtra("selected", owner.selectedMillis);
                owner.handleActivityResult(intent, -1);
        }
    }
}
