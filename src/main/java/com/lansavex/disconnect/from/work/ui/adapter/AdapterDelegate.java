/*
 * Contract for one row kind in a multi-type list: the adapter asks each delegate whether an item
 * matches, lets the matching delegate inflate a holder, then passes that holder and item back to
 * the same delegate to bind.
 */
package com.lansavex.disconnect.from.work.ui.adapter;

import android.view.ViewGroup;

public interface AdapterDelegate<MODEL, BVH extends BaseVH> {

    /**
     * Returns true if this AdapterDelegate can handle
     * binding the provided model to its view
     *
     * You should attempt to always be specific on the model types you can handle.
     */
    boolean matches(Object itemModel);

    /**
     * Used by a RecyclerView.Adapter to create a new ViewHolder specific to this AdapterDelegate.
     */
    BVH createViewHolder(ViewGroup parent);

    /**
     * Used by a RecyclerView.Adapter to bind a ViewHolder created by this AdapterDelegate.
     */
    void bindViewHolder(BVH holder, int position, MODEL model);
}
