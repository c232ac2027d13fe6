/*
 * Binds the four status row views onto a StatusAD.VH by id and clears them on unbind.
 * InnerUnbinder's constructor does the lookups through the Finder. The Unbinder it returns nulls
 * the same fields once, and a second unbind throws.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.joanzapata.iconify.widget.IconTextView;
import com.lansavex.quiet_for_gmail.R;

public class StatusAD$VH$$ViewBinder<T extends StatusAD.VH> implements ViewBinder<T> {
    public StatusAD$VH$$ViewBinder() {
    }

    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends StatusAD.VH> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // stateIcon is type-checked as IconTextView so that StatusAD can set icon markup on
            // it; overrideBtn is kept as a plain View since only its click listener is used.
            target.stateIcon = finder.findRequiredViewAsType(source, R.id.state_icon, "field 'stateIcon'", IconTextView.class);
            target.textState = finder.findRequiredViewAsType(source, R.id.account_state, "field 'textState'", TextView.class);
            target.nextEventTextView = finder.findRequiredViewAsType(source, R.id.next_event, "field 'nextEventTextView'", TextView.class);
            target.overrideBtn = finder.findRequiredView(source, R.id.override_btn, "field 'overrideBtn'");
        }

        public final void unbind() {
            // target doubles as the already-unbound flag, because it is cleared after the fields
            // are nulled.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.stateIcon = null;
            target.textState = null;
            target.nextEventTextView = null;
            target.overrideBtn = null;
        }
    }
}
