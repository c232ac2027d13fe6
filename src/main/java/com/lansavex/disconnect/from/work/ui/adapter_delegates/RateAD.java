/*
 * Delegate for a two-button row that forwards rate and dismiss taps to an optional listener. Like
 * AddRuleAD it has no data, so the shared INSTANCE is what is placed in the list.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;

import butterknife.BindView;

import com.lansavex.disconnect.from.work.ui.adapter.BaseAdapterDelegate;
import com.lansavex.disconnect.from.work.ui.adapter.BaseVH;
import com.lansavex.quiet_for_gmail.R;

public class RateAD extends BaseAdapterDelegate<RateAD.Data, BaseVH> {

  public interface Listener {
    void onRateClick();
    void onDismissClick();
  }

  Listener listener;

  public RateAD(Listener listener) {
    super(Data.class, R.layout.rate_row);
    this.listener = listener;
  }

  @Override
  public final BaseVH newViewHolder(View view) {
    return new VH(view);
  }

  @Override
  public final void bindViewHolder(BaseVH vh, int position, Data data) {
    VH holder = (VH) vh;

    // Both click listeners are replaced on every bind rather than set once at creation; they read
    // the current listener field when clicked.
    holder.rateBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null listener makes the tap do nothing.
        if (listener != null) {
          listener.onRateClick();
        }
      }
    });

    holder.dismissBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onDismissClick();
        }
      }
    });

  }

  class VH extends BaseVH {

    @BindView(R.id.rate_btn)
    View rateBtn;

    @BindView(R.id.dismiss_btn)
    View dismissBtn;

    VH(View rootView) {
      super(rootView);
    }
  }

  public static class Data {
    private Data() {
    }
  }

  /**
   * Data's private constructor makes this the only instance; adding it to the items shows the
   * rating row.
   */
  public static final Data INSTANCE = new Data();
}
