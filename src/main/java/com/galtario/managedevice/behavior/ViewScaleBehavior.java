package com.galtario.managedevice.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galtario.managedevice.R;

public class ViewScaleBehavior extends CoordinatorLayout.Behavior<View>{

    private float mTotalDistance = 0;
    private float mScaleCoefficient = 0.2f;

    public ViewScaleBehavior(){

    }

    public ViewScaleBehavior(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof Button;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Read once, with 0 meaning "not loaded yet". A zero dimension would be re-read on every
        // call and would divide by zero below.
        if (mTotalDistance == 0) mTotalDistance = child.getContext().getResources().getDimension(R.dimen.y292);

        // A positive Y counts as zero, so the child is back at rest when the button is below it.
        float y = Math.min(dependency.getY(), 0);
        // The scale shrinks linearly with upward scroll. With a distance of 300 and Y = -100,
        // scale = (300 - 20) / 300 ≈ 0.93. It reaches 0.8 when Y equals minus the distance.
        float scale = (mTotalDistance + y * mScaleCoefficient)/mTotalDistance;
        // Past that point the scale stays at 0.8, but the translation keeps following.
        scale = Math.max(scale, 0.8f);
        child.setScaleX(scale);
        child.setScaleY(scale);
        // The child moves at one fifth of the dependency's speed.
        child.setTranslationY(y * mScaleCoefficient);
        return true;
    }
}
