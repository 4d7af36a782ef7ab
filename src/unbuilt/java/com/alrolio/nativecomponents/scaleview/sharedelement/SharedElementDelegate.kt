/*
 * Coordinates a shared-element show transition between two React image views. The source image is
 * found by a stored React tag and the target is passed to show, which either starts a Transition
 * or reports an error to the listener. The running Transition is kept so a detach from the window
 * can cancel it and make the source image visible again.
 */
package com.alrolio.nativecomponents.scaleview.sharedelement

import android.view.View
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.views.image.ReactImageView
import com.alrolio.nativecomponents.scaleview.ReactViewHelper
import com.alrolio.nativecomponents.scaleview.ScaleView
import com.alrolio.nativecomponents.scaleview.Task

class SharedElementDelegate(private val uiManagerModule: UIManagerModule) {
    private var transition: Transition? = null
    /**
     * Defaults to 0, which passes the check below, so only a negative tag disables the transition.
     */
    private var fromImageTag: Int = 0

    fun setFromImageTag(fromImageTag: Int) {
        this.fromImageTag = fromImageTag
    }

    fun onDetachedFromWindow(tag: Int) {
        if (transition != null) {
            // Cancel only runs the callback while the animator is running, so a finished or
            // unstarted transition leaves the source image untouched.
            transition!!.cancel(Runnable { makeImageVisible(tag) })
        }
    }

    private fun makeImageVisible(tag: Int) {
        val viewHelper = ReactViewHelper<ReactImageView>(uiManagerModule)
        viewHelper.performOnView(tag, SimpleTransitionResult(), ReactImageView::class.java, object : Task<ReactImageView> {
            override fun run(fromImage: ReactImageView) {
                fromImage.visibility = View.VISIBLE
            }
        })
    }

    fun show(image: ReactImageView, listener: TransitionListener) {
        if (canShowWithSharedElementTransition()) {
            showWithTransition(image, listener)
        }
        else {
            listener.onError()
        }
    }

    private fun showWithTransition(toImage: ReactImageView, listener: TransitionListener) {
        val viewHelper = ReactViewHelper<ReactImageView>(uiManagerModule)
        viewHelper.performOnView(fromImageTag, listener, ReactImageView::class.java, object : Task<ReactImageView> {
            override fun run(fromImage: ReactImageView) {
                // The target image's parent must be a ScaleView; any other parent makes this cast
                // throw.
                transition = Transition(toImage.parent as ScaleView, fromImage, toImage)
                transition!!.start(listener)
            }
        })
    }

    private fun canShowWithSharedElementTransition() = fromImageTag >= 0

    interface TransitionListener {
        fun onShowTransitionEnd()
        fun onError()
    }
}
