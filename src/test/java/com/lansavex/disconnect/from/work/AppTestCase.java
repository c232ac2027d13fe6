package com.lansavex.disconnect.from.work;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SyncAdapterType;
import android.os.Looper;

import com.lansavex.disconnect.from.work.model.services.AccountRegistryService;
import com.lansavex.disconnect.from.work.model.services.FileLogger;
import com.lansavex.disconnect.from.work.model.services.PersistencyService;
import com.lansavex.disconnect.from.work.model.services.ScheduleService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import timber.log.Timber;

/**
 * Runs each test on the app as the manifest starts it. The app's singletons live as long as the
 * class loader, which Robolectric keeps across tests, so their state is reset here: the stored
 * preferences, the registry's load flag, the once-per-process schedule flag and the log writer.
 * Accounts go to the AccountManager that the registry was created with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected App app;
	private final List<ActivityController<?>> controllers = new ArrayList<>();

	@Before
	public void resetApp() throws Exception {
		app = App.getInstance();
		this.<SharedPreferences>field(PersistencyService.class, null, "preferences").edit().clear().commit();
		setField(AccountRegistryService.instance, "loaded", false);
		setField(ScheduleService.instance, "scheduled", false);
		FileLogger.instance.writer = null;
		accountManager().removeAllAccounts();
		ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[]{
				new SyncAdapterType("gmail-ls", "com.google", true, true),
				new SyncAdapterType("com.android.contacts", "com.google", true, true),
				new SyncAdapterType("gmail-ls", "com.other", true, true)});
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
	}

	@After
	public void closeApp() {
		for (ActivityController<?> controller : controllers) {
			controller.pause().stop().destroy();
		}
		idle();
		Timber.uprootAll();
	}

	protected org.robolectric.shadows.ShadowAccountManager accountManager() throws Exception {
		return shadowOf(this.<AccountManager>field(AccountRegistryService.class, AccountRegistryService.instance, "accountManager"));
	}

	/** Adds Google accounts and returns them; each has Gmail's sync adapter. */
	protected Account[] addAccounts(String... names) throws Exception {
		Account[] accounts = new Account[names.length];
		for (int i = 0; i < names.length; i++) {
			accounts[i] = new Account(names[i], "com.google");
			accountManager().addAccount(accounts[i]);
		}
		return accounts;
	}

	protected <T extends Activity> T launch(Class<T> activityClass) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
		controllers.add(controller);
		idle();
		return controller.get();
	}

	/** Recreates the last launched activity, as a rotation does, and returns the new one. */
	protected Activity recreate() {
		ActivityController<?> controller = controllers.get(controllers.size() - 1).recreate();
		idle();
		return controller.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; work on Schedulers.io() ends elsewhere. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
			Thread.sleep(10);
		}
	}

	@SuppressWarnings("unchecked")
	protected <T> T field(Class<?> type, Object target, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(target);
	}

	private static void setField(Object target, String name, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}
}
