/*
 * Serializable schedule override: before toTime, in epoch milliseconds, OverrideRule reports value
 * instead of asking the weekly windows.
 */
package com.lansavex.disconnect.from.work.model.entities;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Calendar;

@Keep
public class OverridePreference implements Serializable {
    /**
     * toTime 0 has already passed for any non-negative time, so the week rules decide from the
     * start.
     */
    public static OverridePreference getDefault() {
        return new OverridePreference(0, false);
    }

    private long toTime;
    private boolean value;

    public OverridePreference() {
    }

    public OverridePreference(long toTime, boolean value) {
        this.toTime = toTime;
        this.value = value;
    }

    public OverridePreference(Calendar toTime, boolean value) {
        this(toTime.getTimeInMillis(), value);
    }

    public long getToTime() {
        return toTime;
    }

    public boolean getValue() {
        return value;
    }
}
