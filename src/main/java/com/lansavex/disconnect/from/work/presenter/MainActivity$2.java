/*
 * Account click handler given to UserListAD. It asks the account registry to fetch accounts,
 * passing an AccountRegistryService$6 built from the registry and the clicked account. It then
 * closes the left drawer.
 */
package com.lansavex.disconnect.from.work.presenter;

import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.model.services.AccountRegistryService;
import com.lansavex.disconnect.from.work.model.services.AccountRegistryService$6;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.UserListAD;

class MainActivity$2 implements UserListAD.ClickListener {
    final MainActivity activity;

    MainActivity$2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccountClicked(UserAccount account) {
        AccountRegistryService accountRegistry = AccountRegistryService.instance;
        accountRegistry.fetchAccounts(false, new AccountRegistryService$6(accountRegistry, account));
        // Runs right after the fetch is requested, without waiting for its callback.
        this.activity.drawerLayout.closeDrawer(this.activity.leftDrawer);
    }
}
