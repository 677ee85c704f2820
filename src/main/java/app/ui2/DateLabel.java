/*
 * Derives the text and weekday index shown for a date entry, or a fixed date-selection label in
 * select mode.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class DateLabel {
    public final boolean isLive;
    public final boolean isSelectMode;
    public final String text;
    public final int dayOfWeek;

    public DateLabel(app.radio.JstDate jstDate, boolean isToday, boolean isLive, boolean isSelectMode, int mask) {
        // Mask bits 2, 4 and 8 reset isToday, isLive and isSelectMode to false, so mask 8 with
        // isSelectMode true still yields the dated label.
        if ((mask & 2) != 0) {
            isToday = false;
        }
        if ((mask & 4) != 0) {
            isLive = false;
        }
        if ((mask & 8) != 0) {
            isSelectMode = false;
        }
        this.isLive = isLive;
        this.isSelectMode = isSelectMode;
        // On this path jstDate is never read, and dayOfWeek is set to 7.
        if (isSelectMode) {
            this.text = "日付選択";
            this.dayOfWeek = 7;
            return;
        }
        String dateText = jstDate.formatDateWithWeekday();
        Intrinsics.checkNotNullExpressionValue(dateText, "toStringDate(...)");
        this.text = isToday ? dateText.concat("\u3000今日") : dateText;
        this.dayOfWeek = jstDate.getWeekdayIndex();
    }
}
