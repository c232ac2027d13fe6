/*
 * Seven-bit day mask, bit 0 for Monday through bit 6 for Sunday, with helpers that convert
 * Calendar day numbers into that indexing and render the mask as localized day names.
 */
package com.lansavex.disconnect.from.work.model.entities;

import java.text.DateFormatSymbols;

public class Weekdays {
    public int dayMask;

    public Weekdays(int dayMask) {
        this.dayMask = dayMask;
    }

    // Maps a Calendar day of week to a bit index where Monday is 0
    public static int toWeekdayIndex(int dayOfTheWeek) {
        // Calendar.SUNDAY is 1, giving (1 + 5) % 7 = 6, and Calendar.MONDAY is 2, giving 0.
        return (dayOfTheWeek + 5) % 7;
    }

    public static int addDays(int day, int delta) {
        // The inner % can be negative, so adding 7 and reducing again wraps backwards: addDays(0,
        // -1) gives 6.
        return ((day + delta) % 7 + 7) % 7;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        if (dayMask == 0) {
            return "";
        } else if (dayMask == 127) {
            return "Every day";
        } else {
            int shifter = dayMask;

            int total = 0;
            for (; shifter > 0; shifter >>= 1) {
                if ((shifter & 1) == 1) total++;
            }

            shifter = dayMask;

            DateFormatSymbols symbols = new DateFormatSymbols();
            String[] dayNames;
            if (total <= 1) dayNames = symbols.getWeekdays();
            else dayNames = symbols.getShortWeekdays();

            for (int dayInWeek = 0; dayInWeek < 7; ++dayInWeek) {
                if ((shifter & (1 << dayInWeek)) != 0) {
                    // Converts the Monday-based bit back to the Calendar constant that indexes
                    // DateFormatSymbols arrays: bit 0 gives 2 (MONDAY), bit 6 gives 1 (SUNDAY).
                    result.append(dayNames[(dayInWeek + 1) % 7 + 1]);

                    --total;
                    if (total > 0) result.append(", ");
                }
            }
            return result.toString();
        }
    }

    public final boolean isDayEnabled(int dayInWeek) {
        return ((1 << dayInWeek) & dayMask) > 0;
    }

    public final boolean isAnyDay() {
        return dayMask != 0;
    }
}
