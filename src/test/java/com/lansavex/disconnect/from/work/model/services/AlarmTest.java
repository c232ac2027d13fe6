/*
 * Runs the alarm path as the system would, AlarmReceiver first and then AlarmService's
 * onHandleIntent on the test thread, and checks its three outputs: automatic sync of gmail-ls per
 * account, the posted notifications with their tap targets, and the next scheduled alarm. setRule
 * gives an account a one-hour daily window relative to the real current time, so the expectations
 * are offsets from that time rather than fixed instants. Boot handling and the empty run that
 * turns the boot receiver off are checked at the end.
 */
package com.lansavex.disconnect.from.work.model.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lansavex.disconnect.from.work.AppTestCase;
import com.lansavex.disconnect.from.work.model.entities.AccountPreferences;
import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.model.entities.WeekPreferences;
import com.lansavex.disconnect.from.work.model.entities.Weekdays;
import com.lansavex.disconnect.from.work.model.util.TimeTools;
import com.lansavex.disconnect.from.work.presenter.MainActivity;
import com.lansavex.quiet_for_gmail.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AlarmTest extends AppTestCase {
	/**
	 * Two hours in millis (7,200,000): when a change is further off than this, the next alarm is
	 * expected at the change minus this window, for the warning.
	 */
	private static final long WINDOW = 2 * 3600_000L;

	@Test
	public void alarmRunSwitchesSyncNotifiesAndSchedules() throws Exception {
		Account[] acc = addAccounts("a@gmail.com", "b@gmail.com");
		ContentResolver.setSyncAutomatically(acc[0], "gmail-ls", true);
		// The window starts 180 minutes from now, so the rule says off now; its change is three
		// hours away, past the two-hour window, so the next alarm is one hour from now.
		long change = setRule("a@gmail.com", 180, true, AccountPreferences.State.MANAGED);
		// A DETACHING account is expected to get sync back on and end up UNMANAGED rather than
		// follow its rule.
		setRule("b@gmail.com", 180, true, AccountPreferences.State.DETACHING);

		runAlarm(false);
		// a: the rule says off now, so sync goes off, a change notification opens a, the warning is next
		assertFalse(ContentResolver.getSyncAutomatically(acc[0], "gmail-ls"));
		List<Notification> posted = notifications().getAllNotifications();
		assertEquals(1, posted.size());
		Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// The account id in the tap intent is the name, ###, then the type.
		assertEquals("a@gmail.com###com.google", tap.getStringExtra("choose_account_id"));
		assertEquals(change - WINDOW, alarms().peekNextScheduledAlarm().triggerAtTime);
		// b: detaching restores sync and leaves the account unmanaged
		assertTrue(ContentResolver.getSyncAutomatically(acc[1], "gmail-ls"));
		// Index 1 is b because the list follows the order the accounts were added in.
		UserAccount b = AccountRegistryService.instance.fetchAccounts(false, null).get(1);
		assertEquals(AccountPreferences.State.UNMANAGED, b.preferences.getState());

		// a run by the user switches sync again but clears the notification instead of posting one
		ContentResolver.setSyncAutomatically(acc[0], "gmail-ls", true);
		runAlarm(true);
		assertFalse(ContentResolver.getSyncAutomatically(acc[0], "gmail-ls"));
		assertTrue(notifications().getAllNotifications().isEmpty());
	}

	@Test
	public void quietAccountSchedulesItsChangeAndNotificationsKeepTheirTapTargets() throws Exception {
		Account[] acc = addAccounts("a@gmail.com", "b@gmail.com", "c@gmail.com");
		ContentResolver.setSyncAutomatically(acc[0], "gmail-ls", true);
		ContentResolver.setSyncAutomatically(acc[1], "gmail-ls", true);
		// a and b change in 300 minutes, so their warnings fall at 180 minutes; c changes at 60
		// minutes, which is earlier, so the next alarm is c's change.
		setRule("a@gmail.com", 300, true, AccountPreferences.State.MANAGED);
		setRule("b@gmail.com", 300, true, AccountPreferences.State.MANAGED);
		// c has notifications off: it wakes at its change itself, before a's and b's warnings
		long change = setRule("c@gmail.com", 60, false, AccountPreferences.State.MANAGED);

		runAlarm(false);
		assertEquals(change, alarms().peekNextScheduledAlarm().triggerAtTime);
		List<Notification> posted = notifications().getAllNotifications();
		// The two notifications are a's and b's, both switched from on to off; c posts none.
		assertEquals(2, posted.size());
		for (Notification it : posted) {
			// Posting b's notification must not cancel a's tap intent, and each must keep its own
			// account id.
			assertFalse(shadowOf(it.contentIntent).isCanceled());
		}
		assertNotEquals(shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra("choose_account_id"),
				shadowOf(posted.get(1).contentIntent).getSavedIntent().getStringExtra("choose_account_id"));
	}

	@Test
	public void warningIsPostedOnceBeforeTheChange() throws Exception {
		addAccounts("a@gmail.com");
		// sync is already off as the rule wants, and the rule turns it on within the warning window
		long change = setRule("a@gmail.com", 60, true, AccountPreferences.State.MANAGED);

		runAlarm(false);
		List<Notification> posted = notifications().getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(app.getString(R.string.notification_warning_title_enabled), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(change, alarms().peekNextScheduledAlarm().triggerAtTime);

		// the next run remembers the warning it showed
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		runAlarm(false);
		assertTrue(notifications().getAllNotifications().isEmpty());
		assertEquals(change, alarms().peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void bootSchedulesAndEmptyRunCancels() throws Exception {
		PackageManager pm = app.getPackageManager();
		ComponentName boot = new ComponentName(app, BootReceiver.class);
		// A time-change broadcast with no accounts is expected to set no alarm.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
		assertNull(alarms().peekNextScheduledAlarm());

		// Boot is expected to schedule an alarm aimed at AlarmReceiver and to enable the boot
		// receiver component.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(boot));

		// the alarm fires with no accounts: nothing to schedule
		deliver(fired);
		assertNull(alarms().peekNextScheduledAlarm());
		// A run that finds nothing to schedule is expected to disable the boot receiver again.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(boot));
	}

	/** Gives the account a rule "every day, for an hour from inMinutes from now"; returns its start. */
	private static long setRule(String name, int inMinutes, boolean notify, AccountPreferences.State state) {
		// Uses the real clock, so the rule is placed relative to the moment the test runs.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MINUTE, inMinutes);
		// Setting the time to its own minute of day drops seconds and millis: 10:17:42.500 plus 60
		// minutes becomes 11:17:00.000, from 677, to 737.
		TimeTools.setTimeOfDay(start, TimeTools.calendarToMinutes(start));
		int from = TimeTools.calendarToMinutes(start);
		// The modulo keeps the end within a day: a start at 1400 ends at 20, an overnight window.
		WeekPreferences week = new WeekPreferences(from, (from + 60) % 1440, new Weekdays(127));
		for (UserAccount it : AccountRegistryService.instance.fetchAccounts(false, null)) {
			if (it.account.name.equals(name)) {
				// Only the named account is updated; fetching again for each call picks up any
				// earlier updates.
				AccountRegistryService.instance.updateAccount(it.withPreferences(it.preferences.setNotification(notify)
						.setState(state).setWeekPreferences(Collections.singletonList(week))), false);
			}
		}
		return start.getTimeInMillis();
	}

	/** Delivers the alarm as the system does: receiver, then the service it starts. */
	private void runAlarm(boolean byUser) {
		deliver(new Intent(app, AlarmReceiver.class).putExtra("by_user", byUser));
	}

	private void deliver(Intent alarm) {
		new AlarmReceiver().onReceive(app, alarm);
		// The receiver is expected to have started AlarmService; calling onHandleIntent directly
		// makes the work finish before the asserts run.
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildIntentService(AlarmService.class, started).create().get().onHandleIntent(started);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
