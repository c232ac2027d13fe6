/*
 * Shows the fixed scheduler layout as a row; it binds no data and adds nothing to SingleLayoutAd.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import com.lansavex.disconnect.from.work.ui.adapter.SingleLayoutAd;
import com.lansavex.quiet_for_gmail.R;

public class SchedulerHeaderAD extends SingleLayoutAd {

    public static final Integer layoutId = R.layout.scheduler;
    public SchedulerHeaderAD() {
        super(layoutId);
    }
}
