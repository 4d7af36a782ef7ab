package wix.com.mediamanager.upload

import wix.com.mediamanager.upload.models.WixMediaUploadTask

/**
 * Holds the app's uploads in the order they wait their turn.
 */
class WixMediaUploader {
    internal val queue = mutableListOf<WixMediaUploadTask>()

    fun getQueuedUploadById(uploadId: String): WixMediaUploadTask? = queue.find { it.uploadId == uploadId }

    // A retried upload goes back to the end of the line.
    fun retryUpload(uploadId: String) {
        getQueuedUploadById(uploadId)?.let {
            queue.remove(it)
            queue.add(it)
        }
    }

    fun cancelUpload(uploadId: String) {
        queue.removeAll { it.uploadId == uploadId }
    }
}
