package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;

import com.lansavex.disconnect.from.work.model.entities.Weekdays;

import timber.log.Timber;

class RuleAD$4 implements View.OnClickListener {
    final RuleAD ruleAd;
    final RuleAD.VH vh;
    final int position;

    RuleAD$4(RuleAD ruleAd, RuleAD.VH vh, int position) {
        this.ruleAd = ruleAd;
        this.vh = vh;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The toggle is flipped first so that the rebuild below already sees the new state.
        v.setActivated(!v.isActivated());
        // The mask is rebuilt from all seven buttons, starting at zero. Bit d is logical day d,
        // whatever the button order.
        Weekdays weekdays = new Weekdays(0);
        for (int d = 0; d < 7; d++) {
            if (ruleAd.getDayButton(vh, d).isActivated()) {
                weekdays.dayMask |= 1 << d;
            } else {
                weekdays.dayMask &= ~(1 << d);
            }
        }
        Timber.d("onDayClicked %s", weekdays.toString());
        if (ruleAd.weekdaysListener != null) {
            ruleAd.weekdaysListener.onWeekdaysChanged(weekdays, position);
        }
    }

}
