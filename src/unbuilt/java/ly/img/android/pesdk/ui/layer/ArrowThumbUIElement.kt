/*
 * Decodes a drawable resource into a bitmap once, sizes the element to that bitmap and draws it at
 * the local origin. The alignment passed in sets the pivot. Touches are scored by how far the
 * touch point, mapped into local coordinates, lies from that origin.
 */
package ly.img.android.pesdk.ui.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.annotation.DrawableRes
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.VectorUtils

/**
 * This element draws a bitmap with a arrow.
 */
class ArrowThumbUIElement(private val type: THUMB_ALIGNMENT, @DrawableRes resourceId: Int) : TouchableUIElement() {
    private val paddingThumpBitmap: Bitmap

    override val mainColor: Int
        get() = MAIN_COLOR

    /**
     * Alignment of the thumb button.
     * Sets the pivot to the center or to the bottom center.
     */
    enum class THUMB_ALIGNMENT {
        CENTER,
        BOTTOM
    }

    init {
        paddingThumpBitmap = BitmapFactoryUtils.decodeResource(PESDK.getAppResource(), resourceId)
        // CENTER puts the pivot at the middle of the bitmap; BOTTOM puts it at the horizontal
        // middle of the bottom edge.
        when (type) {
            THUMB_ALIGNMENT.CENTER -> {
                relativePivot[0] = .5f
                relativePivot[1] = .5f
            }
            THUMB_ALIGNMENT.BOTTOM -> {
                relativePivot[0] = .5f
                relativePivot[1] = 1f
            }
        }

        // Size is taken in raw bitmap pixels and is not scaled by uiDensity.
        setWidth(paddingThumpBitmap.width.toFloat())
        setHeight(paddingThumpBitmap.height.toFloat())
        setTouchable(true)
    }

    override fun getTouchDistance(vectorPos: TransformedVector): Float {
        // The pooled vector maps the screen touch point back into this element's local space; it
        // must be recycled before returning.
        val objVector = TransformedVector.obtain()
        objVector.updateTransformation(localTransformation)
        objVector.setDestination(vectorPos.sourcePositionX, vectorPos.sourcePositionY)

        val dist = VectorUtils.distance(0f, 0f, objVector.sourcePositionX, objVector.sourcePositionY)

        objVector.recycle()
        return dist
    }

    override fun onDraw(canvas: Canvas) {
        // The pooled rectangle spans the bitmap at its natural size and is recycled once drawing
        // is done.
        val bitmapBounds = MultiRect.obtain(0, 0, paddingThumpBitmap.width, paddingThumpBitmap.height)
        canvas.drawBitmap(paddingThumpBitmap, null, bitmapBounds, paint)
        bitmapBounds.recycle()
    }

    companion object {
        /**
         * Color of this thumb button
         */
        @JvmField
        var MAIN_COLOR = Color.WHITE
    }
}
