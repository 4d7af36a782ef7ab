/*
 * Classifies a vertical gesture from its start and end events, where equal y positions count as
 * Up.
 */
package com.alrolio.nativecomponents.scaleview.utils

import android.view.MotionEvent

enum class ScrollDirection {
    Up,
    Down
    ;

    companion object {
        fun get(e1: MotionEvent, e2: MotionEvent): ScrollDirection {
            return if (e1.y < e2.y) {
                Down
            }
            else {
                Up
            }
        }
    }
}
