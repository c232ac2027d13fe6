/*
 * Single-layout row shown when its layout id is placed in the list. On each bind its add button is
 * wired to the click listener from the constructor.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;

import com.lansavex.disconnect.from.work.ui.adapter.GenericVH;
import com.lansavex.disconnect.from.work.ui.adapter.SingleLayoutAd;
import com.lansavex.quiet_for_gmail.R;

public class NoAccountsAD extends SingleLayoutAd {

  /**
   * Boxed so it can be added to the item list directly and pass SingleLayoutAd's Integer check.
   */
  public static final Integer LAYOUT_RES = R.layout.no_accounts;

  private View.OnClickListener clickListener;

  public NoAccountsAD(View.OnClickListener clickListener) {
    super(LAYOUT_RES);
    this.clickListener = clickListener;
  }

  @Override
  public final void onBindView(GenericVH vh, int position) {
    super.onBindView(vh, position);
    // The lookup runs on every bind; a layout without add_btn would throw NullPointerException
    // here.
    vh.itemView.findViewById(R.id.add_btn).setOnClickListener(clickListener);
  }
}
