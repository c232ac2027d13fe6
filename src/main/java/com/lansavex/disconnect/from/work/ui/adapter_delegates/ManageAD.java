/*
 * Delegate for a single checkbox row that shows the inverse of Data.checked and reports user
 * toggles to a listener in Data's sense.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.lansavex.disconnect.from.work.ui.adapter.BaseAdapterDelegate;
import com.lansavex.disconnect.from.work.ui.adapter.BaseVH;
import com.lansavex.quiet_for_gmail.R;

public class ManageAD extends BaseAdapterDelegate<ManageAD.Data, BaseVH> {

  Listener listener;

  public interface Listener {
    void onToggled(boolean state);
  }

  public ManageAD(Listener listener) {
    super(Data.class, R.layout.manage_check);
    this.listener = listener;
  }

  @Override
  public final BaseVH newViewHolder(View view) {
    return new VH(view);
  }

  @Override
  public final void bindViewHolder(BaseVH vh, int position, Data data) {
    VH holder = (VH) vh;

    // Avoid nasty loop of events going on back and forth when toggling
    // hacky but it works
    holder.checkBox.setOnCheckedChangeListener(null);
    // Inverted display: with checked true the box is drawn unchecked, and a user tap that checks
    // it sends onToggled(false) on the next line.
    holder.checkBox.setChecked(!data.checked);
    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
          // Inverting again maps the box state back to Data's meaning, so the value sent matches
          // what Data.checked should become.
          listener.onToggled(!isChecked);
        }
      }
    });
  }

  class VH extends BaseVH {

    @BindView(R.id.check_box) CheckBox checkBox;

    VH(View rootView) {
      super(rootView);
    }
  }

  public static class Data {
    /**
     * Value shown inverted by bindViewHolder.
     */
    final boolean checked;

    public Data(boolean checked) {
      this.checked = checked;
    }
  }
}
