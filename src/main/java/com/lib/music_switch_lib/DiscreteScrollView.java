/*
 * A LinearLayoutManager and a PagerSnapHelper set in the constructor make this a horizontal pager
 * that moves one item at a time. On every scroll step, onScrolled recomputes each child's centre
 * offset for the transformer. Both callbacks find the current item with findCentreChild.
 * currentPosition remembers the centred item from the last drag start or idle state, and onScroll
 * reports progress away from it.
 */
package com.lib.music_switch_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.music_switch_lib.transform.DiscreteScrollItemTransformer;
import com.lib.music_switch_lib.util.ScrollListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal RecyclerView that settles on one item at a time. While it scrolls, each item view is
 * handed to the item transformer with its offset from the centre (0 centred, -1 / 1 one item to
 * the left / right), and the scroll listeners hear the start, progress and end of each scroll.
 */
public class DiscreteScrollView extends RecyclerView {

    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes flings and released drags settle with one item centred, which lets
        // the idle state report a single position.
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
    }

    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add(listener);
    }

    public void removeScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.remove(listener);
    }

    public void addScrollListener(@NonNull ScrollListener<?> listener) {
        addScrollStateChangeListener(new ScrollListenerAdapter<>(listener));
    }

    public void removeScrollListener(@NonNull ScrollListener<?> listener) {
        removeScrollStateChangeListener(new ScrollListenerAdapter<>(listener));
    }

    /**
     * Adapter position of the item nearest the centre, or NO_POSITION when there is none.
     */
    public int getCurrentItem() {
        View centre = findCentreChild();
        return centre == null ? NO_POSITION : getChildAdapterPosition(centre);
    }

    /**
     * Listeners are held as raw types, hence the unchecked calls with a plain ViewHolder.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        int position = getCurrentItem();
        // With no children, or no holder for the centred position, the listeners are skipped and
        // currentPosition stays unchanged.
        ViewHolder holder = position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        // Only dragging and idle are reported. The settling state informs no one, so a scroll that
        // begins without a drag reports an end but no start.
        if (state == SCROLL_STATE_DRAGGING) {
            currentPosition = position;
            for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                listener.onScrollStart(holder, position);
            }
        } else if (state == SCROLL_STATE_IDLE) {
            currentPosition = position;
            for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                listener.onScrollEnd(holder, position);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        float centreX = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (itemTransformer != null && child.getWidth() > 0) {
                float childCentre = (child.getLeft() + child.getRight()) / 2f;
                // Example: a width of 1000 puts centreX at 500. A 400 px child spanning 700 to
                // 1100 has its centre at 900 and gets (900 − 500) / 400 = 1.0. Children with width
                // 0 are skipped, which avoids dividing by zero.
                itemTransformer.transformItem(child, (childCentre - centreX) / child.getWidth());
            }
        }
        int newPosition = getCurrentItem();
        // onScroll fires only while the centred item differs from the remembered one, so a drag
        // that keeps the same item centred reports nothing.
        if (currentPosition == NO_POSITION || newPosition == NO_POSITION || newPosition == currentPosition) {
            return;
        }
        View current = getLayoutManager().findViewByPosition(currentPosition);
        // The sign is the opposite of the transformer's offset: a 400 px current item now centred
        // at 300 gives (500 − 300) / 400 = 0.5, positive once it has moved left of the centre. A
        // current item with no view gives 0.
        float scrollPosition = current == null || current.getWidth() == 0 ? 0f
                : (centreX - (current.getLeft() + current.getRight()) / 2f) / current.getWidth();
        ViewHolder currentHolder = findViewHolderForAdapterPosition(currentPosition);
        // Either holder may be null when its item has no attached view, and the interface marks
        // both as Nullable.
        ViewHolder newHolder = findViewHolderForAdapterPosition(newPosition);
        for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onScroll(scrollPosition, currentPosition, newPosition, currentHolder, newHolder);
        }
    }

    private View findCentreChild() {
        float centreX = getWidth() / 2f;
        View nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - centreX);
            // Strict less-than keeps the first of two equally near children, so on a tie the lower
            // child index wins.
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {

        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newHolder);
    }

    public interface ScrollListener<T extends ViewHolder> {

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newHolder);
    }
}
