/*
 * Turns a keypad button index into an edit of the owner's numeric input. Most indices pass one
 * digit to EpgListHelper.appendDigit, and index 7 passes two zeros in a row. Index 5 drops the
 * last digit and index 6 clears the value; both do so by writing the owner's fields directly and
 * then calling refresh().
 */
package app.radio;

import android.view.View;

/**
 * キーパッドのボタンを押した場合。
 */
public final class KeypadClickListener implements View.OnClickListener {
    /**
     * Fixed button position. Indices 0–4 give digits 5–9 and 8–11 give 0–3. Any other index
     * outside 0–11 gives 4.
     */
    public final int index;
    public final EpgListHelper owner;

    public KeypadClickListener(EpgListHelper owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The digit order follows the index order of the buttons, not the digit values, so 5 comes
        // first at index 0.
        switch (this.index) {
            case 0: {
                EpgListHelper.appendDigit(this.owner,5);
                break;
            }
            case 1: {
                EpgListHelper.appendDigit(this.owner,6);
                break;
            }
            case 2: {
                EpgListHelper.appendDigit(this.owner,7);
                break;
            }
            case 3: {
                EpgListHelper.appendDigit(this.owner,8);
                break;
            }
            case 4: {
                EpgListHelper.appendDigit(this.owner, 9);
                break;
            }
            case 5: {
                EpgListHelper owner = this.owner;
                // Backspace clears the pending flag before it changes the value, and then
                // refresh() shows the result.
                owner.inputPending = false;
                // Integer division drops the last decimal digit: 123 becomes 12, 7 becomes 0, and
                // 0 stays 0.
                owner.inputValue = owner.inputValue / 10;
                owner.refresh();
                break;
            }
            case 6: {
                EpgListHelper owner = this.owner;
                owner.inputPending = false;
                // Clear resets the value to zero outright instead of removing digits one at a
                // time.
                owner.inputValue = 0;
                owner.refresh();
                break;
            }
            case 7: {
                EpgListHelper owner = this.owner;
                // The double-zero key is two single-digit appends on the same owner, so each one
                // goes through appendDigit's own rules.
                EpgListHelper.appendDigit(owner,0);
                EpgListHelper.appendDigit(owner,0);
                break;
            }
            case 8: {
                EpgListHelper.appendDigit(this.owner,0);
                break;
            }
            case 9: {
                EpgListHelper.appendDigit(this.owner,1);
                break;
            }
            case 10: {
                EpgListHelper.appendDigit(this.owner,2);
                break;
            }
            case 11: {
                EpgListHelper.appendDigit(this.owner,3);
                break;
            }
            // Catches every index not listed above, including 12, anything larger and negative
            // values, and always appends 4.
            default: {
                EpgListHelper.appendDigit(this.owner,4);
                break;
            }
        }
    }
}
