/*
 * Turns recognised gestures into calls on an optional ViewTransformer. Scrolls move the view, a
 * fling dismisses it, a confirmed single tap resets a scaled view, and a double tap either resets
 * or zooms. Most actions are skipped while the transformer animates, and with no transformer set
 * nothing happens. The listener passes itself as the animation listener for resets, zooms and
 * scroll or fling ends.
 */
package com.alrolio.nativecomponents.scaleview.gestures.listeners

import android.view.GestureDetector
import android.view.MotionEvent
import com.alrolio.nativecomponents.scaleview.AnimationListener
import com.alrolio.nativecomponents.scaleview.OnDismissListener
import com.alrolio.nativecomponents.scaleview.gestures.transformers.ViewTransformer
import com.alrolio.nativecomponents.scaleview.utils.ScrollDirection

class GestureListener(private val onDismissListener: OnDismissListener) : GestureDetector.SimpleOnGestureListener(), AnimationListener {

    private var transformer: ViewTransformer? = null

    fun setViewTransformer(transformer: ViewTransformer?) {
        this.transformer = transformer
    }

    override fun onScroll(startEvent: MotionEvent, currentEvent: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // Returns the transformer's own result, or false when none is set, and the gesture
        // detector receives that as the scroll result.
        return transformer?.onScroll(distanceX, distanceY) ?: false
    }

    fun onScrollEnd() {
        // A scroll end that arrives during a running animation is ignored, leaving that animation
        // alone.
        if (transformer?.isAnimating() == true) return
        transformer?.onScrollEnd(this)
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // No dismissal happens while animating or while zoomed in; returning false reports the
        // fling as unhandled.
        if (transformer?.isAnimating() == true || transformer?.isScaled() == true)
            return false
        // The direction comes from the start and end events, and the wrapper relays dismiss
        // progress and completion to the listener given at construction.
        transformer?.dismiss(ScrollDirection.get(e1, e2), object : OnDismissListener {
            override fun onDismissVerticalScroll(fraction: Float) {
                onDismissListener.onDismissVerticalScroll(fraction)
            }

            override fun onDismissed() {
                onDismissListener.onDismissed()
            }
        })
        return true
    }

    fun onFlingEnd() {
        transformer?.onFlingEnd(this)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (transformer?.isAnimating() == true) return false
        if (transformer?.isScaled() == true) {
            transformer?.reset(this)
        }
        // This always returns false, whether or not a reset began.
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (transformer?.isAnimating() == true)
            return false
        // A scaled view is reset; otherwise a zoom starts. Either way false is returned.
        if (transformer?.isScaled() == true) {
            transformer?.reset(this)
        } else {
            transformer?.zoom(this)
        }
        return false
    }

    override fun onAnimationStart() {
    }

    override fun onAnimationEnd() {
    }
}
