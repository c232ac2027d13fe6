/*
 * Binds the five account row views onto a UserListAD.VH by id through the Finder and nulls them on
 * unbind. The constructor does every lookup at bind time. The Unbinder it returns holds the target
 * until a single unbind clears it, and a second call throws IllegalStateException.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lansavex.quiet_for_gmail.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserListAD$VH$$ViewBinder<T extends UserListAD.VH> implements ViewBinder<T> {
    public UserListAD$VH$$ViewBinder() {
    }

    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends UserListAD.VH> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // selectedIndicator stays a plain View since only its visibility is used. The other
            // views are class-checked, and circleAccountImage must be a CircleImageView.
            target.selectedIndicator = finder.findRequiredView(source, R.id.selected_indicator, "field 'selectedIndicator'");
            target.accountsImage = finder.findRequiredViewAsType(source, R.id.account_image, "field 'accountsImage'", ImageView.class);
            target.circleAccountImage = finder.findRequiredViewAsType(source, R.id.circle_account_image, "field 'circleAccountImage'",
                    CircleImageView.class);
            target.accountsImageBadge = finder.findRequiredViewAsType(source, R.id.account_image_badge, "field 'accountsImageBadge'", ImageView.class);
            target.title = finder.findRequiredViewAsType(source, R.id.account_text, "field 'title'", TextView.class);
        }

        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                // Clearing target afterwards is what makes the next unbind throw.
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.selectedIndicator = null;
            target.accountsImage = null;
            target.circleAccountImage = null;
            target.accountsImageBadge = null;
            target.title = null;
        }
    }
}
