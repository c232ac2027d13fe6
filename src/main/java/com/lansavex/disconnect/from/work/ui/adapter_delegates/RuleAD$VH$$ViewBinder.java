/*
 * Wires the views of one rule row into a RuleAD.VH and clears them again. bind hands the work to
 * InnerUnbinder, whose constructor looks up each view by id in source through the Finder and
 * stores it on the holder. The returned Unbinder later nulls the same fields. The only state is
 * the target reference, which is held until unbind, so unbind can succeed once per bind.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.lansavex.disconnect.from.work.ui.views.DayGraphView;
import com.lansavex.quiet_for_gmail.R;

public class RuleAD$VH$$ViewBinder<T extends RuleAD.VH> implements ViewBinder<T> {
    public RuleAD$VH$$ViewBinder() {
    }

    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the target until unbind so that a repeated unbind can be detected; a subclass can
     * override unbind(T) to clear more fields.
     */
    protected static class InnerUnbinder<T extends RuleAD.VH> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Each findRequired call goes through the Finder with a missing id in source and a
            // field description for its error, and the AsType variants also check the view's
            // class. deleteButton and the two containers are stored as plain View.
            target.fromText = finder.findRequiredViewAsType(source, R.id.from_text, "field 'fromText'", TextView.class);
            target.toText = finder.findRequiredViewAsType(source, R.id.to_text, "field 'toText'", TextView.class);
            target.dayGraph = finder.findRequiredViewAsType(source, R.id.day_graph, "field 'dayGraph'", DayGraphView.class);
            target.deleteButton = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteButton'");
            target.toContainer = finder.findRequiredView(source, R.id.to_container, "field 'toContainer'");
            target.fromContainer = finder.findRequiredView(source, R.id.from_container, "field 'fromContainer'");
            // The seven day buttons are gathered in id order, btn_day_1 to btn_day_7, into one
            // list. RuleAD.getDayButton maps weekday indexes onto these list slots, so this order
            // matters.
            target.daysButtons = Utils.listOf(new Button[]{(Button) finder.findRequiredView(source, R.id.btn_day_1, "field 'daysButtons'"),
                    (Button) finder.findRequiredView(source, R.id.btn_day_2, "field 'daysButtons'"),
                    (Button) finder.findRequiredView(source, R.id.btn_day_3, "field 'daysButtons'"),
                    (Button) finder.findRequiredView(source, R.id.btn_day_4, "field 'daysButtons'"),
                    (Button) finder.findRequiredView(source, R.id.btn_day_5, "field 'daysButtons'"),
                    (Button) finder.findRequiredView(source, R.id.btn_day_6, "field 'daysButtons'"),
                    (Button) finder.findRequiredView(source, R.id.btn_day_7, "field 'daysButtons'")});
        }

        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of passing
            // silently.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                // Dropping the reference after clearing the fields lets the holder be collected
                // and marks this unbinder as spent.
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.fromText = null;
            target.toText = null;
            target.dayGraph = null;
            target.deleteButton = null;
            target.toContainer = null;
            target.fromContainer = null;
            target.daysButtons = null;
        }
    }
}
