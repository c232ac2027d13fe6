/*
 * Checks that the account registry lists only com.google accounts from the Robolectric
 * AccountManager, merges them with the JSON stored under acc_preferences, and writes preference
 * changes back. Matching is by account, so order changes and new accounts are handled without
 * losing stored values.
 */
package com.lansavex.disconnect.from.work.model.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentResolver;

import com.google.gson.Gson;
import com.lansavex.disconnect.from.work.AppTestCase;
import com.lansavex.disconnect.from.work.model.entities.AccountPreferences;
import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.model.entities.WeekPreferences;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AccountRegistryTest extends AppTestCase {
	private final AccountRegistryService registry = AccountRegistryService.instance;
	private final Gson gson = new Gson();

	@Test
	public void loadListsGmailAccountsWithDefaults() throws Exception {
		Account[] acc = addAccounts("a@gmail.com", "b@gmail.com");
		// Another account type on the same manager must be left out of the list.
		accountManager().addAccount(new Account("x@other.com", "com.other"));
		// The enabled flag is expected to follow automatic sync of the gmail-ls authority: only b
		// has it on.
		ContentResolver.setSyncAutomatically(acc[1], "gmail-ls", true);

		List<UserAccount> list = registry.observeAccounts().toBlocking().first();
		assertEquals(2, list.size());
		assertEquals(acc[0], list.get(0).account);
		assertEquals(acc[1], list.get(1).account);
		assertEquals(1, list.get(0).accountSources.size());
		assertFalse(list.get(0).enabled);
		assertTrue(list.get(1).enabled);
		// defaults apply, and the first account becomes the selected one
		assertEquals(gson.toJson(AccountPreferences.getDefault(acc[0]).setSelected(true)), gson.toJson(list.get(0).preferences));
		assertEquals(gson.toJson(AccountPreferences.getDefault(acc[1])), gson.toJson(list.get(1).preferences));
	}

	@Test
	public void onlyTheFirstSelectedStaysSelected() throws Exception {
		assertTrue(registry.observeAccounts().toBlocking().first().isEmpty());

		Account[] acc = addAccounts("a@gmail.com", "b@gmail.com", "c@gmail.com");
		// Two accounts are stored as selected; the reload must resolve this to one.
		PersistencyService.setString("acc_preferences", gson.toJson(Arrays.asList(
				AccountPreferences.getDefault(acc[0]),
				AccountPreferences.getDefault(acc[1]).setSelected(true),
				AccountPreferences.getDefault(acc[2]).setSelected(true))));
		List<UserAccount> list = registry.fetchAccounts(false, null);
		// Only b, the first selected in list order, keeps the flag; c loses it.
		assertFalse(list.get(0).preferences.isSelected());
		assertTrue(list.get(1).preferences.isSelected());
		assertFalse(list.get(2).preferences.isSelected());
	}

	@Test
	public void preferencesPersistPerAccount() throws Exception {
		addAccounts("a@gmail.com");
		UserAccount a = registry.fetchAccounts(false, null).get(0);
		// updateAccount must persist the change into the stored JSON, checked by the literal text
		// below.
		registry.updateAccount(a.withPreferences(a.preferences.setNotification(false)
				.setWeekPreferences(Collections.singletonList(WeekPreferences.getDefault()))), false);
		assertTrue(PersistencyService.getString("acc_preferences").contains("\"notification\":false"));

		// next load: a keeps its preferences, a new account gets defaults
		accountManager().removeAllAccounts();
		// Order is reversed and c is new, so preferences must be found by account, not by
		// position.
		Account[] acc = addAccounts("c@gmail.com", "a@gmail.com");
		List<UserAccount> list = registry.fetchAccounts(false, null);
		assertEquals(gson.toJson(AccountPreferences.getDefault(acc[0])), gson.toJson(list.get(0).preferences));
		assertFalse(list.get(1).preferences.isNotification());
		// 420 minutes is 07:00, the from time of WeekPreferences.getDefault() that was stored for
		// a.
		assertEquals(420, list.get(1).preferences.getWeekPreferences().get(0).getFromTime());
	}
}
