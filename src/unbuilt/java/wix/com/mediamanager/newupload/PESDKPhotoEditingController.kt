/*
 * Opens the PhotoEditor SDK editor on one image and reports the outcome to a Listener.
 * Construction initializes the SDK once per process and registers an activity-result listener.
 * launch() builds the editor settings and starts the editor for a result under a fixed request
 * code. The matching result unregisters the listener and calls either onEdited with the result Uri
 * or onCancelled. Each controller therefore serves a single launch.
 */
package wix.com.mediamanager.newupload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.ReactApplicationContext
import java.io.IOException
import ly.img.android.IMGLY
import ly.img.android.PESDK
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.assets.filter.basic.FilterPackBasic
import ly.img.android.pesdk.assets.font.basic.FontPackBasic
import ly.img.android.pesdk.assets.frame.basic.FramePackBasic
import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic
import ly.img.android.pesdk.assets.sticker.emoticons.StickerPackEmoticons
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.constant.ImageExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.panels.item.PersonalStickerAddItem

class PESDKPhotoEditingController(
        private val reactApplicationContext: ReactApplicationContext,
        private val uri: Uri,
        private val listener: Listener)
{
    interface Listener {
        fun onEdited(uri: Uri)
        fun onCancelled()
    }

    companion object {
        /**
         * Picks the editor's result out of all the activity results delivered to registered
         * listeners.
         */
        private const val REQUEST_CODE = 6666

        /**
         * Reads the "LICENSE" asset through Utils.readAll, and use closes the stream. An
         * IOException is rethrown unchecked, so a missing asset makes construction fail.
         */
        private fun loadLicense(context: Context) : String {
            try {
                return context.assets.open("LICENSE").use { inputStream ->
                    return Utils.readAll(inputStream)
                }
            }
            catch (e: IOException) {
                throw RuntimeException(e)
            }
        }

        /**
         * Volatile supports the double-checked locking in initIfNeeded. The unlocked check skips
         * the lock after the first init, and the second check inside the lock stops two threads
         * from both running init.
         */
        @Volatile
        private var initialized = false

        private fun init(context: Context) {
            // The SDK is initialized first, then given the license data, and only then authorized.
            IMGLY.initSDK(context)
            // Setup with your license.
            PESDK.initSDKWithLicenseData(loadLicense(context))
            // Unlock PhotoEditorSDK
            IMGLY.authorize()
        }

        private fun initIfNeeded(context: Context) {
            if (!initialized) {
                synchronized(PESDKPhotoEditingController::class.java) {
                    if (!initialized) {
                        init(context)
                        // The flag is set only after init returns, so if init throws, the next
                        // controller tries again.
                        initialized = true
                    }
                }
            }
        }
    }

    private val activityEventListener = object : ActivityEventListener {
        override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
            // The editor's result ends this controller, so its listener is removed. Results with
            // another request code, or with null data, are ignored and neither callback fires.
            if (requestCode == REQUEST_CODE) reactApplicationContext.removeActivityEventListener(this)
            if (requestCode == REQUEST_CODE && data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // Editor has saved an Image.
                    val result = EditorSDKResult(data)
                    // Equal paths are reported as a cancel, not an edit. This includes the case
                    // where both Uris are null, since null equals null.
                    if (result.sourceUri?.path == result.resultUri?.path) {
                        listener.onCancelled()
                    }
                    else {
                        // !! throws if resultUri is null while the source path is not.
                        listener.onEdited(result.resultUri!!)
                    }
                }
                else {
                    // Editor was canceled
                    listener.onCancelled()
                }
            }
        }

        override fun onNewIntent(intent: Intent?) {

        }

    }

    /**
     * The init block runs after the property initializers, so activityEventListener already exists
     * when it is registered here.
     */
    init {
        initIfNeeded(reactApplicationContext)
        reactApplicationContext.addActivityEventListener(activityEventListener)
    }

    fun launch()
    {
        // Each settings model is looked up by class and filled with the basic asset packs. The
        // sticker list starts with the personal-sticker add item, followed by the emoticon and
        // shape categories.
        val settingsList: PhotoEditorSettingsList = PhotoEditorSettingsList().apply {
            getSettingsModel(UiConfigFilter::class.java).setFilterList(FilterPackBasic.getFilterPack())
            getSettingsModel(UiConfigText::class.java).fontList = FontPackBasic.getFontPack()
            getSettingsModel(UiConfigFrame::class.java).frameList = arrayOf(FramePackBasic.getFramePack())
            getSettingsModel(UiConfigOverlay::class.java).overlayList = OverlayPackBasic.getOverlayPack()
            getSettingsModel(UiConfigSticker::class.java).stickerLists = arrayOf(
                    PersonalStickerAddItem(),
                    StickerPackEmoticons.getStickerCategory(),
                    StickerPackShapes.getStickerCategory()
            )
            getSettingsModel(PhotoEditorSaveSettings::class.java).apply {
                // Output goes to the gallery under a DCIM subfolder as JPEG. The SDK's default
                // output name is kept but given a "result_" prefix.
                setOutputToGallery(Environment.DIRECTORY_DCIM + "/Wix edited images")
                outputMode = OutputMode.EXPORT_IF_NECESSARY
                exportFormat = ImageExportFormat.JPEG
                outputName = "result_" + outputName
            }
            // The editor loads the Uri passed to the constructor.
            getSettingsModel(LoadSettings::class.java).source = uri
        }

        // !! throws when no activity is current, so launch must be called while the React activity
        // is in front. That activity receives the result, which React delivers to
        // activityEventListener.
        val activity = reactApplicationContext.currentActivity!!
        PhotoEditorBuilder(activity)
                .setSettingsList(settingsList)
                .startActivityForResult(activity, REQUEST_CODE)
    }

    /**
     * The activity result listener is removed once the editor's result arrives, or when this
     * controller is finalized.
     */
    protected fun finalize() {
        reactApplicationContext.removeActivityEventListener(activityEventListener)
    }
}
