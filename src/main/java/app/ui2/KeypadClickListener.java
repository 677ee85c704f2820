/*
 * Maps on-screen keypad buttons to actions on a NumpadFragment, with one listener instance per
 * button and the type naming the button. Digit buttons feed appendDigit, two buttons edit the
 * current value in place, and three end entry through deliverResult.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class KeypadClickListener implements View.OnClickListener {
    /**
     * The type is not the digit it types. Types 1 to 7 enter digits 1 to 7, 11 and 12 enter 8 and
     * 9, 14 enters two zeros, and any unlisted type enters a single 0.
     */
    public final int type;
    public final NumpadFragment fragment;

    public KeypadClickListener(NumpadFragment numpadFragment, int type) {
        this.type = type;
        this.fragment = numpadFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        NumpadFragment numpadFragment = this.fragment;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                // The value is zeroed before deliverResult(true). Type 9 calls deliverResult(true)
                // with the current value left unchanged.
                numpadFragment.inputValue = 0;
                numpadFragment.deliverResult(true);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.appendDigit(1);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.appendDigit(2);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.appendDigit(3);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.appendDigit(4);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.appendDigit(5);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.appendDigit(6);
                return;
            case 7:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.appendDigit(7);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.deliverResult(false);
                return;
            case 9:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.deliverResult(true);
                return;
            case 10:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                // Clear zeroes the value and clears resetPending before redrawing.
                numpadFragment.resetPending = false;
                numpadFragment.inputValue = 0;
                numpadFragment.updateDisplay();
                return;
            case 11:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.appendDigit(8);
                return;
            case 12:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.appendDigit(9);
                return;
            case 13:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.resetPending = false;
                // Backspace by integer division: 905 becomes 90, and a single digit becomes 0.
                numpadFragment.inputValue /= 10;
                numpadFragment.updateDisplay();
                return;
            case 14:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.appendDigit(0);
                // Two appendDigit(0) calls make the double-zero key, so it behaves exactly like
                // pressing 0 twice under appendDigit's own rules.
                numpadFragment.appendDigit(0);
                return;
            default:
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                numpadFragment.appendDigit(0);
                return;
        }
    }
}
