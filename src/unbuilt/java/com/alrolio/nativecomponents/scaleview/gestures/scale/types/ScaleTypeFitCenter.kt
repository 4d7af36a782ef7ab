/*
 * Computes the drawing matrix for a zoomable, pannable child image that starts fitted inside its
 * parent. The gesture callbacks (setScale, translate, onScaleBegin/End, reset, align,
 * setDismissing) only update stored state. getTransformImpl then reads that state, together with
 * the translation already in the incoming matrix, computes a scale and an offset, and writes them
 * back into the matrix. Each transform saves its offsets and focus fractions as the previous
 * values that the next transform builds on, so gesture updates and transforms are meant to
 * alternate. The first transform fixes the initial scale, which bounds zooming and decides the
 * scaled-down handling; building from another SaneScaleType copies this state instead.
 */
package com.alrolio.nativecomponents.scaleview.gestures.scale.types

import android.graphics.Matrix
import android.graphics.Rect
import com.facebook.drawee.drawable.ScalingUtils
import com.alrolio.nativecomponents.scaleview.utils.ScrollDirection
import kotlin.math.min

/**
 * Takes a Fresco scale type, and only a SaneScaleType passes gesture state on to the new instance.
 */
class ScaleTypeFitCenter(scaleType: ScalingUtils.ScaleType) : SaneScaleType() {

    /**
     * Fraction of the parent's spare room placed before the child on each axis: 0.5 centres it, 0
     * pins the left or top edge, and 1 pins the right or bottom edge. Example: a parent 1000 wide,
     * a scaled width of 400 and 0.5 give an offset of 300.
     */
    private var defaultFx = 0.5f
    private var defaultFy = 0.5f

    /**
     * Cleared by the first transform or when state is copied from another SaneScaleType, so a
     * copied instance keeps the source's initial scale.
     */
    private var isFirstTransform = true

    private var initialScale = 0f
    private var scaleFactor: Float = 0f
    private var previousScaleFactor = 0f
    private var isScaling = false
    private var scrollX = 0f
    private var scrollY = 0f
    private var lastScrollDy = 0f
    private var lastScrollDx = 0f
    private var focusX = 0f
    private var focusY = 0f

    /**
     * Offsets and focus fractions saved by the last transform. When unpinned, the next transform's
     * position starts from prevDx and prevDy.
     */
    private var prevDx = 0f
    private var prevDy = 0f
    /**
     * Scale and focus at the last gesture step. Their difference from the current values drives
     * the focus-preserving shift in calculateDx and calculateDy.
     */
    private var prevScale = 0f
    private var prevScaleFocusX = 0f
    private var prevScaleFocusY = 0f
    private var isTranslating = false
    private var parentRect: Rect? = null
    private var childWidth = 0
    private var childHeight = 0
    private var prevFx = 0f
    private var prevFy = 0f
    private var isScrollingRight = false
    private var isScrollingDown = false
    private var dismissDirection: ScrollDirection? = null
    private var isDismissing = false

    /**
     * Set to this instance when no SaneScaleType state was given. getZoomedScaleType builds from
     * it.
     */
    private var initialScaleType: SaneScaleType? = null
    /**
     * Set by align. While true, scaling or translating on that axis uses the defaultFx or
     * defaultFy anchor instead of the previous offset, and nothing in this class clears them.
     */
    private var alignX = false
    private var alignY = false

    // Scale limits, derived from this image's own initial scale, so the first transform sets
    // them. Example: an initial scale of 0.5 gives a range of 0.375 to 3.
    private val MIN_SCALE get() = getInitialScale() * MIN_SCALE_FACTOR
    private val MAX_SCALE get() = getInitialScale() * MAX_SCALE_FACTOR

    init {
        // Carry over the full gesture state when switching from another scale type
        if (scaleType is SaneScaleType) {
            // Alignment pins, anchors and dismissal state are not among the copied values, so they
            // start at their defaults.
            this.initialScaleType = scaleType.getInitialScaleType()
            this.scaleFactor = scaleType.getScaleFactor()
            this.initialScale = scaleType.getInitialScale()
            this.previousScaleFactor = scaleType.getPreviousScaleFactor()
            this.isScaling = scaleType.isScaling()
            this.scrollX = scaleType.getScrollX()
            this.scrollY = scaleType.getScrollY()
            this.lastScrollDy = scaleType.getLastScrollDy()
            this.lastScrollDx = scaleType.getLastScrollDx()
            this.isFirstTransform = false
            this.focusX = scaleType.getFocusX()
            this.focusY = scaleType.getFocusY()
            this.prevDx = scaleType.getPrevDx()
            this.prevDy = scaleType.getPrevDy()
            this.prevScale = scaleType.getPrevScale()
            this.prevScaleFocusX = scaleType.getPrevScaleFocusX()
            this.prevScaleFocusY = scaleType.getPrevScaleFocusY()
            this.isTranslating = scaleType.isTranslating()
            this.parentRect = scaleType.getParentRect()
            this.childWidth = scaleType.getChildWidth()
            this.childHeight = scaleType.getChildHeight()
            this.prevFx = scaleType.getPrevFx()
            this.prevFy = scaleType.getPrevFy()
            this.isScrollingRight = scaleType.isScrollingRight()
            this.isScrollingDown = scaleType.isScrollingDown()
        } else {
            // Any other scale type carries no gesture state, so this instance becomes its own
            // initial type.
            initialScaleType = this
        }
    }

    override fun getInitialScale(): Float {
        return initialScale
    }

    override fun getScaleFactor(): Float {
        return scaleFactor
    }

    override fun setScaleFactor(scaleFactor: Float) {
        this.scaleFactor = scaleFactor
    }

    override fun getPrevScale(): Float {
        return prevScale
    }

    override fun getPreviousScaleFactor(): Float {
        return previousScaleFactor
    }

    override fun isScaling(): Boolean {
        return isScaling
    }

    override fun getScrollX(): Float {
        return scrollX
    }

    override fun getScrollY(): Float {
        return scrollY
    }

    override fun getLastScrollDx(): Float {
        return lastScrollDx
    }

    override fun getLastScrollDy(): Float {
        return lastScrollDy
    }

    override fun isScrollingRight(): Boolean {
        return isScrollingRight
    }

    override fun isScrollingDown(): Boolean {
        return isScrollingDown
    }

    override fun getInitialScaleType(): SaneScaleType? {
        return initialScaleType
    }

    fun setInitialScaleType(initialScaleType: SaneScaleType?) {
        this.initialScaleType = initialScaleType
    }

    override fun getFocusX(): Float {
        return focusX
    }

    override fun getFocusY(): Float {
        return focusY
    }

    override fun getPrevFx(): Float {
        return prevFx
    }

    override fun getPrevFy(): Float {
        return prevFy
    }

    override fun getPrevScaleFocusX(): Float {
        return prevScaleFocusX
    }

    override fun getPrevScaleFocusY(): Float {
        return prevScaleFocusY
    }

    override fun getPrevDx(): Float {
        return prevDx
    }

    override fun getPrevDy(): Float {
        return prevDy
    }

    override fun isTranslating(): Boolean {
        return isTranslating
    }

    override fun getParentRect(): Rect? {
        return parentRect
    }

    override fun getChildWidth(): Int {
        return childWidth
    }

    override fun getChildHeight(): Int {
        return childHeight
    }

    /**
     * Multiplies the current scale by the gesture's factor and clamps the result to
     * MIN_SCALE..MAX_SCALE. The old scale and focus are saved first so the next transform can
     * shift around the new focus. Example: initial 0.5, current 1.0 and a factor of 4 give 4,
     * which is clamped to 3.
     */
    override fun setScale(scaleFactor: Float, focusX: Float, focusY: Float) {
        previousScaleFactor = scaleFactor
        prevScale = getScaleFactor()
        prevScaleFocusX = getFocusX()
        prevScaleFocusY = getFocusY()
        this.focusX = focusX
        this.focusY = focusY
        var newScale = previousScaleFactor * getScaleFactor()
        if (newScale < MIN_SCALE) newScale = MIN_SCALE
        else if (newScale > MAX_SCALE) newScale = MAX_SCALE
        setScaleFactor(newScale)
    }

    /**
     * Applies the factor without clamping and without touching the focus or previous-scale state.
     */
    override fun setScale(scaleFactor: Float) {
        previousScaleFactor = scaleFactor
        setScaleFactor(getScaleFactor() * scaleFactor)
    }

    override fun getScale(): Float {
        return scaleFactor
    }

    /**
     * Accumulates the scroll and records its direction, with a negative dx counting as scrolling
     * right. Copying the current scale and focus into the previous values makes the next
     * transform's scale-delta terms zero, so only the saved offset and the scroll move the child.
     */
    override fun translate(dx: Float, dy: Float) {
        isTranslating = true
        isScrollingRight = dx < 0

        isScrollingDown = dy < 0
        lastScrollDx = dx
        lastScrollDy = dy
        scrollX += dx
        scrollY += dy

        prevScale = getScaleFactor()
        prevScaleFocusX = getFocusX()
        prevScaleFocusY = getFocusY()
    }

    /**
     * Returns this so the call can be chained. The dismissal offset is applied only vertically, in
     * calculateDy.
     */
    override fun setDismissing(dismissDirection: ScrollDirection?): SaneScaleType {
        this.dismissDirection = dismissDirection
        isDismissing = true
        return this
    }

    override fun getTransformImpl(out: Matrix, parentRect: Rect, childWidth: Int, childHeight: Int, focusX: Float, focusY: Float, rectWidth: Float, rectHeight: Float) {
        this.parentRect = parentRect
        this.childWidth = childWidth
        this.childHeight = childHeight
        if (isFirstTransform) {
            // Fit the child inside the parent and derive the allowed scale range from it
            setScaleFactor(min(rectWidth, rectHeight))
            prevScale = getScaleFactor()
            initialScale = prevScale
            isFirstTransform = false
            this.focusX = parentRect.width() / 2f
            prevScaleFocusX = getFocusX()
            this.focusY = parentRect.height() / 2f
            prevScaleFocusY = getFocusY()
            // The focus starts at the parent's centre and the offsets centre the scaled child,
            // with parent sizes halved in integer arithmetic. Example: a parent 1000 wide and a
            // child 800 wide at scale 0.5 give prevDx = 500 - 200 = 300.
            prevDy = (parentRect.height() / 2).toFloat() - childHeight * getScaleFactor() / 2
            prevDx = (parentRect.width() / 2).toFloat() - childWidth * getScaleFactor() / 2
        }

        // The matrix must be read here, before setScale below overwrites it. Its translation gives
        // the fraction of the scaled child under the focus point. Example: translation 300, focus
        // 500 and width 800 at scale 0.5 give fx = (500 - 300) / 400 = 0.5.
        val fx = (-getTranslationX(out) + getFocusX()) / (childWidth * getScaleFactor())
        val fy = (-getTranslationY(out) + getFocusY()) / (childHeight * getScaleFactor())
        val dx = calculateDx(parentRect, childWidth, fx)
        val dy = calculateDy(parentRect, childHeight.toFloat(), out, fy)

        prevDx = dx
        prevDy = dy
        prevFx = fx
        prevFy = fy

        // setScale replaces the whole matrix, and then the offset plus half a unit is added on
        // each axis.
        out.setScale(getScaleFactor(), getScaleFactor())
        out.postTranslate(dx + 0.5f, dy + 0.5f)
    }

    /**
     * When unpinned, the offset keeps the focus point fixed while zooming. deltaHeight is negative
     * when the child grows, so the child moves up by the part of the growth above the focus
     * fraction. Example: height 1000, scale 0.5 to 0.6 and fy 0.3 give -100 * 0.3 = -30, plus any
     * movement of the focus.
     */
    private fun calculateDy(parentRect: Rect, childHeight: Float, out: Matrix, fy: Float): Float {
        val newHeight = childHeight * getScaleFactor()
        val prevHeight = childHeight * getPrevScale()
        val deltaHeight = prevHeight - newHeight
        val scaleFocusY = getFocusY() - getPrevScaleFocusY()

        val dy = if (isScaling() || isTranslating()) {
            if (alignY) {
                parentRect.top + (parentRect.height() - newHeight) * defaultFy
            } else {
                parentRect.top + getPrevDy() + (deltaHeight * fy) + scaleFocusY
            }
        } else {
            parentRect.top + (parentRect.height() - newHeight) * defaultFy
        }

        // The cases are checked in order. A translated, zoomed child that fits vertically keeps
        // its saved offset. A scaled-down child takes dy unchanged, so dismissal applies only at
        // or above the initial scale. A dismissal moves the child fully below the parent, or above
        // it by its initial-scale height. Otherwise the last scroll delta is subtracted.
        return when {
            !alignY && isTranslating() && isScaled() && imageHeightFitsInParent() -> {
                prevDy
            }
            isScaledDown() -> {
                dy
            }
            isDismissing -> {
                when (dismissDirection) {
                    ScrollDirection.Down -> parentRect.height().toFloat()
                    else -> -childHeight * getInitialScale()
                }
            }
            else -> {
                dy - getLastScrollDy()
            }
        }
    }

    /**
     * With no parent recorded, the parent height counts as 0, so this returns false.
     */
    private fun imageHeightFitsInParent(): Boolean {
        val imageHeight = getChildHeight() * getScaleFactor()
        val parentHeight = getParentRect()?.height() ?: 0
        return imageHeight < parentHeight
    }

    /**
     * True when the scaled child's bottom edge at offset dy reaches or passes the parent's bottom.
     * The child's extent is truncated to Int.
     */
    private fun passedBottomBound(dy: Float) = getParentRect()?.height()
                .let { (it ?: 0) - (getChildHeight() * getScaleFactor() + dy).toInt() } <= 0

    /**
     * True when the child's right edge at offset dx stops short of the parent's right edge,
     * leaving a gap on the right. A missing parent counts as width 0.
     */
    private fun passedRightBound(dx: Float) =
            dx + getChildWidth() * getScaleFactor() < getParentRect()?.width() ?: 0

    /**
     * Mirrors calculateDy horizontally, but without the fits-in-parent hold or the dismissal case.
     * A scaled-down child takes dx as it is, and otherwise the last scroll delta is subtracted.
     */
    private fun calculateDx(parentRect: Rect,
                            childWidth: Int, fx: Float): Float {
        val newWidth = childWidth * getScaleFactor()
        val prevWidth = childWidth * getPrevScale()

        val deltaWidth = prevWidth - newWidth
        val scaleFocusX = getFocusX() - getPrevScaleFocusX()

        val dx = if (isScaling() || isTranslating())
                 if (alignX) parentRect.left + (parentRect.width() - newWidth) * defaultFx
                 else parentRect.left + getPrevDx() + (deltaWidth * fx) + scaleFocusX
            else
                 parentRect.left + (parentRect.width() - newWidth) * defaultFx

        return when {
            isScaledDown() -> {
                dx
            }
            else -> {
                dx - getLastScrollDx()
            }
        }
    }

    /**
     * Index 2 of Android's nine matrix values is the x translation and index 5 the y translation.
     * The buffer is shared by all instances.
     */
    private fun getTranslationX(out: Matrix): Float {
        out.getValues(values)
        return values[2]
    }

    private fun getTranslationY(out: Matrix): Float {
        out.getValues(values)
        return values[5]
    }


    /**
     * Sets the gesture's start focus as both the current and previous focus, and records the
     * current scale as the previous one, so the first transform of the gesture adds no focus
     * shift. Both last scroll deltas end as zero, because lastScrollDx is cleared before it is
     * read.
     */
    override fun onScaleBegin(focusX: Float, focusY: Float) {
        this.focusX = focusX
        prevScaleFocusX = getFocusX()
        this.focusY = focusY
        prevScaleFocusY = getFocusY()

        lastScrollDx = 0f
        lastScrollDy = getLastScrollDx()

        prevScale = getScaleFactor()

        isScaling = true
        isTranslating = false
    }

    /**
     * Makes the previous scale and focus equal the current ones, so a transform after the gesture
     * adds no further focus shift.
     */
    override fun onScaleEnd() {
        prevScaleFocusX = getFocusX()
        prevScaleFocusY = getFocusY()

        prevScale = getScaleFactor()
    }

    /**
     * Exact float comparison with the fitted scale set by the first transform.
     */
    override fun isScaled(): Boolean {
        return getScaleFactor() != getInitialScale()
    }

    override fun isScaledDown(): Boolean {
        return getScaleFactor() < getInitialScale()
    }

    override fun getZoomedScaleType(): SaneScaleType {
        return ScaleTypeFactory.create(getInitialScaleType()).apply {
            // Double tap zooms to twice the fitted initial scale.
            setScaleFactor(getInitialScale() * DOUBLE_TAP_SCALE_FACTOR)
        }
    }

    /**
     * With both flags false, the next transform places the child at the defaultFx and defaultFy
     * anchor rather than at the saved offset.
     */
    override fun reset() {
        isScaling = false
        isTranslating = false
    }

    /**
     * align runs on the type the factory returns, and that type is the one returned.
     */
    override fun getAlignedScaleType(): SaneScaleType {
        val type = ScaleTypeFactory.create(this)
        type.align()
        return type
    }

    override fun align() {
        lastScrollDx = 0f
        // lastScrollDy also becomes zero here, since lastScrollDx was just cleared.
        lastScrollDy = getLastScrollDx()

        // The horizontal pin applies only to a child wider than the parent: defaultFx 0 pins the
        // left edge, and 1 pins the right edge. A child that fits horizontally is centred.
        if (isChildWidthBiggerThenParentWidth()) {
            // When neither edge shows a gap, alignX and defaultFx keep their earlier values.
            when {
                passedLeftBound(getPrevDx()) -> {
                    alignX = true
                    defaultFx = 0f
                    lastScrollDx = 0f
                }
                passedRightBound(getPrevDx()) -> {
                    alignX = true
                    defaultFx = 1f
                    lastScrollDx = 0f
                }
            }
        } else {
            alignX = true
            defaultFx = 0.5f
            lastScrollDx = 0f
        }

        // Vertically the same rule applies: a gap above (prevDy > 0) pins the top with defaultFy
        // 0, and a gap below pins the bottom with 1. Example: a parent 1000 high, a scaled child
        // 1200 high and prevDy -300 leave 100 below, so the child's offset becomes top - 200.
        if (isChildHeightBiggerThenParentHeight()) {
            if (bellowTopBound()) {
                alignY = true
                defaultFy = 0f
                lastScrollDy = 0f
            }
            if (aboveBottomBound()) {
                alignY = true
                defaultFy = 1f
                lastScrollDy = 0f
            }
        } else {
            alignY = true
            defaultFy = 0.5f
            lastScrollDy = 0f
        }
    }

    /**
     * A positive saved offset means there is a gap between the parent's top and the child.
     */
    private fun bellowTopBound(): Boolean {
        return getPrevDy() > 0
    }

    /**
     * True when the child's bottom at the saved offset sits above the parent's bottom. The sum is
     * truncated to Int.
     */
    private fun aboveBottomBound(): Boolean {
        val prevDy = getPrevDy()
        val parentHeight = getParentRect()?.height() ?: 0
        val childHeight = getChildHeight() * getScaleFactor()
        return parentHeight - (childHeight + prevDy).toInt() > 0
    }

    private fun isChildWidthBiggerThenParentWidth(): Boolean {
        val childWidth = getChildWidth() * getScaleFactor()
        val parentWidth = getParentRect()?.width() ?: 0
        return childWidth > parentWidth
    }

    private fun isChildHeightBiggerThenParentHeight(): Boolean {
        val childHeight = getChildHeight() * getScaleFactor()
        val parentHeight = getParentRect()?.height() ?: 0
        return childHeight > parentHeight
    }

    /**
     * True when an axis larger than the parent shows a gap at either edge at the saved offsets. &&
     * binds before ||.
     */
    override fun isNotAligned(): Boolean {
        return isChildHeightBiggerThenParentHeight() && (bellowTopBound() || aboveBottomBound()) ||
                isChildWidthBiggerThenParentWidth() && (passedLeftBound(getPrevDx()) || passedRightBound(getPrevDx()))
    }

    private fun passedLeftBound(dx: Float): Boolean {
        return dx > 0f
    }

    /**
     * True when the offset dy is at or above the parent's top.
     */
    private fun passedTopBound(dy: Float): Boolean {
        return dy <= 0f
    }

    override fun toString(): String {
        return "fit_center"
    }

    companion object {

        // Shared buffer for reading matrix values
        private val values = FloatArray(9)

        /**
         * Multipliers of the initial scale: zoom is clamped between 0.75x and 6x, and a double tap
         * uses 2x.
         */
        private const val MAX_SCALE_FACTOR = 6
        private const val MIN_SCALE_FACTOR = 0.75f
        private const val DOUBLE_TAP_SCALE_FACTOR = 2

    }
}
