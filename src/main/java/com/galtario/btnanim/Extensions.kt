/*
 * Android helpers: disposeAnimator ends, detaches listeners, then cancels, and the size helpers
 * reassign layoutParams so the new size is applied.
 */
package com.galtario.btnanim

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

fun Animator.disposeAnimator() {
    end()
    removeAllListeners()
    cancel()
}

fun View.updateWidth(width: Int) {
    val params = layoutParams
    params.width = width
    layoutParams = params
}

fun View.updateHeight(height: Int) {
    val params = layoutParams
    params.height = height
    layoutParams = params
}
