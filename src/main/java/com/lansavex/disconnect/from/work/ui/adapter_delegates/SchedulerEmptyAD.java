/*
 * Shows the scheduler_empty layout and wires its add-rule button to the click listener given at
 * construction. The button is looked up through the holder's views cache and stored there for
 * later binds.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;

import com.lansavex.disconnect.from.work.ui.adapter.GenericVH;
import com.lansavex.disconnect.from.work.ui.adapter.SingleLayoutAd;
import com.lansavex.quiet_for_gmail.R;

public class SchedulerEmptyAD extends SingleLayoutAd {

    public static final Integer layoutId = R.layout.scheduler_empty;
    private final View.OnClickListener clickListener;

    public SchedulerEmptyAD(View.OnClickListener clickListener) {
        super(layoutId);
        this.clickListener = clickListener;
    }

    @Override
    public final void onBindView(GenericVH holder, int position) {
        super.onBindView(holder, position);
        // Look the button up in the holder's view cache first
        View addRuleBtn = holder.views.get(R.id.add_rule_btn);
        // On the first bind the cache misses, so the view is found in the item view and then
        // cached; later binds reuse it.
        if (addRuleBtn == null) {
            addRuleBtn = holder.itemView.findViewById(R.id.add_rule_btn);
        }
        if (addRuleBtn != null) {
            holder.views.put(R.id.add_rule_btn, addRuleBtn);
        }
        addRuleBtn.setOnClickListener(clickListener);
    }
}
