/*
 * Shows a live back-camera preview inside a React Native view using CameraX. Attaching to a window
 * posts a bind of a Preview use case to the current activity's lifecycle through the process-wide
 * camera provider. Detaching unbinds every use case on that provider. For React Native contexts, a
 * hierarchy listener re-measures and lays out the PreviewView to the host's measured size whenever
 * PreviewView gains a child, so its surface is sized without waiting for another layout pass.
 */
package wix.com.mediamanager.newupload

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import com.facebook.react.uimanager.ThemedReactContext

class RNViewfinderView : FrameLayout, LifecycleObserver {
    /**
     * Built from the view's context in a property initializer, which runs before either
     * constructor body, so both constructors can add it at once.
     */
    private val previewView = PreviewView(context)

    constructor(context: Context) : super(context){
        addView(previewView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        installHierarchyFitter(previewView)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        addView(previewView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        installHierarchyFitter(previewView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting defers binding to a later main-thread pass, after attachment has finished.
        previewView.post( { startCamera(previewView) })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the camera bound on attach; attaching again binds it anew.
        ProcessCameraProvider.getInstance(context).get().unbindAll()
    }

    /**
     * The provider future's listener runs on the main executor. Binding happens there once the
     * provider is ready, not during this call.
     */
    private fun startCamera(previewView: PreviewView) {
        var cameraProvider: ProcessCameraProvider

        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener(Runnable {
            // Used to bind the lifecycle of cameras to the lifecycle owner
            cameraProvider = cameraProviderFuture.get()

            // Preview
            val preview = Preview.Builder()
                    .build()
                    .also { it.setSurfaceProvider(previewView.surfaceProvider) }
            // Select back camera as a default
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // The cast throws if the context is not a ThemedReactContext, and !! throws when
                // there is no current activity. Both are caught below and logged, and the preview
                // then stays blank.
                val activity = (context as ThemedReactContext).currentActivity!!

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(
                        activity as AppCompatActivity, cameraSelector, preview)

            } catch(exc: Exception) {
                Log.e(RNViewfinderView::class.simpleName, "Camera-lifecycle owner binding is failed", exc)
            }

        }, ContextCompat.getMainExecutor(context))
    }

    private fun installHierarchyFitter(viewGroup: ViewGroup) {
        // The listener is installed only under React Native contexts.
        if (context is ThemedReactContext) {
            viewGroup.setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View?, child: View?) {
                    // PreviewView adds its surface child on its own. The parent is measured
                    // EXACTLY at the host's measured size and laid out at the origin. For a host
                    // measured at 1080x1920, PreviewView is laid out at (0, 0, 1080, 1920).
                    parent?.measure(
                            MeasureSpec.makeMeasureSpec(this@RNViewfinderView.measuredWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(this@RNViewfinderView.measuredHeight, MeasureSpec.EXACTLY)
                    )
                    parent?.layout(0, 0, parent.measuredWidth, parent.measuredHeight)
                }

                override fun onChildViewRemoved(parent: View?, child: View?) {

                }
            })
        }
    }
}
