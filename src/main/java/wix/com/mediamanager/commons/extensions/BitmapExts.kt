/*
 * Writes a bitmap to a file as full-quality JPEG, creating missing parent directories.
 */
package wix.com.mediamanager.commons.extensions

import android.graphics.Bitmap
import java.io.File

internal fun Bitmap.saveToFileAsJPGAndRecycle(file: File) {
    if (!file.exists()) file.parentFile?.mkdirs()
    file.outputStream().use {
        compress(Bitmap.CompressFormat.JPEG, 100, it)
        // Recycling happens even when compress returns false, so the bitmap is unusable after this
        // call.
        recycle()
    }
}
