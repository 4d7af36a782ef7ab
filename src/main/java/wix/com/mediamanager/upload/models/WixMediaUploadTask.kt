/*
 * An upload queue entry, known only by its uploadId.
 */
package wix.com.mediamanager.upload.models

class WixMediaUploadTask(val uploadId: String)
