/* Stand-in for CameraX (Robolectric has no camera): the preview use case, shown on the surface its provider gives. */
package androidx.camera.core

class Preview private constructor() : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    fun interface SurfaceProvider {
        fun onSurfaceRequested()
    }

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    // Called once the preview is bound to a camera: it then needs a surface to show the frames on.
    internal fun requestSurface() {
        surfaceProvider?.onSurfaceRequested()
    }

    class Builder {
        fun build() = Preview()
    }
}
