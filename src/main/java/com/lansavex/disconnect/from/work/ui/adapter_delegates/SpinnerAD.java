/*
 * Shows the fixed spinner layout as one row with no data bound, relying entirely on
 * SingleLayoutAd.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import com.lansavex.disconnect.from.work.ui.adapter.SingleLayoutAd;
import com.lansavex.quiet_for_gmail.R;

public class SpinnerAD extends SingleLayoutAd {

    public static final Integer layoutId = R.layout.spinner;

    public SpinnerAD() {
        super(layoutId);
    }
}
