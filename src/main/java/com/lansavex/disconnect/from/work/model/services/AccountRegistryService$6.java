package com.lansavex.disconnect.from.work.model.services;

import com.lansavex.disconnect.from.work.model.entities.UserAccount;

import java.util.List;

/**
 * Selects only the account equal to the given account's Account and deselects the rest; with no
 * match all are deselected. Unchanged entries stay untouched.
 */
public class AccountRegistryService$6 implements AccountRegistryService.CustomConfigurator {

  final AccountRegistryService service;
  final UserAccount     account;

  public AccountRegistryService$6(AccountRegistryService service, UserAccount account) {
    this.service = service;
    this.account = account;
  }

  @Override
  public final void configure(List<UserAccount> list) {
    for (int i = 0; i < list.size(); i++) {
      UserAccount accountX = list.get(i);
      final boolean shouldSelect = accountX.account.equals(account.account);
      if (accountX.preferences.isSelected() != shouldSelect) {
        list.set(i, accountX.withPreferences(accountX.preferences.setSelected(shouldSelect)));
      }
    }
  }
}
