/*
 * Moves the child vertically in step with a Button it depends on, scaled by a ratio worked out
 * once on the first change. The child moves the same way as the button: when the button's Y goes
 * negative, so does the child's translation.
 */
package com.galtario.managedevice.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galtario.base.utils.LogUtil;
import com.galtario.managedevice.R;

public class ViewScrollBehavior extends CoordinatorLayout.Behavior<View>{

    private float mMaxTranslationY = 0;
    private float mTransationCoefficient = 0;

    public  ViewScrollBehavior(){

    }

    public ViewScrollBehavior(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof Button;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Zero marks "not yet computed". For example, parent 1000, dimension 300 and child center
        // at 400 on screen give 700 - 400 = 300, and a coefficient of 1.
        if (mMaxTranslationY == 0){
            // Ratio between the distance the child's center can travel and the dependency's scroll range
            float currentHeight = child.getContext().getResources().getDimension(R.dimen.y292);
            float totalHeight = parent.getHeight() - currentHeight;
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            mMaxTranslationY = totalHeight - (location[1] + child.getHeight()/2) - 0;
            mTransationCoefficient = Math.abs(mMaxTranslationY/currentHeight);
            LogUtil.i("addOnOffsetChangedListener", "mMaxTranslationY ---> " + mTransationCoefficient);
        }
        // The translation is taken from the dependency's current Y each time and never added to
        // the old value, so the child tracks the button in both directions.
        child.setTranslationY(dependency.getY() * mTransationCoefficient);
        return true;
    }
}
