package com.galtario.base.baseviews.activities

import android.animation.Animator
import android.os.Bundle
import android.view.ViewAnimationUtils

/**
 * Activity that opens with a circular reveal growing from the point that was tapped to open it,
 * given by the CLICK_X / CLICK_Y extras (window coordinates). Without them it just shows.
 */
abstract class BaseAnimRevealActivity : BaseActivityWrapper() {

    companion object {
        const val CLICK_X = "CLICK_X"
        const val CLICK_Y = "CLICK_Y"
    }

    private var mAnimRevealR: Animator? = null

    /**
     * The reveal animator, null until the reveal has been set up.
     */
    fun getMAnimRevealR(): Animator? = mAnimRevealR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null || !intent.hasExtra(CLICK_X) || !intent.hasExtra(CLICK_Y)) {
            return
        }
        val centerX = intent.getIntExtra(CLICK_X, 0)
        val centerY = intent.getIntExtra(CLICK_Y, 0)
        val revealView = rootLayout ?: return
        // The animator needs the view attached and laid out, so it starts on the next frame.
        revealView.post {
            val endRadius = Math.hypot(revealView.width.toDouble(), revealView.height.toDouble()).toFloat()
            mAnimRevealR = ViewAnimationUtils.createCircularReveal(revealView, centerX, centerY, 0f, endRadius).apply {
                duration = 400
                start()
            }
        }
    }
}
