/*
 * Turns pinch, scroll, fling and zoom gestures on a ReactImageView into changes of the image scale
 * type held by its drawee hierarchy, and that scale type is the only state kept. Each direct
 * change builds a new SaneScaleType from the current one with ScaleTypeFactory, changes it and
 * sets it back on the hierarchy. Animated moves install an InterpolatingScaleType between two
 * states and start an animator on the parent ScaleView. While that type is installed, every
 * gesture method returns at once. The end-of-gesture hooks choose between resetting and aligning.
 */
package com.alrolio.nativecomponents.scaleview.gestures.transformers

import android.view.View
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.react.views.image.ReactImageView
import com.alrolio.nativecomponents.scaleview.AnimationListener
import com.alrolio.nativecomponents.scaleview.OnDismissListener
import com.alrolio.nativecomponents.scaleview.OnVerticalScrollListener
import com.alrolio.nativecomponents.scaleview.ScaleView
import com.alrolio.nativecomponents.scaleview.gestures.scale.types.SaneScaleType
import com.alrolio.nativecomponents.scaleview.gestures.scale.types.ScaleTypeFactory
import com.alrolio.nativecomponents.scaleview.gestures.transformers.animators.AnimatorCreator
import com.alrolio.nativecomponents.scaleview.gestures.transformers.animators.DismissAnimatorCreator
import com.alrolio.nativecomponents.scaleview.utils.ScrollDirection

class ReactImageViewTransformer(private val image: ReactImageView?, private val verticalScrollListener: OnVerticalScrollListener) : ViewTransformer {

    /**
     * Null unless the image's direct parent is a ScaleView; it is passed to the animators as is.
     */
    private val parent: ScaleView? = image?.parent as? ScaleView

    private val hierarchy = image?.hierarchy

    override fun onScaleChanged(scale: Float, focusX: Float, focusY: Float) {
        // While an InterpolatingScaleType is installed, a new type set here would replace it in
        // the middle of the animation, so the gesture is dropped.
        if (isAnimating()) return

        val scaleType = ScaleTypeFactory.create(getScaleType())
        scaleType.setScale(scale, focusX, focusY)
        hierarchy?.setActualImageScaleType(scaleType)
    }

    override fun onScroll(dx: Float, dy: Float): Boolean {
        if (isAnimating()) return false

        var mutableDx = dx
        val exScaleType = getScaleType()
        // translate x iff view is scaled
        if (exScaleType?.isScaled() != true) mutableDx = 0f

        val scaleType = ScaleTypeFactory.create(exScaleType)
        scaleType.translate(mutableDx, dy)
        hierarchy?.setActualImageScaleType(scaleType)

        // Counts as a vertical drag only when no horizontal move remains and the result is
        // unscaled. For example, on an unscaled image dx=12 and dy=30 has its dx forced to 0, so
        // the listener receives the new scrollY.
        val isVerticalScroll = mutableDx == 0f && !scaleType.isScaled()
        if (isVerticalScroll) verticalScrollListener.onVerticalScroll(scaleType.scrollY)
        return true
    }

    override fun reset(animationListener: AnimationListener) {
        if (isAnimating()) return

        // Resets the initial type in place, then animates from the current state back to it. The
        // InterpolatingScaleType set below marks the view as animating until AnimatorCreator's end
        // listener installs `to`.
        val from = getScaleType()
        val to = from?.initialScaleType
        to?.reset()
        if (from != null && to != null) {
            hierarchy?.setActualImageScaleType(ScalingUtils.InterpolatingScaleType(from, to))
            AnimatorCreator(parent, from, to, verticalScrollListener, animationListener, hierarchy).create().start()
        }
    }

    override fun dismiss(direction: ScrollDirection, onDismissListener: OnDismissListener) {
        if (isAnimating()) return

        val from = getScaleType()
        // The target is a copy of the current state marked as dismissing in the given direction.
        // DismissAnimatorCreator never sets a final scale type, so the InterpolatingScaleType
        // stays installed after the dismissal.
        val to: SaneScaleType = ScaleTypeFactory.create(from).setDismissing(direction)
        if (from != null) {
            hierarchy?.setActualImageScaleType(ScalingUtils.InterpolatingScaleType(from, to))
            DismissAnimatorCreator(parent, onDismissListener).create().start()
        }
    }

    override fun onScaleBegin(focusX: Float, focusY: Float) {
        if (isAnimating()) return

        getScaleType()?.onScaleBegin(focusX, focusY)
    }

    override fun onScaleEnd(animationListener: AnimationListener) {
        if (isAnimating()) return

        // The state is read again after onScaleEnd updates it. A scaled-down image resets, a
        // scaled one aligns, and otherwise nothing happens.
        getScaleType()?.onScaleEnd()
        if (getScaleType()?.isScaledDown() == true) reset(animationListener)
        else if (getScaleType()?.isScaled() == true) align(animationListener)
    }

    override fun onScrollEnd(animationListener: AnimationListener) {
        if (isAnimating()) return

        // An unscaled or scaled-down image snaps back, which undoes a vertical drag, while a
        // scaled one aligns. With no scale type, neither branch runs.
        if (getScaleType()?.isScaledDown() == true || getScaleType()?.isScaled() == false) reset(animationListener)
        else if (getScaleType()?.isScaled() == true) align(animationListener)
    }

    override fun onFlingEnd(animationListener: AnimationListener) {
        if (isAnimating()) return

        // A missing scale type counts as unscaled, so reset is called and then does nothing
        // because `from` is null. A scaled image that is already aligned stays as it is.
        val isScaled = getScaleType()?.isScaled() ?: false
        if (isScaled && getScaleType()?.isNotAligned() == true) align(animationListener)
        if (!isScaled) reset(animationListener)
    }

    override fun zoom(animationListener: AnimationListener) {
        if (isAnimating()) return

        val from = getScaleType()
        // Toggles the zoom: a scaled image returns to its initial type, and an unscaled one moves
        // to its zoomed type.
        val to: SaneScaleType? = when {
            from?.isScaled() == true -> from.initialScaleType
            from == null -> null
            else -> from.zoomedScaleType
        }
        to?.reset()
        if (from != null && to != null) {
            hierarchy?.setActualImageScaleType(ScalingUtils.InterpolatingScaleType(from, to))
            AnimatorCreator(parent, from, to, verticalScrollListener, animationListener, hierarchy).create().start()
        }
    }

    /**
     * Animates to the aligned form of the current state. It has no isAnimating guard of its own
     * and relies on its callers for that.
     */
    private fun align(animationListener: AnimationListener) {
        val from = getScaleType()
        val to = from?.alignedScaleType
        if (from != null && to != null) {
            hierarchy?.setActualImageScaleType(ScalingUtils.InterpolatingScaleType(from, to))
            AnimatorCreator(parent, from, to, verticalScrollListener, animationListener, hierarchy).create().start()
        }
    }

    override fun isScaled() = getScaleType()?.isScaled() ?: false

    override fun getView(): View? = image

    /**
     * The cast throws for any non-null scale type that is not a SaneScaleType, such as the
     * interpolating one. The gesture methods therefore check isAnimating before they reach it.
     */
    private fun getScaleType() = hierarchy?.actualImageScaleType as SaneScaleType?

    override fun isAnimating() = hierarchy?.actualImageScaleType is ScalingUtils.InterpolatingScaleType
}
