/*
 * Shows the week list as a ListView inside a Material alert dialog. It feeds ListItemAdapter one
 * WeekdayLabel per week offset, and WeekPickerItemListener handles the tap. close lets callers
 * dismiss the dialog with or without allowing state loss.
 */
package app.ui2;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

/**
 * Week list for the weekly table: row i stands for week offset i - 5 (five weeks back to two
 * ahead). Argument "week" marks the current week; the choice is returned as "week".
 */
public final class WeekPickerDialog extends BaseFragment2 {
    public static final Companion Companion = new Companion();

    public static final int WEEKS_BEFORE = 5;
    public static final int WEEKS_AFTER = 2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments 0 is used, so this week is the one marked.
        int current = args != null ? args.getInt("week") : 0;
        ArrayList<Object> items = new ArrayList<>();
        // The offsets -5 through 2 inclusive give eight rows, and the row index is week + 5. For
        // example, week -3 is row 2 and reads "3週前".
        for (int week = -WEEKS_BEFORE; week <= WEEKS_AFTER; week++) {
            String text;
            if (week == 0) {
                text = "今週";
            } else if (week < 0) {
                text = (-week) + "週前";
            } else {
                text = week + "週後";
            }
            // Only the row equal to current is marked, so a current outside -5..2 marks none.
            // Every row gets weekday 1, so all rows share one colour.
            items.add(new WeekdayLabel(text, week == current, 1));
        }
        ListView listView = new ListView(requireContext());
        // The fixed id lets the list be found by R.id.list_view.
        listView.setId(jp.gr.java_conf.dbit.radioprogramguide2.R.id.list_view);
        listView.setAdapter(new ListItemAdapter((AppCompatActivity) requireActivity(), items, 1));
        listView.setOnItemClickListener(new WeekPickerItemListener(this));
        return new MaterialAlertDialogBuilder(requireContext()).setView(listView).create();
    }

    /** Closes the dialog; nothing to do when called from onDismiss. */
    public void close(boolean allowStateLoss, boolean fromOnDismiss) {
        // When called from onDismiss the dialog is already closing, so dismissing it again is
        // skipped.
        if (fromOnDismiss) {
            return;
        }
        if (allowStateLoss) {
            // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws once
            // the state has been saved.
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public static final class Companion {
    }
}
