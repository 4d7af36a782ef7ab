/*
 * Adds file helpers that delete a file off the main thread and then call back, and that look up a
 * MIME type from the path's extension.
 */
package wix.com.mediamanager.commons.extensions

import android.webkit.MimeTypeMap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun File.deleteAsync(done: () -> Unit) {
    GlobalScope.launch(Dispatchers.IO) {
        delete()
        // done runs on an IO thread whether or not the delete succeeded, so callers must switch
        // threads before touching views.
        done()
    }
}

/**
 * Yields null when the system map has no type for the extracted extension.
 */
internal fun File.getMimeType(): String? = MimeTypeMap.getFileExtensionFromUrl(absolutePath)?.let { myExt ->
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(myExt)
}
