/*
 * Handles each alarm that AlarmReceiver forwards. It reloads the accounts from the system and, for
 * each one, sets sync and notifications, then schedules the next wake-up at the earliest time any
 * account needs. DETACHING accounts have their notification removed and sync restored, and are
 * marked UNMANAGED. MANAGED accounts have their sync switched when the rule's state differs from
 * the current one, may get a change notification or a one-time warning, and contribute their next
 * alarm time. The wake lock taken by AlarmReceiver is released at the end of every run.
 */
package com.lansavex.disconnect.from.work.model.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lansavex.disconnect.from.work.App;
import com.lansavex.disconnect.from.work.model.entities.AccountPreferences;
import com.lansavex.disconnect.from.work.model.entities.AccountSource;
import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.model.entities.rules.Rule;
import com.lansavex.disconnect.from.work.model.util.TimeTools;
import com.lansavex.disconnect.from.work.presenter.MainActivity;
import com.lansavex.quiet_for_gmail.R;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.singles.BlockingSingle;

import timber.log.Timber;

public class AlarmService extends IntentService {
  /**
   * How long before a rule change the warning falls due, for accounts with notifications enabled.
   */
  private static final Long windowMillis = TimeUnit.MINUTES.toMillis(120);
  /**
   * Notification ids are accountKey.hashCode(), so an account's change and warning notifications
   * replace each other, and cancelNotification removes either one.
   */
  private final NotificationManager notificationManager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

  public AlarmService() {
    super("AlarmService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    try {
      // AlarmReceiver copies the broadcast's extras into this intent, so "by_user" comes from
      // whoever sent the broadcast.
      final boolean triggeredByUser = intent.getBooleanExtra("by_user", false);
      Timber.d("onAlarm: triggeredByUser:%s", triggeredByUser);

      // Resets ScheduleService's flag, since the alarm it tracked has now fired.
      ScheduleService.instance.scheduled = false;

      // Does a fresh load rather than using the cached list; the load also emits and persists the
      // list. Blocking is acceptable on this worker thread.
      final List<UserAccount> accounts = BlockingSingle.from(AccountRegistryService.instance.buildAccountsSingle(false, null)).value();
      if (accounts == null) {
        return;
      }

      Calendar cal = Calendar.getInstance();

      Long alarmTimestamp = null;
      for (UserAccount it : accounts) {
        Long nextAlarm = null;
        if (it == null) {
          continue;
        }
        if (it.preferences.getState() == AccountPreferences.State.DETACHING) {
          //remove notification
          cancelNotification(it);
          // set account in onSync state
          setAccountSync(it, true);
          //remove user management
          AccountRegistryService.instance.updateAccount(it.withPreferences(
                  it.preferences.setState(AccountPreferences.State.UNMANAGED)), false);
        } else if (it.preferences.getState() == AccountPreferences.State.MANAGED) {
          Rule rule = it.rule;

          // it.enabled is true when any source had automatic sync on at load time, so a mismatch
          // means the rule wants the opposite state.
          final boolean shouldBeEnabled = rule.isActive(cal);
          //if the state changed update the sync
          if (shouldBeEnabled != it.enabled) {
            // When the user triggered the run, the old notification is removed and no change
            // notification is shown.
            if (triggeredByUser) {
              cancelNotification(it);
            } else {
              if (it.preferences.isNotification()) {
                // The title describes the transition: an account that is enabled now is about to
                // be disabled.
                String title = App.getContext().getString(it.enabled ?
                        R.string.notification_change_title_disabled :
                        R.string.notification_change_title_enabled);
                String msg = App.getContext().getString(R.string.notification_change_msg, it.account.name);
                Intent notificationIntent = new Intent(App.getContext(), MainActivity.class);
                notificationIntent.putExtra("choose_account_id", it.accountKey);

                // A per-account request code together with FLAG_CANCEL_CURRENT gives each account
                // its own intent carrying its own "choose_account_id".
                PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), it.accountKey.hashCode(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.Builder b = new NotificationCompat.Builder(App.getContext())
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg);

                b.setColor(App.getContext().getResources().getColor(R.color.primary));
                b.setContentIntent(pendingIntent);
                b.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                b = b.setAutoCancel(true);

                notificationManager.notify(it.accountKey.hashCode(), b.build());
              }
            }
            // Sync is switched whether or not a notification was shown.
            setAccountSync(it, shouldBeEnabled);
          }
          Long nextChange = rule.nextChange(cal);
          //check warning
          if (nextChange != null) {
            // Example: a change at 18:00 gives a warning time of 16:00. Accounts without
            // notifications wake up at the change itself.
            nextAlarm = it.preferences.isNotification() ? nextChange - windowMillis : nextChange;
          }

          // The warning is due once its time has passed; for example, with a change at 18:00 and
          // the time now 16:30, the warning time of 16:00 is already past.
          if (nextAlarm != null && nextAlarm <= cal.getTimeInMillis()) {
            //if already not shown
            if (!nextAlarm.equals(it.preferences.getLastWarningShownTimestamp())) {
              if (it.preferences.isNotification()) {
                String title = App.getContext().getString(it.enabled ?
                        R.string.notification_warning_title_disabled :
                        R.string.notification_warning_title_enabled);
                String msg = App.getContext().getString(R.string.notification_warning_msg,
                        TimeTools.formatMillis(nextChange), it.account.name);
                Intent notificationIntent = new Intent(App.getContext(), MainActivity.class);
                notificationIntent.putExtra("choose_account_id", it.accountKey);
                PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), it.accountKey.hashCode(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationCompat.Builder b = new NotificationCompat.Builder(App.getContext())
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg);
                b.setContentIntent(pendingIntent);
                // Unlike the change notification, the warning stays until it is replaced or
                // cancelled.
                b = b.setAutoCancel(false);

                b.setPriority((it.enabled) ?
                        NotificationCompat.PRIORITY_LOW : NotificationCompat.PRIORITY_MIN);
                b.setShowWhen(false);

                notificationManager.notify(it.accountKey.hashCode(), b.build());
                // Saves the shown warning's time through the registry, which persists it.
                AccountRegistryService.instance.updateAccount(it.withPreferences(
                        it.preferences.setLastWarningShownTimestamp(nextAlarm)), false);
              }
            }
            // the warning is already due, so the next wake-up is the change itself
            nextAlarm = nextChange;
          }
        }

        // Keeps the earliest time across all accounts.
        if (nextAlarm != null) {
          if (alarmTimestamp == null || nextAlarm < alarmTimestamp) {
            alarmTimestamp = nextAlarm;
          }
        }
      }

      // With no upcoming change for any account, the pending alarm is cancelled.
      if (alarmTimestamp == null) {
        ScheduleService.instance.cancelAlarm();
      } else {
        ScheduleService.instance.scheduleAlarm(alarmTimestamp, false);
      }
    } catch (Throwable t) {
      Timber.e(t, "onAlarm failed");
      return;
    } finally {
      // Runs on every path so the wake lock from startWakefulService is always released.
      AlarmReceiver.completeWakefulIntent(intent);
    }
  }


  private void cancelNotification(UserAccount account) {
    notificationManager.cancel(account.accountKey.hashCode());
  }

  /**
   * Sets automatic sync for each stored source's authority. When disabling, it also cancels the
   * account's syncs for all authorities, because the authority passed is null.
   */
  private static void setAccountSync(UserAccount account, boolean isSynched) {
    Timber.i("Setting account sync %s %b (was active = %b)",
            account.account.name, isSynched, account.enabled);
    for (AccountSource it : account.accountSources) {
      ContentResolver.setSyncAutomatically(account.account, it.syncAdapterType.authority, isSynched);
    }
    if (!isSynched) {
      ContentResolver.cancelSync(account.account, null);
    }
  }
}
