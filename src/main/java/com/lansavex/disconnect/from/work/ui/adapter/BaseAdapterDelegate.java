/*
 * Delegate base that chooses items by model class and builds holders from one layout resource.
 * createViewHolder inflates the layout, asks the subclass for a holder, and then runs a one-time
 * setup hook.
 */
package com.lansavex.disconnect.from.work.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseAdapterDelegate<MODEL, BVH extends BaseVH>
    implements AdapterDelegate<MODEL, BVH> {

  private final Class<MODEL> modelClass;
  private final int layoutRes;

  public BaseAdapterDelegate(Class<MODEL> modelClass, int layoutRes) {
    this.modelClass = modelClass;
    this.layoutRes = layoutRes;
  }

  @Override
  public final boolean matches(Object item) {
    // Instances of subclasses of modelClass match too; a null item throws NullPointerException.
    return modelClass.isAssignableFrom(item.getClass());
  }

  @Override
  public final BVH createViewHolder(ViewGroup parent) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false so RecyclerView can attach the view itself, while parent still
    // supplies the layout params.
    View view = layoutInflater.inflate(layoutRes, parent, false);
    BVH vh = newViewHolder(view);
    // Runs once per holder and before any bind, so listeners installed here persist across
    // recycling.
    onViewHolderCreated(vh);
    return vh;
  }

  @Override
  public void bindViewHolder(BVH holder, int position, MODEL model) {}

  public abstract BVH newViewHolder(View view);

  public void onViewHolderCreated(BVH vh) {}
}
