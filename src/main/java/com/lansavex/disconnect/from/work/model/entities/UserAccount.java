/*
 * Groups one account with its sync sources, display data, preferences and the Rule derived from
 * those preferences. The rule is built once in the constructor, so new preferences need
 * withPreferences, which constructs a fresh UserAccount and with it a fresh rule.
 */
package com.lansavex.disconnect.from.work.model.entities;

import android.accounts.Account;
import android.graphics.drawable.Drawable;

import com.lansavex.disconnect.from.work.model.entities.rules.UserAccountRule;

import java.util.List;

public class UserAccount {
    public final Account account;
    public final List<AccountSource> accountSources;
    public final Drawable icon;
    public final String photoUri;
    public final boolean enabled;
    public final String accountKey;
    public final AccountPreferences preferences;
    public final UserAccountRule rule;
    public final int userId;

    public UserAccount(int userId, Account account, List<AccountSource> accountSources, Drawable icon, String photoUri, boolean enabled, AccountPreferences preferences) {
        this.userId = userId;
        this.account = account;
        this.accountSources = accountSources;
        this.icon = icon;
        this.photoUri = photoUri;
        this.enabled = enabled;
        this.preferences = preferences;
        // Must follow the preferences assignment, because UserAccountRule reads
        // userAccount.preferences from this partly built object.
        this.rule = new UserAccountRule(this);
        // For example, name "work" and type "corp" give "work###corp".
        this.accountKey = account.name + "###" + account.type;
    }

    public final UserAccount withPreferences(AccountPreferences accountPreferences) {
        return new UserAccount(userId, account, accountSources, icon, photoUri, enabled, accountPreferences);
    }
}
