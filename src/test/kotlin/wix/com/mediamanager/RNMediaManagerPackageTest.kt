/*
 * Checks what the media manager package puts into the React context. It covers the two native
 * modules and the view managers behind "UploadItemView" and "RNViewfinderView". It also checks how
 * an upload item view takes its colour from the module's options and acts on the uploader's queue.
 * For the viewfinder it checks how the camera preview is bound to the activity when the view is
 * attached, released when it is detached and bound again when it is reattached, and that a failed
 * binding is logged instead of thrown. Views are created through UIManagerModule as JS would
 * create them.
 */
package wix.com.mediamanager

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.alrolio.MainActivity
import com.alrolio.testing.App
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIBlock
import com.facebook.react.uimanager.UIManagerModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import wix.com.mediamanager.commons.extensions.getWixMediaUploader
import wix.com.mediamanager.commons.models.MediaOptions
import wix.com.mediamanager.newupload.RNMediaManagerV2Module
import wix.com.mediamanager.newupload.RNViewfinderView
import wix.com.mediamanager.react_module.RNMediaManagerModule
import wix.com.mediamanager.upload.ReactUploadItemView
import wix.com.mediamanager.upload.models.WixMediaUploadTask

@RunWith(RobolectricTestRunner::class)
class RNMediaManagerPackageTest {
    /**
     * A getter, so each use reads the context of the latest launch. The !! fails at once if the UI
     * manager is not registered.
     */
    private val uiManager get() = App.reactContext.getNativeModule(UIManagerModule::class.java)!!

    /** Creates a view as JS asks the host to, then fetches it on the UI thread. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> createView(tag: Int, className: String, props: Map<String, Any> = emptyMap()): T {
        // Root tag 1 is passed. Each test uses distinct view tags.
        uiManager.createView(tag, className, 1, Arguments.makeNativeMap(props))
        var view: View? = null
        uiManager.addUIBlock(UIBlock { view = it.resolveView(tag) })
        // The UI block runs on the main looper, so view is only set after this idle.
        ShadowLooper.idleMainLooper()
        return view as T
    }

    private fun attachViewfinder(hasBackCamera: Boolean): Pair<MainActivity, RNViewfinderView> {
        val activity = App.launch().get()
        // The feature is set before the view is attached, because binding happens on attach and
        // needs the camera feature declared.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, hasBackCamera)
        val viewfinder = createView<RNViewfinderView>(2, "RNViewfinderView")
        activity.addContentView(viewfinder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Runs anything the viewfinder posted when it was attached, such as the provider listener
        // that binds the camera.
        ShadowLooper.idleMainLooper()
        return activity to viewfinder
    }

    @Test
    fun packageModulesAreInTheContextAndItsManagersCreateTheirViews() {
        App.launch()
        assertTrue(App.module<NativeModule>("RNMediaManager") is RNMediaManagerModule)
        assertTrue(App.module<NativeModule>("RNMediaManagerV2") is RNMediaManagerV2Module)
        assertTrue(createView<View>(2, "UploadItemView") is ReactUploadItemView)
        assertTrue(createView<View>(3, "RNViewfinderView") is RNViewfinderView)
    }

    @Test
    fun uploadItemViewShowsTheDominantColourAndBindsRetryAndCancelToItsQueuedUpload() {
        App.launch()
        // The dominant colour is set before the view is created, because the view reads it at
        // creation.
        App.module<RNMediaManagerModule>("RNMediaManager").mediaOptions = MediaOptions(Color.RED)
        val queue = App.application.getWixMediaUploader().queue
        queue += listOf(WixMediaUploadTask("a"), WixMediaUploadTask("b"))
        val item = createView<ReactUploadItemView>(2, "UploadItemView", mapOf("uploadId" to "a"))
        // "x" is not in the queue, so this view's buttons must leave the queue untouched (checked
        // below).
        val notQueued = createView<ReactUploadItemView>(3, "UploadItemView", mapOf("uploadId" to "x"))
        assertEquals(Color.RED, (item.background as ColorDrawable).color)

        notQueued.retryButton.performClick()
        notQueued.cancelButton.performClick()
        assertEquals(listOf("a", "b"), queue.map { it.uploadId })
        item.retryButton.performClick()
        // Retry moves "a" from the front of the queue to the back.
        assertEquals(listOf("b", "a"), queue.map { it.uploadId })
        item.cancelButton.performClick()
        // Cancel removes "a" and leaves "b".
        assertEquals(listOf("b"), queue.map { it.uploadId })

        // A React context without the module gives the default options.
        val bare = ThemedReactContext(ReactApplicationContext(App.application), App.application)
        // The view manager is called directly with a context that has no RNMediaManager module,
        // which bypasses the launched app's modules.
        val view = uiManager.resolveViewManager("UploadItemView").createView(4, bare, null) as ReactUploadItemView
        assertEquals(MediaOptions.DEFAULT_OPTIONS.dominantColor, (view.background as ColorDrawable).color)
    }

    @Test
    fun attachedViewfinderBindsAPreviewOnItsSurfaceToTheActivity() {
        val (activity, viewfinder) = attachViewfinder(hasBackCamera = true)
        // getInstance gives the same provider for the same application, so this is the one the
        // viewfinder bound.
        val provider = ProcessCameraProvider.getInstance(activity).get()
        assertSame(activity, provider.lifecycleOwner)
        assertSame(CameraSelector.DEFAULT_BACK_CAMERA, provider.cameraSelector)
        assertTrue(provider.boundUseCases.single() is Preview)
        // The viewfinder's first child is the PreviewView. A surface is added to it only after the
        // bound preview requests one.
        assertTrue((viewfinder.getChildAt(0) as PreviewView).getChildAt(0) is SurfaceView)

        // Removed from the screen, it releases the camera; put back, it binds it again.
        (viewfinder.parent as ViewGroup).removeView(viewfinder)
        // Detaching the view unbinds all use cases.
        assertTrue(provider.boundUseCases.isEmpty())
        activity.addContentView(viewfinder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        ShadowLooper.idleMainLooper()
        // Reattaching binds the same activity again as the lifecycle owner.
        assertSame(activity, provider.lifecycleOwner)
    }

    @Test
    fun failedCameraBindingIsLoggedNotThrown() {
        val (activity, _) = attachViewfinder(hasBackCamera = false)
        // Exactly one entry is logged under this tag.
        val log = ShadowLog.getLogsForTag("RNViewfinderView").single()
        assertEquals("Camera-lifecycle owner binding is failed", log.msg)
        // The logged throwable is the IllegalArgumentException raised when no camera matches the
        // selector.
        assertTrue(log.throwable is IllegalArgumentException)
        // With binding refused, no lifecycle owner is recorded.
        assertNull(ProcessCameraProvider.getInstance(activity).get().lifecycleOwner)
    }
}
