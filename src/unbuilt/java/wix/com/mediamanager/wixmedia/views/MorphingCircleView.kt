/*
 * Draws a filled rounded square that morphs into a smaller, tighter-cornered shape and back, and
 * animates its own showing and hiding. One ValueAnimator drives two int properties, corner radius
 * and a percent scale, and each frame copies them into fields that onDraw reads. onSizeChanged
 * rebuilds the radius property from the new width, so each morph starts from the current size.
 * setVisibility is intercepted so that VISIBLE and GONE fade and scale over 500 ms, with GONE
 * applied only when that fade ends or is cancelled.
 */
package wix.com.mediamanager.wixmedia.views

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.OvershootInterpolator

import wix.com.mediamanager.commons.log
import wix.com.mediamanager.commons.extensions.dip

internal class MorphingCircleView(context: Context) : View(context) {
    /**
     * Starts at 64 dp and is replaced by the width in pixels on resize. A radius equal to
     * maxRadius marks the unmorphed state.
     */
    private var maxRadius: Float = dip(64)
    private var radius: Float = maxRadius
    private var shapeScale: Float = 1.0f
    private val margin = dip(4.5f)
    private var maxSize: Float = maxRadius
    /**
     * The radius runs from full size down to 25 px. The holder keeps the start value it was built
     * with, so onSizeChanged rebuilds it.
     */
    private var propertyRadius: PropertyValuesHolder = PropertyValuesHolder.ofInt("radius", maxSize.toInt(), 25)
    /**
     * Scale is held as a whole percent, 100 to 40, and divided by 100 each frame, so the shape
     * shrinks to 0.4 in steps of 0.01.
     */
    private var propertyScaleX: PropertyValuesHolder = PropertyValuesHolder.ofInt("scaleX", 100, 40)
    private var backgroundPaint: Paint? = Paint().apply {
        color = Color.parseColor("#ff5137")
        style = Paint.Style.FILL_AND_STROKE
    }
    private var onMorphingFinished: () -> Unit = {}
    fun animateMorph(onMorphingFinished: () -> Unit = {}) {
        // Cancelling first lets a running morph report to its own callback before the new one is
        // stored below.
        animator.cancel()
        // An unmorphed shape plays forward to the small form. Any other radius, including a partly
        // shrunk one, reverses toward full size.
        if (radius == maxRadius)
            animator.start()
        else
            animator.reverse()
        this.onMorphingFinished = onMorphingFinished
    }

    override fun setVisibility(visibility: Int) {
        // Only VISIBLE and GONE are animated, and only when alpha is not already at its target.
        // INVISIBLE and repeated calls take effect at once.
        if (alpha != 1.0f && visibility == View.VISIBLE)
            animateVisibilityVisible(visibility)
        else if (alpha != 0.0f && visibility == View.GONE)
            animateVisibilityGone()
        else {
            clearAnimation()
            super.setVisibility(visibility)
        }
    }

    private fun animateVisibilityGone() {
        clearAnimation()
        // The view stays visible while fading. GONE is set from the listener, so it takes effect
        // only after 500 ms or a cancel.
        animate()
                .alpha(0f)
                .scaleY(.25f)
                .scaleX(.25f)
                .setInterpolator(OvershootInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        makeViewGone()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        makeViewGone()
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
                .setDuration(500)
                .start()
    }

    private fun animateVisibilityVisible(visibility: Int) {
        // Start values are set before the view becomes visible, so its first frame is already
        // transparent and small.
        alpha = 0f
        scaleX = .25f
        scaleY = .25f
        super.setVisibility(visibility)
        clearAnimation()
        animate()
                .alpha(1f)
                .scaleY(1f)
                .scaleX(1f)
                .setInterpolator(OvershootInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // Pins exact final values, so a later show request sees alpha 1 and skips
                        // the fade.
                        alpha = 1f
                        scaleX = 1f
                        scaleY = 1f
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        alpha = 1f
                        scaleX = 1f
                        scaleY = 1f
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
                .setDuration(500)
                .start()
    }

    private fun makeViewGone() {
        super.setVisibility(View.GONE)
    }

    val animator: ValueAnimator = ValueAnimator().apply {
        setValues(propertyRadius, propertyScaleX)
        duration = 500L
        interpolator = OvershootInterpolator()
        addUpdateListener {
            radius = (it.getAnimatedValue("radius") as Int).toFloat()
            shapeScale = (it.getAnimatedValue("scaleX") as Int).toFloat() / 100f
            invalidate()
        }

        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                onMorphingFinished()
            }

            override fun onAnimationCancel(animation: Animator?) {
                onMorphingFinished()
                // onAnimationEnd follows a cancel and must not notify the same callback again.
                onMorphingFinished = {}
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // An unmorphed shape keeps the full radius of the new size.
        if (radius == maxRadius) radius = w.toFloat()
        maxRadius = w.toFloat()
        maxSize = maxRadius
        // For a width of 200, the morph now runs from 200 to 25 px. The scale holder is reused
        // unchanged.
        propertyRadius = PropertyValuesHolder.ofInt("radius", maxSize.toInt(), 25)
        animator.setValues(propertyRadius, propertyScaleX)
        log("morphing view have new size  $maxRadius", tag = "MorphingView")
    }

    // Uses the width spec for both dimensions to keep the view square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val cx = width / 2.0f
        val cy = height / 2.0f
        val left = margin
        val top = margin
        val right = width - margin
        val bottom = height - margin
        // Scaling about the centre keeps the shape centred. At shapeScale 0.4, a 200 px view draws
        // its margin-inset square at 40 percent of that size.
        canvas?.scale(shapeScale, shapeScale, cx, cy)
        canvas?.drawRoundRect(left, top, right, bottom, radius, radius, backgroundPaint)
    }
}
