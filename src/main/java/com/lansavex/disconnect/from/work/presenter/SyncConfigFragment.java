/*
 * Shows the sync settings of the selected account as one scrolling list and turns each edit made
 * in that list into a new set of account preferences. onCreateView builds the collapsing header,
 * the drawer toggle and a MultiTypeAdapter whose delegates call back into this fragment. onResume
 * subscribes to the account registry and renders each selected account through showAccount. Edits
 * go through updatePreferences, which re-renders at once from an updated copy of the account and
 * then passes that copy to AccountRegistryService. The account and loaded fields hold the last
 * rendered state, which the edit callbacks read.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.lansavex.disconnect.from.work.model.entities.AccountPreferences;
import com.lansavex.disconnect.from.work.model.entities.OverridePreference;
import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.model.entities.WeekPreferences;
import com.lansavex.disconnect.from.work.model.entities.Weekdays;
import com.lansavex.disconnect.from.work.model.services.AccountRegistryService;
import com.lansavex.disconnect.from.work.model.services.PersistencyService;
import com.lansavex.disconnect.from.work.model.util.TimeTools;
import com.lansavex.disconnect.from.work.ui.adapter.MultiTypeAdapter;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.AddRuleAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.ManageAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.NoAccountsAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.NotificationsAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.OverrideAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.RateAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.RuleAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.SchedulerEmptyAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.SchedulerExplanationAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.SchedulerHeaderAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.SpinnerAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.StatusAD;
import com.lansavex.disconnect.from.work.ui.adapter_delegates.UnmanagedAD;
import com.lansavex.disconnect.from.work.ui.views.UserAccountView;
import com.lansavex.disconnect.from.work.util.Utils;
import com.lansavex.quiet_for_gmail.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.trello.navi.Event;
import com.trello.navi.Listener;
import com.trello.navi.component.support.NaviFragment;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.navi.NaviLifecycle;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class SyncConfigFragment extends NaviFragment implements RadialTimePickerDialog.OnTimeSetListener, OverrideDialog.OverrideDialogListener {

    /**
     * Last account passed to showAccount. It is null both before anything has loaded and when no
     * account exists; loaded tells these two cases apart.
     */
    UserAccount account = null;
    /**
     * Stays false until the registry emits; with a null account, false picks the spinner and true
     * picks the no-accounts card.
     */
    Boolean loaded = false;

    @BindView(R.id.app_bar_layout) AppBarLayout appBar;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.account_card) UserAccountView userAccountView;
    @BindView(R.id.background_image_sync) ImageView backgroundImageSync;
    @BindView(R.id.background_image_dont_sync) ImageView backgroundImageDontSync;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Created in onCreateView; showAccount replaces its whole item list on every render.
     */
    private MultiTypeAdapter<Object> adapter;
    /**
     * Maps this fragment's Navi lifecycle events to RxLifecycle events, so bindToLifecycle can end
     * the registry subscriptions at the matching lifecycle event.
     */
    private final LifecycleProvider<FragmentEvent> lifecycleProvider = NaviLifecycle.createFragmentLifecycleProvider(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with Icepick.saveInstanceState in onSaveInstanceState; the two calls must stay
        // together for saved fields to survive recreation.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.sync_config_fragment, container, false);
        // The annotated view fields are null until this bind, so it must come before any use of
        // toolbar, appBar or the other views below.
        ButterKnife.bind(this, rootView);
        toolbar.setTitle(R.string.app_name);

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            // Home-as-up gives the toolbar a navigation icon, which the drawer toggle and the
            // click listener below use.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The host activity must be a MainActivity that exposes drawerLayout, or this cast throws.
        final DrawerLayout drawerLayout = ((MainActivity) activity).drawerLayout;
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // The drawer belongs to the activity and outlives this view. Removing the toggle when the
        // view is destroyed keeps toggles from piling up as views are recreated. The listener then
        // removes itself, so it runs once.
        addListener(Event.DESTROY_VIEW, new Listener<Void>() {
            @Override
            public void call(Void v) {
                drawerLayout.removeDrawerListener(toggle);
                SyncConfigFragment.this.removeListener(this);
            }
        });

        // set the drawer toggle
        toggle.syncState();

        //clicking the navigation icon opens the drawer
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer must sit on the start edge or the click throws.
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // show the collapsed title and hide the account card only when fully collapsed
        final int collapsedColor = getResources().getColor(R.color.icons);
        final int expandedColor = getResources().getColor(R.color.transparent);
        appBar.addOnOffsetChangedListener((appBarLayout, offset) -> {
            // offset is 0 when the bar is fully expanded and reaches minus the total scroll range
            // when fully collapsed. With a range of 300, an offset of -300 sums to 0 and takes the
            // collapsed branch, while -299 keeps the card visible.
            if (appBarLayout.getTotalScrollRange() + offset<=0) {
                userAccountView.setVisibility(View.INVISIBLE);
                collapsingToolbarLayout.setCollapsedTitleTextColor(collapsedColor);
            } else {
                userAccountView.setVisibility(View.VISIBLE);
                collapsingToolbarLayout.setCollapsedTitleTextColor(expandedColor);
            }
        });
        // The expanded title stays transparent, so the account name appears only as the collapsed
        // title, in the color chosen by the listener above.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        // One PrettyTime in the default locale is shared by the status card and the override card.
        final PrettyTime prettyTime = new PrettyTime(Locale.getDefault());
        adapter = MultiTypeAdapter.Builder.create()
                .addDelegate(new StatusAD(prettyTime, new StatusAD.Delegate() {
                    @Override
                    public void onOverrideClicked() {
                        if (account!=null) {
                            // The dialog receives the inverse of whether the rule is active now,
                            // along with the user's 24-hour clock setting.
                            OverrideDialog.newInstance(SyncConfigFragment.this,
                                    account.account.name,
                                    !account.rule.isActive(Calendar.getInstance()),
                                    DateFormat.is24HourFormat(getActivity()))
                                    .show(getFragmentManager(), "override-it");
                        }
                    }
                }))
                .addDelegate(new OverrideAD(prettyTime, new OverrideAD.Delegate() {
                    @Override
                    public void onDeleteClick() {
                        if (account!=null) {
                            // remove the override preference
                            updatePreferences(account.preferences.setOverridePreference(OverridePreference.getDefault()));
                        }
                    }
                }))
                .addDelegate(new RuleAD(
                        new RuleAD.DeleteRuleListener() {
                            @Override
                            public void onDeleteRule(int index) {
                                if (account!=null) {
                                    // delete the rule at index
                                    List<WeekPreferences> preferences = new ArrayList<>(account.preferences.getWeekPreferences());
                                    preferences.remove(index);
                                    updatePreferences(account.preferences.setWeekPreferences(preferences));
                                }
                            }
                        },
                        new RuleAD.TimePickerDelegate() {
                            @Override
                            public void onTimeSelected(boolean from, int index) {
                                if (account!=null) {
                                    // show the time picker
                                    WeekPreferences pref = account.preferences.getWeekPreferences().get(index);
                                    if (from) {
                                        showTimePicker(pref.getFromTime(), "from-"+index);
                                    } else {
                                        showTimePicker(pref.getToTime(), "to-"+index);
                                    }
                                }
                            }
                        },
                        new RuleAD.WeekdaysListener() {
                            @Override
                            public void onWeekdaysChanged(Weekdays newWeekdays, int index) {
                                if (account!=null) {
                                    WeekPreferences weekPreferences = account.preferences.getWeekPreferences().get(index);
                                    // updateWeekPreference puts the rule returned by setWeekdays
                                    // back at the same index.
                                    updateWeekPreference(index, weekPreferences.setWeekdays(newWeekdays));
                                }
                            }
                        }))
                .addDelegate(new AddRuleAD(new AddRuleAD.AddRuleListener() {
                    @Override
                    public void onAddRuleClick() {
                        if (account!=null) {
                            List<WeekPreferences> preferences = new ArrayList<>(account.preferences.getWeekPreferences());
                            // New rules are appended with default settings, so they render after
                            // the existing rules and just before the add card.
                            preferences.add(WeekPreferences.getDefault());
                            updatePreferences(account.preferences.setWeekPreferences(preferences));
                        }
                    }
                }))
                .addDelegate(new SchedulerHeaderAD())
                .addDelegate(new SchedulerEmptyAD(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (account!=null) {
                            // Same step as the add card; it shows only while the list is empty, so
                            // the first rule lands at index 0.
                            List<WeekPreferences> preferences = new ArrayList<>(account.preferences.getWeekPreferences());
                            preferences.add(WeekPreferences.getDefault());
                            updatePreferences(account.preferences.setWeekPreferences(preferences));
                        }
                    }
                }))
                .addDelegate(new SchedulerExplanationAD())
                .addDelegate(new UnmanagedAD())
                .addDelegate(new SpinnerAD())
                .addDelegate(new RateAD(new RateAD.Listener() {
                    @Override
                    public void onRateClick() {
                        Utils.rateApp(getContext());
                    }

                    @Override
                    public void onDismissClick() {
                        // never show the rate card again
                        PersistencyService.setFlag("dismissRate");
                        // Re-renders with the current state; shouldShowRate now sees the flag and
                        // leaves the rate card out.
                        showAccount(loaded, account);
                    }
                }))
                .addDelegate(new NoAccountsAD(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("android.settings.SYNC_SETTINGS");
                        // This opens the system sync settings screen, and the authorities extra
                        // limits that screen to the listed authority.
                        intent.putExtra("authorities", new String[]{"gmail-ls"});
                        startActivity(intent);
                    }
                }))
                .addDelegate(new NotificationsAD(new NotificationsAD.Listener() {
                    @Override
                    public void onToggled(boolean checked) {
                        // This reads account without a null check; showAccount adds the
                        // notifications card only for a non-null managed account.
                        updatePreferences(account.preferences.setNotification(checked));
                    }
                }))
                .addDelegate(new ManageAD(new ManageAD.Listener() {
                    @Override
                    public void onToggled(final boolean checked) {
                        if (!checked) {
                            // when unticking manage, keep it visible
                            appBar.setExpanded(true, true);
                        }
                        // Unticking moves the account to DETACHING. showAccount treats only
                        // MANAGED as managed, so the status, scheduler and notification cards
                        // disappear at once.
                        updatePreferences(account.preferences.setState(checked ?
                                AccountPreferences.State.MANAGED
                                :
                                AccountPreferences.State.DETACHING));
                    }
                }))
                .build();

        // The list's own size does not depend on its items, which are replaced as a whole on each
        // render.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // load the backgrounds
        Picasso.with(getContext()).load(R.drawable.bg_busy).fit().centerCrop().noFade().into(backgroundImageSync);
        Picasso.with(getContext()).load(R.drawable.bg_free).fit().centerCrop().noFade().into(backgroundImageDontSync);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ask for the accounts permission when it is missing
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.GET_ACCOUNTS") != PackageManager.PERMISSION_GRANTED) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(getId(), new PermissionsFragment())
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // reattach the listener to dialogs that were re-created
        for (Fragment fragment: getFragmentManager().getFragments()) {
            // Time pickers and override dialogs still held by the fragment manager are pointed
            // back at this fragment. Their tags, kept by the manager, still tell onTimeSet which
            // value to change.
            if (fragment instanceof RadialTimePickerDialog) {
                ((RadialTimePickerDialog) fragment).setOnTimeSetListener(this);
            } else if (fragment instanceof OverrideDialog) {
                ((OverrideDialog) fragment).listener = this;
            }
        }

        // listen to changes to the account registry
        final Observable<Pair<Boolean,UserAccount>> accountListener
                = AccountRegistryService.instance.observeSelectedAccount()
                .map(new Func1<UserAccount, Pair<Boolean, UserAccount>>() {
                    @Override
                    public Pair<Boolean, UserAccount> call(UserAccount userAccount) {
                        // Every registry emission counts as loaded, including a null account; this
                        // is how the no-accounts card replaces the spinner.
                        return new Pair<>(true, userAccount);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<Pair<Boolean, UserAccount>>bindToLifecycle());
        // The cached pair is emitted first, so the last known state shows right away on resume,
        // before the registry answers. concat then passes on each live emission. Registry work
        // runs on the io scheduler and rendering on the main thread.
        Observable.concat(
                Observable.just(new Pair<>(loaded, account)),
                accountListener)
                .subscribe(new Action1<Pair<Boolean, UserAccount>>() {
                    @Override
                    public void call(Pair<Boolean, UserAccount> booleanUserAccountPair) {
                        showAccount(booleanUserAccountPair.first, booleanUserAccountPair.second);
                    }
                });

        // reset the screen when the selected account changes
        Observable<String> previousAccount = AccountRegistryService.instance.observeSelectedAccount()
                .map(new Func1<UserAccount, String>() {
                    @Override
                    public String call(UserAccount selected) {
                        // No selected account maps to null, so losing all accounts is a change
                        // like any other.
                        return selected == null
                                ? null
                                : selected.accountKey;
                    }
                })
                .distinctUntilChanged();
        // distinctUntilChanged drops repeats of the same key, so a repeated account never reaches
        // scan. scan pairs each key with the one before it, starting from (null, null): keys a
        // then b give (null, a) and then (a, b).
        Observable<Pair<String, String>> differentAccount = previousAccount.scan(
                new Pair<String, String>(null, null),
                        new Func2<Pair<String, String>, String, Pair<String, String>>() {
                            @Override
                            public Pair<String, String> call(Pair<String, String> prevAndCurrent,
                                                          String newCurrent) {
                                return new Pair<>(prevAndCurrent.second, newCurrent);
                            }
                        });
        differentAccount.map(new Func1<Pair<String, String>, Boolean>() {
                    @Override
                    public Boolean call(Pair<String, String> pair) {
                        // True when there is no earlier key or the keys differ: (null, a), (a, b)
                        // and (a, null) all give true. The seed pair, which scan emits first, also
                        // maps to true.
                        return pair.first==null || !pair.first.equals(pair.second);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean different) {
                        // Expands without animation, so a newly chosen account starts with its
                        // header and card visible.
                        if (different) {
                            // user has changed the account
                            appBar.setExpanded(true, false);
                        }
                    }
                });
    }

    /**
     * Renders one state. It stores account and loaded for later callbacks, fills in the header,
     * rebuilds the whole item list and fades the backgrounds. Example: a managed account with no
     * override, a rate card due and two rules gives status, rate, scheduler header, explanation,
     * rule 0, rule 1, add, notifications, then manage.
     */
    private void showAccount(final boolean loaded, final UserAccount account) {
        // store the account
        SyncConfigFragment.this.account = account;
        SyncConfigFragment.this.loaded = loaded;

        // update user account view
        collapsingToolbarLayout.setTitle(account==null ? " " : account.account.name);
        if (account != null) {
            Uri photoUri = null;
            // An empty or null photoUri string skips parsing, which keeps the plain icon.
            if (!TextUtils.isEmpty(account.photoUri)) {
                try {
                    photoUri = Uri.parse(account.photoUri);
                } catch (Exception e) {
                    // an invalid photo falls back to the plain icon
                }
            }
            // Only one look shows at a time: the plain icon alone when photoUri is null, otherwise
            // the round photo with the icon as a badge.
            userAccountView.accountImage.setVisibility(photoUri == null ? View.VISIBLE : View.GONE);
            userAccountView.circleAccountImage.setVisibility(photoUri != null ? View.VISIBLE : View.GONE);
            userAccountView.accountsImageBadge.setVisibility(photoUri != null ? View.VISIBLE : View.GONE);
            if (photoUri == null) {
                userAccountView.accountImage.setImageDrawable(account.icon);
            } else {
                userAccountView.circleAccountImage.setImageURI(Uri.parse(account.photoUri));
                userAccountView.accountsImageBadge.setImageDrawable(account.icon);
            }
            userAccountView.title.setText(account.account.name);
        }

        // managed?
        boolean managed = account!=null
                && account.preferences.getState()==AccountPreferences.State.MANAGED;

        // Only MANAGED counts as managed; DETACHING and any other state get just the manage toggle
        // and the unmanaged card.
        List<Object> data = new ArrayList<>();
        if (account==null) {
            if (loaded) {
                // no accounts found
                data.add(NoAccountsAD.LAYOUT_RES);
            } else {
                // spinner
                data.add(SpinnerAD.layoutId);
            }
        } else {

            // status
            if (managed) {
                final Calendar now = Calendar.getInstance();
                final OverridePreference override = account.preferences.getOverridePreference();
                // An override counts only while now is before its end time. With no override or an
                // end time already passed, the status card shows instead; e.g. an override ending
                // at 18:00 shows until just before 18:00.
                final boolean isOverriding = override!=null && (now.getTimeInMillis() < override.getToTime());
                if (isOverriding) {
                    data.add(new OverrideAD.Data(account));
                } else {
                    data.add(new StatusAD.Data(account));
                }
                
                if (shouldShowRate()) {
                    data.add(RateAD.INSTANCE);
                }
                
                // An empty rule list gets one empty-scheduler card. Otherwise the header and
                // explanation come first, then the rules, then the add card.
                if (account.preferences.getWeekPreferences().isEmpty()) {
                    data.add(SchedulerEmptyAD.layoutId);
                } else {
                    data.add(SchedulerHeaderAD.layoutId);
                    data.add(SchedulerExplanationAD.layoutId);
                    int index = 0;
                    for (final WeekPreferences pref: account.preferences.getWeekPreferences()) {
                        // Each rule carries its position; the delete, time and weekday callbacks
                        // use it later as the index.
                        data.add(new RuleAD.Data(pref, index));
                        index++;
                    }
                    data.add(AddRuleAD.INSTANCE);
                }

                data.add(new NotificationsAD.Data(account.preferences.isNotification()));
            }

            // manage account
            data.add(new ManageAD.Data(managed));
            if (!managed) {
                // 'not managed'
                data.add(UnmanagedAD.layoutId);
            }
        }
        // setItems receives the complete list on each render; no item survives from the previous
        // one.
        adapter.setItems(data);

        // set the backgrounds
        boolean isCurrentlyOff = account==null
                || (managed && !account.rule.isActive(Calendar.getInstance().getTimeInMillis()));
        // The two images fade opposite ways, so one ends at alpha 1 and the other at 0.
        backgroundImageSync.animate()
                .alpha(isCurrentlyOff
                        ?
                        0
                        :
                        1);
        backgroundImageDontSync.animate()
                .alpha(isCurrentlyOff
                        ?
                        1
                        :
                        0);
    }

    /**
     * True only while the dismiss flag is unset and the app was first installed more than ten days
     * ago: 11 days gives true, 9 days false. If the package info cannot be found, the card is
     * shown.
     */
    private boolean shouldShowRate() {
        boolean shouldShowRate = false;
        if (!PersistencyService.getFlag("dismissRate")) {
            try {
                PackageInfo packageInfo = getContext().getPackageManager()
                        .getPackageInfo(getContext().getPackageName(), 0);
                long firstInstallTime = packageInfo.firstInstallTime;
                if (System.currentTimeMillis() - firstInstallTime > TimeUnit.DAYS.toMillis(10)) {
                    shouldShowRate = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                shouldShowRate = true;
            }
        }
        return shouldShowRate;
    }

    @Override
    public final void onOverrideSet(int quantity, boolean overrideOn) {
        if (account!=null) {
            // override from now for the given minutes
            final Calendar override = Calendar.getInstance();
            // quantity is in minutes from now: 45 at 14:30 gives an end time of 15:15.
            override.add(Calendar.MINUTE, quantity);
            updatePreferences(account.preferences
                    .setOverridePreference(new OverridePreference(override, overrideOn)));
        }
    }

    @Override
    public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute) {
        if (account!=null) {
            // calculate the time
            final int time = TimeTools.toMinutes(hourOfDay, minute);
            // the tag is 'from-1' or 'to-1', where 1 is the index of the rule
            String[] splitTag = dialog.getTag().split("-");
            String tag = splitTag[0];
            // Any tag other than from or to takes the override branch, which ends the override at
            // the picked time of day.
            boolean isRuleTime = "from".equals(tag) || "to".equals(tag);

            if (isRuleTime) {
                final boolean fromTime = "from".equals(tag);
                // The part after the dash must be a number that indexes the rule list, as
                // showTimePicker builds it.
                int index = Integer.valueOf(splitTag[1]);
                // replace the rule at that index
                final WeekPreferences weekPreferences = account.preferences.getWeekPreferences().get(index);
                updateWeekPreference(index, fromTime
                        ?
                        weekPreferences.setFromTime(time)
                        :
                        weekPreferences.setToTime(time));
            } else {
                // let me overriding the sync
                final Calendar now = Calendar.getInstance();
                // The override flips the current state: an active rule gives overrideOn false, an
                // inactive one gives true.
                final boolean overrideOn = !account.rule.isActive(now);
                final Calendar override = Calendar.getInstance();
                TimeTools.setTimeOfDay(override, time);
                // A picked time already past today moves to tomorrow: at 18:00, picking 07:30 ends
                // the override at 07:30 the next day.
                if (override.before(now)) {
                    // jump to next day
                    override.add(Calendar.DAY_OF_YEAR, 1);
                }
                updatePreferences(account.preferences
                    .setOverridePreference(new OverridePreference(override, overrideOn)));
            }
        }
    }

    /**
     * TimeTools splits time into hour and minute for the dialog. The tag is the only link back to
     * the rule, so it must follow the from-n or to-n form that onTimeSet parses.
     */
    private void showTimePicker(int time, String tag) {
        RadialTimePickerDialog dialog = RadialTimePickerDialog.newInstance(this,
                TimeTools.getHourOfDay(time),
                TimeTools.getMinuteOfHour(time),
                DateFormat.is24HourFormat(getActivity()));
        dialog.setDoneText(getResources().getString(R.string.timepicker_done));
        dialog.show(getFragmentManager(), tag);
    }

    /**
     * Replaces one rule by position in a copy of the list; it needs a non-null account and an
     * index inside the list.
     */
    private void updateWeekPreference(int index, WeekPreferences weekPreferencesSet) {
        List<WeekPreferences> weekPreferences = new ArrayList<>(account.preferences.getWeekPreferences());
        weekPreferences.set(index, weekPreferencesSet);
        updatePreferences(account.preferences.setWeekPreferences(weekPreferences));
    }

    /**
     * Order matters here. showAccount renders the copy at once and stores it in account, so the
     * registry update that follows receives the new account, not the old one, and the screen does
     * not wait for the registry to echo the change.
     */
    private void updatePreferences(AccountPreferences preferences) {
        final UserAccount newAccount = account.withPreferences(preferences);
        showAccount(loaded, newAccount);
        AccountRegistryService.instance.updateAccount(account, true);
    }

}
