package com.lansavex.disconnect.from.work.model.entities.rules;

import com.lansavex.disconnect.from.work.model.entities.Weekdays;
import com.lansavex.disconnect.from.work.model.util.TimeTools;

import java.util.Calendar;

/**
 * One schedule window repeated on enabled weekdays, using minutes since midnight in TimeTools'
 * calendar.
 */
public class WeekRule extends Rule {
    private final Weekdays weekdays;
    private final int fromTime;
    private final int toTime;

    public WeekRule(Weekdays weekdays, int fromTime, int toTime) {
        this.weekdays = weekdays;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    @Override
    public final boolean isActive(long at) {
        final boolean result;

        Calendar atCalendar = TimeTools.toCalendar(at);
        // Converts to the Monday-based bit index used by the mask.
        int dayOfWeek = Weekdays.toWeekdayIndex(atCalendar.get(Calendar.DAY_OF_WEEK));

        if (weekdays.isDayEnabled(dayOfWeek)) {

            if (isAllDay()) {
                result = true;
            } else {
                int atMinutes = TimeTools.calendarToMinutes(atCalendar);

                if (isOvernight()) {
                    // Example 22:00 to 06:00 (1320 to 360): 23:00 and 05:00 are active, 12:00 is
                    // not.
                    result = atMinutes >= fromTime || atMinutes < toTime;
                } else {
                    // Start inclusive, end exclusive.
                    result = atMinutes >= fromTime && atMinutes < toTime;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    private boolean isOvernight() {
        return toTime < fromTime;
    }

    private boolean isAllDay() {
        return toTime == fromTime;
    }

    /**
     * Returns the next time the state may change; midnight is reported as a candidate so day
     * changes get checked.
     */
    @Override
    public final Long nextBoundary(long after) {
        final Long result;

        // No enabled day means no boundary at all.
        if (weekdays.isAnyDay()) {
            Calendar afterCalendar = TimeTools.toCalendar(after);

            int dayOfWeek = Weekdays.toWeekdayIndex(afterCalendar.get(Calendar.DAY_OF_WEEK));

            if (weekdays.isDayEnabled(dayOfWeek)) {
                if (isAllDay()) {
                    // start from tomorrow
                    afterCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    TimeTools.setTimeOfDay(afterCalendar, 0);
                } else if (isOvernight()) {
                    // Check if the boundary is in the past or future and adjust accordingly.
                    int minutesAfter = TimeTools.calendarToMinutes(afterCalendar);

                    // Overnight: the morning end comes before the evening start within one day.
                    if (minutesAfter < toTime) {
                        // toTime is in the future
                        TimeTools.setTimeOfDay(afterCalendar, toTime);
                    } else if (minutesAfter < fromTime) {
                        // fromTime is in the future
                        TimeTools.setTimeOfDay(afterCalendar, fromTime);
                    } else {
                        // tomorrow is the next boundary
                        afterCalendar.add(Calendar.DAY_OF_YEAR, 1);
                        TimeTools.setTimeOfDay(afterCalendar, 0);
                    }
                } else {
                    // Normal calculus for fromTime and toTime
                    // Check if the boundary is in the past or future and adjust accordingly.
                    int minutesAfter = TimeTools.calendarToMinutes(afterCalendar);

                    // Example 09:00 to 17:00 at 10:00 returns 17:00 today.
                    if (minutesAfter < fromTime) {
                        // fromTime is in the future
                        TimeTools.setTimeOfDay(afterCalendar, fromTime);
                    } else if (minutesAfter < toTime) {
                        // toTime is in the future
                        TimeTools.setTimeOfDay(afterCalendar, toTime);
                    } else {
                        // tomorrow is the next boundary
                        afterCalendar.add(Calendar.DAY_OF_YEAR, 1);
                        TimeTools.setTimeOfDay(afterCalendar, 0);
                    }
                }
            } else {
                if (weekdays.isAnyDay()) {
                    // sync the date with the next enabled day
                    while (!weekdays.isDayEnabled(
                            Weekdays.toWeekdayIndex(
                                    afterCalendar.get(Calendar.DAY_OF_WEEK)))) {
                        afterCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    }
                }

                // All-day and overnight windows are active from midnight of an enabled day.
                if (isAllDay() || isOvernight()) {
                    // date is ok, set time to the beginning of the day
                    TimeTools.setTimeOfDay(afterCalendar, 0);
                } else {
                    // normal calculus for fromTime and toTime
                    TimeTools.setTimeOfDay(afterCalendar, fromTime);
                }
            }
            result = afterCalendar.getTimeInMillis();
        } else {
            result = null;
        }

        return result;
    }

    @Override
    protected final long searchLimit(long after) {
        Calendar afterCalendar = TimeTools.toCalendar(after);
        // Eight days covers a full weekly cycle plus the crossing into the next day.
        afterCalendar.add(Calendar.DAY_OF_YEAR, 8); // one week plus a day
        return afterCalendar.getTimeInMillis();
    }
}
