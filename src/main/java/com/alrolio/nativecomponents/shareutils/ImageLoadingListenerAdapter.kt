package com.alrolio.nativecomponents.shareutils

import android.graphics.drawable.Drawable

/**
 * Lets a listener override only the callbacks it needs.
 */
open class ImageLoadingListenerAdapter : ImageLoader.ImagesLoadingListener {
    override fun onComplete(drawable: Drawable) {}

    override fun onError(error: Throwable) {}
}
