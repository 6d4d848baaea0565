package com.galtario.btnanim.customViews

import android.graphics.Bitmap
import com.galtario.btnanim.animatedDrawables.ProgressType

/**
 * A button that morphs into a round progress indicator and ends filled, with an optional icon.
 */
interface ProgressButton {
    fun setProgressType(type: ProgressType)

    fun startAnimation()

    fun doneLoadingAnimation(fillColor: Int, bitmap: Bitmap?)
}
