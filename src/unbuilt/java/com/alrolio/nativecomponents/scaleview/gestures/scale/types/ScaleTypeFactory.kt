/*
 * Builds a SaneScaleType from a Fresco scale type by its string form. Only fit_center is
 * supported, and anything else, including null, throws.
 */
package com.alrolio.nativecomponents.scaleview.gestures.scale.types

import com.facebook.drawee.drawable.ScalingUtils

object ScaleTypeFactory {

  fun create(type: ScalingUtils.ScaleType?): SaneScaleType {
    return when (type.toString()) {
      "fit_center" -> ScaleTypeFitCenter(type)
      else -> throw RuntimeException("Unsupported scale type: $type\n" +
          "Only `resizeMode: 'contain'` is supported.")
    }
  }
}
