/*
 * Base for schedules that say whether something is active at a millisecond time and where its
 * state may next change. Subclasses supply isActive, nextBoundary and searchLimit, and nextChange
 * combines them.
 */
package com.lansavex.disconnect.from.work.model.entities.rules;

import java.util.Calendar;

public abstract class Rule {
    public final boolean isActive(Calendar at) {
        return isActive(at.getTimeInMillis());
    }

    /**
     * Walks from boundary to boundary, skipping those where the state is unchanged, and returns
     * the first where it flips. Returns null if no boundary exists or the walk passes searchLimit,
     * as for a week rule covering every whole day.
     */
    public final Long nextChange(Calendar at) {
        long current = at.getTimeInMillis();
        Long next;

        boolean changeTo = !this.isActive(current);
        long limit = searchLimit(current);

        int iterations = 0;
        while (true) {
            next = this.nextBoundary(current);

            if (next == null) {
                return null;
            }

            if (changeTo == this.isActive(next)) {
                return next;
            }

            current = next;

            if (current > limit) {
                return null;
            }

            // Stops a rule whose boundaries never pass the limit from looping forever.
            if (++iterations >= 10000) {
                throw new RuntimeException("Unable to get next changing event");
            }
        }
    }

    protected abstract long searchLimit(long after);

    public abstract boolean isActive(long at);

    abstract public Long nextBoundary(long after);
}
