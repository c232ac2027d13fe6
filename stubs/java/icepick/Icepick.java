/*
 * Stand-in for Icepick (frankiesardo/icepick), which no registry here serves. No field in the app
 * carries @State, so there is nothing to save or restore: both calls do nothing.
 */
package icepick;

import android.os.Bundle;

public class Icepick {

	public static void restoreInstanceState(Object target, Bundle savedInstanceState) {
	}

	public static void saveInstanceState(Object target, Bundle outState) {
	}
}
