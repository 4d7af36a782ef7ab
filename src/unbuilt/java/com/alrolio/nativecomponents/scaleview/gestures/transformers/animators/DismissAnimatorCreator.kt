/*
 * Builds the dismiss animator, which runs the parent ScaleView's "transform" property from 0 to 1
 * over a fixed 220 ms. It forwards each animation fraction to the dismiss listener and reports the
 * dismissal at the end. It never changes the hierarchy's scale type and sends no start
 * notification.
 */
package com.alrolio.nativecomponents.scaleview.gestures.transformers.animators

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import com.alrolio.nativecomponents.scaleview.OnDismissListener
import com.alrolio.nativecomponents.scaleview.ScaleView

class DismissAnimatorCreator (
        private val parent: ScaleView?,
        private val dismissListener: OnDismissListener?) {

    fun create(): ObjectAnimator {
        val objectAnimator: ObjectAnimator = ObjectAnimator
                .ofFloat(parent, "transform", 0f, 1f)
                .setDuration(DURATION.toLong())
        // The fraction runs from 0 to 1, and the listener turns it into the dismiss movement.
        objectAnimator.addUpdateListener { animation ->  dismissListener?.onDismissVerticalScroll(animation.animatedFraction) }
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismissListener?.onDismissed()
            }
        })
        return objectAnimator
    }

    companion object {
        private const val DURATION = 220
    }
}
