/*
 * Handles the SpeedInputDialog keypad. caseIndex is the button's position, not its digit, so the
 * switch maps each position to an action.
 */
package app.timefree;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class KeypadClickListener implements View.OnClickListener {
    public final SpeedInputDialog owner;
    public final int caseIndex;

    public KeypadClickListener(SpeedInputDialog owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Positions 0 to 7 enter digits 1 to 8 and position 9 enters 9; the default case enters 0.
        // The other positions edit the text instead.
        switch (caseIndex) {
            case 0:
                SpeedInputDialog owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.appendDigit(1);
                return;
            case 1:
                SpeedInputDialog owner1 = this.owner;
                Intrinsics.checkNotNullParameter(owner1, "this$0");
                owner1.appendDigit(2);
                return;
            case 2:
                SpeedInputDialog owner2 = this.owner;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                owner2.appendDigit(3);
                return;
            case 3:
                SpeedInputDialog owner3 = this.owner;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                owner3.appendDigit(4);
                return;
            case 4:
                SpeedInputDialog owner4 = this.owner;
                Intrinsics.checkNotNullParameter(owner4, "this$0");
                owner4.appendDigit(5);
                return;
            case 5:
                SpeedInputDialog owner5 = this.owner;
                Intrinsics.checkNotNullParameter(owner5, "this$0");
                owner5.appendDigit(6);
                return;
            case 6:
                SpeedInputDialog owner6 = this.owner;
                Intrinsics.checkNotNullParameter(owner6, "this$0");
                owner6.appendDigit(7);
                return;
            case 7:
                SpeedInputDialog owner7 = this.owner;
                Intrinsics.checkNotNullParameter(owner7, "this$0");
                owner7.appendDigit(8);
                return;
            // Position 8 clears the entry: the text becomes "0", startFresh is cleared and the
            // display is redrawn, without going through appendDigit.
            case 8:
                SpeedInputDialog owner8 = this.owner;
                Intrinsics.checkNotNullParameter(owner8, "this$0");
                owner8.startFresh = false;
                owner8.displayText = "0";
                owner8.updateDisplay();
                return;
            case 9:
                SpeedInputDialog owner9 = this.owner;
                Intrinsics.checkNotNullParameter(owner9, "this$0");
                owner9.appendDigit(9);
                return;
            // Position 10 removes the last character through deleteLastDigit, and position 11 adds
            // a decimal point.
            case 10:
                SpeedInputDialog owner10 = this.owner;
                Intrinsics.checkNotNullParameter(owner10, "this$0");
                owner10.deleteLastDigit();
                return;
            case 11:
                SpeedInputDialog owner11 = this.owner;
                Intrinsics.checkNotNullParameter(owner11, "this$0");
                owner11.appendDecimalPoint();
                return;
            // Any index outside 0 to 11 lands here and enters 0.
            default:
                SpeedInputDialog owner12 = this.owner;
                Intrinsics.checkNotNullParameter(owner12, "this$0");
                owner12.appendDigit(0);
                return;
        }
    }
}
