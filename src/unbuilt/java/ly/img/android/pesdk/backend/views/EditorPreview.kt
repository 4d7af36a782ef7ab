/*
 * Preview view that forwards its readiness, on-screen geometry and pause, resume and shutdown
 * events to the inherited show state.
 */
package ly.img.android.pesdk.backend.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

class EditorPreview(
  context: Context,
  attrs: AttributeSet) : GlGround(context, attrs) {

  init {
    showState.callReady()
  }

  @SuppressLint("WrongCall")
  override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
    super.onSizeChanged(width, height, oldWidth, oldHeight)
    // Reports the view's absolute screen position with its new size, then marks the preview dirty.
    val location = intArrayOf(0, 0)
    getLocationOnScreen(location)
    showState.setPreviewSize(location[0], location[1], width, height)
    showState.callPreviewDirty()
  }

  fun onPause() {
    showState.notifyOnPause()
  }

  fun onResume() {
    showState.notifyOnResume()
  }

  fun onShutdown() {
    showState.notifyOnShutdown()
  }
}
