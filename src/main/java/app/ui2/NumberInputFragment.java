/*
 * A numeric keypad that edits a string of digits, either in its own dialog or as input for a
 * DialogSeek held by dialogHolder. onCreateDialog seeds the string from the "num" argument and
 * sets resetPending, and it gives each key view a ClickListener carrying that key's index in KEYS.
 * refreshDisplay writes the string into the seek dialog's focused field when a holder is set, and
 * into the dialog's own TextView otherwise. With a holder, a full string commits its value and
 * moves focus on through three fields.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.audio.playback.DialogSeekHolder;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.player.DialogSeek;
import kotlin.jvm.internal.Intrinsics;

public class NumberInputFragment extends BaseFragment2 {
    public static final NumberInputCompanion Companion = new NumberInputCompanion();
    /**
     * The string never grows past maxDigits; longer input keeps only its last maxDigits digits.
     */
    public int maxDigits = 9;
    public String enteredNumber = "";
    public boolean resetPending = false;
    public DialogSeekHolder dialogHolder;
    /** Shows the number typed when the fragment is shown as a dialog (ScaleEditFragment's sizes). */
    public TextView display;

    /** Keys in ClickListener's index order: reset, 4 to 9, delete, 00, 0, 1, 2, 3. */
    private static final int[] KEYS = {R.id.delete_button, R.id.num_4, R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8,
            R.id.num_9, R.id.backspace_button, R.id.num_00, R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3};

    /**
     * The keypad dialog for the number given as "num": the first digit replaces it; OK sends the arguments back with
     * the number typed as "num" (the caller finds its field by "id"), cancel sends nothing.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // resetPending makes the first typed digit start a new number instead of extending the
        // seed: with num 30, pressing 5 gives "5", not "305".
        enteredNumber = String.valueOf(args.getInt("num"));
        resetPending = true;
        View content = View.inflate(requireContext(), R.layout.dialog_number_input, null);
        display = content.findViewById(R.id.number_display);
        for (int i = 0; i < KEYS.length; i++) {
            content.findViewById(KEYS[i]).setOnClickListener(new ClickListener(this, i));
        }
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(new KeyDownListener(this, 1));
        refreshDisplay();
        return new AlertDialog.Builder(requireContext()).setView(content)
                .setNegativeButton(R.string.label_cancel, null)
                .setPositiveButton(R.string.label_ok, (dialog, which) -> {
                    Bundle result = new Bundle(args);
                    // At the default maxDigits of 9, the largest possible string, 999999999, still
                    // fits in an int.
                    result.putInt("num", Integer.parseInt(enteredNumber));
                    sendResult(true, result);
                })
                .create();
    }

    /*
     * 現在の入力値でTextViewを更新する。
     */
    public final void refreshDisplay() {
        DialogSeekHolder h = dialogHolder;
        if (h != null) {
            String num = enteredNumber;
            Intrinsics.checkNotNullParameter(num, "num");
            DialogSeek d = h.seekDialog;
            TextView v = d.getFieldView(d.fieldIndex);
            if (v != null) {
                v.setText(num);
            }
        }
        // The dialog's own TextView is used only when no seek dialog is attached.
        if (h == null && display != null) {
            display.setText(enteredNumber);
        }
    }

    /*
     * 表示をリセットかチェックし、数字を入力する。
     */
    public final void appendDigit(int digit) {
        if (resetPending) {
            enteredNumber = "";
            resetPending = false;
        }
        enteredNumber = enteredNumber + digit;
        // Overflow trims from the left: with maxDigits 9, "123456789" plus 0 becomes "1234567890",
        // and substring(1) leaves "234567890".
        if (enteredNumber.length() > maxDigits) {
            String num = enteredNumber;
            Intrinsics.checkNotNullParameter(num, "<this>");
            int count = maxDigits;
            if (count < 0) {
                throw new IllegalArgumentException(("Requested character count " + count + " is less than zero.").toString());
            } else {
                int len = num.length();
                enteredNumber = num.substring(len - (count > len ? len : count));
                Intrinsics.checkNotNullExpressionValue(enteredNumber, "substring(...)");
            }
        }
        refreshDisplay();
        // When the string is full and a holder exists, the current input value is applied and
        // fieldIndex cycles 0→1→2→0.
        if (enteredNumber.length() >= maxDigits) {
            DialogSeekHolder holder = dialogHolder;
            if (holder != null) {
                DialogSeek d = holder.seekDialog;
                int f = d.getInputValue();
                d.applyInputValue(f);
                d.fieldIndex = (1 + d.fieldIndex) % 3;
                d.updateFieldFocus();
            }
        }
    }

    /*
     * 1文字削除する。最後の1桁だった場合は default表示にする。
     */
    public final void deleteDigit() {
        String text;
        resetPending = false;
        // With one digit or none, the text becomes "0" and resetPending is set again, so the next
        // digit replaces the zero instead of giving "05".
        if (enteredNumber.length() < 2) {
            text = "0";
            resetPending = true;
        } else {
            String num = enteredNumber;
            Intrinsics.checkNotNullParameter(num, "<this>");
            int len = num.length() - 1;
            if (len < 0) {
                len = 0;
            }
            if (len < 0) {
                throw new IllegalArgumentException(("Requested character count " + len + " is less than zero.").toString());
            }
            int l = num.length();
            // Otherwise the last character is dropped: "305" becomes "30".
            String x = num.substring(0, len > l ? l : len);
            Intrinsics.checkNotNullExpressionValue(x, "substring(...)");
            String numStr = x;
            text = numStr;
        }
        enteredNumber = text;
        refreshDisplay();
    }
}
