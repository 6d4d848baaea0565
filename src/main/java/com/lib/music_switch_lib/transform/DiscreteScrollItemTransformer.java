package com.lib.music_switch_lib.transform;

import android.view.View;

/**
 * Implementations reposition or restyle one item view according to its current scroll position.
 */
public interface DiscreteScrollItemTransformer {

    /**
     * Applies transformations to the given item view.
     *
     * @param item     The item view to be transformed
     * @param position The current position of the given item view
     */
    void transformItem(View item, float position);

}
