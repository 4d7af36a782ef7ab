package ly.img.android.pesdk.ui.layer

/**
 * This helper class of [UIElement]s extends the [BoundingBoxUIElement] with two adjuster lines at the left and right side.
 * @see BoundingBoxUIElement
 */
class AdjustableBoundingBoxUIElement : BoundingBoxUIElement() {
    /**
     * Index 0 is the left adjuster line and index 1 the right one, as placed in onSize.
     */
    private val adjusterLines: List<LineUIElement>

    init {

        adjusterLines =  List(2) {
            LineUIElement(EdgeUIElement.EDGE_COLOR, LINE_THICKNESS_IN_DP * 2f).also {
                it.setWidth(LINE_LENGTH_IN_DP * uiDensity)

                it.setTouchable(true)
                it.setVisible(true)
                // Sets the pivot of this bounding box, not of the line
                relativePivot[0] = .5f
                relativePivot[1] = .5f
                // Turned upright, so the line's width, which is its length, runs along the box
                // height.
                it.setRotation(90f)
            }
        }.alsoAddTo(elements)

        // Keeps the box one line length taller than the inherited minimum; 28 dp at density 2 adds
        // 56 px.
        setMinHeight(minHeight + LINE_LENGTH_IN_DP * uiDensity)

        // Both lines share one id, so a touch on either side reports the same id.
        adjusterLines[0].id = ELEMENT_ADJUST
        adjusterLines[1].id = ELEMENT_ADJUST
    }

    override fun onSize(width: Float, height: Float) {
        super.onSize(width, height)
        adjusterLines[0].setX(LINE_THICKNESS_IN_DP / 2f)
        // Centers the line vertically: a height of 200 with a length of 56 gives y 72.
        adjusterLines[0].setY(height / 2f - adjusterLines[0].getWidth() / 2f)

        adjusterLines[1].setX(LINE_THICKNESS_IN_DP / 2f + width)
        adjusterLines[1].setY(height / 2f - adjusterLines[1].getWidth() / 2f)
    }

    companion object {
        /**
         * Length in density pixel of the indicator lines
         *
         * @see AdjustableBoundingBoxUIElement
         */
        @JvmField
        var LINE_LENGTH_IN_DP = 28f
        /**
         * Id shared by both adjuster lines of the [AdjustableBoundingBoxUIElement]
         */
        @JvmField
        val ELEMENT_ADJUST = UIGroupElement.generateID()
    }
}
