package com.galtario.managedevice.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galtario.base.utils.LogUtil;

/**
 * Moves the child up together with any Button it depends on. A positive Y counts as zero, so the
 * child never moves below its laid-out position.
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
        // A positive Y counts as zero, so the child is back in place when the button jumps back
        // below zero.
        child.setTranslationY(Math.min(dependency.getY(), 0));
        return true;
    }
}
