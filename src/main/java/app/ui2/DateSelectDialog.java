/*
 * Builds a dialog that lists consecutive days around today, marking today and the day currently
 * shown. Days are matched by their business-date key rather than by instant, so different times
 * within one business day count as the same day. Clicks go to DialogItemClickListener along with
 * its own copy of the row list.
 */
package app.ui2;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import app.radio.JstDate;

/**
 * Date list dialog. Arguments: "date" (the shown day), "timefree" (only days up to today, for
 * time-free), "calender" (adds a "日付選択" row that answers with an empty date). The chosen day
 * is returned as "date" (JstDate text) through handleActivityResult.
 */
public final class DateSelectDialog extends BaseFragment2 {
    public static final DateFragmentFactory Companion = new DateFragmentFactory();

    /** Days listed before today. */
    public static final int DAYS_BEFORE = 7;
    /** Days listed after today when not time-free. */
    public static final int DAYS_AFTER = 6;

    /** The day of the first row; row i is i days later. */
    public JstDate topDay;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String date = args != null ? args.getString("date") : null;
        boolean timeFree = args != null && args.getBoolean("timefree");
        boolean calendar = args != null && args.getBoolean("calender");

        JstDate today = JstDate.create();
        String todayKey = today.formatBusinessDateKey();
        String shownKey = null;
        // A missing, empty or unparsable date leaves shownKey null, and then no row is marked as
        // shown, because key.equals(null) is false.
        if (date != null && !date.isEmpty()) {
            try {
                shownKey = new JstDate(date).formatBusinessDateKey();
            } catch (Exception ignored) {
            }
        }

        // Copied so that shifting topDay leaves today unchanged.
        topDay = today.copy();
        topDay.addDays(-DAYS_BEFORE);
        // Normally 7 + 1 + 6 = 14 rows, from seven days ago to six days ahead; time-free gives 8
        // rows, ending today.
        int count = DAYS_BEFORE + 1 + (timeFree ? 0 : DAYS_AFTER);
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each row starts from a fresh copy of topDay, so shifting one day does not move the
            // next.
            JstDate day = topDay.copy();
            day.addDays(i);
            String key = day.formatBusinessDateKey();
            items.add(new DateLabel(day, key.equals(todayKey), key.equals(shownKey), false, 0));
        }
        if (calendar) {
            // The calendar row has no day and always comes after the dated rows.
            items.add(new DateLabel(null, false, false, true, 0));
        }

        ListView listView = new ListView(requireContext());
        listView.setId(jp.gr.java_conf.dbit.radioprogramguide2.R.id.list_view);
        listView.setAdapter(new ListItemAdapter((AppCompatActivity) requireActivity(), items, 0));
        listView.setOnItemClickListener(new DialogItemClickListener(new ArrayList<>(items), this));
        return new MaterialAlertDialogBuilder(requireContext()).setView(listView).create();
    }
}
