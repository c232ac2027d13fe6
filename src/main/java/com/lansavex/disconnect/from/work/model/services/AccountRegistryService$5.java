package com.lansavex.disconnect.from.work.model.services;

import com.lansavex.disconnect.from.work.model.entities.UserAccount;

import java.util.List;

/**
 * Selects only the account whose accountKey equals accountId and deselects the rest; with no match
 * all are deselected. Only entries whose flag changes are rewritten.
 */
public class AccountRegistryService$5 implements AccountRegistryService.CustomConfigurator {

  final AccountRegistryService service;
  final String          accountId;

  public AccountRegistryService$5(AccountRegistryService service, String accountId) {
    this.service = service;
    this.accountId = accountId;
  }

  @Override
  public final void configure(List<UserAccount> list) {
    for (int i = 0; i < list.size(); i++) {
      UserAccount accountX = list.get(i);
      final boolean shouldSelect = accountX.accountKey.equals(accountId);
      if (accountX.preferences.isSelected() != shouldSelect) {
        list.set(i, accountX.withPreferences(accountX.preferences.setSelected(shouldSelect)));
      }
    }
  }
}
