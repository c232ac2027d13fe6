/*
 * Forces the state to value until toTime in milliseconds, then hands every question to the wrapped
 * rule; toTime is the only boundary it adds.
 */
package com.lansavex.disconnect.from.work.model.entities.rules;

public class OverrideRule extends Rule {
    public final boolean value;
    public final long toTime;
    public final Rule rule;

    public OverrideRule(boolean value, long toTime, Rule rule) {
        this.value = value;
        this.toTime = toTime;
        this.rule = rule;
    }

    @Override
    public final boolean isActive(long at) {
        // The end is exclusive: at toTime itself the wrapped rule already decides.
        return at < toTime ? value : rule.isActive(at);
    }

    @Override
    public final Long nextBoundary(long after) {
        return after < toTime ? Long.valueOf(toTime) : rule.nextBoundary(after);
    }

    @Override
    protected final long searchLimit(long after) {
        final long result;

        if (toTime > after) {
            // The wrapped rule's horizon counts from the override end.
            result = rule.searchLimit(toTime);
        } else {
            // An expired override no longer moves the wrapped rule's search horizon.
            result = rule.searchLimit(after);
        }

        return result;
    }
}
