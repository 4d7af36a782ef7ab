/*
 * Draws an L-shaped corner mark as a stroked path, and turns one shape into all four corners by
 * adding a quarter-turn multiple to the rotation based on the type. Width and height always come
 * from the shared dp values times uiDensity, and setting them throws. Touch distance is measured
 * from the local origin of the mapped touch point.
 */
package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.core.content.res.ResourcesCompat
import ly.img.android.IMGLY
import ly.img.android.R
import ly.img.android.pesdk.backend.layer.TransformUILayer
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.VectorUtils

/**
 * This element draws a corner symbol, oriented by its [Type].
 *
 * @param type the [Type] you want
 */
class EdgeUIElement(private val type: Type) : TouchableUIElement() {
    private val path = Path()

    override val mainColor: Int
        get() = paint.color

    /**
     * Type/Orientation of of this [EdgeUIElement]
     */
    enum class Type {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    init {
        setTouchable(true)
        paint.color = EDGE_COLOR
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = TransformUILayer.EDGE_THICKNESS * uiDensity

        // The path is built once from getWidth and getHeight. With 14 dp at density 2 it runs from
        // (0,28) up to (0,0) and across to (28,0). Changing the dp values afterwards resizes the
        // element but does not reshape this path.
        path.moveTo(0f, height)
        path.lineTo(0f, 0f)
        path.lineTo(width, 0f)
    }

    /**
     * Size is fixed by the companion values, so any caller that resizes elements generically will
     * get an exception here.
     */
    override fun setWidth(width: Float) {
        throw RuntimeException("Set width is not supported, change EdgeUIElement.EDGE_WIDTH_IN_DP instead.")
    }

    override fun setHeight(height: Float) {
        throw RuntimeException("Set height is not supported, change EdgeUIElement.EDGE_HEIGHT_IN_DP instead.")
    }

    override fun getWidth(): Float {
        return EDGE_WIDTH_IN_DP * uiDensity
    }

    override fun getHeight(): Float {
        return EDGE_HEIGHT_IN_DP * uiDensity
    }

    override fun getRotation(): Float {
        // The type offset is added to whatever rotation is set. For example, a base rotation of 10
        // on a BOTTOM_RIGHT edge reports 190.
        return super.getRotation() + when (type) {
            Type.TOP_LEFT -> 0
            Type.TOP_RIGHT -> 90
            Type.BOTTOM_RIGHT -> 180
            Type.BOTTOM_LEFT -> 270
        }
    }

    override fun getTouchDistance(vectorPos: TransformedVector): Float {
        // Maps the screen touch into local space through a pooled vector and returns its distance
        // to the origin, recycling the vector afterwards.
        val objVector = TransformedVector.obtain()
        objVector.updateTransformation(localTransformation)
        objVector.setDestination(vectorPos.sourcePositionX, vectorPos.sourcePositionY)

        val dist = VectorUtils.distance(0f, 0f, objVector.sourcePositionX, objVector.sourcePositionY)
        objVector.recycle()
        return dist
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    /**
     * These are mutable statics shared by every instance. The size values are read on each
     * getWidth or getHeight call, but EDGE_COLOR is copied into the paint only in init, so
     * changing it later affects only new edges.
     */
    companion object {

        /**
         * width of the of this [EdgeUIElement] in density pixel
         */
        @JvmField
        var EDGE_WIDTH_IN_DP = 14f
        /**
         * height of the this [EdgeUIElement] in density pixel
         */
        @JvmField
        var EDGE_HEIGHT_IN_DP = 14f
        /**
         * color of the this [EdgeUIElement]
         */
        @JvmField
        var EDGE_COLOR: Int = ResourcesCompat.getColor(IMGLY.getAppResource(),
                R.color.imgly_sprite_handle_thumb_color, IMGLY.getAppContext().theme)
    }
}
