package com.alrolio.nativecomponents.shareutils

import android.content.Context
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * A sharable file made new for one share and written through the stream it hands out.
 */
class TempSharableFile(context: Context) : SharableFile(context) {
    @Throws(IOException::class)
    fun createWriteStream(): OutputStream {
        openNewTemp()
        return FileOutputStream(mFile!!)
    }
}
