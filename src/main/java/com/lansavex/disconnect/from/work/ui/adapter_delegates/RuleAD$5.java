package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;

import butterknife.ButterKnife;

final class RuleAD$5 implements ButterKnife.Setter<View, Boolean> {
    RuleAD$5() {
    }

    /**
     * Sets the activated state of each view in a bound list to the given value.
     */
    public void set(View view, Boolean value, int index) {
        view.setActivated(value.booleanValue());
    }
}
