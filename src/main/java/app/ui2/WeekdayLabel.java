/*
 * A plain immutable value that ListItemAdapter reads as one row: the row text, a flag for the
 * marked row and the weekday that picks its colour.
 */
package app.ui2;

/**
 * One row of ListItemAdapter in weekday mode: text, the current-row mark and the weekday
 * (0 Sunday .. 6 Saturday; other values use the weekday colour).
 */
public final class WeekdayLabel {
    public final String text;
    public final boolean isLive;
    public final int dayOfWeek;

    public WeekdayLabel(String text, boolean isLive, int dayOfWeek) {
        this.text = text;
        this.isLive = isLive;
        this.dayOfWeek = dayOfWeek;
    }
}
