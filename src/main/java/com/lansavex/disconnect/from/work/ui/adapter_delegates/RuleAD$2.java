package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;

class RuleAD$2 implements View.OnClickListener {
    final RuleAD ruleAd;
    final int position;

    RuleAD$2(RuleAD ruleAd, int position) {
        this.ruleAd = ruleAd;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (ruleAd.timePickerDelegate != null) {
            ruleAd.timePickerDelegate.onTimeSelected(true, position);
        }
    }
}
