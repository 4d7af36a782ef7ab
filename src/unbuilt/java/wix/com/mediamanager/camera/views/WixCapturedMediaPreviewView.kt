/*
 * Shows a black full-size container with a still of the last captured photo or a frame of a
 * captured video. Each capture callback loads the image into a hidden ImageView and then calls
 * ready. The owner then calls showImagePreview to reveal it, and hideAll to hide it again. Only
 * the photo path fills capturedBitmap, and hiding recycles that bitmap.
 */
package wix.com.mediamanager.camera.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.otaliastudios.cameraview.CameraUtils
import wix.com.mediamanager.commons.extensions.imageBitmap
import java.io.File

internal class WixCapturedMediaPreviewView(context: Context) : FrameLayout(context) {

    private val imagePreview = ImageView(context)
    /**
     * Set only by onImageCaptured and cleared and recycled by hideAll, so a bitmap read from here
     * must not be used after hiding.
     */
    var capturedBitmap: Bitmap? = null

    init {
        setBackgroundColor(Color.BLACK)
        initImagePreview()
    }

    private fun initImagePreview() {
        // Starts hidden; showImagePreview makes it visible once content has arrived.
        imagePreview.visibility = View.GONE
        addView(imagePreview, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun onImageCaptured(jpeg: ByteArray, ready: () -> Unit) {
        // The view and capturedBitmap are both updated inside the decode callback, before ready is
        // invoked.
        CameraUtils.decodeBitmap(jpeg) { bitmap ->
            imagePreview.setImageBitmap(bitmap)
            capturedBitmap = bitmap
            ready()
        }
    }


    fun onVideoCaptured(file: File, ready: () -> Unit) {
        Glide.with(this)
                .asBitmap()
                .load(file)
                .listener(object : RequestListener<Bitmap> {
                    // Returning false lets Glide also deliver the frame to the into target, so the
                    // view receives the same bitmap twice.
                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        imagePreview.imageBitmap = resource
                        ready()
                        return false
                    }

                    // After a failed load ready is never invoked, and returning false leaves the
                    // failure to Glide's target.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                })
                .into(imagePreview)
    }


    fun release() {
    }


    fun hideAll() {
        visibility = View.GONE
        hideAndResetImagePreview()
    }

    fun showImagePreview() {
        visibility = View.VISIBLE
        imagePreview.visibility = View.VISIBLE
    }

    private fun hideAndResetImagePreview() {
        // The view is cleared before recycling, so it never draws a recycled bitmap.
        imagePreview.imageBitmap = null
        capturedBitmap?.let {
            // Skips a bitmap that has already been recycled.
            if (!it.isRecycled) capturedBitmap?.recycle()
        }
        capturedBitmap = null
        imagePreview.visibility = View.GONE
    }
}
