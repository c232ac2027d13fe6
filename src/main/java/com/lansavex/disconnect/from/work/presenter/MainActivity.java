/*
 * Main screen that hosts SyncConfigFragment in content_frame and a drawer whose RecyclerView lists
 * a header, the accounts and a settings row. onCreate builds the adapter, adds the fragment only
 * on a fresh start, and schedules the alarm once per process. onResume locks the drawer closed.
 * ShowAccountsAction then refills the adapter from each emitted account list and unlocks the drawer
 * when accounts exist. A new intent carrying choose_account_id makes the account registry refresh
 * with that id.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavex.disconnect.from.work.App;
import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.model.services.AccountRegistryService;
import com.lansavex.disconnect.from.work.model.services.ScheduleService;
import com.lansavex.disconnect.from.work.ui.adapter.GenericAdapterDelegate;
import com.lansavex.disconnect.from.work.ui.adapter.MultiTypeAdapter;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.SettingsAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.UserListAD;
import com.lansavex.quiet_for_gmail.R;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {

	@BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
	@BindView(R.id.left_drawer) ViewGroup leftDrawer;
	@BindView(R.id.drawer_account_list) RecyclerView accountList;

	MultiTypeAdapter<Object> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		ButterKnife.bind(this);

		// AccountClickListener receives account clicks and MoreClickListener receives settings clicks.
		adapter = MultiTypeAdapter.Builder.create()
				.addDelegate(new UserListAD(new AccountClickListener(this)))
				.addDelegate(new GenericAdapterDelegate(String.class))
				.addDelegate(new SettingsAD(new MoreClickListener(this)))
				.build();

		accountList.setHasFixedSize(true);
		accountList.setLayoutManager(new LinearLayoutManager(this));
		accountList.setAdapter(adapter);

		// Runs only on a fresh start with content_frame empty, so recreation does not add a second
		// fragment.
		if (savedInstanceState == null && getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
			Fragment fragment = null;
			try {
				// Any failure to create the fragment is rethrown unchecked and ends onCreate
				// instead of leaving the frame empty.
				fragment = SyncConfigFragment.class.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("Error creating fragment", e);
			}
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
		}

		if (savedInstanceState == null) {
			// scheduleIfNeeded schedules at most once per process, so rotation or returning here
			// does not reset the alarm. false is sent as the by_user extra.
			ScheduleService.instance.scheduleIfNeeded(false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// Only intents with this extra trigger a refresh; all others are ignored.
			String accId = intent.getStringExtra("choose_account_id");
			if (accId != null) {
				AccountRegistryService s = AccountRegistryService.instance;
				s.refresh(new AccountRegistryService.SelectByAccountKey(s, accId));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Locked closed on every resume until ShowAccountsAction sets the lock mode from the emitted
		// list.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Each resume subscribes again, passing the main-thread scheduler and lifecycleProvider
		// into the chain. ShowAccountsAction handles each emitted list.
		AccountRegistryService.instance.observeAccounts()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(lifecycleProvider.bindToLifecycle())
				.subscribe(new ShowAccountsAction(this));

	}

	/*
	 * Click handler given to SettingsAD that opens MoreActivity, building the intent with the
	 * application context.
	 */
	static class MoreClickListener implements View.OnClickListener {
		final MainActivity activity;

		MoreClickListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			this.activity.startActivity(new Intent(App.getInstance(), MoreActivity.class));
		}
	}

	/*
	 * Account click handler given to UserListAD. It asks the account registry to fetch accounts,
	 * passing an AccountRegistryService.SelectByAccount built from the registry and the clicked account. It then
	 * closes the left drawer.
	 */
	static class AccountClickListener implements UserListAD.ClickListener {
		final MainActivity activity;

		AccountClickListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onAccountClicked(UserAccount account) {
			AccountRegistryService accountRegistry = AccountRegistryService.instance;
			accountRegistry.fetchAccounts(false, new AccountRegistryService.SelectByAccount(accountRegistry, account));
			// Runs right after the fetch is requested, without waiting for its callback.
			this.activity.drawerLayout.closeDrawer(this.activity.leftDrawer);
		}
	}

	/*
	 * Receives each emitted account list and rebuilds the drawer items as a header string, the
	 * accounts and the SettingsAD layout id. It then sets the drawer's lock mode from whether the list
	 * is empty.
	 */
	static class ShowAccountsAction implements Action1<List<UserAccount>> {
		final MainActivity activity;

		ShowAccountsAction(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void call(List<UserAccount> accounts) {
			// The list grows past its initial capacity as needed; three accounts give five items.
			List<Object> items = new ArrayList<>(accounts.size() + 1);
			items.add("Header");
			items.addAll(accounts);
			items.add(SettingsAD.layoutId);
			// The same adapter is reused, so each emission replaces the previous items.
			this.activity.adapter.setItems(items);
			DrawerLayout drawerLayout = this.activity.drawerLayout;
			boolean noAccounts = accounts.isEmpty();
			// keep the drawer locked closed while there are no accounts
			int lockMode;
			if (noAccounts) {
				lockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
			} else {
				lockMode = DrawerLayout.LOCK_MODE_UNLOCKED;
			}

			drawerLayout.setDrawerLockMode(lockMode);
		}
	}
}
