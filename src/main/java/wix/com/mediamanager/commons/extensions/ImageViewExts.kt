/*
 * Provides property-style setters for an ImageView's content from a resource id, drawable or
 * bitmap; only the drawable property can be read, and the other getters throw NotImplementedError.
 */
package wix.com.mediamanager.commons.extensions

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes

internal var ImageView.imageResource: Int
    get() = TODO("Good luck no image resource just use the setter")
    set(@DrawableRes value) {
        setImageResource(value)
    }

/**
 * Reads back whatever drawable the view currently holds, including one set through the resource or
 * bitmap property.
 */
internal var ImageView.image: Drawable?
    get() = drawable
    set(value) = setImageDrawable(value)

internal var ImageView.imageBitmap: Bitmap?
    get() = TODO("use set")
    set(value) {
        setImageBitmap(value)
    }
