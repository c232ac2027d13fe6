/*
 * Shows the fixed scheduler_explanation layout with no data bound; all behaviour comes from
 * SingleLayoutAd.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import com.lansavex.disconnect.from.work.ui.adapter.SingleLayoutAd;
import com.lansavex.quiet_for_gmail.R;

public class SchedulerExplanationAD extends SingleLayoutAd {

    public static final Integer layoutId = R.layout.scheduler_explanation;
    public SchedulerExplanationAD() {
        super(layoutId);
    }
}
