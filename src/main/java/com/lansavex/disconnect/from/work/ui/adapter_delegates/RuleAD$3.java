package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;

class RuleAD$3 implements View.OnClickListener {
    final RuleAD ruleAd;
    final int position;

    RuleAD$3(RuleAD ruleAd, int position) {
        this.ruleAd = ruleAd;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (ruleAd.timePickerDelegate != null) {
            ruleAd.timePickerDelegate.onTimeSelected(false, position);
        }
    }
}
