/*
 * Delegate for a single tappable row that reports clicks to an optional listener. The row has no
 * data, so the shared Data instance is the item that places it in the list.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;

import com.lansavex.disconnect.from.work.ui.adapter.BaseAdapterDelegate;
import com.lansavex.disconnect.from.work.ui.adapter.BaseVH;
import com.lansavex.quiet_for_gmail.R;

public class AddRuleAD extends BaseAdapterDelegate<AddRuleAD.Data, BaseVH> {

  final AddRuleListener listener;

  /**
   * Data's private constructor makes this the only instance; adding it to the item list shows the
   * row.
   */
  public static final Data INSTANCE = new Data();

  public interface AddRuleListener {
    void onAddRuleClick();
  }

  public AddRuleAD(AddRuleListener listener) {
    super(Data.class, R.layout.add_rule);
    this.listener = listener;
  }

  @Override
  public final BaseVH newViewHolder(View view) {
    return new VH(view);
  }

  /**
   * The click listener is set once per holder, not on every bind, because it needs no position or
   * item.
   */
  @Override
  public final void onViewHolderCreated(BaseVH vh) {
    ((VH)vh).itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null listener makes clicks do nothing.
        if (listener != null) {
          listener.onAddRuleClick();
        }
      }
    });
  }

  class VH extends BaseVH {

    VH(View rootView) {
      super(rootView);
    }
  }

  public static class Data {
    private Data() {
    }
  }
}
