/*
 * Shows the settings_row layout and, on each bind, attaches the listener given at construction to
 * the clickable_area view. Taps on that area, rather than on the whole row, reach the caller.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;

import com.lansavex.disconnect.from.work.ui.adapter.GenericVH;
import com.lansavex.disconnect.from.work.ui.adapter.SingleLayoutAd;
import com.lansavex.quiet_for_gmail.R;

public class SettingsAD extends SingleLayoutAd {

    private View.OnClickListener clickListener;
    public static final Integer layoutId = R.layout.settings_row;
    public SettingsAD(View.OnClickListener clickListener) {
        super(layoutId);
        this.clickListener = clickListener;
    }

    @Override
    public final void onBindView(GenericVH holder, int position) {
        super.onBindView(holder, position);
        // The view is looked up on every bind rather than cached.
        holder.itemView.findViewById(R.id.clickable_area).setOnClickListener(clickListener);
    }
}
