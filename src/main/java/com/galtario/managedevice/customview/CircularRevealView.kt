package com.galtario.managedevice.customview

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils
import kotlin.math.hypot
import kotlin.math.max

/**
 * A hidden view that reveals a colour in a growing circle from a point, used to cover the screen
 * before the next one opens.
 */
class CircularRevealView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun reveal(x: Int, y: Int, color: Int, startRadius: Int, duration: Int, listener: Animator.AnimatorListener?) {
        setBackgroundColor(color)
        visibility = VISIBLE
        // The circle ends at the corner farthest from the start point, so the whole view is covered.
        val endRadius = hypot(max(x, width - x).toDouble(), max(y, height - y).toDouble()).toFloat()
        val animator = ViewAnimationUtils.createCircularReveal(this, x, y, startRadius.toFloat(), endRadius)
        animator.duration = duration.toLong()
        if (listener != null) {
            animator.addListener(listener)
        }
        animator.start()
    }
}
