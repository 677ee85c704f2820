/*
 * Click handler for one key of a TimePickerDialog keypad, with the key chosen by the index given
 * at construction. Digit keys go through appendDigit. The delete and clear keys instead change
 * timeValue directly, clear resetPending and redraw with updateTimeText.
 */
package app.ui2;

import android.view.View;

public final class KeypadClickListener2 implements View.OnClickListener {

    /**
     * Key index, not a digit: 0-4 enter 5-9, 8-11 enter 0-3, 5 deletes, 6 clears, 7 enters two
     * zeros, and any other value enters 4.
     */
    public final int KeypadClickListener2;

    public final TimePickerDialog owner;

    public KeypadClickListener2(TimePickerDialog dialogView, int index) {
        this.KeypadClickListener2 = index;
        this.owner = dialogView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.KeypadClickListener2) {
            case 0:
                TimePickerDialog.appendDigit(this.owner, 5);
                return;
            case 1:
                TimePickerDialog.appendDigit(this.owner, 6);
                return;
            case 2:
                TimePickerDialog.appendDigit(this.owner, 7);
                return;
            case 3:
                TimePickerDialog.appendDigit(this.owner, 8);
                return;
            case 4:
                TimePickerDialog.appendDigit(this.owner, 9);
                return;
            case 5:
                TimePickerDialog dialog = this.owner;
                dialog.resetPending = false;
                // Integer division drops the last digit, e.g. 1234 becomes 123 and 7 becomes 0.
                dialog.timeValue /= 10;
                dialog.updateTimeText();
                return;
            case 6:
                TimePickerDialog dialog2 = this.owner;
                dialog2.resetPending = false;
                dialog2.timeValue = 0;
                dialog2.updateTimeText();
                return;
            case 7:
                TimePickerDialog.appendDigit(this.owner, 0);
                // Two single-zero appends, each going through appendDigit's own rules.
                TimePickerDialog.appendDigit(this.owner, 0);
                return;
            case 8:
                TimePickerDialog.appendDigit(this.owner, 0);
                return;
            case 9:
                TimePickerDialog.appendDigit(this.owner, 1);
                return;
            case 10:
                TimePickerDialog.appendDigit(this.owner, 2);
                return;
            case 11:
                TimePickerDialog.appendDigit(this.owner, 3);
                return;
            default:
                TimePickerDialog.appendDigit(this.owner, 4);
                return;
        }
    }
}
