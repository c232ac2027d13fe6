/*
 * Main screen that hosts SyncConfigFragment in content_frame and a drawer whose RecyclerView lists
 * a header, the accounts and a settings row. onCreate builds the adapter, adds the fragment only
 * on a fresh start, and schedules the alarm once per process. onResume locks the drawer closed.
 * MainActivity$3 then refills the adapter from each emitted account list and unlocks the drawer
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
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavex.disconnect.from.work.model.services.AccountRegistryService;
import com.lansavex.disconnect.from.work.model.services.AccountRegistryService$5;
import com.lansavex.disconnect.from.work.model.services.ScheduleService;
import com.lansavex.disconnect.from.work.ui.adapter.GenericAdapterDelegate;
import com.lansavex.disconnect.from.work.ui.adapter.MultiTypeAdapter;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.SettingsAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.UserListAD;
import com.lansavex.quiet_for_gmail.R;

import rx.android.schedulers.AndroidSchedulers;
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

		// MainActivity$2 receives account clicks and MainActivity$1 receives settings clicks.
		adapter = MultiTypeAdapter.Builder.create()
				.addDelegate(new UserListAD(new MainActivity$2(this)))
				.addDelegate(new GenericAdapterDelegate(String.class))
				.addDelegate(new SettingsAD(new MainActivity$1(this)))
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
				s.refresh(new AccountRegistryService$5(s, accId));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Locked closed on every resume until MainActivity$3 sets the lock mode from the emitted
		// list.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Each resume subscribes again, passing the main-thread scheduler and lifecycleProvider
		// into the chain. MainActivity$3 handles each emitted list.
		AccountRegistryService.instance.observeAccounts()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(lifecycleProvider.bindToLifecycle())
				.subscribe(new MainActivity$3(this));

	}

}
