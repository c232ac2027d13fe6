/*
 * Converts between epoch millis, Calendar and minutes since midnight, and formats minutes as
 * HH:mm. Millis are read in the device's default time zone through Calendar.getInstance.
 */
package com.lansavex.disconnect.from.work.model.util;

import java.util.Calendar;
import java.util.Locale;

public class TimeTools {

	/**
	 * For example, 9 h 30 min gives 570.
	 */
	public static int toMinutes(int hours, int minutes) {
		return hours * 60 + minutes;
	}

	public static int calendarToMinutes(Calendar c) {
		return toMinutes(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	public static int millisToMinutes(long millis) {
		return calendarToMinutes(toCalendar(millis));
	}

	/**
	 * Changes and returns the given calendar, zeroing seconds and millis. With 570 it becomes
	 * 09:30:00.000 on the same date.
	 */
	public static Calendar setTimeOfDay(Calendar calendar, int timeOfDayMinutes) {
		calendar.set(Calendar.HOUR_OF_DAY, getHourOfDay(timeOfDayMinutes));
		calendar.set(Calendar.MINUTE, getMinuteOfHour(timeOfDayMinutes));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public static String formatMillis(Long millis) {
		return formatMinutes(calendarToMinutes(toCalendar(millis)));
	}

	public static String formatMinutes(int minutes) {
		// 570 gives "09:30". Values of 1440 or more do not wrap, so 1500 gives "25:00".
		// Locale.ENGLISH keeps the digits ASCII.
		return String.format(Locale.ENGLISH, "%02d:%02d", getHourOfDay(minutes), minutes % 60);
	}

	public static int getMinuteOfHour(int minutes) {
		return minutes % 60;
	}

	public static int getHourOfDay(int minutes) {
		// Subtracts the remainder first so the division is exact: (570 - 30) / 60 = 9.
		return (minutes - getMinuteOfHour(minutes)) / 60;
	}

	public static Calendar toCalendar(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

}
