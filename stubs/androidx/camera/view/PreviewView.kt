/* Stand-in for CameraX's PreviewView (Robolectric has no camera): a frame that adds its surface child when a bound preview asks for one. */
package androidx.camera.view

import android.content.Context
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView(context: Context) : FrameLayout(context) {
    val surfaceProvider = Preview.SurfaceProvider {
        if (childCount == 0) addView(SurfaceView(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
}
