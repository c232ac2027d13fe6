/*
 * Delegate that inflates R.layout.header for items assignable to the given model class and binds
 * nothing, because bindViewHolder keeps the base no-op.
 */
package com.lansavex.disconnect.from.work.ui.adapter;

import android.view.View;

import com.lansavex.quiet_for_gmail.R;

public class GenericAdapterDelegate<MODEL> extends BaseAdapterDelegate<MODEL, BaseVH> {

  public GenericAdapterDelegate(Class<MODEL> modelClass) {
    super(modelClass, R.layout.header);
  }

  @Override
  public final BaseVH newViewHolder(View view) {
    return new GenericVH(view);
  }
}
