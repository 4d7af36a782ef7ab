/*
 * Builds the animator used for reset, align and zoom moves. It drives the parent ScaleView's
 * "transform" property from 0 to 1, while the caller has already installed an
 * InterpolatingScaleType between `from` and `to`. When the animation ends, it installs `to` on the
 * hierarchy, which ends the animating state, and then notifies the listener. Callers call create()
 * and then start().
 */
package com.alrolio.nativecomponents.scaleview.gestures.transformers.animators

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.alrolio.nativecomponents.scaleview.AnimationListener
import com.alrolio.nativecomponents.scaleview.OnVerticalScrollListener
import com.alrolio.nativecomponents.scaleview.ScaleView
import com.alrolio.nativecomponents.scaleview.gestures.scale.types.SaneScaleType

class AnimatorCreator (
        private val parent: ScaleView?,
        private val from: SaneScaleType?,
        private val to: ScalingUtils.ScaleType?,
        private val verticalScrollListener: OnVerticalScrollListener?,
        private val animationListener: AnimationListener?,
        private val hierarchy: GenericDraweeHierarchy?) {

    fun create(): ObjectAnimator {
        // This fires when the animator is built, before start is called.
        animationListener?.onAnimationStart()
        val objectAnimator:  ObjectAnimator = ObjectAnimator
                .ofFloat(parent, "transform", 0f, 1f)
                .setDuration(parent?.resources?.getInteger(android.R.integer.config_shortAnimTime)?.toLong() ?: 0L)
        objectAnimator.interpolator = AccelerateDecelerateInterpolator()
        objectAnimator.addUpdateListener {
            if (isVerticalScroll() && from != null) {
                // The reported vertical offset eases from from.scrollY down to 0. For example,
                // with scrollY 200 at fraction 0.25, it reports 200 × 0.75 = 150.
                verticalScrollListener?.onVerticalScroll(from.scrollY * (1 - it.animatedFraction))
            }
        }
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The final type is installed before the listener is told, so the listener already
                // sees isAnimating as false.
                hierarchy?.setActualImageScaleType(to)
                animationListener?.onAnimationEnd()
            }
        })
        return objectAnimator
    }

    /**
     * The animation counts as a vertical scroll only when the start state has no horizontal offset.
     */
    private fun isVerticalScroll() = from?.scrollX == 0f
}
