/*
 * Small helpers shared by the screens.
 */
package com.lansavex.disconnect.from.work.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

	/**
	 * Opens the store page of this app's package; the context need not be an activity.
	 */
	public static void rateApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
