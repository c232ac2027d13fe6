/*
 * Turns one account's preferences into a single Rule: one WeekRule per week window, joined by
 * AnyRule and wrapped in an OverrideRule from the override preference, with every method
 * delegating to that tree.
 */
package com.lansavex.disconnect.from.work.model.entities.rules;

import com.lansavex.disconnect.from.work.model.entities.OverridePreference;
import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.model.entities.WeekPreferences;

import java.util.ArrayList;
import java.util.List;

public class UserAccountRule extends Rule {
    private final Rule rule;

    /**
     * Reads the preferences once, so the rule keeps their state at construction; with the
     * defaults, an empty week list and override toTime 0, it is active at every non-negative time
     * and nextChange returns null.
     */
    public UserAccountRule(UserAccount userAccount) {

        List<Rule> weekRules = new ArrayList<>();
        for (WeekPreferences weekPreferences : userAccount.preferences.getWeekPreferences()) {
            weekRules.add(new WeekRule(weekPreferences.getWeekdays(), weekPreferences.getFromTime(), weekPreferences.getToTime()));
        }
        OverridePreference override = userAccount.preferences.getOverridePreference();
        rule = new OverrideRule(override.getValue(), override.getToTime(), new AnyRule(weekRules));
    }

    @Override
    public final boolean isActive(long at) {
        return rule.isActive(at);
    }

    @Override
    public final Long nextBoundary(long after) {
        return rule.nextBoundary(after);
    }

    @Override
    protected final long searchLimit(long after) {
        return rule.searchLimit(after);
    }
}
