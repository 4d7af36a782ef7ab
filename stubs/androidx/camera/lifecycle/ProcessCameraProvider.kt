/*
 * Stand-in for CameraX's process camera provider (Robolectric has no camera). It binds use cases to a
 * lifecycle owner and records what is bound, refusing what the device could not do: a camera the
 * device does not declare, or an owner whose lifecycle has ended.
 */
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor

class ProcessCameraProvider private constructor(private val context: Context) {
    var lifecycleOwner: LifecycleOwner? = null
        private set
    var cameraSelector: CameraSelector? = null
        private set
    private val bound = mutableListOf<UseCase>()
    val boundUseCases: List<UseCase> get() = bound.toList()

    fun unbindAll() {
        lifecycleOwner = null
        cameraSelector = null
        bound.clear()
    }

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) {
        require(context.packageManager.hasSystemFeature(selector.requiredFeature)) { "No camera matches the selector" }
        require(owner.lifecycle.currentState != Lifecycle.State.DESTROYED) { "The lifecycle owner is destroyed" }
        lifecycleOwner = owner
        cameraSelector = selector
        bound += useCases
        useCases.filterIsInstance<Preview>().forEach { it.requestSurface() }
    }

    /** The provider, handed to listeners on their executor. */
    class Future internal constructor(private val provider: ProcessCameraProvider) {
        fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        fun get() = provider
    }

    companion object {
        private var instance: ProcessCameraProvider? = null

        // One provider per process, i.e. per application.
        fun getInstance(context: Context): Future {
            val app = context.applicationContext
            val provider = instance?.takeIf { it.context == app } ?: ProcessCameraProvider(app).also { instance = it }
            return Future(provider)
        }
    }
}
