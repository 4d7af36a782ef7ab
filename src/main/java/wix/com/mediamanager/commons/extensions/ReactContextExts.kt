package wix.com.mediamanager.commons.extensions

import android.content.Context
import com.facebook.react.bridge.ReactContext
import java.util.WeakHashMap
import wix.com.mediamanager.react_module.RNMediaManagerModule
import wix.com.mediamanager.upload.WixMediaUploader

/**
 * Null when the React context holds no media manager module.
 */
internal fun ReactContext.getRNMediaManagerModule(): RNMediaManagerModule? =
    getNativeModule(RNMediaManagerModule::class.java)

private val uploaders = WeakHashMap<Context, WixMediaUploader>()

/**
 * One uploader per application, so every view and manager of the app sees the same queue.
 */
internal fun Context.getWixMediaUploader(): WixMediaUploader =
    synchronized(uploaders) { uploaders.getOrPut(applicationContext) { WixMediaUploader() } }
