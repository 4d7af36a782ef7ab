/*
 * Turns an image source string into a Drawable and hands it to a listener, all on the calling
 * thread. getDrawable chooses the route. A "file" URI is decoded from its path. Anything else is
 * first looked up by name as a React Native drawable resource, and otherwise decoded from a
 * stream: opened as a URL when the string contains "http", and through the content resolver when
 * it does not. Only IOException reaches the listener's onError, and the class keeps no state
 * between calls.
 */
package com.alrolio.nativecomponents.shareutils

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.StrictMode
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URL

@Instrumented
class ImageLoader {

    /**
     * One callback runs, depending on whether getDrawable returns or throws IOException; any other
     * exception leaves loadImage with neither callback called.
     */
    fun loadImage(context: Context, uri: String, listener: ImagesLoadingListener) {
        try {
            listener.onComplete(getDrawable(context, uri))
        } catch (e: IOException) {
            listener.onError(e)
        }

    }

    @Throws(IOException::class)
    private fun getDrawable(context: Context, source: String): Drawable {

        val uri = Uri.parse(source)
        val drawable: Drawable
        // Only a "file" scheme is decoded from disk. Every other source is looked up as a drawable
        // resource by name, and one that names no resource, such as an http URL, is read as a stream.
        if (isLocalFile(uri)) {
            drawable = loadFile(context, source)
        } else {
            drawable = loadResource(context, source) ?: readJsDevImage(context, source)
        }

        return drawable
    }

    @Throws(IOException::class)
    private fun readJsDevImage(context: Context, source: String): Drawable {

        val oldPolicy = adjustThreadPolicyDebug()
        val bm = BitmapFactoryInstrumentation.decodeStream(openStream(context, source))
        restoreThreadPolicyDebug(oldPolicy)
        return BitmapDrawable(context.resources, bm)
    }

    private fun adjustThreadPolicyDebug(): StrictMode.ThreadPolicy? {
        return null
    }

    private fun restoreThreadPolicyDebug(oldPolicy: StrictMode.ThreadPolicy?) {
    }

    private fun isLocalFile(uri: Uri): Boolean {
        return FILE_SCHEME == uri.scheme
    }

    private fun loadFile(context: Context, source: String): Drawable {

        val uri = Uri.parse(source)
        val bm = BitmapFactoryInstrumentation.decodeFile(uri.path)
        return BitmapDrawable(context.resources, bm)
    }

    interface ImagesLoadingListener {
        fun onComplete(drawable: Drawable)
        fun onError(error: Throwable)
    }

    companion object {
        private const val FILE_SCHEME = "file"

        private fun loadResource(context: Context, source: String): Drawable? {

            return ResourceDrawableIdHelper.getInstance().getResourceDrawable(context, source)
        }

        @Throws(IOException::class)
        private fun openStream(context: Context, source: String): InputStream {
            val stream: InputStream
            if (source.contains("http")) {
                stream = remoteUrl(source)
            } else {
                // openInputStream may return null, and !! then throws NullPointerException, which
                // loadImage does not catch.
                stream = localFile(context, source)!!
            }

            return stream
        }

        @Throws(IOException::class)
        private fun remoteUrl(source: String): InputStream {

            val url = URL(source)
            return url.openStream()
        }

        @Throws(FileNotFoundException::class)
        private fun localFile(context: Context, source: String): InputStream? {

            val uri = Uri.parse(source)
            return context.contentResolver.openInputStream(uri)
        }
    }
}
