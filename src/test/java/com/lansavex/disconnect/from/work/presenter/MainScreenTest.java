/*
 * Checks that launching the main activity with two registered accounts shows the sync
 * configuration fragment, fills the account drawer and leaves an alarm scheduled.
 */
package com.lansavex.disconnect.from.work.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.lansavex.disconnect.from.work.AppTestCase;
import com.lansavex.quiet_for_gmail.R;

import org.junit.Test;

public class MainScreenTest extends AppTestCase {

	@Test
	public void launchShowsMainScreen() throws Exception {
		addAccounts("a@gmail.com", "b@gmail.com");
		MainActivity activity = launch(MainActivity.class);

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SyncConfigFragment);
		RecyclerView drawer = activity.findViewById(R.id.drawer_account_list);
		// header, two accounts, settings row
		waitFor(() -> drawer.getAdapter().getItemCount() == 4);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Exactly one alarm must be scheduled after launch; its time and target are not checked.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
	}
}
