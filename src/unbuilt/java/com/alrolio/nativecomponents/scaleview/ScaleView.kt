/*
 * Hosts a single React Native image for a zoomable viewer that can be dismissed by dragging. When
 * the image is added, the view runs a shared-element show transition and then enables gesture
 * handling through the initializer. Gesture callbacks feed the vertical drag and the dismiss
 * progress into two background color animators. A dismissal emits an event tagged with the stored
 * event id. Setters driven by the transition adjust the image's interpolating scale type and its
 * clip bounds.
 */
package com.alrolio.nativecomponents.scaleview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

import androidx.annotation.Keep

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.views.image.ReactImageView
import com.facebook.react.views.view.ReactViewGroup
import com.alrolio.nativecomponents.scaleview.gestures.GestureHandler
import com.alrolio.nativecomponents.scaleview.react.EventEmitter
import com.alrolio.nativecomponents.scaleview.sharedelement.SharedElementDelegate

@SuppressLint("ViewConstructor")
class ScaleView(
  context: Context,
  uiManagerModule: UIManagerModule,
  private val eventEmitter: EventEmitter
) : ReactViewGroup(context), OnVerticalScrollListener, OnDismissListener {

  private var child: ReactImageView? = null
  private val gestureHandler = GestureHandler(context, this)
  private var dismissEventId: String? = null
  private var fromImageTag: Int = -1

  internal val initializer: ScaleViewInitializer = ScaleViewInitializer(gestureHandler, this)
  private val backgroundAnimator = BackgroundColorAnimator(this, Color.BLACK)
  private val dismissColorAnimator = DismissColorAnimator(this)
  private val delegate: SharedElementDelegate = SharedElementDelegate (uiManagerModule)

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    // Touches reach the gesture handler only after init has installed a transformer, and they
    // still go through normal dispatch afterwards.
    if (initializer.isInitialized) {
      gestureHandler.handle(event)
    }
    return super.dispatchTouchEvent(event)
  }

  override fun onViewAdded(view: View) {
    super.onViewAdded(view)
    if (view is ReactImageView) {
     onReactImageViewAdded(view)
    } else {
      throw RuntimeException("Only ReactImageView is supported as a direct child of ScaleView")
    }
  }

  private fun onReactImageViewAdded(child: ReactImageView) {
    this.child = child
    // The transition is posted so it starts after the current pass, and an error falls back to
    // showing the image at once.
    post {
      delegate.show(child, object : SharedElementDelegate.TransitionListener {
        override fun onShowTransitionEnd() {
          initializer.init(child)
        }
        override fun onError() {
          showImmediate()
        }
      })
    }
  }

  internal fun showImmediate() {
    setBackgroundColor(Color.BLACK)
    initializer.init(child)
  }

  @Keep
  fun setMatrixTransform(fraction: Float) {
    val hierarchy = child?.hierarchy
    // This only acts once init has swapped in an interpolating scale type. The background runs the
    // other way, so fraction 0 gives a transparent background and fraction 1 gives full black.
    if (hierarchy?.actualImageScaleType is ScalingUtils.InterpolatingScaleType) {
      (hierarchy?.actualImageScaleType as? ScalingUtils.InterpolatingScaleType)?.setValue(fraction)
      child?.invalidate()
      backgroundAnimator.setFraction(1 - fraction)
    }
  }

  @Keep
  override fun setClipBounds(clipBounds: Rect) {
    child?.clipBounds = clipBounds
  }

  override fun onVerticalScroll(dy: Float) {
    backgroundAnimator.onImageDyChanged(dy)
    // The color reached during the drag becomes the starting point for a later dismiss fade.
    dismissColorAnimator.setStartValues(dy,backgroundAnimator.currentColor)
  }

  override fun onDismissVerticalScroll(fraction: Float) {
    dismissColorAnimator.setValue(fraction)
  }

  override fun onDismissed() {
    eventEmitter.emitDismissEvent(dismissEventId)
  }

  @Keep
  fun setTransform(progress: Float) {
    val hierarchy = child?.hierarchy
    val interpolatingScaleType = hierarchy?.actualImageScaleType
    // This applies the same scale interpolation as setMatrixTransform but leaves the background
    // untouched.
    if (interpolatingScaleType is ScalingUtils.InterpolatingScaleType) {
      interpolatingScaleType.setValue(progress)
      child?.invalidate()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // fromImageTag stays -1 unless setFromImageTag was called.
    delegate.onDetachedFromWindow(fromImageTag)
  }

  fun setDismissEventId(eventId: String?) {
    dismissEventId = eventId
  }

  fun setFromImageTag(tag: Int) {
    fromImageTag = tag
    delegate.setFromImageTag(tag)
  }
}
