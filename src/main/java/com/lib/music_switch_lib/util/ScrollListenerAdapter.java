/*
 * Lets a ScrollListener be used wherever a ScrollStateChangeListener is expected. Each onScroll
 * call is passed through unchanged, while scroll start and end events are dropped. Equality
 * depends only on the wrapped listener.
 */
package com.lib.music_switch_lib.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.music_switch_lib.DiscreteScrollView;

/**
 * Adapter that allows viewing ScrollListener as ScrollStateChangeListener
 */
public class ScrollListenerAdapter<T extends RecyclerView.ViewHolder>
        implements DiscreteScrollView.ScrollStateChangeListener<T> {

    /**
     * Must not be null, because onScroll and equals both call it without a check.
     */
    private DiscreteScrollView.ScrollListener<T> adaptee;

    public ScrollListenerAdapter(DiscreteScrollView.ScrollListener<T> adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newHolder) {
        // All five arguments, including holders that may be null, go through untouched.
        adaptee.onScroll(scrollPosition, currentPosition, newPosition, currentHolder, newHolder);
    }

    /**
     * The wrapped listener never hears about start or end events.
     */
    @Override
    public void onScrollEnd(@NonNull T currentHolder, int adapterPosition) {
        // do nothing
    }

    @Override
    public void onScrollStart(@NonNull T currentHolder, int adapterPosition) {
        // do nothing
    }

    @Override
    public boolean equals(Object o) {
        // Two separate wrappers around the same listener compare equal. A wrapper built at another
        // time can therefore match one that is already held.
        if (o instanceof ScrollListenerAdapter) {
            ScrollListenerAdapter other = (ScrollListenerAdapter) o;
            return adaptee.equals(other.adaptee);
        } else {
            // Since this class extends Object, this is an identity check, and anything that is not
            // an adapter, including null, gives false.
            return super.equals(o);
        }
    }
}
