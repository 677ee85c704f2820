package app.ui2;

import android.widget.TextView;

import app.audio.playback.DialogSeekHolder;
import jp.gr.java_conf.dbit.player.DialogSeek;
import kotlin.jvm.internal.Intrinsics;

public class NumberInputFragment extends BaseFragment2 {
    public static final NumberInputCompanion Companion = new NumberInputCompanion();
    /**
     * At most this many digits are kept. Reaching it commits the value and moves to the next
     * field.
     */
    public int maxDigits = 9;
    public String enteredNumber = "";
    /**
     * Set when deletion leaves "0", so that the next digit replaces the zero instead of following
     * it.
     */
    public boolean resetPending = false;
    public DialogSeekHolder dialogHolder;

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
        // On overflow only the last maxDigits digits are kept. For example, with maxDigits 3,
        // "123" plus 4 becomes "234".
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
        // Once full, the value is applied and focus moves to the next of three fields, wrapping
        // from 2 back to 0.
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
        // Deleting the last digit, or from an empty entry, shows "0" and arms resetPending.
        if (enteredNumber.length() < 2) {
            text = "0";
            resetPending = true;
        } else {
            String num = enteredNumber;
            Intrinsics.checkNotNullParameter(num, "<this>");
            // Drops the final character, for example "123" becomes "12".
            int len = num.length() - 1;
            if (len < 0) {
                len = 0;
            }
            if (len < 0) {
                throw new IllegalArgumentException(("Requested character count " + len + " is less than zero.").toString());
            }
            int l = num.length();
            String x = num.substring(0, len > l ? l : len);
            Intrinsics.checkNotNullExpressionValue(x, "substring(...)");
            String numStr = x;
            text = numStr;
        }
        enteredNumber = text;
        refreshDisplay();
    }
}
