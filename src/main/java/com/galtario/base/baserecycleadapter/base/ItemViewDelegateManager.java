/*
 * View types are insertion indexes: the first delegate added gets type 0, the next 1, and so on.
 * The adapter asks this manager for an item's type. The delegate registered under that type then
 * supplies the layout and binds the row.
 */
package com.galtario.base.baserecycleadapter.base;

import androidx.collection.SparseArrayCompat;

/**
 * Keeps the delegates of a multi-type adapter by view type, in the order they were added.
 */
public class ItemViewDelegateManager<T> {
    private final SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // Using the current size as the key gives consecutive types, which holds because delegates
        // are never removed.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    public int getItemViewType(T item, int position) {
        // Checks delegates from the last added back to the first, so when types 0 and 1 both claim
        // an item, 1 is returned.
        for (int i = delegates.size() - 1; i >= 0; i--) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // Reached when no delegate claims the item, including when none were added.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public void convert(ViewHolder holder, T item, int position) {
        // Looks the delegate up by the holder's view type, so the holder must have been created
        // for a type from this manager.
        delegates.get(holder.getItemViewType()).convert(holder, item, position);
    }
}
