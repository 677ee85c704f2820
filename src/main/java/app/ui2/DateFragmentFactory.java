/*
 * Creates a DateSelectDialog and stores the date string and two flags as its arguments, under
 * "date", "timefree" and "calender".
 */
package app.ui2;

import android.os.Bundle;

public final class DateFragmentFactory {
    public static DateSelectDialog newInstance(DateFragmentFactory factory, String date, boolean timeFree, boolean calendar, int mask) {
        // Bits 2 and 4 of the mask fall back to the default value false.
        boolean useTimeFree = (mask & 2) != 0 ? false : timeFree;
        // Example: mask 4 with calendar true stores calender false while timeFree passes through
        // unchanged; mask 6 forces both flags to false.
        boolean useCalendar = (mask & 4) != 0 ? false : calendar;
        factory.getClass();
        DateSelectDialog dialog = new DateSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putBoolean("timefree", useTimeFree);
        bundle.putBoolean("calender", useCalendar);
        dialog.setArguments(bundle);
        return dialog;
    }
}
