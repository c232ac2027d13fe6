/*
 * Common base for the app's activities, built on Navi so that an RxLifecycle provider comes from
 * this activity's lifecycle. Subclasses use that provider to bind their subscriptions, and Icepick
 * is called during creation and state saving.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.os.Bundle;

import com.trello.navi.component.support.NaviAppCompatActivity;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.navi.NaviLifecycle;

import icepick.Icepick;

public class BaseActivity extends NaviAppCompatActivity {

	/**
	 * Subclasses such as MainActivity pass this into their Rx chains.
	 */
	protected final LifecycleProvider<ActivityEvent> lifecycleProvider = NaviLifecycle.createActivityLifecycleProvider(this);

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		Icepick.restoreInstanceState(this, state);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Icepick.saveInstanceState(this, savedInstanceState);
	}

}
