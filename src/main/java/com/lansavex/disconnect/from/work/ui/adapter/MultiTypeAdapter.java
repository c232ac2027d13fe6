/*
 * Adapter that routes every row to one of an ordered list of delegates. A row's view type is the
 * index of the first delegate that matches its item. RecyclerView passes that index to
 * onCreateViewHolder and stores it on the holder, and bindItem reads it back, so the same delegate
 * creates and binds each row.
 */
package com.lansavex.disconnect.from.work.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter<E> extends ArrayAdapter<E, BaseVH> {

  private final List<AdapterDelegate<? extends E, ? extends BaseVH>> delegates;

  public MultiTypeAdapter(List<AdapterDelegate<? extends E, ? extends BaseVH>> delegates, List<E> items) {
    super(items);
    this.delegates = delegates;
  }

  @Override
  protected final void bindItem(BaseVH vh, int position, E  item) {
    // The raw cast is unchecked; it holds because getItemViewType picked this delegate by matching
    // the same item.
    AdapterDelegate<E, BaseVH> delegate = (AdapterDelegate) delegates.get(vh.getItemViewType());
    delegate.bindViewHolder(vh, position, item);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return delegates.get(viewType).createViewHolder(parent);
  }

  @Override
  public final int getItemViewType(int position) {
    E item = getItem(position);
    int viewType = 0;
    // First match wins, so order matters: with delegates [AddRuleAD, ManageAD] and a ManageAD.Data
    // item, index 0 fails, index 1 matches, and the view type is 1.
    for (AdapterDelegate delegate : delegates) {
      if (delegate.matches(item)) {
        return viewType;
      }
      viewType++;
    }

    // Every item needs a matching delegate; otherwise layout fails with this exception.
    throw new RuntimeException("Unable to adapt model " + item);
  }

  public static class Builder<E> {
    private List<E> items = new ArrayList<>();
    private List<AdapterDelegate<? extends E, ? extends BaseVH>> delegates = new ArrayList<>();

    public static <E> Builder<E> create() {
      return new Builder<>();
    }

    public final Builder<E> addDelegate(AdapterDelegate<? extends E, ? extends BaseVH> delegate) {
      delegates.add(delegate);
      return this;
    }

    public final MultiTypeAdapter<E> build() {
      // The builder's items list starts empty, so rows appear once setItems is called on the
      // adapter.
      return new MultiTypeAdapter<>(delegates, items);
    }
  }
}
