/*
 * Static wrapper over one private SharedPreferences file that stores boolean flags, which can only
 * be set to true, and nullable strings.
 */
package com.lansavex.disconnect.from.work.model.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansavex.disconnect.from.work.App;

public class PersistencyService {

	/**
	 * Resolved once when the class loads, so App.getInstance() must already return the application
	 * before any method here is first used.
	 */
	private static final SharedPreferences preferences = App.getInstance().getApplicationContext().getSharedPreferences("ad3", Context.MODE_PRIVATE);

	/**
	 * apply() writes asynchronously. No method here clears a flag, so once set it reads true until
	 * the preferences themselves are cleared.
	 */
	public static void setFlag(String flag) {
		preferences.edit().putBoolean(flag, true).apply();
	}

	public static boolean getFlag(String flag) {
		return preferences.getBoolean(flag, false);
	}

	public static void setString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	/**
	 * Returns null for a key that was never stored.
	 */
	public static String getString(String key) {
		return preferences.getString(key, null);
	}

}
