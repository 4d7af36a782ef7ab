/*
 * Fades a view's background from a given start color to transparent as a vertical drag grows,
 * reaching full transparency once the drag covers half the view's measured height.
 */
package com.alrolio.nativecomponents.scaleview

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.view.View

import com.alrolio.nativecomponents.scaleview.utils.ViewUtils
import kotlin.math.abs
import kotlin.math.min

class BackgroundColorAnimator(
    private val view: View,
  private val startColor:Int) {

  private val evaluator = ArgbEvaluator()
  private var endScrollY: Float = 0F

  companion object {
    private const val THRESHOLD = 1F
  }

  var currentColor:Int = 0
    private set

  init {
    getColorEvaluatorEndValue(view)
  }

  private fun getColorEvaluatorEndValue(view: View) {
    ViewUtils.runOnPreDraw(view) {
      endScrollY = THRESHOLD * view.height * 0.5f
    }
  }

  fun onImageDyChanged(dy: Float) {
    // The drag size is divided by endScrollY and capped at 1, so with a view height of 800 a dy of
    // -200 gives a fraction of 0.5.
    val fraction = min(1f, abs(dy) / endScrollY)
    setFraction(fraction)
  }

  fun setFraction(fraction: Float) {
    currentColor = evaluator.evaluate(fraction, startColor, Color.TRANSPARENT) as Int
    view.setBackgroundColor(currentColor)
  }
}
