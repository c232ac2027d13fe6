/*
 * Serializable weekly time window: start and end in minutes since midnight plus a Weekdays mask,
 * each turned into a WeekRule by UserAccountRule. Setters return new instances instead of changing
 * the receiver.
 */
package com.lansavex.disconnect.from.work.model.entities;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class WeekPreferences implements Serializable {
    /**
     * The window runs from 7 * 60 = 420 to 18 * 60 = 1080 minutes, 07:00 to 18:00, on mask 31,
     * bits 0 to 4.
     */
    public static WeekPreferences getDefault() {
        // Monday to Friday
        return new WeekPreferences(7 * 60, 18 * 60, new Weekdays(31));
    }

    /**
     * Equal from and to times make WeekRule treat the whole day as active; a to time below the
     * from time makes the window run past midnight.
     */
    private int fromTime;
    private int toTime;
    private Weekdays weekdays;

    public WeekPreferences() {
    }

    public WeekPreferences(int fromTime, int toTime, Weekdays weekdays) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.weekdays = weekdays;
    }

    public WeekPreferences setWeekdays(Weekdays weekdays) {
        return new WeekPreferences(fromTime, toTime, weekdays);
    }

    public WeekPreferences setToTime(int toTime) {
        return new WeekPreferences(fromTime, toTime, weekdays);
    }

    public WeekPreferences setFromTime(int fromTime) {
        return new WeekPreferences(fromTime, toTime, weekdays);
    }

    public int getFromTime() {
        return fromTime;
    }

    public int getToTime() {
        return toTime;
    }

    public Weekdays getWeekdays() {
        return weekdays;
    }
}
