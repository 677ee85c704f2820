/*
 * Dialog fragment for entering a duration on a keypad, in one of three types chosen by a radio
 * group: type 0 stores HHHMMSS digits, type 1 minutes and type 2 seconds. The "num" argument and
 * the "num" result are both in seconds. onCreateDialog converts the incoming seconds into
 * timeValue for the current type, and appendDigit shifts typed digits in and redraws through
 * updateTimeText. finishWithResult converts back through getTotalSeconds and sends the number,
 * type and enable flag.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.radio.KeyEventListener;

public class TimePickerDialog extends BaseFragment2 {
    public View dialogView;
    // 種別0では時分秒を HHHMMSS の桁並びで保持する
    public int timeValue = 0;
    /**
     * Indexes the three-entry radio id array in onCreateDialog, so it must be 0, 1 or 2; other
     * values throw ArrayIndexOutOfBoundsException there.
     */
    public int timeType = 0;
    public boolean enabled = true;
    /**
     * While true, the next typed digit clears the shown value first, so the initial value is
     * replaced rather than extended.
     */
    public boolean resetPending = false;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        resetPending = true;

        timeType = 0;
        Bundle args = getArguments();
        if (args != null) {
            // The type is read before the seconds are converted, because setValueFromSeconds picks
            // its conversion from timeType.
            timeType = args.getInt("type");
            int initialValue = args.getInt("num");
            setValueFromSeconds(initialValue);
            enabled = args.getBoolean("enable");
        }

        // アラートダイアログの生成
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = View.inflate(getActivity(), 2131492948, null);
        updateTimeText();
        dialogView.findViewById(2131296446).setOnClickListener(new KeypadClickListener2(this, 6));
        dialogView.findViewById(2131296392).setOnClickListener(new KeypadClickListener2(this, 7));
        dialogView.findViewById(2131296391).setOnClickListener(new KeypadClickListener2(this, 8));
        dialogView.findViewById(2131296393).setOnClickListener(new KeypadClickListener2(this, 9));
        dialogView.findViewById(2131296394).setOnClickListener(new KeypadClickListener2(this, 10));
        dialogView.findViewById(2131296395).setOnClickListener(new KeypadClickListener2(this, 11));
        dialogView.findViewById(2131296396).setOnClickListener(new KeypadClickListener2(this, 12));
        dialogView.findViewById(2131296397).setOnClickListener(new KeypadClickListener2(this, 0));
        dialogView.findViewById(2131296398).setOnClickListener(new KeypadClickListener2(this, 1));
        dialogView.findViewById(2131296399).setOnClickListener(new KeypadClickListener2(this, 2));
        dialogView.findViewById(2131296400).setOnClickListener(new KeypadClickListener2(this, 3));
        dialogView.findViewById(2131296401).setOnClickListener(new KeypadClickListener2(this, 4));
        dialogView.findViewById(2131296419).setOnClickListener(new KeypadClickListener2(this, 5));
        int[] idArray = {2131297102, 2131297103, 2131297104};
        RadioGroup rg = (RadioGroup) dialogView.findViewById(2131297159);
        rg.check(idArray[timeType]);
        rg.setOnCheckedChangeListener(new RadioCheckListener2(this, idArray));
        ((CheckBox) dialogView.findViewById(2131296533)).setChecked(enabled);
        // Lets the view take focus in touch mode, which the key listener needs in order to receive
        // key events.
        dialogView.setFocusableInTouchMode(true);
        dialogView.setOnKeyListener(new KeyEventListener(this, 1));
        builder.setView(dialogView);
        builder.setNegativeButton(getString(2131886198), new DialogClickListener(this, 1))
                .setPositiveButton(getString(2131886202), new DialogClickListener(this, 0));

        return builder.create();
    }

    public static void appendDigit(TimePickerDialog picker, int digit) {
        if (picker.resetPending) {
            picker.timeValue = 0;
            picker.resetPending = false;
        }
        // Shifting left and then taking the remainder keeps only the newest digits: 7 for types 0
        // and 2, 5 for type 1. For example, type 0 value 1234567 plus digit 8 gives 12345670 %
        // 10000000 = 2345670, then 2345678.
        picker.timeValue = picker.timeValue * 10;

        if (picker.timeType == 0) {
            picker.timeValue %= 10000000;
        } else if (picker.timeType == 1) {
            picker.timeValue %= 100000;
        } else if (picker.timeType == 2) {
            picker.timeValue %= 10000000;
        }

        picker.timeValue += digit;
        picker.updateTimeText();
    }

    public final void updateTimeText() {
        StringBuilder sb = new StringBuilder();
        // Type 0 is padded to three hour, two minute and two second digits, so 123045 renders as
        // 012:30:45; other types show the plain number.
        if (timeType == 0) {
            int n = timeValue;
            // A negative value is shown with a leading minus followed by the digits of its
            // absolute value.
            if (n < 0) {
                n *= -1;
                sb.append("-");
            }
            int digitDivisor = 1000000;

            final int HOUR_DIGITS = 3;
            for (int i = 0; i < HOUR_DIGITS; i++) {
                sb.append(n / digitDivisor);
                n %= digitDivisor;
                digitDivisor /= 10;
            }
            sb.append(":");

            final int MINUTE_DIGITS = 2;
            for (int i = 0; i < MINUTE_DIGITS; i++) {
                sb.append(n / digitDivisor);
                n %= digitDivisor;
                digitDivisor /= 10;
            }
            sb.append(":");

            final int SECOND_DIGITS = 2;
            for (int i = 0; i < SECOND_DIGITS; i++) {
                sb.append(n / digitDivisor);
                n %= digitDivisor;
                digitDivisor /= 10;
            }
        } else {
            sb = new StringBuilder(timeValue + "");
        }
        ((TextView) dialogView.findViewById(2131297376)).setText(sb.toString());
    }

    public final int getTotalSeconds() {
        int totalSeconds = 0;
        if (timeType == 0) {
            int n = timeValue;

            // Digits are split without range checks and each field is then clamped. For example,
            // 0019999 gives 1 h, 99 min and 99 s, which clamp to 1, 59 and 59, so 3600 + 3540 + 59
            // = 7199 seconds.
            int hoursValue = n / 10000;
            n %= 10000;

            int minutesValue = n / 100;
            n %= 100;

            final int MAX_HOURS = 999;
            if (hoursValue > MAX_HOURS) {
                hoursValue = MAX_HOURS;
            }

            final int MAX_MINUTES = 59;
            if (minutesValue > MAX_MINUTES) {
                minutesValue = MAX_MINUTES;
            }

            final int MAX_SECONDS = 59;
            if (n > MAX_SECONDS) {
                n = MAX_SECONDS;
            }

            final int SECONDS_PER_HOUR = 3600;
            final int SECONDS_PER_MINUTE = 60;
            totalSeconds = hoursValue * SECONDS_PER_HOUR + minutesValue * SECONDS_PER_MINUTE + n;

        } else if (this.timeType == 1) {
            // Type 1 holds minutes and type 2 seconds; any other type yields 0.
            totalSeconds = timeValue * 60;
        } else if (this.timeType == 2) {
            totalSeconds = timeValue;
        }
        return totalSeconds;
    }

    /**
     * For type 0 this is the inverse of getTotalSeconds: 7199 seconds becomes 1 h, 59 min and 59
     * s, stored as 10000 + 5900 + 59 = 15959.
     */
    public final void setValueFromSeconds(int seconds) {
        if (this.timeType == 0) {
            int SECONDS_PER_HOUR = 3600;
            int hoursPart = seconds / SECONDS_PER_HOUR;
            seconds %= SECONDS_PER_HOUR;
            int SECONDS_PER_MINUTE = 60;
            int minutesPart = seconds / SECONDS_PER_MINUTE;
            seconds %= SECONDS_PER_MINUTE;
            int MINUTE_MULTIPLIER = 100;
            this.timeValue = hoursPart * 10000 + minutesPart * MINUTE_MULTIPLIER + seconds;
        } else if (this.timeType == 1) {
            // Minutes are truncated, so 90 seconds becomes 1 and comes back as 60 seconds.
            this.timeValue = seconds / 60;
        } else if (this.timeType == 2) {
            this.timeValue = seconds;
        }
    }

    public final void finishWithResult(int resultCode) {
        Bundle result = new Bundle();
        result.putInt("num", getTotalSeconds());
        result.putInt("type", timeType);
        result.putBoolean("enable", enabled);
        // Only a result code of -1 is passed to sendResult as true; the bundle is sent either way.
        sendResult(resultCode == -1, result);
    }
}
