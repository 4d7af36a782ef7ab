/*
 * Exposes to JavaScript, as the "ShareUtils" module, a way to share the image shown by a native
 * view through the Android share chooser. shareImage runs in a UIBlock and finds a ReactImageView
 * at or below the tagged view. It takes a bitmap from that view's drawable, or, failing that,
 * reloads the image from its mImageSource with ImageLoader. The bitmap is saved as a JPEG, and
 * shareFile keeps the promise open until an activity result with the matching request code
 * arrives. Failures reject the promise with code "ShareImageInvalidView" or with the caught
 * exception.
 */
package com.alrolio.nativecomponents.shareutils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewGroup
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.UIBlock
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.views.image.ReactImageView
import com.facebook.react.views.imagehelper.ImageSource
import com.alrolio.nativecomponents.scaleview.utils.ReflectionUtils
import java.io.IOException

internal class ShareUtilsModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "ShareUtils"
    }

    /**
     * A null promise makes this a no-op.
     */
    @ReactMethod
    fun shareImage(viewTag: Int, promise: Promise?) {
        if (promise != null) {
            val uiManager = reactApplicationContext.getNativeModule(UIManagerModule::class.java)
            // The view tag is resolved inside a UI block, which React Native runs on the UI thread
            // after pending view updates are applied.
            uiManager!!.addUIBlock(UIBlock { nativeViewHierarchyManager ->
                try {
                    // Request code used to match the chooser's activity result
                    val requestCode = System.currentTimeMillis().toInt() and 0xFFFF
                    val view = nativeViewHierarchyManager.resolveView(viewTag)
                    val imageView: ReactImageView?
                    if (view is ReactImageView) {
                        imageView = view
                    } else if (view is ViewGroup) {
                        // A container is searched depth first for its first ReactImageView
                        // descendant.
                        imageView = ViewUtils.findChildByClass(view, ReactImageView::class.java)
                    } else {
                        imageView = null
                    }

                    if (imageView != null) {
                        val imageViewBitmap = ImageViewUtils.extractBitmapFromView(imageView)
                        // This is null when the drawable tree holds no bitmap, and the code then
                        // falls back to reloading from the image source.
                        val imageViewTempFile = imageViewBitmap?.let { saveImageToTempFile(it) }
                        if (imageViewTempFile != null) {
                            shareFile(imageViewTempFile, requestCode, promise)
                        } else {
                            // The field is read by reflection; anything that is not an
                            // ImageSource, null included, ends in a rejection.
                            val maybeImageSource = ReflectionUtils.getDeclaredField(imageView, "mImageSource")
                            if (maybeImageSource is ImageSource) {
                                // loadImage calls back before it returns, so the listener still
                                // runs inside this UI block.
                                ImageLoader().loadImage(imageView.context, maybeImageSource.uri.toString(), object : ImageLoadingListenerAdapter() {
                                    override fun onComplete(drawable: Drawable) {
                                        try {
                                            // Only a BitmapDrawable can be saved; any other
                                            // drawable leaves file null and leads to a rejection.
                                            val file = (drawable as? BitmapDrawable)?.bitmap?.let { saveImageToTempFile(it) }
                                            if (file != null) {
                                                shareFile(file, requestCode, promise)
                                            } else {
                                                promise.reject("ShareImageInvalidView", "provided view tag doesn't contain an image")
                                            }
                                        } catch (exp: IOException) {
                                            exp.printStackTrace()
                                            promise.reject(exp)
                                        }
                                    }

                                    override fun onError(error: Throwable) {
                                        error.printStackTrace()
                                        promise.reject(error)
                                    }
                                })
                            } else {
                                promise.reject("ShareImageInvalidView", "provided view tag doesn't contain an image")
                            }
                        }
                    } else {
                        promise.reject("ShareImageInvalidView", "provided view tag doesn't contain an image")
                    }
                } catch (exp: IOException) {
                    promise.reject(exp)
                }
            })
        }
    }

    /**
     * Starts a chooser for an ACTION_SEND of the file's content URI, and resolves the promise with
     * null once the result for shareRequestCode comes back.
     */
    internal fun shareFile(file: TempSharableFile, shareRequestCode: Int, promise: Promise) {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_STREAM, file.getShareUri())
        sendIntent.type = "image/*"
        // Lets the app picked in the chooser read the content URI without holding a storage
        // permission.
        sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val shareIntent = Intent.createChooser(sendIntent, "Share via")
        // The listener is registered before the activity starts, so the result cannot arrive
        // unheard. Results with other request codes are ignored, and the listener stays
        // registered.
        reactApplicationContext.addActivityEventListener(object : ActivityEventListener {
            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
                Log.i("ShareUtilsModule", "Activity result received, reqCode=" + requestCode + " resCode=" + resultCode)
                if (requestCode == shareRequestCode) {
                    // Because the listener removes itself, the file is deleted and the promise
                    // resolved only once; if no matching result arrives, neither happens.
                    reactApplicationContext.removeActivityEventListener(this)
                    file.delete()
                    promise.resolve(null)
                }
            }

            override fun onNewIntent(intent: Intent) {

            }
        })
        reactApplicationContext.startActivityForResult(shareIntent, shareRequestCode, null)
    }

    @Throws(IOException::class)
    internal fun saveImageToTempFile(bitmap: Bitmap): TempSharableFile {
        val file = TempSharableFile(reactApplicationContext)
        val write = file.createWriteStream()
        // Quality is 85 out of 100, and JPEG stores no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, write)
        return file
    }
}
