/*
 * Stand-in for Icepick (frankiesardo/icepick), which no registry here serves. Without its
 * generated helpers, it saves and restores by reflection the fields of the target's own class that
 * carry @State, each under its class and field name. The values must be Serializable, as boxed
 * numbers, booleans and strings are.
 */
package icepick;

import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Icepick {

	public static void restoreInstanceState(Object target, Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		try {
			for (Field field : target.getClass().getDeclaredFields()) {
				String key = key(target, field);
				if (field.isAnnotationPresent(State.class) && savedInstanceState.containsKey(key)) {
					field.setAccessible(true);
					field.set(target, savedInstanceState.getSerializable(key));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void saveInstanceState(Object target, Bundle outState) {
		try {
			for (Field field : target.getClass().getDeclaredFields()) {
				if (field.isAnnotationPresent(State.class)) {
					field.setAccessible(true);
					outState.putSerializable(key(target, field), (Serializable) field.get(target));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String key(Object target, Field field) {
		return target.getClass().getName() + "." + field.getName();
	}
}
