/*
 * Delegate for rows whose list item is their own layout resource id. Any Integer equal to that id
 * matches, and every such row gets a plain GenericVH.
 */
package com.lansavex.disconnect.from.work.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * AdapterDelegate for items that use a single layout
 * but might need to do additional binding logic in each onBindViewHolder.
 */
public abstract class SingleLayoutAd implements AdapterDelegate {

  private final int layoutRes;

  public SingleLayoutAd(int layoutRes) {
    this.layoutRes = layoutRes;
  }

  @Override
  public final boolean matches(Object item) {
    // A Long of the same value fails the instanceof test, so only boxed Integers, such as
    // NoAccountsAD.LAYOUT_RES, select this row.
    return item instanceof Integer && item.equals(layoutRes);
  }

  @Override
  public final BaseVH createViewHolder(ViewGroup parent) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(layoutRes, parent, false);
    return new GenericVH(view);
  }

  @Override
  public final void bindViewHolder(BaseVH vh, int position, Object unused) {
    // The item is ignored; the cast holds because createViewHolder always builds a GenericVH.
    onBindView((GenericVH) vh, position);
  }

  /**
   * Additional binding logic for this layout
   *
   * @param position The position of the item in the adapter.
   * @param vh The viewholder to be bound.
   */
  public void onBindView(GenericVH vh, int position) {}
}
