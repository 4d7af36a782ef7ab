package wix.com.mediamanager.upload

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import wix.com.mediamanager.react_module.RNMediaManagerModule

/**
 * An upload item on the dominant colour, with its retry and cancel buttons. The module and uploader
 * are taken as the view manager passes them; the click listeners are what reach the uploader.
 */
@Suppress("UNUSED_PARAMETER")
class ReactUploadItemView(
    context: Context,
    dominantColor: Int,
    module: RNMediaManagerModule?,
    uploader: WixMediaUploader
) : LinearLayout(context) {
    val retryButton = Button(context).apply { text = "Retry" }
    val cancelButton = Button(context).apply { text = "Cancel" }

    init {
        setBackgroundColor(dominantColor)
        addView(retryButton)
        addView(cancelButton)
    }

    fun setUploadClickListeners(retry: () -> Unit, cancel: () -> Unit) {
        retryButton.setOnClickListener { retry() }
        cancelButton.setOnClickListener { cancel() }
    }
}
