/*
 * Drives the per-account sync screen through its list rows and checks both what the rows show and
 * what the account registry stores. Each test first calls open(), which registers one account,
 * launches the activity and sets the shared fields that every helper reads. Rows are found by view
 * id across all adapter positions, and unbound rows are scrolled into view, so a lookup returns
 * null instead of failing when no row has the id. Each click runs idle(), so posted UI work
 * finishes before the stored preferences are read back.
 */
package com.lansavex.disconnect.from.work.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.lansavex.disconnect.from.work.AppTestCase;
import com.lansavex.disconnect.from.work.model.entities.AccountPreferences;
import com.lansavex.disconnect.from.work.model.entities.AccountPreferences.State;
import com.lansavex.disconnect.from.work.model.entities.OverridePreference;
import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.model.entities.WeekPreferences;
import com.lansavex.disconnect.from.work.model.entities.Weekdays;
import com.lansavex.disconnect.from.work.model.services.AccountRegistryService;
import com.lansavex.disconnect.from.work.model.services.AlarmReceiver;
import com.lansavex.disconnect.from.work.model.services.AlarmService;
import com.lansavex.disconnect.from.work.model.services.PersistencyService;
import com.lansavex.disconnect.from.work.ui.adapter.ArrayAdapter;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.AddRuleAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.UnmanagedAD;
import com.lansavex.quiet_for_gmail.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SyncScreenTest extends AppTestCase {

	/**
	 * These are set by open() and read by the row and dialog helpers.
	 */
	private Account account;
	private MainActivity activity;
	private RecyclerView list;

	@Test
	public void statusCardShowsRuleStateAndNextChange() throws Exception {
		open();
		// no rules: always on, nothing ahead
		assertStatus(R.string.status_sync_on, MaterialIcons.md_sync, null);

		Calendar now = Calendar.getInstance();
		// This is the minute of the day now; for example, 14:05 gives 14 * 60 + 5 = 845.
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// every day from now for 3 hours, then from 3 to 4 hours ahead (wrapping past midnight)
		setRules(new WeekPreferences(minute, (minute + 180) % 1440, new Weekdays(127)));
		waitFor(() -> row(R.id.next_event).getVisibility() == View.VISIBLE);
		// A rule that covers now keeps sync on, with a change to off when the rule ends 180
		// minutes later.
		assertStatus(R.string.status_sync_on, MaterialIcons.md_sync, app.getString(R.string.status_sync_changes_off, "3 hours from now"));

		// The window now starts 180 minutes ahead, so now lies outside every rule and sync reads
		// off; near midnight the modulo wraps, so minute 1300 gives a window from 40 to 100.
		setRules(new WeekPreferences((minute + 180) % 1440, (minute + 240) % 1440, new Weekdays(127)));
		waitFor(() -> text(R.id.account_state).equals(app.getString(R.string.status_sync_off)));
		assertStatus(R.string.status_sync_off, MaterialIcons.md_sync_disabled, app.getString(R.string.status_sync_changes_on, "3 hours from now"));
	}

	@Test
	public void overrideIsSetShownAndRemoved() throws Exception {
		open();
		// Cancel must close the dialog and store nothing, which leaves toTime at 0.
		click(row(R.id.override_btn));
		DialogFragment dialog = dialog("override-it");
		click(dialog.getView().findViewById(R.id.cancel_btn));
		assertNull(dialog("override-it"));
		assertEquals(0, stored().getOverridePreference().getToTime());

		click(row(R.id.override_btn));
		dialog = dialog("override-it");
		click(dialog.getView().findViewById(R.id.more_btn));
		click(dialog.getView().findViewById(R.id.radio_on));
		// a rotation keeps the chosen duration and state
		activity = (MainActivity) recreate();
		// The recreated activity has new views, so the list and the dialog are looked up again.
		list = activity.findViewById(R.id.recycler_view);
		dialog = dialog("override-it");
		// This is taken before OK is pressed; the stored end must fall within 5000 ms of now plus
		// 120 minutes.
		long expected = System.currentTimeMillis() + 120 * 60000L;
		click(dialog.getView().findViewById(R.id.ok_btn));
		OverridePreference override = stored().getOverridePreference();
		assertTrue(override.getValue());
		assertEquals(expected, override.getToTime(), 5000);
		assertNull(dialog("override-it"));
		// While an override is active, its row replaces the account status line.
		waitFor(() -> row(R.id.text_override) != null);
		assertNull(row(R.id.account_state));

		// Deleting the override resets toTime to 0 and brings the status line back.
		click(row(R.id.delete_btn));
		assertEquals(0, stored().getOverridePreference().getToTime());
		waitFor(() -> row(R.id.account_state) != null);
		assertNull(row(R.id.text_override));
	}

	@Test
	public void weekRulesAreEditedAndPersisted() throws Exception {
		open();
		click(row(R.id.add_rule_btn));
		assertEquals(1, stored().getWeekPreferences().size());
		waitFor(() -> row(R.id.btn_day_1) != null);

		// en-US weeks start on Sunday, so the first button adds Sunday to Monday-Friday
		click(row(R.id.btn_day_1));
		// This is 95: 31 for Monday to Friday plus 64 for Sunday.
		assertEquals(31 | 64, stored().getWeekPreferences().get(0).getWeekdays().dayMask);

		pickTime(R.id.from_container, "from-0", 8, 30);
		pickTime(R.id.to_container, "to-0", 21, 0);
		WeekPreferences rule = stored().getWeekPreferences().get(0);
		// 8:30 is stored as 8 * 60 + 30 = 510 minutes, and 21:00 as 1260.
		assertEquals(510, rule.getFromTime());
		assertEquals(1260, rule.getToTime());
		waitFor(() -> text(R.id.from_text).equals("08:30") && text(R.id.to_text).equals("21:00"));

		// Once a rule exists, further rules are added from the row whose adapter item is
		// AddRuleAD.INSTANCE.
		click(itemView(items().indexOf(AddRuleAD.INSTANCE)));
		assertEquals(2, stored().getWeekPreferences().size());
		waitFor(() -> rows(R.id.delete_btn).size() == 2);
		click(rows(R.id.delete_btn).get(1));
		assertEquals(1, stored().getWeekPreferences().size());
		assertEquals(510, stored().getWeekPreferences().get(0).getFromTime());
		// The preferences are kept as JSON under acc_preferences, so the remaining rule must
		// appear there with mask 95.
		assertTrue(PersistencyService.getString("acc_preferences").contains(
				"\"weekPreferences\":[{\"fromTime\":510,\"toTime\":1260,\"weekdays\":{\"dayMask\":95}}]"));
		waitFor(() -> rows(R.id.delete_btn).size() == 1);
	}

	@Test
	public void notificationsSwitchIsStored() throws Exception {
		open();
		assertTrue(stored().isNotification());
		// The first switch is the notification one; it starts on, and each click flips the stored
		// flag.
		click(rows(R.id.check_box).get(0));
		assertFalse(stored().isNotification());
		click(rows(R.id.check_box).get(0));
		assertTrue(stored().isNotification());
	}

	@Test
	public void manageSwitchDetachesThroughTheAlarm() throws Exception {
		open();
		// Auto sync for gmail-ls is turned off first, so that restoring it can be observed.
		ContentResolver.setSyncAutomatically(account, "gmail-ls", false);
		// The last switch is the manage switch; turning it off only marks the account DETACHING
		// until the alarm runs.
		click(last(rows(R.id.check_box)));
		assertEquals(State.DETACHING, stored().getState());
		waitFor(() -> items().contains(UnmanagedAD.layoutId));

		// The receiver starts AlarmService; the recorded intent is then fed to a service built by
		// Robolectric.
		new AlarmReceiver().onReceive(app, new Intent());
		Intent started = shadowOf(app).getNextStartedService();
		AlarmService service = Robolectric.buildIntentService(AlarmService.class, started).create().get();
		// onHandleIntent is protected, so it is called by reflection to run the service work
		// synchronously.
		Method handle = AlarmService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(service, started);
		// Handling the alarm restores auto sync and completes the move to UNMANAGED.
		assertTrue(ContentResolver.getSyncAutomatically(account, "gmail-ls"));
		assertEquals(State.UNMANAGED, stored().getState());

		waitFor(() -> items().contains(UnmanagedAD.layoutId) && ((CompoundButton) last(rows(R.id.check_box))).isChecked());
		click(last(rows(R.id.check_box)));
		assertEquals(State.MANAGED, stored().getState());
		waitFor(() -> !items().contains(UnmanagedAD.layoutId));
	}

	@Test
	public void rateCardOpensStoreAndDismisses() throws Exception {
		open();
		click(row(R.id.rate_btn));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), intent.getData());

		// Dismissing sets the dismissRate flag, and then the rate card leaves the list.
		click(row(R.id.dismiss_btn));
		assertTrue(PersistencyService.getFlag("dismissRate"));
		waitFor(() -> row(R.id.rate_btn) == null);
	}

	/** Launches the main screen with one account and waits for its rows. */
	private void open() throws Exception {
		account = addAccounts("a@gmail.com")[0];
		activity = launch(MainActivity.class);
		list = activity.findViewById(R.id.recycler_view);
		// The first switch appearing means the account rows are bound.
		waitFor(() -> row(R.id.check_box) != null);
	}

	private static AccountPreferences stored() {
		// This reads the stored preferences of the first account from the registry, not from the
		// views.
		return AccountRegistryService.instance.fetchAccounts(true, null).get(0).preferences;
	}

	private static void setRules(WeekPreferences... rules) {
		UserAccount current = AccountRegistryService.instance.fetchAccounts(true, null).get(0);
		// This replaces the first account's whole rule list with the given rules.
		AccountRegistryService.instance.updateAccount(current.withPreferences(
				current.preferences.setWeekPreferences(Arrays.asList(rules))), false);
	}

	private void assertStatus(int state, MaterialIcons icon, String next) {
		assertEquals(app.getString(state), text(R.id.account_state));
		// The state icon is a font glyph, so its text is compared with the icon's single
		// character.
		assertEquals(String.valueOf(icon.character()), text(R.id.state_icon));
		assertEquals(next == null ? View.GONE : View.VISIBLE, row(R.id.next_event).getVisibility());
		if (next != null) assertEquals(next, text(R.id.next_event));
	}

	private void pickTime(int container, String tag, int hour, int minute) throws Exception {
		click(row(container));
		RadialTimePickerDialog picker = (RadialTimePickerDialog) dialog(tag);
		// Hour and minute go straight to the listener held in the picker's mCallback field instead
		// of through the dial.
		this.<RadialTimePickerDialog.OnTimeSetListener>field(RadialTimePickerDialog.class, picker, "mCallback")
				.onTimeSet(picker, hour, minute);
		picker.dismiss();
		idle();
	}

	private DialogFragment dialog(String tag) {
		FragmentManager fragments = activity.getSupportFragmentManager();
		// This is null when no fragment has the tag, which is how the tests see that a dialog has
		// closed.
		return (DialogFragment) fragments.findFragmentByTag(tag);
	}

	private static void click(View view) {
		view.performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) row(id)).getText().toString();
	}

	private List<?> items() {
		ArrayAdapter<?, ?> adapter = (ArrayAdapter<?, ?>) list.getAdapter();
		List<Object> items = new ArrayList<>();
		// The adapter items are copied so that tests can use contains and indexOf; they may be
		// delegate instances or layout ids.
		for (int i = 0; i < adapter.getItemCount(); i++) items.add(adapter.getItem(i));
		return items;
	}

	/** The row at this position, scrolled into view. */
	private View itemView(int position) {
		// RecyclerView binds only rows near the visible area, so an unbound position is scrolled
		// to and looked up again.
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		if (holder == null) {
			list.scrollToPosition(position);
			idle();
			holder = list.findViewHolderForAdapterPosition(position);
		}
		return holder == null ? null : holder.itemView;
	}

	/** The views with this id in the rows, top to bottom. */
	@SuppressWarnings("unchecked")
	private <T extends View> List<T> rows(int id) {
		List<T> views = new ArrayList<>();
		// Positions are scanned in order, so the result follows row order; rows without the id are
		// skipped.
		for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
			View item = itemView(pos);
			View view = item == null ? null : item.findViewById(id);
			if (view != null) views.add((T) view);
		}
		return views;
	}

	private <T extends View> T row(int id) {
		List<T> views = rows(id);
		return views.isEmpty() ? null : views.get(0);
	}

	private static <T> T last(List<T> views) {
		// An empty list makes the index -1 and throws.
		return views.get(views.size() - 1);
	}
}
