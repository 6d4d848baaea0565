/*
 * Handles taps on the music bar. Unless the cons_music layout is fully transparent, it shrinks the
 * tapped view to zero scale over 260 ms. InitListenerAnimatorListener then opens the player when
 * the animation ends.
 */
package com.galtario.managedevice.activities

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtario.managedevice.R

internal class InitListenerClickListener(val activity: VoiceChatActivity) : View.OnClickListener {

    // The set started last, so a tap while it runs starts no second one.
    private var mAnimatorSet: AnimatorSet? = null

    override fun onClick(v: View) {
        val view = activity.findViewById<ConstraintLayout>(R.id.cons_music)
        if (view.alpha == 0f) {
            // 透明度为 0 时此处不可点击
            return
        }
        val scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 0.0f)
        val scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 0.0f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 260
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.addListener(InitListenerAnimatorListener(this, v))

        // A new AnimatorSet is built on each tap but started only if the previous one is not
        // running; a null set counts as not running.
        if (mAnimatorSet?.isRunning != true) {
            mAnimatorSet = animatorSet
            animatorSet.start()
        }
    }

}
