/*
 * Feeds each touch event to a scale detector and then a gesture detector, forwarding taps, scrolls
 * and flings to one GestureListener and recording scrolls, flings and confirmed taps in a shared
 * GestureTracker. When the finger lifts, it calls scroll-end or fling-end based on what the
 * tracker recorded. On a new single-finger down, it clears those records. The listener acts only
 * through the view transformer set here.
 */
package com.alrolio.nativecomponents.scaleview.gestures

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import androidx.core.view.GestureDetectorCompat
import com.alrolio.nativecomponents.scaleview.OnDismissListener
import com.alrolio.nativecomponents.scaleview.gestures.listeners.GestureListener
import com.alrolio.nativecomponents.scaleview.gestures.listeners.GestureTracker
import com.alrolio.nativecomponents.scaleview.gestures.listeners.ScaleGestureListener
import com.alrolio.nativecomponents.scaleview.gestures.transformers.ViewTransformer
import kotlin.math.abs

class GestureHandler(context: Context, onDismissListener: OnDismissListener) {

  private val gestureListener: GestureListener = GestureListener(onDismissListener)
  private val gestureTracker = GestureTracker()
  /**
   * Shares gestureTracker with the gesture callbacks below; onScroll refuses to act while the
   * tracker reports the last gesture as a scale.
   */
  private val scaleGestureListener = ScaleGestureListener(gestureTracker)
  private val scaleDetector = ScaleGestureDetector(context, scaleGestureListener)
  private val gestureDetector = createGestureDetector(context)
  /**
   * Both thresholds come from the platform view configuration, scaled to the display in pixels,
   * and are read only by isValidFling.
   */
  private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

  fun setViewTransformer(transformer: ViewTransformer?) {
    scaleGestureListener.setViewTransformer(transformer)
    gestureListener.setViewTransformer(transformer)
  }

  fun handle(event: MotionEvent) {
    // Both detectors process the event before the end hooks and the tracker reset below look at
    // the same event.
    scaleDetector.onTouchEvent(event)
    gestureDetector.onTouchEvent(event)
    // When the last finger lifts, the end hook runs for each of scroll or fling that the tracker
    // recorded, so both can run for one sequence.
    if (isTouchUp(event)) {
      if (gestureTracker.isLastGestureScroll) gestureListener.onScrollEnd()
      if (gestureTracker.isLastGestureFling) gestureListener.onFlingEnd()
    }
    // The reset runs after the detectors have seen the down event, so the tracker starts empty for
    // the new touch sequence.
    if (isTouchDown(event)) {
      gestureTracker.clear()
    }
  }

  private fun createGestureDetector(context: Context): GestureDetectorCompat {
    return GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {

      override fun onSingleTapUp(e: MotionEvent) = gestureListener.onSingleTapUp(e)

      override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        gestureTracker.onSingleTapConfirmed()
        return gestureListener.onSingleTapConfirmed(e)
      }

      override fun onDoubleTap(e: MotionEvent) = gestureListener.onDoubleTap(e)

      override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        // A scroll with a missing event or with two or more fingers down is not forwarded and is
        // reported as unhandled.
        if (e1 == null || e2 == null || e2.pointerCount > 1) return false
        if (gestureTracker.isLastGestureScale) return false
        gestureTracker.onScroll()
        return gestureListener.onScroll(e1, e2, distanceX, distanceY)
      }

      override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null || e2 == null) return false
        // The fling is recorded before validation, so onFlingEnd still runs on touch up even when
        // a short or slow fling is rejected here.
        gestureTracker.onFling()
        if (!isValidFling(e1, e2, velocityY)) return false
        return gestureListener.onFling(e1, e2, velocityX, velocityY)
      }

      private fun isValidFling(e1: MotionEvent?, e2: MotionEvent?, velocityY: Float): Boolean {
        return if (e1 != null && e2 != null) {
          // Only vertical travel and speed count. With a touch slop of 24 px, a fling from y 100
          // to y 110 travels 10 px and is rejected whatever its velocity.
          abs(e2.y - e1.y) >= touchSlop && abs(velocityY) >= minFlingVelocity
        } else false
      }
    })
  }

  private fun isTouchDown(event: MotionEvent): Boolean {
    return event.actionMasked == MotionEvent.ACTION_DOWN && event.pointerCount == 1
  }

  private fun isTouchUp(event: MotionEvent): Boolean {
    return event.actionMasked == MotionEvent.ACTION_UP
  }
}
