/*
 * Base RecyclerView adapter that reads item positions and the row count from one list, and lets
 * subclasses bind each row with the item already looked up.
 */
package com.lansavex.disconnect.from.work.ui.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class ArrayAdapter<E, BVH extends BaseVH> extends RecyclerView.Adapter {

    private final List<E> items;

    public ArrayAdapter(List<E> items) {
        this.items = items;
    }

    protected abstract void bindItem(BVH holder, int position, E item);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: subclasses must return BVH holders from onCreateViewHolder, or binding
        // throws ClassCastException.
        bindItem((BVH) holder, position, getItem(position));
    }

    public final E getItem(int position) {
        return items.get(position);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final void setItems(List<E> items) {
        // The list handed to the constructor is emptied and refilled in place, so it must be
        // mutable; notifyDataSetChanged then rebinds every row.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
