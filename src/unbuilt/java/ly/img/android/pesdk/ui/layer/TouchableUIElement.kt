package ly.img.android.pesdk.ui.layer

import ly.img.android.pesdk.utils.TransformedVector

/**
 * This base element add simply function to [UIElement] to make it touchable
 *
 */
abstract class TouchableUIElement : UIElement() {
    /**
     * Off by default, so subclasses must enable it to receive touches.
     */
    private var touchable = false
    /**
     * Id to identify this element, -1 if none is set.
     *
     */
    var id = -1

    /**
     * Set te touch ability for this [UIElement].
     *
     * @param touchable set true to make this element touchable.
     *
     */
    fun setTouchable(touchable: Boolean) {
        // Read on every touch query, so it can be toggled at any time.
        this.touchable = touchable
    }

    /**
     * Return the distance beetween the Vector and your touchpoint.
     *
     * @param vectorPos the vector with touch position on the screen.
     * @return the distance in local element units between the given vector and your touch point.
     *
     */
    internal abstract fun getTouchDistance(vectorPos: TransformedVector): Float

    /**
     * helper function to return the distance in pixel to the touch point.
     *
     * @param vectorPos the Vector where the touch took place.
     * @return return the distance in Pixel on the Screen for the element.
     * If the touch is not available by element
     * The value will be Float.MAX_VALUE.
     *
     */
    internal open fun getTouchDistanceInPixel(vectorPos: TransformedVector): Float {
        // Untouchable elements report Float.MAX_VALUE, which exceeds any finite tolerance.
        return if (touchable)
            // Converts the local distance to screen pixels through the radius mapping of
            // invertedLocalTransformation.
            invertedLocalTransformation.mapRadius(getTouchDistance(vectorPos))
        else
            Float.MAX_VALUE
    }

    /**
     * This function will return true if the touch op the element
     * took place in the touch tolerance of the element tha You set.
     *
     * @see TouchableUIElement.TOUCH_TOLERANCE_IN_DP
     *
     * @param vectorPos the Vector where the touch took place.
     * @return return the true the touch is tolerable by distance.
     * false if the touch are to far away.
     * Distance in past from [getTouchDistanceInPixel]
     *
     */
    internal open fun isTouchInsideTolerance(vectorPos: TransformedVector): Boolean {
        // The bound is inclusive: 20 dp at density 3 gives 60 px, so a distance of exactly 60
        // still counts.
        return TOUCH_TOLERANCE_IN_DP * uiDensity >= getTouchDistanceInPixel(vectorPos)
    }

    /**
     * This function will return true if the touch op the element
     * took place in the touch tolerance of the element and
     * if the Element are touchable.
     *
     * @see TouchableUIElement.TOUCH_TOLERANCE_IN_DP
     *
     * @param vectorPos the Vector where the touch took place.
     * @return return the true the touch is tolerable by distance and response is wanted.
     * false if the touch are to far away or the can not response for the touch event in that moment.
     *
     */
    internal open fun canRespondToTouchAt(vectorPos: TransformedVector): Boolean {
        // Checking touchable first skips the distance computation for untouchable elements.
        return touchable && isTouchInsideTolerance(vectorPos)
    }

    companion object {
        /**
         * Distance in Density pixels from the element to your touch point. Smaller means you must more precisely touch the element.
         */
        @JvmField
        var TOUCH_TOLERANCE_IN_DP = 20f
    }
}
