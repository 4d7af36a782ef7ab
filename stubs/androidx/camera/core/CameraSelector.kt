/* Stand-in for CameraX (Robolectric has no camera): which of the device's cameras to use. */
package androidx.camera.core

import android.content.pm.PackageManager

class CameraSelector private constructor(internal val requiredFeature: String) {
    companion object {
        // The system feature a device declares when it has a back-facing camera.
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(PackageManager.FEATURE_CAMERA)
    }
}
