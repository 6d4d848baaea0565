package com.galtario.btnanim.customViews

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.galtario.btnanim.animatedDrawables.ProgressType
import com.galtario.btnanim.disposeAnimator
import com.galtario.btnanim.presentation.State
import com.galtario.btnanim.updateWidth

/**
 * TextView form of ProgressButton: startAnimation shrinks it to a circle with a turning arc,
 * doneLoadingAnimation fills the circle and draws the icon in its middle.
 */
class CircularProgressButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), ProgressButton {

    var state = State.IDLE
        private set
    private var progressType = ProgressType.INDETERMINATE
    private var initialWidth = 0
    private var sweepStart = 0f
    private var fillColor = 0
    private var doneBitmap: Bitmap? = null
    private var morphAnimator: Animator? = null
    private var progressAnimator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun setProgressType(type: ProgressType) {
        progressType = type
    }

    override fun startAnimation() {
        if (state != State.IDLE) return
        initialWidth = width
        state = State.MORPHING
        morphAnimator = ValueAnimator.ofInt(width, height).apply {
            duration = 300
            addUpdateListener { updateWidth(it.animatedValue as Int) }
            start()
        }
        state = State.PROGRESS
        progressAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = if (progressType == ProgressType.INDETERMINATE) ValueAnimator.INFINITE else 0
            addUpdateListener {
                sweepStart = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun doneLoadingAnimation(fillColor: Int, bitmap: Bitmap?) {
        progressAnimator?.disposeAnimator()
        this.fillColor = fillColor
        doneBitmap = bitmap
        state = State.DONE
        invalidate()
    }

    /**
     * Back to the plain button with its first width.
     */
    fun revertAnimation() {
        morphAnimator?.disposeAnimator()
        progressAnimator?.disposeAnimator()
        if (initialWidth > 0) updateWidth(initialWidth)
        state = State.IDLE
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        val oval = RectF((width - size) / 2 + 4, (height - size) / 2 + 4, (width + size) / 2 - 4, (height + size) / 2 - 4)
        if (state == State.PROGRESS) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 6f
            paint.color = currentTextColor
            canvas.drawArc(oval, sweepStart, 90f, false, paint)
        } else if (state == State.DONE) {
            paint.style = Paint.Style.FILL
            paint.color = fillColor
            canvas.drawOval(oval, paint)
            doneBitmap?.let {
                canvas.drawBitmap(it, (width - it.width) / 2f, (height - it.height) / 2f, null)
            }
        }
    }

    override fun onDetachedFromWindow() {
        morphAnimator?.disposeAnimator()
        progressAnimator?.disposeAnimator()
        super.onDetachedFromWindow()
    }
}
