package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;

class StatusAD$1 implements View.OnClickListener {
    final StatusAD statusAd;

    StatusAD$1(StatusAD statusAd) {
        this.statusAd = statusAd;
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a delegate.
        if (statusAd.delegate != null) {
            statusAd.delegate.onOverrideClicked();
        }
    }
}
