/*
 * Joins child rules with a logical OR: it is active when any child is, takes the earliest child
 * boundary, and searches as far as the furthest child limit.
 */
package com.lansavex.disconnect.from.work.model.entities.rules;

import java.util.List;

public class AnyRule extends Rule {
    private final List<? extends Rule> rules;
    private final boolean defaultValue = true;

    public AnyRule(List<? extends Rule> rules) {
        this.rules = rules;
    }

    @Override
    public final boolean isActive(long at) {
        // An empty list counts as active, so an account with no week windows is active at every
        // time.
        if (rules.isEmpty()) return defaultValue;

        for (Rule rule : rules) {
            if (rule.isActive(at)) return true;
        }
        return false;
    }

    @Override
    public final Long nextBoundary(long after) {
        Long result = null;
        for (Rule rule : rules) {
            Long next = rule.nextBoundary(after);
            // A child returning null has no boundary; if all do, or the list is empty, the result
            // stays null.
            if (next != null && (result == null || next < result)) result = next;
        }
        return result;
    }

    @Override
    protected final long searchLimit(long after) {
        long result = after;
        for (Rule rule : rules) {
            long limit = rule.searchLimit(after);
            if (limit > result) result = limit;
        }
        return result;
    }
}
