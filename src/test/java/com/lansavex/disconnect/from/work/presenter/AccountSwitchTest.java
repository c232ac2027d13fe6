/*
 * Drives MainActivity under Robolectric through each way the selected account can change: a drawer
 * row, a notification tap delivered as a new intent, the permission grant that loads accounts, and
 * the empty list's add button. The registry loads on a background scheduler, so every check polls
 * with waitFor instead of asserting right after an action.
 */
package com.lansavex.disconnect.from.work.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lansavex.disconnect.from.work.AppTestCase;
import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.model.services.AccountRegistryService;
import com.lansavex.quiet_for_gmail.R;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class AccountSwitchTest extends AppTestCase {

	@Test
	public void drawerRowSelectsAccountAndExpandsBar() throws Exception {
		addAccounts("a@gmail.com", "b@gmail.com");
		MainActivity activity = launch(MainActivity.class);
		RecyclerView drawer = activity.findViewById(R.id.drawer_account_list);
		// With two accounts the drawer is expected to hold four adapter items once loading has
		// finished.
		waitFor(() -> drawer.getAdapter().getItemCount() == 4);
		// Which account starts selected is not fixed here, so the test picks whichever one is not.
		String other = "a@gmail.com".equals(selected()) ? "b@gmail.com" : "a@gmail.com";
		View card = activity.findViewById(R.id.account_card);
		AppBarLayout appBar = activity.findViewById(R.id.app_bar_layout);
		// the fragment hides the account card once the bar is fully collapsed
		appBar.setExpanded(false, false);
		waitFor(() -> card.getVisibility() == View.INVISIBLE);
		DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
		drawerLayout.openDrawer(GravityCompat.START, false);
		idle();
		assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

		// Clicking a row must select that account, close the drawer and re-expand the bar.
		row(drawer, other).performClick();
		idle();

		waitFor(() -> other.equals(selected()));
		// nothing is drawn under Robolectric, so run the closing slide's frames here
		for (int i = 0; i < 50 && drawerLayout.isDrawerOpen(GravityCompat.START); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawerLayout.computeScroll();
		}
		assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
		TextView title = card.findViewById(R.id.account_text);
		waitFor(() -> other.equals(title.getText().toString()));
		// switching the selected account re-expands the bar
		waitFor(() -> card.getVisibility() == View.VISIBLE && appBar.getTop() == 0);
	}

	@Test
	public void notificationTapSelectsAccount() throws Exception {
		addAccounts("a@gmail.com", "b@gmail.com");
		MainActivity activity = launch(MainActivity.class);
		waitFor(() -> selected() != null);
		String other = "a@gmail.com".equals(selected()) ? "b@gmail.com" : "a@gmail.com";

		// Delivered straight to onNewIntent, as a tap on a notification reaches an activity that
		// is already running.
		activity.onNewIntent(new Intent(activity, MainActivity.class).putExtra("choose_account_id", other + "###com.google"));

		waitFor(() -> other.equals(selected()));
	}

	@Test
	public void noAccountsRowOpensSyncSettings() throws Exception {
		MainActivity activity = launch(MainActivity.class);
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		// With no accounts the list shows a row with add_btn, which appears once the empty load
		// completes.
		waitFor(() -> list.findViewById(R.id.add_btn) != null);

		list.findViewById(R.id.add_btn).performClick();
		idle();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("android.settings.SYNC_SETTINGS", started.getAction());
		// The settings screen is narrowed to the gmail-ls authority through the authorities extra.
		assertArrayEquals(new String[]{"gmail-ls"}, started.getStringArrayExtra("authorities"));
	}

	@Test
	public void missingPermissionIsAskedAndGrantLoadsAccounts() throws Exception {
		// Denied before launch, so the activity puts PermissionsFragment in the content frame and
		// asks for GET_ACCOUNTS.
		shadowOf(app).denyPermissions(Manifest.permission.GET_ACCOUNTS);
		MainActivity activity = launch(MainActivity.class);
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(fragment instanceof PermissionsFragment);
		assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.GET_ACCOUNTS));

		// without the permission the device shows no accounts; they appear once it is granted
		addAccounts("a@gmail.com");
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		// Robolectric shows no permission dialog, so the result is handed to the fragment
		// directly.
		fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.GET_ACCOUNTS},
				new int[]{PackageManager.PERMISSION_GRANTED});
		idle();

		// The grant must swap in SyncConfigFragment and reload the registry so the card shows the
		// new account.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SyncConfigFragment);
		TextView title = activity.findViewById(R.id.account_card).findViewById(R.id.account_text);
		waitFor(() -> "a@gmail.com".equals(title.getText().toString()));
	}

	/** The one selected account's name, from the registry's last list. */
	private static String selected() {
		String name = null;
		// Passing true reads the registry's last list instead of loading again.
		for (UserAccount it : AccountRegistryService.instance.fetchAccounts(true, null)) {
			if (it.preferences.isSelected()) {
				// Fails if a second account is also selected, since exactly one may be.
				assertEquals(null, name);
				name = it.account.name;
			}
		}
		return name;
	}

	private static View row(RecyclerView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(R.id.account_text);
			// Rows without an account_text view are skipped; only account rows are matched by
			// name.
			if (text != null && name.equals(text.getText().toString())) return list.getChildAt(i);
		}
		throw new AssertionError("no row for " + name);
	}
}
