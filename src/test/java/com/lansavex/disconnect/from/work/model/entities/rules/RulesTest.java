/*
 * Checks the scheduling rules against fixed instants in January 2024, with the JVM default zone
 * set to UTC for the whole class so that at(), TimeTools and the rules agree on where each
 * midnight falls. WeekRule is tested for isActive, nextBoundary (the next start, end or midnight)
 * and nextChange (the next instant where isActive flips), then AnyRule and OverrideRule built on
 * top of it. The Weekdays and TimeTools helpers that the rules rely on are checked at the end.
 */
package com.lansavex.disconnect.from.work.model.entities.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lansavex.disconnect.from.work.model.entities.Weekdays;
import com.lansavex.disconnect.from.work.model.util.TimeTools;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Scheduling rules, in UTC. January 2024: Monday 1 ... Friday 5, Saturday 6, Sunday 7, Monday 8.
 */
public class RulesTest {
    /**
     * 127 is 0b1111111, all seven day bits; Monday is bit 0 and Sunday bit 6, as the weekdays test
     * confirms.
     */
    private static final int EVERY_DAY = 127;
    /**
     * 31 sets bits 0 to 4, Monday to Friday, so Saturday 6 and Sunday 7 January are off.
     */
    private static final int MON_TO_FRI = 31;
    private static TimeZone savedZone;

    @BeforeClass
    public static void useUtc() {
        // The default zone is JVM-wide, so it is saved here and put back after the class; other
        // test classes in the same JVM would otherwise run in UTC.
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** Millis of 2024-01-day hour:minute. */
    private static long at(int day, int hour, int minute) {
        // With no zone given the calendar uses the default, UTC here, and seconds and millis are
        // zero; at(1, 9, 0) is Monday 1 January 09:00 UTC.
        return new GregorianCalendar(2024, Calendar.JANUARY, day, hour, minute).getTimeInMillis();
    }

    private static Calendar cal(long millis) {
        return TimeTools.toCalendar(millis);
    }

    private static WeekRule week(int mask, int fromHour, int toHour) {
        // Hours become minutes of the day: week(EVERY_DAY, 22, 6) is 1320 to 360, an overnight
        // window.
        return new WeekRule(new Weekdays(mask), fromHour * 60, toHour * 60);
    }

    @Test
    public void weekRuleIsActive() {
        // The window is half-open, [09:00, 17:00): the start counts as inside and the end as
        // outside.
        WeekRule normal = week(EVERY_DAY, 9, 17);
        assertFalse("before start", normal.isActive(at(1, 8, 59)));
        assertTrue("start is inclusive", normal.isActive(at(1, 9, 0)));
        assertTrue("inside", normal.isActive(at(1, 16, 59)));
        assertFalse("end is exclusive", normal.isActive(at(1, 17, 0)));

        // An end earlier than the start wraps past midnight, so both 23:00 and 05:00 are inside.
        WeekRule overnight = week(EVERY_DAY, 22, 6);
        assertTrue("late evening", overnight.isActive(at(1, 23, 0)));
        assertTrue("early morning", overnight.isActive(at(1, 5, 0)));
        assertFalse("noon", overnight.isActive(at(1, 12, 0)));
        assertFalse("overnight end is exclusive", overnight.isActive(at(1, 6, 0)));

        // Equal start and end mean the whole day, not an empty window.
        WeekRule allDay = week(EVERY_DAY, 10, 10);
        assertTrue(allDay.isActive(at(1, 0, 0)));
        assertTrue(allDay.isActive(at(1, 23, 59)));

        WeekRule weekdaysOnly = week(MON_TO_FRI, 9, 17);
        assertTrue("Friday enabled", weekdaysOnly.isActive(at(5, 10, 0)));
        assertFalse("Saturday disabled", weekdaysOnly.isActive(at(6, 10, 0)));
        // Mask 64 has only bit 6 set, so only Sunday 7 January is enabled.
        assertTrue("Sunday is bit 6", week(64, 0, 0).isActive(at(7, 12, 0)));
    }

    @Test
    public void weekRuleNextBoundary() {
        WeekRule normal = week(EVERY_DAY, 9, 17);
        assertEquals("before window", at(1, 9, 0), (long) normal.nextBoundary(at(1, 8, 0)));
        assertEquals("at start", at(1, 17, 0), (long) normal.nextBoundary(at(1, 9, 0)));
        // After 17:00 there is no start or end left today, so the next boundary is the following
        // midnight, Tuesday 2 January 00:00.
        assertEquals("after window", at(2, 0, 0), (long) normal.nextBoundary(at(1, 18, 0)));

        WeekRule overnight = week(EVERY_DAY, 22, 6);
        assertEquals("morning", at(1, 6, 0), (long) overnight.nextBoundary(at(1, 3, 0)));
        assertEquals("daytime", at(1, 22, 0), (long) overnight.nextBoundary(at(1, 12, 0)));
        // At 23:00 the window runs on, yet midnight still counts as a boundary and comes before
        // the 06:00 end.
        assertEquals("evening", at(2, 0, 0), (long) overnight.nextBoundary(at(1, 23, 0)));

        assertEquals("all day", at(2, 0, 0), (long) week(EVERY_DAY, 0, 0).nextBoundary(at(1, 10, 0)));
        // Saturday noon with Monday to Friday enabled: the weekend is skipped and the first
        // boundary is Monday 8 January 09:00.
        assertEquals("day off, normal window", at(8, 9, 0),
                (long) week(MON_TO_FRI, 9, 17).nextBoundary(at(6, 12, 0)));
        // For the overnight window on an enabled Monday the expected boundary is Monday 00:00, not
        // 06:00 or 22:00.
        assertEquals("day off, overnight window", at(8, 0, 0),
                (long) week(MON_TO_FRI, 22, 6).nextBoundary(at(6, 12, 0)));

        assertNull("no day enabled", week(0, 9, 17).nextBoundary(at(1, 8, 0)));
    }

    @Test
    public void nextChangeSkipsBoundariesThatKeepTheState() {
        WeekRule weekdaysOnly = week(MON_TO_FRI, 9, 17);
        // Unlike nextBoundary, nextChange takes a Calendar and only stops where isActive changes
        // value: Friday 10:00 goes to Friday 17:00.
        assertEquals(at(5, 17, 0), (long) weekdaysOnly.nextChange(cal(at(5, 10, 0))));
        // Friday evening: Saturday midnight keeps it off, so Monday's start is next.
        assertEquals(at(8, 9, 0), (long) weekdaysOnly.nextChange(cal(at(5, 18, 0))));
        // Overnight: midnight keeps it on, so the morning end is next.
        assertEquals(at(2, 6, 0), (long) week(EVERY_DAY, 22, 6).nextChange(cal(at(1, 23, 0))));
        // Never flips: the walk stops at the search limit.
        assertNull(week(EVERY_DAY, 0, 0).nextChange(cal(at(1, 10, 0))));
        // Mask 0 is never active, so it never flips either and yields null.
        assertNull(week(0, 9, 17).nextChange(cal(at(1, 10, 0))));
    }

    @Test
    public void anyRule() {
        WeekRule morning = week(EVERY_DAY, 9, 12);
        WeekRule afternoon = week(EVERY_DAY, 14, 17);
        // The first child has no enabled day and is never active; it must not keep the others from
        // counting.
        AnyRule any = new AnyRule(Arrays.asList(week(0, 9, 17), morning, afternoon));
        assertTrue(any.isActive(at(1, 10, 0)));
        assertTrue("last child active", any.isActive(at(1, 15, 0)));
        assertFalse("no child active", any.isActive(at(1, 13, 0)));
        // An AnyRule with no children is expected to be active.
        assertTrue("empty list is active", new AnyRule(Collections.<Rule>emptyList()).isActive(at(1, 13, 0)));

        // nextBoundary is the earliest among the children: at 10:00 the morning end (12:00) comes
        // before the afternoon start (14:00); the disabled child's null is ignored.
        assertEquals("earliest is first child's", at(1, 12, 0), (long) any.nextBoundary(at(1, 10, 0)));
        assertEquals("earliest is last child's", at(1, 14, 0), (long) any.nextBoundary(at(1, 13, 0)));
        // When every child returns null the combined result is null too.
        assertNull(new AnyRule(Collections.singletonList(week(0, 9, 17))).nextBoundary(at(1, 10, 0)));
    }

    @Test
    public void overrideRule() {
        WeekRule office = week(EVERY_DAY, 9, 17);
        long end = at(1, 12, 0);
        // Arguments are the forced value, the instant it ends and the rule that takes over from
        // then on.
        OverrideRule off = new OverrideRule(false, end, office);
        assertFalse("override value before its end", off.isActive(at(1, 10, 0)));
        // The end is inclusive for the wrapped rule: at exactly 12:00 the office rule decides.
        assertTrue("wrapped rule from the end on", off.isActive(end));

        // Wrapped rule differs from the override at its end: the end is the change.
        assertEquals(end, (long) off.nextChange(cal(at(1, 10, 0))));
        // Wrapped rule agrees at the end: the walk goes on to the wrapped rule's own change.
        assertEquals(at(1, 17, 0), (long) new OverrideRule(true, end, office).nextChange(cal(at(1, 10, 0))));
    }

    @Test
    public void overrideOverRuleThatNeverFlips() {
        // Whole day every day: active at all times, so on its own it never changes.
        WeekRule alwaysOn = week(EVERY_DAY, 0, 0);
        long end = at(1, 12, 0);
        assertEquals("flips back on at the override end", end,
                (long) new OverrideRule(false, end, alwaysOn).nextChange(cal(at(1, 10, 0))));
        // Must stop at the search limit, not walk days until the iteration guard throws.
        assertNull(new OverrideRule(true, end, alwaysOn).nextChange(cal(at(1, 10, 0))));
    }

    @Test
    public void weekdays() {
        // Calendar constants map to Monday 0 through Sunday 6.
        assertEquals(0, Weekdays.toWeekdayIndex(Calendar.MONDAY));
        assertEquals(5, Weekdays.toWeekdayIndex(Calendar.SATURDAY));
        assertEquals(6, Weekdays.toWeekdayIndex(Calendar.SUNDAY));

        // addDays wraps modulo 7 both ways: 1 - 10 = -9, which is 5 (Saturday).
        assertEquals(6, Weekdays.addDays(0, -1));
        assertEquals(5, Weekdays.addDays(1, -10));
        assertEquals(0, Weekdays.addDays(6, 1));

        // 65 is 1 + 64, Monday and Sunday.
        Weekdays mondayAndSunday = new Weekdays(65);
        assertTrue(mondayAndSunday.isDayEnabled(0));
        assertTrue(mondayAndSunday.isDayEnabled(6));
        assertFalse(mondayAndSunday.isDayEnabled(1));
        assertTrue("Monday only", new Weekdays(1).isAnyDay());
        assertFalse(new Weekdays(0).isAnyDay());
    }

    @Test
    public void timeTools() {
        // 9 * 60 + 30 = 570; formatMinutes pads both parts to two digits, and 1385 is 23 * 60 + 5.
        assertEquals(570, TimeTools.toMinutes(9, 30));
        assertEquals(9, TimeTools.getHourOfDay(570));
        assertEquals(30, TimeTools.getMinuteOfHour(570));
        assertEquals("09:30", TimeTools.formatMinutes(570));
        assertEquals("23:05", TimeTools.formatMinutes(1385));

        Calendar c = new GregorianCalendar(2024, Calendar.JANUARY, 3, 13, 45, 27);
        c.set(Calendar.MILLISECOND, 123);
        // setTimeOfDay keeps the date, sets hour and minute from the minute count and zeroes
        // seconds and millis: 13:45:27.123 becomes 09:30:00.000.
        assertEquals(at(3, 9, 30), TimeTools.setTimeOfDay(c, 570).getTimeInMillis());
        assertEquals(570, TimeTools.millisToMinutes(at(3, 9, 30)));
    }
}
