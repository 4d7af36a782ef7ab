/*
 * Base for editor layers that tracks attach and activation state and ties optional UI-overlay
 * drawing to the editor's show state. onAttached and onDetached are guarded so repeat calls return
 * false: attaching sets the flag, hooks the UI, then registers for settings events, and detaching
 * reverses that order. willDrawUi may be set at any time; its value goes to the show state at once
 * when attached, or is applied later by onAttachedToUI.
 */
package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas

import androidx.annotation.Keep

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.backend.views.UIOverlayDrawer

abstract class LayerBase @Keep
constructor(
  override var stateHandler: StateHandler
) : UIOverlayDrawer,
  LayerI,
  StateHandlerBindable {

  protected var isAttached: Boolean = false
  protected var isEnabled: Boolean = false

  protected val showState: EditorShowState by lazy { stateHandlerResolve(this) }

  protected var uiDensity: Float
  // While detached only the field changes; onAttachedToUI reads it on the next attach, so the
  // choice is not lost.
  protected var willDrawUi: Boolean = false
    set(value) {
      field = value
      if (isAttached) {
        if (value) {
          showState.enableUiDrawback(this)
        } else {
          showState.disableUiDrawback(this)
        }
      }
    }

  init {
    val appResource = PESDK.getAppResource()
    // Read once here from the app resources' display metrics, e.g. 3.0 on an xxhdpi screen.
    uiDensity = appResource.displayMetrics.density
  }

  override fun onActivated() {
    isEnabled = true
  }

  override fun onDeactivated() {
    isEnabled = false
  }

  override fun onSizeChanged(w: Int, h: Int) {}

  override fun onDrawUI(canvas: Canvas) {}

  fun postInvalidateUi() {
    showState.triggerUiOverlayRedraw()
  }

  @Keep
  protected open fun onAttachedToUI(stateHandler: StateHandler) {
    if (willDrawUi) {
      showState.enableUiDrawback(this)
    } else {
      showState.disableUiDrawback(this)
    }
  }

  @Keep
  protected open fun onDetachedFromUI(stateHandler: StateHandler) {
    showState.disableUiDrawback(this)
  }

  override fun onAttached(): Boolean {
    if (isAttached) {
      return false
    }
    isAttached = true

    onAttachedToUI(stateHandler)

    stateHandler.registerSettingsEventListener(this)

    return true
  }

  override fun onDetached(): Boolean {
    if (!isAttached) {
      return false
    }
    isAttached = false

    stateHandler.unregisterSettingsEventListener(this)

    onDetachedFromUI(stateHandler)

    return true
  }
}
