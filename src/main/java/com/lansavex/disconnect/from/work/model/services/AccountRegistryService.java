/*
 * Keeps the device accounts that have a "com.google" sync adapter for the "gmail-ls" authority,
 * each paired with its stored preferences, and publishes the current list through a
 * BehaviorSubject. buildAccountsSingle either rereads the accounts from AccountManager and merges
 * the preferences decoded from the "acc_preferences" string, or copies the last emitted list. It
 * then applies an optional configurator, makes sure a non-empty list has exactly one selected
 * account, sorts the list by userId and emits it. The constructor's subscription writes every
 * emitted list back to storage. observeAccounts starts the first load lazily.
 */
package com.lansavex.disconnect.from.work.model.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.ContentResolver;
import android.content.SyncAdapterType;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansavex.disconnect.from.work.App;
import com.lansavex.disconnect.from.work.model.entities.AccountPreferences;
import com.lansavex.disconnect.from.work.model.entities.AccountSource;
import com.lansavex.disconnect.from.work.model.entities.UserAccount;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Single;
import rx.singles.BlockingSingle;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

/**
 * Service to query device account for the [accounts managed and rules applied]
 */
public class AccountRegistryService {

  /**
   * The single shared instance; building it reads App.getContext(), so the application context
   * must already be available when the class is first used.
   */
  public static final AccountRegistryService instance = new AccountRegistryService();

  final Gson gson = new Gson();
  /**
   * Gives Gson the full generic type, so the stored JSON decodes back into a collection of
   * AccountPreferences instead of untyped maps.
   */
  final Type accountListType = new TypeToken<Collection<AccountPreferences>>() {
  }.getType();

  /**
   * Set only by the synchronized observeAccounts, so the first subscriber triggers one fresh load
   * and later subscribers reuse the subject's latest value.
   */
  private boolean loaded = false;
  /**
   * Replays its latest list to each new subscriber, and is the value that buildAccountsSingle
   * copies when lastKnownState is true.
   */
  BehaviorSubject<List<UserAccount>> accounts = BehaviorSubject.create();
  private final AccountManager accountManager = AccountManager.get(App.getContext());
  private final PackageManager packageManager = App.getContext().getPackageManager();

  private AccountRegistryService() {
    // Every list emitted by a refresh, a fetch or an update is stored here, so callers never need
    // a separate save step.
    accounts.subscribe(this::persistAccounts);
  }

  /**
   * The first call loads the accounts on the calling thread while holding this object's lock,
   * because refresh applies no scheduler.
   */
  public final synchronized Observable<List<UserAccount>> observeAccounts() {
    if (!loaded) {
      loaded = true;
      refresh(null);
    }
    // A slow subscriber skips intermediate lists and receives only the newest one.
    return accounts.onBackpressureLatest();
  }

  public final synchronized Observable<UserAccount> observeSelectedAccount() {
    // Maps each list to its first selected account, or to null when none is selected.
    // distinctUntilChanged drops emissions where the same account, compared with equals, stays
    // selected.
    return observeAccounts().map(accountList -> {
      for (UserAccount it : accountList) {
        if (it.preferences.isSelected()) {
          return it;
        }
      }
      return null;
    }).distinctUntilChanged();
  }

  /**
   * Blocks on a copy of the last emitted list and swaps in the given preferences at the matching
   * entry's position. Normalisation, sorting, emission and persistence still run even when no
   * entry matches.
   */
  public final void updateAccount(final UserAccount account, boolean applySync) {
    fetchAccounts(true, accounts -> {
      if (!accounts.isEmpty()) {
        int i = 0;
        UserAccount match = null;
        for (UserAccount it : accounts) {
          // Accounts are matched by their Account value, and i counts the entries before the
          // match, so remove and add keep the entry in the same position.
          if (it.account.equals(account.account)) {
            match = it;
            break;
          }
          i++;
        }
        if (match != null) {
          accounts.remove(i);
          // Only the preferences come from the argument; sources, icon and the other fields are
          // kept from the stored entry.
          accounts.add(i, match.withPreferences(account.preferences));
        }
      }
    });

    // Runs only after the blocking update has emitted the new list.
    if (applySync) {
      ScheduleService.instance.scheduleIfNeeded(true);
    }
  }


  /**
   * Stores only each account's preferences, as a JSON array; sources, icons and photos are rebuilt
   * from the system on every fresh load.
   */
  private synchronized void persistAccounts(List<UserAccount> list) {
    List<AccountPreferences> accountPreferences = new ArrayList<>(list.size());
    for (UserAccount it : list) {
      accountPreferences.add(it.preferences);
    }
    String prefs = gson.toJson(accountPreferences, accountListType);
    PersistencyService.setString("acc_preferences", prefs);
  }

  /**
   * First pass: keeps only the accounts that have at least one matching sync adapter. Second pass:
   * builds a UserAccount for each kept account, using its stored preferences or the defaults.
   */
  private List<UserAccount> loadAccounts(Map<Account, AccountPreferences> accountPreferences) {
    Timber.d("gettingInfo %s", (Object) null);

    final Account[] allAccounts = accountManager.getAccounts();

    final List<Pair<Account, List<AccountSource>>> userAccounts = new ArrayList<>();
    for (Account it : allAccounts) {
      List<AccountSource> supportedSyncAdapters = new ArrayList<>();
      List<SyncAdapterType> adapterTypes = getSyncAdapterTypes(it);
      for (SyncAdapterType adapterType : adapterTypes) {
        // Only this adapter counts, so non-Google accounts, and Google accounts without it, are
        // dropped by the emptiness check below.
        if ("com.google".equals(adapterType.accountType) &&
                "gmail-ls".equals(adapterType.authority)) {
          Timber.v("%s - %s - %s", it.name, it.type, adapterType.authority);
          supportedSyncAdapters.add(
                  new AccountSource(adapterType,
                          ContentResolver.getSyncAutomatically(it, adapterType.authority)));
        }
      }
      if (!supportedSyncAdapters.isEmpty()) {
        userAccounts.add(new Pair<>(it, supportedSyncAdapters));
      }
    }

    final List<UserAccount> list = new ArrayList<>();
    Timber.v("getting details");

    for (Pair<Account, List<AccountSource>> it : userAccounts) {
      Account account = it.first;
      List<AccountSource> sources = it.second;

      // Looks preferences up by Account equality (name and type), so renamed or removed accounts
      // lose their stored entry.
      AccountPreferences preferences = accountPreferences.get(account);
      if (preferences == null) {
        preferences = AccountPreferences.getDefault(account);
      }

      list.add(new UserAccount(
              list.size(),
              account,
              sources,
              getAccountIcon(account),
              getContactPhotoUri(account),
              hasEnabledSource(sources),
              preferences));
    }

    Timber.v("getting info done");
    return list;
  }

  private static boolean hasEnabledSource(List<AccountSource> sources) {
    for (AccountSource source : sources) {
      if (source.syncEnabled) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the icon of the first authenticator whose type equals the account type, or null when
   * no authenticator matches.
   */
  private Drawable getAccountIcon(Account account) {
    Drawable accountIcon = null;
    final AuthenticatorDescription[] authenticatorTypes = accountManager.getAuthenticatorTypes();
    for (AuthenticatorDescription authDescription : authenticatorTypes) {
      if (authDescription.type.equals(account.type)) {
        accountIcon = packageManager.getDrawable(
                authDescription.packageName, authDescription.iconId, null);
        break;
      }
    }

    return accountIcon;
  }

  /**
   * Finds contact email rows whose address equals the account name and that have a thumbnail,
   * ordered by contact_id, and returns the first row's thumbnail URI. Any exception, or no
   * matching row, yields null, and the cursor is always closed.
   */
  private static String getContactPhotoUri(Account account) {
    String    accountName = account.name;
    Cursor cursor = null;
    final ContentResolver resolver = App.getContext().getContentResolver();
    final String[] projection = new String[]{"photo_thumb_uri"};
    try {
      cursor = resolver.query(ContactsContract.Data.CONTENT_URI, projection,
              "mimetype=? AND data1=? AND photo_thumb_uri IS NOT NULL",
              new String[]{"vnd.android.cursor.item/email_v2", accountName}, "contact_id");

      if (cursor != null && cursor.moveToNext()) {
        return cursor.getString(0);
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Returns the system sync adapters whose account type equals the account's type; the list is
   * empty for a null account or when the system returns no adapters.
   */
  private static List<SyncAdapterType> getSyncAdapterTypes(Account account) {
    List<SyncAdapterType> syncAdapters = new ArrayList<>();
    if (account != null) {
      SyncAdapterType[] syncAdapterTypes = ContentResolver.getSyncAdapterTypes();
      if (syncAdapterTypes != null) {
        for (SyncAdapterType sat : syncAdapterTypes) {
          if (TextUtils.equals(sat.accountType, account.type)) {
            syncAdapters.add(sat);
          }
        }
      }
    }
    return syncAdapters;
  }

  /**
   * Rereads the accounts from the system and delivers the result only through the subject; it runs
   * synchronously on the caller's thread.
   */
  public final void refresh(CustomConfigurator configurator) {
    buildAccountsSingle(false, configurator).subscribe();
  }

  /**
   * Blocks until the list is built and emitted, then also returns it.
   */
  public final List<UserAccount> fetchAccounts(boolean lastKnownState, CustomConfigurator config) {
    return BlockingSingle.from(buildAccountsSingle(lastKnownState, config)).value();
  }

  final Single<List<UserAccount>> buildAccountsSingle(boolean lastKnownState, CustomConfigurator configurator) {
    Observable<List<UserAccount>> observable;
    if (lastKnownState) {
      // Takes the subject's current list, waiting if nothing has been emitted yet, and copies it
      // so the in-place edits below don't alter a list already handed to subscribers.
      observable = accounts.first().single().map(accountList -> new ArrayList<>(accountList));
    } else {
      observable = Observable.fromCallable(() -> {
        Map<Account, AccountPreferences> prefs = new HashMap<>();
        String pref = PersistencyService.getString("acc_preferences");
        if (pref != null) {
          // If two stored entries share an Account, the later one wins.
          for (AccountPreferences it : (Collection<AccountPreferences>) gson.fromJson(pref, accountListType)) {
            prefs.put(it.getAccount(), it);
          }
        }
        return loadAccounts(prefs);
      });
    }

    // The configurator runs before selection is normalised, so it may leave any number of accounts
    // selected.
    if (configurator != null) {
      observable = observable.doOnNext(configurator::configure);
    }

    // Keeps the first selected entry and deselects the rest; if none is selected, it selects entry
    // 0. For example, flags [false, true, true] become [false, true, false], [false, false]
    // becomes [true, false], and an empty list is left as it is. The list is then sorted by
    // ascending userId and pushed into the subject.
    return observable.doOnNext(accounts -> {
          UserAccount wasSelected = null;
          for (int i = 0; i < accounts.size(); i++) {
            UserAccount it = accounts.get(i);
            final boolean isSelected = it.preferences.isSelected();
            if (!isSelected) {
              continue;
            }
            if (wasSelected != null) {
              accounts.set(i, it.withPreferences(it.preferences.setSelected(false)));
            } else {
              wasSelected = it;
            }
          }
          if (wasSelected == null && !accounts.isEmpty()) {
            wasSelected = accounts.get(0);
            accounts.set(0, wasSelected.withPreferences(wasSelected.preferences.setSelected(true)));
          }
        }
    ).doOnNext(it -> Collections.sort(it, (o1, o2) -> (o1.userId < o2.userId ? -1 : (o1.userId == o2.userId ? 0 : 1)))).doOnNext(it -> accounts.onNext(it)).toSingle();
  }

  /**
   * Receives the mutable list and may replace entries in place before selection is normalised.
   */
  public interface CustomConfigurator {
    void configure(List<UserAccount> list);
  }

  /**
   * Selects the entries whose accountKey equals accountId and deselects all others. If no key
   * matches, normalisation then selects the first entry.
   */
  public static class SelectByAccountKey implements CustomConfigurator {

    final AccountRegistryService service;
    final String          accountId;

    public SelectByAccountKey(AccountRegistryService service, String accountId) {
      this.service = service;
      this.accountId = accountId;
    }

    @Override
    public final void configure(List<UserAccount> list) {
      for (int i = 0; i < list.size(); i++) {
        UserAccount accountX = list.get(i);
        // Only entries whose flag actually changes are replaced.
        final boolean shouldSelect = accountX.accountKey.equals(accountId);
        if (accountX.preferences.isSelected() != shouldSelect) {
          list.set(i, accountX.withPreferences(accountX.preferences.setSelected(shouldSelect)));
        }
      }
    }
  }

  /**
   * The same as SelectByAccountKey, except entries are matched by their Account value.
   */
  public static class SelectByAccount implements CustomConfigurator {

    final AccountRegistryService service;
    final UserAccount     account;

    public SelectByAccount(AccountRegistryService service, UserAccount account) {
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
}
