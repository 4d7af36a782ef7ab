/*
 * Builds a camera control overlay and forwards each tap to an optional CameraControlsCallbacks
 * listener. The overlay holds four round image buttons and a record button, all placed at the
 * bottom of a FrameLayout. What a record tap does depends on sessionType (picture or video) and on
 * the record button's state (null, 0 or 1). Depending on those, the tap captures an image, starts
 * or stops video, or reports done. After a capture or a stopped recording, the switches are hidden
 * and retake is shown; retake reverses this. The host changes mode through
 * updateCameraControlsForSession and can block input with toggleCameraControls or the
 * disable/enable pair.
 */
package wix.com.mediamanager.camera.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import wix.com.mediamanager.R
import wix.com.mediamanager.commons.extensions.dip
import wix.com.mediamanager.commons.extensions.setBackgroundResource
import wix.com.mediamanager.commons.extensions.setImageResource
import wix.com.mediamanager.commons.extensions.setSafeClickListener

/**
 * The only constructor takes extra arguments, so this view cannot be inflated from XML, and the
 * lint ViewConstructor warning is suppressed.
 */
@SuppressLint("ViewConstructor")
class WixCameraControlsView(context: Context, imageSession: Boolean, private val singleMode: Boolean) :
    FrameLayout(context) {

    /**
     * Every handler calls this listener with ?., so while it is null, taps still change the UI but
     * nothing is reported.
     */
    var cameraControlsCallbacks: CameraControlsCallbacks? = null

    private val switchCameraFacingView = ImageView(context)
    private val switchCameraSession = ImageView(context)
    private val switchFlashView = ImageView(context)
    private val retakeView = ImageView(context)
    private val wixCameraRecordBtn = WixCameraRecordButton(context)

    private var sessionType: Mode = if (imageSession) Mode.PICTURE else Mode.VIDEO
    /**
     * One drawable id is shared as the background of all four round buttons.
     */
    private val circleBlackAlphaBg = R.drawable.circle_black_alpha_bg

    init {

        switchCameraFacingView.apply {
            setImageResource(R.drawable.ic_switch_camera_black_24dp)
            setBackgroundResource(circleBlackAlphaBg)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        switchCameraSession.apply {
            // The icon shows the other mode: a picture session shows the video icon.
            // updateCameraControlsForSession keeps the same pairing.
            setImageResource(if (imageSession) R.drawable.ic_videocam else R.drawable.ic_camera)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setBackgroundResource(circleBlackAlphaBg)
        }

        switchFlashView.apply {
            setImageResource(R.drawable.ic_flash_off_black_24dp)
            setBackgroundResource(circleBlackAlphaBg)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        retakeView.apply {
            // Retake starts hidden and becomes visible only after an image capture or when video
            // recording stops.
            visibility = View.GONE
            setImageResource(R.drawable.ic_retake_white)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setBackgroundResource(circleBlackAlphaBg)
        }

        wixCameraRecordBtn.apply {
            if (imageSession) moveToImageSessionState()
            else moveToVideoSessionState()
        }

        // The order of addView calls sets drawing order. Retake and the session switch share the
        // same bottom-left 48dp slot, and their visibility is swapped by hideSwitches and the
        // retake handler.
        initRecordingBtn()
        initRetakeView()
        initSwitchFlashView()
        initSwitchCameraSessionView()
        initSwitchCamView()
    }

    private fun initRecordingBtn() {
        // 64dp square, centered horizontally, 26dp above the bottom; the round buttons are 48dp.
        addView(wixCameraRecordBtn, LayoutParams(dip(64), dip(64)).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            bottomMargin = dip(26)
        })
        initRecordBtnClickListener()
    }

    private fun initRecordBtnClickListener() {
        // enableDoneRetakeButton calls this again to restore the listener after
        // disableDoneRetakeButton sets it to null.
        wixCameraRecordBtn.setSafeClickListener { handleRecordButtonClick() }
    }

    /**
     * sessionType starts from the imageSession constructor flag and then changes only through
     * updateCameraControlsForSession.
     */
    private fun handleRecordButtonClick() {
        if (sessionType == Mode.VIDEO) handleVideoSessionRecordClick()
        else handleImageSessionRecordClick()
    }

    private fun initRetakeView() {
        addView(retakeView, LayoutParams(dip(48), dip(48)).apply {
            gravity = Gravity.LEFT or Gravity.BOTTOM
            leftMargin = dip(16)
            bottomMargin = dip(36f)
        })
        // The moveTo...SessionState calls reset the record button's tag to null, so the next
        // record tap starts a new capture or recording instead of reporting done.
        retakeView.setSafeClickListener {
            if (sessionType == Mode.PICTURE) wixCameraRecordBtn.moveToImageSessionState()
            else wixCameraRecordBtn.moveToVideoSessionState()
            showSwitches()
            retakeView.visibility = View.GONE
            cameraControlsCallbacks?.handleRetakeClicked()
        }
    }

    private fun initSwitchCameraSessionView() {
        addView(switchCameraSession, LayoutParams(dip(48), dip(48)).apply {
            gravity = Gravity.LEFT or Gravity.BOTTOM
            leftMargin = dip(16)
            bottomMargin = dip(36f)
        })

        // This only notifies the listener; this view's sessionType and icons change only when
        // updateCameraControlsForSession is called.
        switchCameraSession.setOnClickListener {
            cameraControlsCallbacks?.handleSwitchCameraSession()
        }

        // showSwitches repeats this check, so in single mode a retake never reveals the session
        // switch.
        if (singleMode) switchCameraSession.visibility = View.GONE
    }

    private fun initSwitchFlashView() {
        addView(switchFlashView, LayoutParams(dip(48), dip(48)).apply {
            gravity = Gravity.RIGHT or Gravity.BOTTOM
            rightMargin = dip(16)
            // Placed 100dp up, above the camera-facing switch at 36dp on the same right edge.
            bottomMargin = dip(100f)
        })
        initSwitchFlashClickListener()
    }

    // The tag cycles through the flash modes: null (off) -> 0 (auto) -> 1 (torch) -> null
    private fun initSwitchFlashClickListener() {
        switchFlashView.setOnClickListener {
            // tag == 0 compares the Any? tag with a boxed Int by equals, so it matches the 0
            // stored below. Starting from null, three taps send AUTO, TORCH, then OFF.
            if (switchFlashView.tag == null) {
                cameraControlsCallbacks?.handleFlashSwitchChanged(Flash.AUTO)
                switchFlashView.setImageResource(R.drawable.ic_flash_auto)
                switchFlashView.tag = 0
            } else if (switchFlashView.tag == 0) {
                cameraControlsCallbacks?.handleFlashSwitchChanged(Flash.TORCH)
                switchFlashView.setImageResource(R.drawable.ic_flash_on)
                switchFlashView.tag = 1
            } else {
                cameraControlsCallbacks?.handleFlashSwitchChanged(Flash.OFF)
                switchFlashView.setImageResource(R.drawable.ic_flash_off_black_24dp)
                switchFlashView.tag = null
            }
        }
    }

    private fun initSwitchCamView() {
        addView(switchCameraFacingView, LayoutParams(dip(48), dip(48)).apply {
            gravity = Gravity.RIGHT or Gravity.BOTTOM
            rightMargin = dip(16)
            bottomMargin = dip(36f)
        })

        switchCameraFacingView.setSafeClickListener {
            cameraControlsCallbacks?.handleToggleCameraFacing()
        }
    }

    /**
     * Resets the record button to the idle state of the new mode, dropping any captured or
     * recorded step. It does not change the visibility of retake or the switches.
     */
    fun updateCameraControlsForSession(sessionType: Mode) {
        this.sessionType = sessionType
        if (sessionType == Mode.PICTURE) {
            wixCameraRecordBtn.moveToImageSessionState()
            switchCameraSession.setImageResource(R.drawable.ic_videocam)
        } else {
            wixCameraRecordBtn.moveToVideoSessionState()
            switchCameraSession.setImageResource(R.drawable.ic_camera)
        }
    }

    private fun showSwitches() {
        if (singleMode) switchCameraSession.visibility = View.GONE
        else switchCameraSession.visibility = View.VISIBLE
        switchFlashView.visibility = View.VISIBLE
        switchCameraFacingView.visibility = View.VISIBLE
    }

    private fun hideSwitches() {
        switchCameraSession.visibility = View.GONE
        switchFlashView.visibility = View.GONE
        switchCameraFacingView.visibility = View.GONE
    }

    /**
     * The record button loses its listener, so makeClickOnRecordBtn also does nothing. Retake
     * keeps its listener but, being non-clickable, ignores touches.
     */
    fun disableDoneRetakeButton() {
        wixCameraRecordBtn.setOnClickListener(null)
        retakeView.isClickable = false
    }

    fun enableDoneRetakeButton() {
        initRecordBtnClickListener()
        wixCameraRecordBtn.isClickable = true
        retakeView.isClickable = true
    }

    /**
     * Retake is not covered by the clickable flag. showFlash sets only the flash visibility, which
     * a later showSwitches or hideSwitches call overrides.
     */
    fun toggleCameraControls(clickable: Boolean, showFlash: Boolean) {
        wixCameraRecordBtn.isClickable = clickable
        switchCameraSession.isClickable = clickable
        switchCameraFacingView.isClickable = clickable
        switchFlashView.isClickable = clickable
        switchFlashView.visibility = if (showFlash) View.VISIBLE else View.GONE
    }

    private fun handleImageSessionRecordClick() {
        // Any non-null state here comes from moveToCapturedImageDoneState, which sets 0, so the
        // next tap reports done. Input stays disabled until the host calls enableDoneRetakeButton.
        if (wixCameraRecordBtn.state == null) {
            disableDoneRetakeButton()
            wixCameraRecordBtn.moveToCapturedImageDoneState()
            hideSwitches()
            retakeView.visibility = View.VISIBLE
            cameraControlsCallbacks?.captureImageFromCamera()
        } else {
            cameraControlsCallbacks?.handleDoneClicked()
        }
    }

    private fun handleVideoSessionRecordClick() {
        // In video mode, null starts recording, 0 stops it and 1 reports done. Any other value
        // matches no branch and is ignored.
        when {
            wixCameraRecordBtn.state == null -> {
                wixCameraRecordBtn.moveToVideoRecordingState()
                hideSwitches()
                cameraControlsCallbacks?.startRecordingVideo()
            }
            wixCameraRecordBtn.state == 0 -> {
                wixCameraRecordBtn.moveToVideoRecordingDoneState()
                // The record button also makes itself non-clickable until its morph block runs.
                // disableDoneRetakeButton blocks record and retake taps until the host re-enables
                // them.
                cameraControlsCallbacks?.stopRecordingVideo()
                retakeView.visibility = View.VISIBLE
                disableDoneRetakeButton()
            }
            wixCameraRecordBtn.state == 1 -> cameraControlsCallbacks?.handleDoneClicked()
        }
    }

    /**
     * callOnClick runs the registered listener without a touch event, following the same state
     * paths as a user tap.
     */
    fun makeClickOnRecordBtn() {
        wixCameraRecordBtn.callOnClick()
    }
}
