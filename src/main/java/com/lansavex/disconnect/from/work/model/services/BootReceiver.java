/*
 * After the device finishes booting, this asks ScheduleService to schedule again, because alarms
 * are cleared on reboot; any other action is only logged.
 */
package com.lansavex.disconnect.from.work.model.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

public class BootReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Timber.d("onReceive %s", intent.getAction());
    if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
      ScheduleService.instance.schedule(false);
    }
  }
}
