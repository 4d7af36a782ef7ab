/*
 * Holds at most one file in the app's files/external_shared directory and turns it into a
 * FileProvider content URI for sharing. A file must first be set with openExisting or openNewTemp,
 * and each throws IllegalStateException if one is already held. getShareUri and delete then use
 * that file, and delete clears it so the object can be opened again.
 */
package com.alrolio.nativecomponents.shareutils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

open class SharableFile constructor(private val mContext: Context) {
    protected var mFile: File? = null

    fun openExisting(fileName: String) {
        if (mFile != null) {
            throw IllegalStateException("File already set (" + mFile!!.absolutePath + ")")
        }
        mFile = File(sharablesDir, fileName)
    }

    @Throws(IOException::class)
    fun openNewTemp() {
        if (mFile != null) {
            throw IllegalStateException("File already set (" + mFile!!.absolutePath + ")")
        }
        mFile = File.createTempFile("wixmedia_", ".jpg", sharablesDir)
        mFile?.deleteOnExit()
    }

    fun getShareUri(): Uri {
        // This must equal the authority of a provider the app declares: for package a.b it is
        // "a.b.shareutils.fileprovider".
        val authority = mContext.packageName + ".shareutils.fileprovider"
        return FileProvider.getUriForFile(mContext, authority, mFile!!)
    }

    fun delete(): Boolean {
        try {
            return mFile!!.delete()
        } finally {
            // mFile is cleared even when delete returns false or throws, so the object can still
            // be reopened.
            mFile = null
        }
    }

    private val sharablesDir: File
        get() {
            val dir = File(mContext.filesDir.absolutePath, "external_shared/")
            dir.mkdir()
            return dir
        }
}
