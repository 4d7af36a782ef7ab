/*
 * Draws the record button as three stacked children: a circular image, a centered check mark, and
 * a MorphingCircleView on top. Each public method sets their drawables and visibility for one step
 * of a capture. The record view's tag stores the step and is exposed through state, which
 * WixCameraControlsView reads on every tap. The session methods set it to null, the recording and
 * captured-done methods set 0, and recording-done sets 1.
 */
package wix.com.mediamanager.camera.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import wix.com.mediamanager.R
import wix.com.mediamanager.commons.extensions.dip
import wix.com.mediamanager.commons.extensions.setBackgroundResource
import wix.com.mediamanager.commons.extensions.setImageResource
import wix.com.mediamanager.wixmedia.views.MorphingCircleView

class WixCameraRecordButton(context: Context) : FrameLayout(context) {

    companion object {
        /**
         * Size in dp of the centered check-mark icon.
         */
        const val DONE_ICON_SIZE_DP = 24
    }

    private val morphingView = MorphingCircleView(context)
    private val recordBtnView = ImageView(context)
    private val doneImageView = ImageView(context)

    init {
        recordBtnView.setBackgroundResource(R.drawable.circle_white)
        recordBtnView.scaleType = ImageView.ScaleType.FIT_CENTER

        doneImageView.apply {
            visibility = View.GONE
            setImageResource(R.drawable.ic_check_mark)
            imageTintList = ColorStateList.valueOf(Color.BLACK)
        }

        initRecordButton()
        initDoneButton()
        initMorphingButton()
    }

    private fun moveRecordBtnToImageSessionState() {
        recordBtnView.setImageDrawable(null)
        recordBtnView.setBackgroundResource(R.drawable.circle_white_grey_inside)
        // A null tag makes state return null, which callers treat as idle.
        recordBtnView.tag = null
    }

    private fun moveRecordBtnToVideoSessionState() {
        recordBtnView.tag = null
        recordBtnView.setImageDrawable(null)
        recordBtnView.setBackgroundResource(R.drawable.circle_white)
    }

    private fun moveRecordBtnToDoneState() {
        recordBtnView.setBackgroundResource(R.drawable.circle_white)
        recordBtnView.tag = 0
    }

    private fun moveRecordingBtnToVideoRecordingState() {
        recordBtnView.setPadding(0, 0, 0, 0)
        recordBtnView.setImageDrawable(null)
        recordBtnView.tag = 0
    }

    private fun initRecordButton() {
        addView(recordBtnView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun initDoneButton() {
        addView(doneImageView, LayoutParams(dip(DONE_ICON_SIZE_DP), dip(DONE_ICON_SIZE_DP)).apply {
            gravity = Gravity.CENTER
        })
    }

    /**
     * Added last, so it draws above the record and done views whenever it is visible.
     */
    private fun initMorphingButton() {
        addView(morphingView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    // null: idle, 0: image captured or video recording, 1: video recording done
    val state: Int?
        get() = recordBtnView.tag as? Int

    /**
     * Hides the morph view so the grey-inside circle used for pictures shows through.
     */
    fun moveToImageSessionState() {
        moveRecordBtnToImageSessionState()
        doneImageView.visibility = View.GONE
        morphingView.visibility = View.GONE
    }

    fun moveToCapturedImageDoneState() {
        moveRecordBtnToDoneState()
        doneImageView.visibility = View.VISIBLE
        morphingView.visibility = View.GONE
    }

    /**
     * In video sessions the morph view is shown over the plain white circle.
     */
    fun moveToVideoSessionState() {
        moveRecordBtnToVideoSessionState()
        morphingView.visibility = View.VISIBLE
        doneImageView.visibility = View.GONE
    }

    fun moveToVideoRecordingState() {
        moveRecordingBtnToVideoRecordingState()
        // The completion block is empty: the recording step needs nothing after the morph.
        morphingView.animateMorph { }
    }

    fun moveToVideoRecordingDoneState() {
        // The block given to animateMorph hides the morph view, shows the check mark and makes
        // this view clickable again.
        morphingView.animateMorph {
            morphingView.visibility = View.GONE
            recordBtnView.setBackgroundResource(R.drawable.circle_white)
            doneImageView.visibility = View.VISIBLE
            isClickable = true
        }
        // The tag becomes 1 immediately, before the block runs, so state already reads 1.
        // isClickable false blocks taps until the block restores it.
        recordBtnView.tag = 1
        isClickable = false
    }
}
