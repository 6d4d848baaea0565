package com.galtario.managedevice.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galtario.base.utils.LogUtil;

/**
 * Moves the child up together with any Button it depends on. Only non-positive Y values are
 * applied, so the child never moves below its laid-out position.
 */
public class BottomScrollViewBehavior extends CoordinatorLayout.Behavior<View>{

    public BottomScrollViewBehavior(){

    }

    public BottomScrollViewBehavior(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof Button;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        LogUtil.i("onDependentViewChanged", "dependency.getY() ---> " + dependency.getY());
        // A positive Y is ignored, so the last applied translation is kept when the button jumps
        // back below zero.
        if (dependency.getY() <= 0){
            child.setTranslationY(dependency.getY());
        }
        return true;
    }
}
