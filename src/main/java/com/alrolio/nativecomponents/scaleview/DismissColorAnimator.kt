/*
 * Fades a view's background from a stored start color to transparent as a dismiss fraction moves
 * from 0 to 1, so setStartValues must supply that color first.
 */
package com.alrolio.nativecomponents.scaleview

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.view.View

import com.alrolio.nativecomponents.scaleview.utils.ViewUtils

internal class DismissColorAnimator(
  private val view: View
) {

  private val evaluator = ArgbEvaluator()
  internal var endScrollY: Float = 0F
  private var dy : Float = 0F
  private var startColor : Int = 0

  init {
    getColorEvaluatorEndValue(view)
  }

  private fun getColorEvaluatorEndValue(view: View) {
    ViewUtils.runOnPreDraw(view) {
      // This is half of the parent's height minus this view's height, read before the first draw:
      // a parent of 1000 and a view of 600 give 200.
      endScrollY = ((view.parent as View).height - view.height) * 0.5F
    }
  }

  fun setStartValues(dy: Float, startColor: Int){
    this.dy = dy
    this.startColor = startColor
  }

  fun setValue(fraction: Float) {
    // The fraction goes straight to the evaluator: 0 keeps startColor, 1 is fully transparent.
    val dynamicColor = evaluator.evaluate(fraction, startColor, Color.TRANSPARENT) as Int
    view.setBackgroundColor(dynamicColor)
  }
}
