/*
 * Exposes upload item views to React Native under the name "UploadItemView". Each view is built
 * with the dominant color from the media manager module's options, or default options when none
 * are available. When the uploadId prop arrives, the matching queued upload is looked up on the UI
 * thread and the view's retry and cancel clicks are bound to the uploader for that task.
 */
package wix.com.mediamanager.react_module.viewmanagers

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

import wix.com.mediamanager.commons.log
import wix.com.mediamanager.commons.runOnUiThread
import wix.com.mediamanager.commons.extensions.getRNMediaManagerModule
import wix.com.mediamanager.commons.extensions.getWixMediaUploader
import wix.com.mediamanager.commons.models.MediaOptions
import wix.com.mediamanager.upload.ReactUploadItemView
import wix.com.mediamanager.upload.models.WixMediaUploadTask

class ReactUploadItemVM(private val reactContext: ReactApplicationContext) : SimpleViewManager<ReactUploadItemView>() {

    companion object {
        const val NAME = "UploadItemView"
        const val PROP_UPLOAD_ID = "uploadId"
    }

    init {
        log("init ReactUploadItemVM ", tag = "ReactUploadItemVM")
    }

    override fun getName(): String = NAME

    override fun createViewInstance(reactContext: ThemedReactContext): ReactUploadItemView {
        // Falls back to the defaults when the module lookup or its options yield null.
        val options = reactContext.getRNMediaManagerModule()?.mediaOptions ?: MediaOptions.DEFAULT_OPTIONS
        return createReactUploadItemView(reactContext, options, reactContext)
    }

    private fun createReactUploadItemView(context: ThemedReactContext, options: MediaOptions, reactContext: ThemedReactContext): ReactUploadItemView {
        return ReactUploadItemView(context, options.dominantColor, reactContext.getRNMediaManagerModule(), reactContext.getWixMediaUploader())
    }

    /**
     * A null task turns the click into a no-op; otherwise the task's own uploadId, not the prop
     * string, is sent to the uploader.
     */
    private fun handleRetry(queuedUploadById: WixMediaUploadTask?) {
        queuedUploadById?.let {
            reactContext.getWixMediaUploader().retryUpload(it.uploadId)
        }
    }

    private fun handleCancel(queuedUploadById: WixMediaUploadTask?) {
        queuedUploadById?.let {
            reactContext.getWixMediaUploader().cancelUpload(it.uploadId)
        }
    }

    @ReactProp(name = PROP_UPLOAD_ID)
    fun setUploadId(reactUploadItemView: ReactUploadItemView?, uploadId: String?) {
        log("setUploadId on ${reactUploadItemView?.id} with uploadId:$uploadId", tag =  "setUploadId")
        reactUploadItemView?.let {
            // Bind the view to its queued upload on the UI thread
            runOnUiThread {
                // The lookup runs once per prop change, so the handlers keep the task found at
                // that moment; a null uploadId leaves both handlers inert.
                val queuedUploadById = uploadId?.let { id -> reactContext.getWixMediaUploader().getQueuedUploadById(id) }
                setRetryCancelClickListeners(it, queuedUploadById)
            }
        }
    }

    /**
     * Called again on every uploadId change, rebinding both listeners to the newly resolved task.
     */
    fun setRetryCancelClickListeners(reactUploadItemView: ReactUploadItemView, queuedUploadById: WixMediaUploadTask?) {
        reactUploadItemView.setUploadClickListeners(
                { handleRetry(queuedUploadById) },
                { handleCancel(queuedUploadById) }
        )
    }
}
