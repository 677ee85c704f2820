package app.radio;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ui2.BaseFragment2;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Number keypad dialog. Arguments: "num" (seconds) and "type" ("HHMM29" or "MIN"). The value is
 * returned as "num" (seconds) with "type" through sendResult.
 */
public final class EpgListHelper extends BaseFragment2 {
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "⌫"};
    /** KeypadClickListener index of each key in KEYS. */
    private static final int[] KEY_INDEX = {9, 10, 11, 12, 0, 1, 2, 3, 4, 7, 8, 5};

    /** The value being typed, in the selected item's type. */
    public int inputValue;
    /** True while the shown value was not typed: the next digit starts a new value. */
    public boolean inputPending = true;
    public ListItem selectedItem;
    private TextView valueView;

    /** Adds one digit at the end of the value (a new value when inputPending). */
    public static void appendDigit(EpgListHelper owner, int digit) {
        int value = owner.inputPending ? 0 : owner.inputValue;
        owner.inputPending = false;
        if (value < 100000) {
            owner.inputValue = value * 10 + digit;
        }
        owner.refresh();
    }

    /** The current value in seconds. */
    public final int captureState() {
        return selectedItem.toSeconds(inputValue);
    }

    /** Sets the value from seconds, in the selected item's type. */
    public final void restoreState(int seconds) {
        inputValue = selectedItem.fromSeconds(seconds);
    }

    public final void refresh() {
        if (valueView == null) {
            return;
        }
        if ("HHMM29".equals(selectedItem.type)) {
            valueView.setText(String.format("%d:%02d", inputValue / 100, inputValue % 100));
        } else {
            valueView.setText(inputValue + " " + selectedItem.label);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int num = args != null ? args.getInt("num", 0) : 0;
        String type = args != null ? args.getString("type") : null;
        ListItem[] items = "HHMM29".equals(type)
                ? new ListItem[]{new ListItem("時:分", "HHMM29")}
                : new ListItem[]{new ListItem("分", "MIN"), new ListItem("秒", "SEC")};
        selectedItem = items[0];
        restoreState(num);

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        valueView = new TextView(requireContext());
        valueView.setTextSize(28f);
        root.addView(valueView);
        if (items.length > 1) {
            RadioGroup group = new RadioGroup(requireContext());
            group.setOrientation(RadioGroup.HORIZONTAL);
            int[] ids = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                RadioButton button = new RadioButton(requireContext());
                button.setText(items[i].label);
                ids[i] = i + 1;
                button.setId(ids[i]);
                group.addView(button);
            }
            group.check(ids[0]);
            group.setOnCheckedChangeListener(new RadioSelectListener(this, ids, items));
            root.addView(group);
        }
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(requireContext());
                root.addView(row);
            }
            Button key = new Button(requireContext());
            key.setText(KEYS[i]);
            key.setOnClickListener(new KeypadClickListener(this, KEY_INDEX[i]));
            row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh();
        final String resultType = type;
        return new MaterialAlertDialogBuilder(requireContext())
                .setView(root)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Bundle result = new Bundle();
                    result.putInt("num", captureState());
                    result.putString("type", resultType);
                    sendResult(true, result);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
