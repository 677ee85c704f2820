/*
 * Wraps a Calendar fixed to the Asia/Tokyo zone and adds a business day that begins at 05:00.
 * Hours 0 to 4 belong to the previous date and are shown as 24 to 28. Constructors build it from
 * the current time, epoch milliseconds or text. The business getters shift back one day before
 * 05:00, and the setters rebuild the calendar through clear and set or through a comma-joined
 * string.
 */
package app.radio;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日本時間でDate/Calendarを扱うクラス
 */
public final class JstDate {
	public Calendar calendar;

	public JstDate() {
		calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
	}
	/**
	 * Starts at 05:00:00.000 of the current business day.
	 */
	public static final JstDate create() {
		JstDate d = new JstDate();
		d.normalizeBusinessDay();
		return d;
	}
	public static long getNowMillis() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		// The zone does not change the epoch value, so this is simply the current time.
		return c.getTimeInMillis();
	}
	public static long getBusinessDayStartMillis() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		// Before 05:00 the business day is yesterday; for example, at 03:10 this returns 05:00 of
		// the previous date.
		if (c.get(Calendar.HOUR_OF_DAY) < 5) {
			c.add(Calendar.DAY_OF_MONTH, -1);
		}

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// clear drops the seconds and milliseconds but keeps the Tokyo zone.
		c.clear();
		c.set(year, month, day, 5, 0);
		return c.getTimeInMillis();
	}

	public JstDate(long timeInMillis) {
		calendar = Calendar.getInstance();
		Date date = new Date(timeInMillis);
		calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		calendar.setTime(date);
	}
	public JstDate(String date) {
		calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		// Null, unmatched or unparsable text leaves the calendar at the current time.
		if (date != null) {
			if (date.contains("T")) {
				// ISO 8601 形式 (ミリ秒・タイムゾーン付きにも対応)
				try {
					// Three shapes are handled: with milliseconds and a +offset, with a +offset
					// only, and with no offset, which is read as Tokyo time.
					if (date.matches("[0-9\\-]{10}T[0-9:]{8}\\.\\d{3}\\+[0-9:]+")) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
						sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
						Date dd = sdf.parse(date);
						calendar.setTime(dd);
						calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
					} else if (date.matches("[0-9\\-]{10}T[0-9:]{8}\\+[0-9:]+")) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
						sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
						Date dd = sdf.parse(date);
						calendar.setTime(dd);
						calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
					} else {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
						sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
						Date dd = sdf.parse(date);
						calendar.setTime(dd);
						if (calendar.getTimeZone() == null) {
							calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
						} else {
							calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (date.matches("\\d{12,14}")) {
				// yyyyMMddHHmm[ss]
				int year   = Integer.parseInt(date.substring(0,4));
				int month  = Integer.parseInt(date.substring(4,6));
				int day    = Integer.parseInt(date.substring(6,8));
				int hour   = Integer.parseInt(date.substring(8,10));
				int minute = Integer.parseInt(date.substring(10,12));
				// clear zeroes the seconds and milliseconds, and seconds in a 14-digit string are
				// ignored. The month is 1-based in the text but 0-based in Calendar.
				calendar.clear();
				calendar.set(year, month - 1, day, hour, minute, 0);
			}
		}
	}
	// カレンダーを初期化しない
	public JstDate(int unused) {
	}

	public final int getYear() {
		return calendar.get(Calendar.YEAR);
	}
	public final int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}
	/** 暦の曜日: 日=0, 月=1, 火=2, 水=3, 木=4, 金=5, 土=6 */
	public final int getWeekdayIndex() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
	/** 業務の曜日: 日=0, 月=1, 火=2, 水=3, 木=4, 金=5, 土=6 */
	public final int getBusinessWeekdayIndex() {
		int weekday = getWeekdayIndex();
		if (getRawHour() < 5) {
			// Adding 6 mod 7 steps back a day without going negative: Sunday 0 becomes Saturday 6.
			weekday = (weekday + 6) % 7;
		}
		return weekday;
	}
	public static final String[] WEEKDAYS_JA = { "日", "月", "火", "水", "木", "金", "土" };
	public static final String[] WEEKDAYS_EN = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	public final int getDayOfMonth() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	public final int getRawHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	public final int getBusinessHour() {
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// For example, 02:30 reports hour 26.
		if (hour < 5) hour += 24;
		return hour;
	}
	public final int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}
	public final int getSecond() {
		return calendar.get(Calendar.SECOND);
	}
	public final String formatDateKey() {
		// %4d pads the year with spaces, not zeros.
		return String.format(Locale.US, "%4d%02d%02d", getYear(), getMonth(), getDayOfMonth());
	}
	public final String formatBusinessDateKey() {
		if (getRawHour() < 5) {
			// Works on a copy so this object keeps its time.
			JstDate cal = clone();
			cal.addDays(-1);
			return cal.formatDateKey();
		} else {
			return formatDateKey();
		}
	}
	public final int getSecondsOfDay() {
		// Seconds from 00:00 of the business date: 05:00 gives 18000, and 02:30:00 gives 26*3600 +
		// 1800 = 95400.
		return this.getBusinessHour() * 3600 + this.getMinute() * 60 + this.getSecond();
	}

	public final int getBusinessMonth() {
		if (getRawHour() < 5) {
			JstDate cal = clone();
			cal.addDays(-1);
			return cal.getMonth();
		} else {
			return getMonth();
		}
	}
	public final int getBusinessDayOfMonth() {
		if (getRawHour() < 5) {
			JstDate cal = clone();
			cal.addDays(-1);
			return cal.getDayOfMonth();
		} else {
			return getDayOfMonth();
		}
	}
	public final String formatDateTime() {
		// All fields use the business date, so 01:15:30 prints the previous date and weekday with
		// hour 25.
		return String.format(
			Locale.US,
			"%02d/%02d(%s) %02d:%02d:%02d",
			this.getBusinessMonth(),
			this.getBusinessDayOfMonth(),
			WEEKDAYS_JA[getBusinessWeekdayIndex()],
			this.getBusinessHour(),
			this.getMinute(),
			this.getSecond());
	}
	public final String formatHourMinute() {
		return String.format(Locale.US, "%02d:%02d", this.getBusinessHour(), this.getMinute());
	}
	@Override
	public String toString() {
		SimpleDateFormat sdf;
		try {
			// The Z is literal text; the fields themselves are in Tokyo time.
			sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
			return sdf.format(calendar.getTime());
		} catch (Exception e) {
			return "";
		}
	}
	public final void addDays(int days) {
		calendar.add(Calendar.DAY_OF_MONTH, days);
	}
	public final void addSeconds(int seconds) {
		calendar.add(Calendar.SECOND, seconds);
	}
	public final String format(String pattern) {
		// A bad pattern throws IllegalArgumentException from the SimpleDateFormat constructor.
		DateFormat sdf = new SimpleDateFormat(pattern, Locale.JAPAN);
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return sdf.format(calendar.getTime());
	}
	public final String formatDateWithWeekday() {
		// Uses the calendar weekday, not the business one.
		return this.format("MM/dd(") + WEEKDAYS_JA[getWeekdayIndex()] + ") ";
	}
	public final String formatIso8601() {
		// Z prints the offset without a colon, for example +0900.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN);
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return sdf.format(calendar.getTime());
	}
	public final String[] splitParts() {
		// Empty if formatting fails; otherwise six zero-padded fields from year to second.
		String[] parts = new String[0];
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy,MM,dd,HH,mm,ss", Locale.JAPAN);
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
			String s = sdf.format(calendar.getTime());
			parts = s.split(",");
		} catch (Exception e) {}
		return parts;
	}
	public final void setFromParts(String[] parts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; ++i) {
			if (sb.length() > 0) sb.append(",");
			sb.append(parts[i]);
		}
		String s = sb.toString();
		try {
			SimpleDateFormat sdf_out = new SimpleDateFormat("yyyy,MM,dd,HH,mm,ss", Locale.JAPAN);
			sdf_out.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
			// A parse failure is swallowed and the calendar keeps its old value.
			Date date = sdf_out.parse(s);
			calendar.setTime(date);
			calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		} catch (Exception e) {
		}
	}
	public final void setHourMinute(int hour, int minute) {
		// First moves a 24 to 28 hour back onto the business date, then treats a requested hour of
		// 24 or more as the next day. For example, at raw 02:00 with hour 25 and minute 30, the
		// day goes back and forward again, giving 01:30 on the same date.
		if (this.getBusinessHour() >= 24)
			this.addDays(-1);
		if (hour >= 24) {
			hour %= 24;
			this.addDays(1);
		}
		String[] parts = splitParts();
		parts[3] = String.valueOf(hour);
		parts[4] = String.valueOf(minute);
		// Seconds are zeroed, and milliseconds become 0 through the reparse.
		parts[5] = String.valueOf(0);
		setFromParts(parts);
	}
	@Override
	public JstDate clone() {
		JstDate d = new JstDate();
		d.calendar = (Calendar) calendar.clone();
		return d;
	}
	public final JstDate copy() {
		JstDate d = new JstDate();
		d.calendar = (Calendar) calendar.clone();
		return d;
	}
	public final JstDate copyNormalized() {
		JstDate d = new JstDate();
		d.calendar = (Calendar) calendar.clone();
		// Same as copy, then snapped to 05:00 of its business day.
		d.normalizeBusinessDay();
		return d;
	}
	public final void normalizeBusinessDay() {
		if (this.getRawHour() < 5) {
			this.addDays(-1);
		}
		int year  = this.getYear();
		int month = this.getMonth() - 1;
		int day   = this.getDayOfMonth();
		// For example, 03:10 snaps to 05:00:00.000 of the previous date, and 18:40 snaps to 05:00
		// of the same date.
		calendar.clear();
		calendar.set(year, month, day, 5, 0);
	}
	/**
	 * Moves to 00:00:00.000 of the calendar day.
	 */
	public final void truncateToDay() {
		// Unlike normalizeBusinessDay, there is no shift before 05:00: 03:10 becomes 00:00 of the
		// same date.
		int year  = this.getYear();
		int month = this.getMonth() - 1;
		int day   = this.getDayOfMonth();
		calendar.clear();
		calendar.set(year, month, day, 0, 0);
	}
}
