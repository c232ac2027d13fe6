/*
 * Holds one account's serializable settings: weekly time windows, a temporary override,
 * notification and selection flags, a management state and the Android account. Instances act as
 * values: each setter leaves the receiver untouched and returns a new object built through the
 * full constructor, so callers must keep the returned instance. getDefault gives the starting
 * state, and UserAccount turns the week list and override into a Rule.
 */
package com.lansavex.disconnect.from.work.model.entities;

import android.accounts.Account;
import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

@Keep
public class AccountPreferences implements Serializable {
    /**
     * Starts with no week windows, the default override, notifications on, not selected and
     * MANAGED; with the empty week list, the AnyRule that UserAccountRule builds later reports
     * active at every time.
     */
    public static AccountPreferences getDefault(Account account) {
        AccountPreferences accountPreferences = new AccountPreferences();

        accountPreferences.weekPreferences = Collections.emptyList();

        accountPreferences.overridePreference = OverridePreference.getDefault();

        accountPreferences.notification = true;
        accountPreferences.selected = false;
        accountPreferences.state = State.MANAGED;

        accountPreferences.account = account;

        return accountPreferences;
    }

    @Keep
    public enum State {
        MANAGED, UNMANAGED, DETACHING
    }

    /**
     * Boxed so that null can stand for no recorded warning; getDefault leaves it at this null.
     */
    private Long lastWarningShownTimestamp = null;

    private boolean notification;
    private boolean selected;
    private State state;
    private Account account;

    private List<WeekPreferences> weekPreferences;
    private OverridePreference overridePreference;

    /**
     * Leaves weekPreferences, overridePreference and state null; building a UserAccount from such
     * an instance throws NullPointerException when UserAccountRule reads the week list.
     */
    public AccountPreferences() {
    }

    /**
     * Stores each argument as given, keeping the caller's list reference; every setter below
     * builds its result through here from the current fields.
     */
    public AccountPreferences(List<WeekPreferences> weekPreferences, OverridePreference overridePreference, boolean notification, boolean selected, State state, Account account, Long lastWarningShownTimestamp) {
        this.weekPreferences = weekPreferences;
        this.overridePreference = overridePreference;
        this.notification = notification;
        this.selected = selected;
        this.state = state;
        this.account = account;
        this.lastWarningShownTimestamp = lastWarningShownTimestamp;
    }

    public Long getLastWarningShownTimestamp() {
        return lastWarningShownTimestamp;
    }

    public boolean isNotification() {
        return notification;
    }

    public boolean isSelected() {
        return selected;
    }

    public State getState() {
        return state;
    }

    public Account getAccount() {
        return account;
    }

    public List<WeekPreferences> getWeekPreferences() {
        return weekPreferences;
    }

    public OverridePreference getOverridePreference() {
        return overridePreference;
    }

    /**
     * The receiver keeps its old flag, so discarding the returned instance loses the change.
     */
    public AccountPreferences setSelected(boolean selected) {
        return new AccountPreferences(weekPreferences, overridePreference, notification, selected, state, account, lastWarningShownTimestamp);
    }

    public AccountPreferences setToTime(int toTime) {
        return new AccountPreferences(weekPreferences, overridePreference, notification, selected, state, account, lastWarningShownTimestamp);
    }

    public AccountPreferences setFromTime(int fromTime) {
        return new AccountPreferences(weekPreferences, overridePreference, notification, selected, state, account, lastWarningShownTimestamp);
    }

    public AccountPreferences setState(State state) {
        return new AccountPreferences(weekPreferences, overridePreference, notification, selected, state, account, lastWarningShownTimestamp);
    }

    public AccountPreferences setNotification(boolean notification) {
        return new AccountPreferences(weekPreferences, overridePreference, notification, selected, state, account, lastWarningShownTimestamp);
    }

    public AccountPreferences setWeekPreferences(List<WeekPreferences> weekPreferences) {
        return new AccountPreferences(weekPreferences, overridePreference, notification, selected, state, account, lastWarningShownTimestamp);
    }

    public AccountPreferences setOverridePreference(OverridePreference overridePreference) {
        return new AccountPreferences(weekPreferences, overridePreference, notification, selected, state, account, lastWarningShownTimestamp);
    }

    public AccountPreferences setLastWarningShownTimestamp(Long lastWarningShownTimestamp) {
        return new AccountPreferences(weekPreferences, overridePreference, notification, selected, state, account, lastWarningShownTimestamp);
    }
}
