/*
 * Digs the first Bitmap out of a ReactImageView's drawable, or returns null. The search recurses
 * through each layer of a Fresco ArrayDrawable in index order, and through a wrapper's current
 * drawable, until it reaches a BitmapDrawable.
 */
package com.alrolio.nativecomponents.shareutils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.facebook.drawee.drawable.ArrayDrawable
import com.facebook.react.views.image.ReactImageView

object ImageViewUtils {
    fun extractBitmapFromView(imageView: ReactImageView): Bitmap? {
        val drawable = imageView.drawable ?: return null

        return findBitmapInDrawableTree(drawable)
    }

    private fun findBitmapInDrawableTree(drawable: Drawable): Bitmap? =
        when (drawable) {
            is ArrayDrawable -> {
                // The sequence is lazy, so no layer after the first one that yields a bitmap is
                // searched.
                val num = drawable.numberOfLayers
                (0 until num).asSequence()
                    .map { drawable.getDrawable(it) }
                    .map { if (it != null) findBitmapInDrawableTree(it) else null }
                    .firstOrNull { it != null }
            }
            is BitmapDrawable -> drawable.bitmap
            else ->
                if (drawable.current != drawable) findBitmapInDrawableTree(drawable.getCurrent())
                else null
        }
}
