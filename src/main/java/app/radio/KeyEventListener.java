package app.radio;

import android.view.KeyEvent;
import android.view.View;

import app.ui2.TimePickerDialog;

/**
 * Hardware keys of TimePickerDialog: digits append, DEL/BACK delete one digit, CLEAR resets.
 */
public final class KeyEventListener implements View.OnKeyListener {
    public final TimePickerDialog owner;
    public final int kind;

    public KeyEventListener(TimePickerDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (keyCode >= 7 && keyCode <= 16) {
            TimePickerDialog.appendDigit(owner, keyCode - 7);
        } else if (keyCode >= 144 && keyCode <= 153) {
            TimePickerDialog.appendDigit(owner, keyCode - 144);
        } else if (keyCode == 67 || keyCode == 4) {
            owner.resetPending = false;
            owner.timeValue /= 10;
            owner.updateTimeText();
        } else if (keyCode == 28) {
            owner.resetPending = false;
            owner.timeValue = 0;
            owner.updateTimeText();
        } else if (keyCode != 66 && keyCode != 160 && keyCode != 111) {
            return false;
        }
        return true;
    }
}
