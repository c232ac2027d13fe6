/*
 * Sets and cancels one wakeup alarm that broadcasts to AlarmReceiver with a by_user extra. It
 * enables the BootReceiver component only while an alarm is set. schedule asks for time 0, a
 * moment already past, so the system delivers the alarm at once. scheduleIfNeeded does this only
 * once per process, using the scheduled flag. Every scheduleAlarm cancels first, so at most one
 * alarm is pending.
 */
package com.lansavex.disconnect.from.work.model.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lansavex.disconnect.from.work.App;

import timber.log.Timber;

public class ScheduleService {

	public static final ScheduleService instance = new ScheduleService();
	/**
	 * Lives only as long as the process, so after a restart scheduleIfNeeded schedules again.
	 */
	boolean scheduled = false;

	private ScheduleService(){}

	public final void schedule(boolean isUser) {
		scheduled = true;
		scheduleAlarm(0L, isUser);
	}

	public final void scheduleIfNeeded(boolean isUser) {
		if(!scheduled) {
			schedule(isUser);
		}
	}

	public static void scheduleAlarm(long time, boolean isUser) {
		cancelAlarm();

		// A negative time leaves the alarm cancelled and BootReceiver disabled.
		if(time < 0) {
			Timber.w("time < 0!!!!");
			return;
		}

		AlarmManager alarmMgr = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = createPendingIntent(isUser);
		// Newest API first: setAndAllowWhileIdle can fire during Doze, setExact keeps exact timing
		// from KitKat on where set is inexact, and older releases have only set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, alarmIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmMgr.setExact(AlarmManager.RTC_WAKEUP, time, alarmIntent);
		} else {
			alarmMgr.set(AlarmManager.RTC_WAKEUP, time, alarmIntent);
		}
		setReceiverEnabled(App.getInstance(), true);
	}

	public static void cancelAlarm() {
		AlarmManager alarmMgr = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
		// PendingIntent matching ignores extras, so false here still matches an alarm created with
		// either value.
		alarmMgr.cancel(createPendingIntent(false));
		setReceiverEnabled(App.getInstance(), false);
	}

	private static PendingIntent createPendingIntent(boolean isUser) {
		Intent intent = new Intent(App.getInstance(), AlarmReceiver.class);
		intent.putExtra("by_user", isUser);
		// The same request code and intent give every call the same PendingIntent identity.
		// FLAG_CANCEL_CURRENT replaces any existing one so the new by_user extra takes effect.
		return PendingIntent.getBroadcast(App.getInstance(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private static void setReceiverEnabled(Context context, boolean enabled) {
		PackageManager pm = context.getPackageManager();
		ComponentName name = new ComponentName(context, BootReceiver.class);
		// DONT_KILL_APP keeps the running process alive while the component state changes.
		pm.setComponentEnabledSetting(name,
				enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
}
