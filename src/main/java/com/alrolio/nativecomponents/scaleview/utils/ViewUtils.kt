/*
 * Holds Android view helpers: running a task once before the next draw, converting dp to pixels,
 * reading a view's on-screen position measured below the status bar, and a depth-first search for
 * a descendant view by class. The status bar height is computed once and cached in shared object
 * state for later position lookups.
 */
package com.alrolio.nativecomponents.scaleview.utils

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

object ViewUtils {
    /**
     * Cached status bar height in pixels; -1 means not yet computed, and only a positive value is
     * reused, so a computed 0 would be recomputed.
     */
    private var statusBarHeight = -1

    fun runOnPreDraw(view: View, task: () -> Unit) {
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // A dead observer can't remove this listener, so the task is skipped and drawing
                // proceeds; otherwise the task runs once and the listener unregisters itself.
                if (!view.viewTreeObserver.isAlive) { return true }
                task()
                view.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    fun dpToPixel(context: Context, dp: Float): Float {
        val density = context.resources.displayMetrics.density
        // The added 0.5 makes a later truncation round to nearest: 24dp at density 2.625 gives
        // 63.5, which truncates to 63.
        return dp * density + 0.5f
    }

    fun getLocationOnScreen(view: View): Point {
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        // Shifts y so it is relative to the area below the status bar.
        loc[1] -= getStatusBarHeight(view.context)

        return Point(loc[0], loc[1])
    }

    private fun getStatusBarHeight(context: Context): Int {
        if (statusBarHeight > 0) {
            return statusBarHeight
        }
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            // Fallback height when the system dimension is missing: 24dp on API 23 and later, 25dp
            // before.
            convertDpToPixel(context, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 24f else 25f).toInt()
        }
        return statusBarHeight
    }

    private fun convertDpToPixel(context: Context, dp: Float): Float {
        val density = context.resources.displayMetrics.density
        return dp * density + 0.5f
    }

    fun <T> findChildByClass(root: ViewGroup, clazz: Class<*>): T? {
        val childCount = root.childCount
        for (i in 0 until childCount) {
            val child = root.getChildAt(i)
            // A matching child is returned before its own subtree is searched, so the shallowest
            // match along each branch wins, in child order.
            if (clazz.isAssignableFrom(child.javaClass)) {
                return child as T
            } else if (child is ViewGroup) {
                val result = findChildByClass<View>(child, clazz)
                if (result != null && clazz.isAssignableFrom(result.javaClass)) {
                    return result as T
                }
            }
        }
        return null
    }
}
