/*
 * Animates a target image from the position, size and scaling of a source image to its own. A 1 ms
 * step hides the target image, then the target's translation, clip bounds and an interpolating
 * scale type run together under one interpolator and duration. Screen positions and the target's
 * original scale type are captured at construction, so it must be built after both views are laid
 * out. The source image is hidden while the group runs and restored, along with the scale type,
 * when it ends.
 */
package com.alrolio.nativecomponents.scaleview.sharedelement

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.util.Property
import android.view.View
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.react.views.image.ReactImageView
import com.alrolio.nativecomponents.scaleview.ScaleView
import com.alrolio.nativecomponents.scaleview.utils.ViewUtils

class Transition(private val parent: ScaleView, private val from: ReactImageView, private val to: ReactImageView) {
    /**
     * Saved so the interpolating scale type set below can be put back when the animation ends.
     */
    private val original = to.hierarchy?.actualImageScaleType

    private val fromLoc = ViewUtils.getLocationOnScreen(from)
    private val toLoc = ViewUtils.getLocationOnScreen(to)

    private val animator = AnimatorSet()

    fun start(listener: SharedElementDelegate.TransitionListener) {
        // Order matters: the flicker step must finish before the group's start listener swaps
        // which image is visible.
        animator.playSequentially(
                hackToPreventImageFlicker(),
                createImageAnimators(listener)
        )
        animator.start()
    }

    fun cancel(onTransitionCancelled: Runnable) {
        if (animator.isRunning) {
            animator.cancel()
            onTransitionCancelled.run()
        }
    }

    private fun createImageAnimators(listener: SharedElementDelegate.TransitionListener): AnimatorSet {
        return AnimatorSet().apply {
            playTogether(
                    createImageMatrixAnimator(),
                    createImageClipBoundsAnimator(),
                    createTranslationAnimator(to, View.TRANSLATION_X),
                    createTranslationAnimator(to, View.TRANSLATION_Y)
            )
            interpolator = FastOutSlowInInterpolator()
            duration = to.context.resources.getInteger(android.R.integer.config_longAnimTime).toLong()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The source is hidden and the target shown so only the moving copy is visible
                    // during the animation.
                    from.imageAlpha = 0
                    to.imageAlpha = 255
                }

                override fun onAnimationEnd(animation: Animator) {
                    from.imageAlpha = 255
                    // Runs on end and also when the group is cancelled, since Animator end
                    // listeners fire after cancel.
                    to.hierarchy.actualImageScaleType = original
                    listener.onShowTransitionEnd()
                }
            })
        }
    }

    // Keeps the target image hidden for one frame before the transition animators start
    private fun hackToPreventImageFlicker(): ObjectAnimator {
        return ObjectAnimator.ofInt(to, "imageAlpha", 0, 0).setDuration(1)
    }

    private fun createImageClipBoundsAnimator(): Animator {
        // Clips the target from the source's size to its own, both anchored at the top left.
        return ObjectAnimator.ofObject(to, "clipBounds", ClipBoundsEvaluator(), bounds(from), bounds(to))
    }

    private fun createTranslationAnimator(view: ReactImageView, property: Property<View, Float>): ObjectAnimator {
        val startValue = calculateStartValue(property)
        // Starts at the source's offset and ends at 0, so the target slides from where the source
        // sits to its laid-out place.
        return ObjectAnimator.ofFloat(view, property, startValue, 0F)
    }

    private fun calculateStartValue(property: Property<View, Float>): Float {
        val startLoc: Int
        val endLoc: Int
        if (property === View.TRANSLATION_X) {
            startLoc = fromLoc.x
            endLoc = toLoc.x
        }
        else {
            startLoc = fromLoc.y
            endLoc = toLoc.y
        }

        // With the source at x 100 and the target at x 300, this gives -200, so translation runs
        // from -200 to 0; the status bar shift applies to both y values and cancels out.
        return startLoc - endLoc.toFloat()
    }

    private fun createImageMatrixAnimator(): ObjectAnimator {
        val fromScale = from.hierarchy.actualImageScaleType!!
        val toScale = to.hierarchy.actualImageScaleType!!

        // Replaces the target's scale type with one blending the source and target scaling between
        // their bounds; the original is restored in the end listener.
        to.hierarchy.actualImageScaleType = ScalingUtils.InterpolatingScaleType(
                fromScale,
                toScale,
                bounds(from),
                bounds(to)
        )

        // Drives the parent's matrixTransform property from 0 to 1 through its setter, which the
        // interpolating scale type depends on for progress.
        return ObjectAnimator.ofFloat(parent, "matrixTransform", 0F, 1F)
    }

    private fun bounds(view: ReactImageView): Rect {
        return Rect(0, 0, view.width, view.height)
    }
}
