package com.lansavex.disconnect.from.work.model.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * AlarmService releases the wake lock in its finally block.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // All extras are copied so flags such as by_user reach the service.
    final Intent alarmService = new Intent(context, AlarmService.class).putExtras(intent);
    // Start the service, keeping the device awake while it is launching.
    startWakefulService(context, alarmService);
  }
}
