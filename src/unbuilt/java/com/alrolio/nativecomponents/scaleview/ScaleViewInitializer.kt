/*
 * Prepares an image for gestures by installing a transformer and then replacing the image's scale
 * type with one built from the current type.
 */
package com.alrolio.nativecomponents.scaleview

import com.facebook.react.views.image.ReactImageView
import com.alrolio.nativecomponents.scaleview.gestures.GestureHandler
import com.alrolio.nativecomponents.scaleview.gestures.scale.types.ScaleTypeFactory
import com.alrolio.nativecomponents.scaleview.gestures.transformers.ReactImageViewTransformer

class ScaleViewInitializer(
  private val gestureHandler: GestureHandler,
  private val verticalScrollListener: OnVerticalScrollListener
) {

  var isInitialized = false
    private set

  fun init(view: ReactImageView?) {
    gestureHandler.setViewTransformer(ReactImageViewTransformer(view, verticalScrollListener))
    // A null view or a missing scale type returns early, which leaves isInitialized false even
    // though the transformer is already set.
    val type = view?.hierarchy?.actualImageScaleType ?: return
    view.hierarchy.actualImageScaleType = ScaleTypeFactory.create(type)
    isInitialized = true
  }
}
