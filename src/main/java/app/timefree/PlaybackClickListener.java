/*
 * Handles the TimeInputDialog keypad. caseIndex is the button's position; the number is kept in
 * timeValue, with a separate sign flag.
 */
package app.timefree;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackClickListener implements View.OnClickListener {
    public final TimeInputDialog owner;
    public final int caseIndex;

    public PlaybackClickListener(TimeInputDialog owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Positions 2 to 8 enter digits 1 to 7, and positions 10 and 11 enter 8 and 9, so a change
        // to the layout must keep this offset.
        switch (caseIndex) {
            // Position 0 calls appendDigit(0) twice, so one press acts like two presses of the 0
            // key at position 1.
            case 0:
                TimeInputDialog owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.appendDigit(0);
                owner.appendDigit(0);
                return;
            case 1:
                TimeInputDialog owner1 = this.owner;
                Intrinsics.checkNotNullParameter(owner1, "this$0");
                owner1.appendDigit(0);
                return;
            case 2:
                TimeInputDialog owner2 = this.owner;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                owner2.appendDigit(1);
                return;
            case 3:
                TimeInputDialog owner3 = this.owner;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                owner3.appendDigit(2);
                return;
            case 4:
                TimeInputDialog owner4 = this.owner;
                Intrinsics.checkNotNullParameter(owner4, "this$0");
                owner4.appendDigit(3);
                return;
            case 5:
                TimeInputDialog owner5 = this.owner;
                Intrinsics.checkNotNullParameter(owner5, "this$0");
                owner5.appendDigit(4);
                return;
            case 6:
                TimeInputDialog owner6 = this.owner;
                Intrinsics.checkNotNullParameter(owner6, "this$0");
                owner6.appendDigit(5);
                return;
            case 7:
                TimeInputDialog owner7 = this.owner;
                Intrinsics.checkNotNullParameter(owner7, "this$0");
                owner7.appendDigit(6);
                return;
            case 8:
                TimeInputDialog owner8 = this.owner;
                Intrinsics.checkNotNullParameter(owner8, "this$0");
                owner8.appendDigit(7);
                return;
            // Position 9 sets the value to 0 and clears startFresh before redrawing.
            case 9:
                TimeInputDialog owner9 = this.owner;
                Intrinsics.checkNotNullParameter(owner9, "this$0");
                owner9.startFresh = false;
                owner9.timeValue = 0;
                owner9.updateDisplay();
                return;
            case 10:
                TimeInputDialog owner10 = this.owner;
                Intrinsics.checkNotNullParameter(owner10, "this$0");
                owner10.appendDigit(8);
                return;
            case 11:
                TimeInputDialog owner11 = this.owner;
                Intrinsics.checkNotNullParameter(owner11, "this$0");
                owner11.appendDigit(9);
                return;
            // Position 12 drops the last digit of the number by integer division: 1234 becomes
            // 123, and 7 becomes 0.
            case 12:
                TimeInputDialog owner12 = this.owner;
                Intrinsics.checkNotNullParameter(owner12, "this$0");
                owner12.startFresh = false;
                owner12.timeValue /= 10;
                owner12.updateDisplay();
                return;
            // Any other index flips sign between 0 and 1, since 1 - 0 = 1 and 1 - 1 = 0. A sign
            // outside those two values would jump instead, for example 2 becomes -1 and then 2.
            default:
                TimeInputDialog owner13 = this.owner;
                Intrinsics.checkNotNullParameter(owner13, "this$0");
                owner13.sign = 1 - owner13.sign;
                owner13.updateDisplay();
                return;
        }
    }
}
