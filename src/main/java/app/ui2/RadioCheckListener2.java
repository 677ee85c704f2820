/*
 * Maps the checked radio button to a time unit index in `TimePickerDialog` and converts the
 * current value into that unit.
 */
package app.ui2;

import android.widget.RadioGroup;

public final class RadioCheckListener2 implements RadioGroup.OnCheckedChangeListener {
    public final TimePickerDialog owner;
    public final int[] ids;

    public RadioCheckListener2(TimePickerDialog timePickerDialog, int[] iArr) {
        this.owner = timePickerDialog;
        this.ids = iArr;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Searches linearly for the checked id, and the position found becomes `timeType`. For
        // example, with `ids` {a, b, c}, checking c sets `timeType` to 2. An id not in the array
        // changes nothing.
        int i2 = 0;
        while (true) {
            int[] iArr = this.ids;
            if (i2 >= iArr.length) {
                return;
            }
            if (i != iArr[i2]) {
                i2++;
            } else {
                // Switch the time unit while keeping the same total time
                TimePickerDialog timePickerDialog = this.owner;
                timePickerDialog.resetPending = true;
                // The total is read while `timeType` still holds the old unit. Reading it after
                // the change would convert the value with the wrong unit.
                int totalSeconds = timePickerDialog.getTotalSeconds();
                timePickerDialog.timeType = i2;
                timePickerDialog.setValueFromSeconds(totalSeconds);
                timePickerDialog.updateTimeText();
                return;
            }
        }
    }
}
